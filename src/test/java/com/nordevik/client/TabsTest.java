/*
 * Tests the tab workflow between MainActivity and MultiWindowActivity: opening the tabs screen
 * from the main activity's button, adding, switching, deleting and swiping tabs away, and the
 * scroll bounds of the card list. Each test starts a fresh MainActivity through AppHost.startMain,
 * and tearDown destroys it. The two screens communicate through the sticky PageEvent on the
 * default EventBus. After each action the tests read the event's type (1 after an add, 2 after a
 * delete, 3 when a tab is selected) and its selected tag, then compare the main activity's tab
 * list from AppHost.tabs.
 */
package com.nordevik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevik.client.activity.MainActivity;
import com.nordevik.client.activity.MultiWindowActivity;
import com.nordevik.client.adapter.TabPageAdapter;
import com.nordevik.client.bean.TabBean;
import com.nordevik.client.fragment.TabFragment;
import com.nordevik.client.utils.SearchEvents.PageEvent;
import com.nordevik.client.utils.SearchEvents.SearchEvent;
import com.nordevik.client.utils.TabPageController;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MainActivity's tabs button, the tabs screen, and the tab rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Kept so tearDown can pause, stop and destroy the same activity that setUp started.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() {
        mainController = AppHost.startMain();
        main = mainController.get();
    }

    @After
    public void tearDown() {
        // Idling before and after teardown runs the tasks posted by the test and by destruction,
        // so none of them spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
        mainController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardsShowTabsAndTapSwitches() {
        SearchEvent search = new SearchEvent();
        search.setSearchContent("https://a.example/page");
        // After the post, tabs().get(0) is taken as the tab that received the search URL.
        EventBus.getDefault().post(search);
        TabFragment first = tabs().get(0);
        android.webkit.WebView engine = (android.webkit.WebView) first.getWebView().getView();
        // Page start and finish are fired by hand without a title, so the first card later shows
        // the URL as its title.
        shadowOf(engine).getWebViewClient().onPageStarted(engine, "https://a.example/page", null);
        shadowOf(engine).getWebViewClient().onPageFinished(engine, "https://a.example/page");

        MultiWindowActivity screen = openTabs();
        // Back finishes the screen and leaves no sticky PageEvent, so leaving without a choice
        // sends the main activity nothing.
        click(screen, R.id.tv_pages_manage_back);
        assertTrue(screen.isFinishing());
        assertNull(EventBus.getDefault().getStickyEvent(PageEvent.class));

        screen = openTabs();
        // The add sends type 1, closes the screen and hides the first tab behind the new one,
        // leaving two tabs.
        click(screen, R.id.iv_pages_manage_add);
        assertEquals(1, lastEvent().getType());
        assertTrue(screen.isFinishing());
        assertEquals(2, tabs().size());
        assertTrue(first.isHidden());

        screen = openTabs();
        RecyclerView cards = screen.findViewById(R.id.rv_pages_content);
        assertEquals(2, cards.getChildCount());
        // Expected titles by position: the loaded tab shows its URL, and the new blank tab shows
        // the stack_page_no_title string.
        String[] titles = {"https://a.example/page", main.getString(R.string.stack_page_no_title)};
        for (int i = 0; i < 2; i++) {
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.tv_stack_page_title)).getText().toString());
            BitmapDrawable shot = (BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_stack_page_img)).getDrawable();
            assertNotNull(shot.getBitmap());
            // assertSame shows that the card displays the exact Bitmap object held by the TabBean
            // at that position.
            assertSame(((TabBean) ((TabPageAdapter) cards.getAdapter()).getItem(i)).getScreenShot(), shot.getBitmap());
        }
        // Tapping card 0 sends type 3 with the first tab's tag; the first tab shows, the second
        // hides, and the address bar takes the first tab's URL.
        AppHost.click(cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_stack_page_content));
        assertEquals(3, lastEvent().getType());
        assertEquals(first.getTags(), lastEvent().getSelectTab());
        assertTrue(screen.isFinishing());
        assertFalse(first.isHidden());
        assertTrue(tabs().get(1).isHidden());
        assertEquals(first.getUrl(), ((TextView) main.findViewById(R.id.tv_main_url)).getText().toString());
    }

    @Test
    public void deleteAndSwipeRemoveTabsAndLastCardCloses() throws Exception {
        // Each call opens a new tabs screen and adds one tab, which gives three tabs in insertion
        // order.
        click(openTabs(), R.id.iv_pages_manage_add);
        click(openTabs(), R.id.iv_pages_manage_add);
        List<TabFragment> three = tabs();
        MultiWindowActivity screen = openTabs();
        RecyclerView cards = screen.findViewById(R.id.rv_pages_content);
        assertEquals(3, cards.getChildCount());
        // The engine is taken before deleting, because the tab's views are gone afterwards.
        android.webkit.WebView engine = (android.webkit.WebView) three.get(0).getWebView().getView();
        // Deleting card 0 removes three.get(0) and leaves two cards, while the screen stays open.
        AppHost.click(cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgBtn_stack_page_delete));
        assertDeleted(three.get(0), 2, cards);
        assertTrue("a closed tab's web view is destroyed", shadowOf(engine).wasDestroyCalled());

        // The swipe callback is a private field of ItemTouchHelper, so it is read by reflection;
        // the helper is expected to be the list's first item decoration, because ItemTouchHelper
        // adds itself as one.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) field.get(cards.getItemDecorationAt(0));
        RecyclerView.ViewHolder holder = cards.findViewHolderForAdapterPosition(0);
        // No drag directions, and swiping allowed both toward START and toward END.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END),
                swipe.getMovementFlags(cards, holder));
        // Calling onSwiped directly removes the card now at position 0, which is three.get(1); the
        // idle runs the removal work it posted.
        swipe.onSwiped(holder, ItemTouchHelper.START);
        shadowOf(Looper.getMainLooper()).idle();
        assertDeleted(three.get(1), 1, cards);
        assertFalse(screen.isFinishing());

        // Going back with one tab left sends type 3 for that tab, three.get(2), and makes it
        // visible.
        click(screen, R.id.tv_pages_manage_back);
        assertEquals(3, lastEvent().getType());
        assertEquals(three.get(2).getTags(), lastEvent().getSelectTab());
        assertTrue(screen.isFinishing());
        assertFalse(three.get(2).isHidden());

        screen = openTabs();
        cards = screen.findViewById(R.id.rv_pages_content);
        // Deleting the only card sends type 2 and closes the screen, yet the main activity still
        // holds one tab, and it is not three.get(2).
        AppHost.click(cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgBtn_stack_page_delete));
        assertTrue(screen.isFinishing());
        assertEquals(2, lastEvent().getType());
        assertEquals(1, tabs().size());
        assertTrue(tabs().get(0) != three.get(2));
    }

    @Test
    public void controllerAndCardStackRules() {
        TabPageController controller = new TabPageController(main);
        TabFragment a = new TabFragment();
        controller.insert(a);
        // A tag that differs from a's finds nothing for show, which returns null, while remove
        // with that tag still returns a, the only tab.
        assertNull(controller.show(a.getTags() + 1));
        assertSame(a, controller.remove(a.getTags() + 1));
        assertSame(a, controller.show(a.getTags()));

        click(openTabs(), R.id.iv_pages_manage_add);
        click(openTabs(), R.id.iv_pages_manage_add);
        RecyclerView cards = openTabs().findViewById(R.id.rv_pages_content);
        // The height of the first laid-out card is the unit for the expected scroll amounts below,
        // so it has to be positive.
        int itemHeight = cards.getChildAt(0).getHeight();
        assertTrue(itemHeight > 0);
        int[] consumed = new int[1];
        // Adds up the dy of every onScrolled call, which is how far the list actually moved for
        // each scrollBy.
        cards.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                consumed[0] += dy;
            }
        });
        // offset starts at 3 * itemHeight and stays within [itemHeight, 3 * itemHeight]
        int[][] steps = {{100, 0}, {-100, -100}, {-10 * itemHeight, 100 - 2 * itemHeight}, {-1, 0},
                {10 * itemHeight, 2 * itemHeight}};
        // With item height h, starting at offset 3h: +100 moves 0; -100 moves -100 (to 3h-100);
        // -10h stops at h, a move of 100-2h; -1 moves 0; +10h moves 2h, back to 3h.
        for (int[] step : steps) {
            consumed[0] = 0;
            cards.scrollBy(0, step[0]);
            assertEquals("scroll by " + step[0], step[1], consumed[0]);
        }
        // After all the scrolling, the three cards are still attached as children.
        assertEquals(3, cards.getChildCount());
    }

    /**
     * Checks a deletion: a type 2 event with the deleted tab's tag, left items in both the adapter
     * and the main activity's list, and that tab absent.
     */
    private void assertDeleted(TabFragment tab, int left, RecyclerView cards) {
        assertEquals(2, lastEvent().getType());
        assertEquals(tab.getTags(), lastEvent().getSelectTab());
        assertEquals(left, cards.getAdapter().getItemCount());
        assertEquals(left, tabs().size());
        assertFalse(tabs().contains(tab));
    }

    /**
     * Clicks the tabs button, takes the intent it started, and fails unless that intent targets
     * MultiWindowActivity; the idle lets the card list lay out before it is returned.
     */
    private MultiWindowActivity openTabs() {
        click(main, R.id.iv_main_multi);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MultiWindowActivity.class.getName(), intent.getComponent().getClassName());
        MultiWindowActivity screen = Robolectric.buildActivity(MultiWindowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private List<TabFragment> tabs() {
        return AppHost.tabs(main);
    }

    /**
     * Reads the sticky event without removing it, so it returns the latest PageEvent posted, even
     * when the last action posted none.
     */
    private static PageEvent lastEvent() {
        return EventBus.getDefault().getStickyEvent(PageEvent.class);
    }

    private static void click(android.app.Activity activity, int id) {
        AppHost.click(activity.findViewById(id));
    }
}
