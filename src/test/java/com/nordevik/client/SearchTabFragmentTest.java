/*
 * Drives a SearchTabFragment that is added by hand to a fully set-up MainActivity inside
 * Robolectric. It checks the fragment's home panel, its address bar with the stop and refresh
 * buttons, the image long-press menu, full-screen mode and what removing the fragment releases.
 * The @Before method sets up AppHost before building the activity, then commits the fragment at
 * once so every test can read its views through the shared root field. No real engine produces
 * page events: the tests call the WebViewClient captured by ShadowWebView directly, in the order a
 * browser would.
 */
package com.nordevik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordevik.client.activity.MainActivity;
import com.nordevik.client.activity.PhotoViewActivity;
import com.nordevik.client.bean.SearchEnterBean;
import com.nordevik.client.fragment.SearchTabFragment;
import com.yhao.floatwindow.FloatWindow;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** SearchTabFragment (other version) attached to MainActivity through the platform FragmentManager. */
@RunWith(RobolectricTestRunner.class)
public class SearchTabFragmentTest {

    /**
     * Rebuilt before each test by attach; root is the fragment's view taken right after the
     * commit, so every id lookup here goes through it.
     */
    private MainActivity main;
    private SearchTabFragment tab;
    private View root;

    @Before
    public void attach() {
        // Backend, binds and grants are prepared before buildActivity, because setup() runs the
        // activity's create, start and resume immediately.
        AppHost.backend();
        AppHost.answerUndeclaredBinds();
        AppHost.grantAll();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = new SearchTabFragment();
        // commitNow runs the add synchronously, so tab.getView() below is already inflated; a
        // plain commit would leave it null until the looper ran.
        main.getFragmentManager().beginTransaction().add(R.id.fl_main_content, tab).commitNow();
        root = tab.getView();
    }

    @Test
    public void homePanelAddressBarAndImageMenu() {
        GridView links = root.findViewById(R.id.gv_home_hot_sale_content);
        GridView news = root.findViewById(R.id.gv_home_hot_news_content);
        TextView weather = root.findViewById(R.id.tv_home_city_weather_info);
        // Polls until the link grid holds 8 items, the news grid 4 and the weather text is
        // non-empty; the asserted texts after this come from the backend's data.
        AppHost.waitFor(() -> links.getAdapter().getCount() == 8 && news.getAdapter().getCount() == 4
                && weather.getText().length() > 0);
        assertEquals("福州\t多云", weather.getText().toString());
        assertEquals("22°", text(R.id.tv_home_temperature));
        assertEquals("良\t35", text(R.id.tv_home_air_quality));

        // tap a link: the page loads, then the engine reports start and finish
        SearchEnterBean sina = (SearchEnterBean) links.getAdapter().getItem(1);
        // Clicking position 1 makes the fragment load that item's link, which ShadowWebView
        // records as the last loaded URL.
        links.performItemClick(links.getChildAt(1), 1, 1);
        WebView page = (WebView) tab.getWebView().getView();
        assertEquals(sina.getLink(), shadowOf(page).getLastLoadedUrl());
        WebViewClient engine = shadowOf(page).getWebViewClient();
        // The page start is fired by hand; from then until the finish the stop button shows and
        // refresh is hidden.
        engine.onPageStarted(page, sina.getLink(), null);
        assertEquals(View.VISIBLE, root.findViewById(R.id.imgBtn_search_tab_stop).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.imgBtn_search_tab_refresh).getVisibility());
        assertTrue(root.findViewById(R.id.imgBtn_search_tab_stop).performClick());
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes the next click after the looper ran
        // After the finish the address bar must read "m.sina.cn" and the buttons swap back, so the
        // refresh click that follows reaches reload.
        engine.onPageFinished(page, sina.getLink());
        assertEquals("m.sina.cn", text(R.id.tv_search_tab_url));
        assertEquals(View.GONE, root.findViewById(R.id.imgBtn_search_tab_stop).getVisibility());
        root.findViewById(R.id.imgBtn_search_tab_refresh).performClick();
        // ShadowWebView counts reload calls, so exactly 1 means one reload per refresh click.
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // long press on an image → menu → view
        String image = AppHost.backend().baseUrl() + "/files/icon_sina.png";
        // The shadow now answers getHitTestResult with an image hit at this URL, which is what the
        // long-press handling inspects.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        // the engine's long press ends in the view's own long-click handling
        assertTrue(shadowOf(page).getOnLongClickListener().onLongClick(page));
        // The menu is reached as the application's latest PopupWindow, because the test holds no
        // reference to it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.btn_operate_view).performClick();
        // getNextStartedActivity pops started intents in order, so the loop skips any earlier ones
        // until the PhotoViewActivity intent; if none was started, started ends up null and
        // reading the extra throws.
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && !PhotoViewActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(image, started.getStringExtra("imageUrl"));
        assertFalse(menu.isShowing());
    }

    @Test
    public void fullScreenHidesTheHeadAndShowsTheFloatWindow() {
        View head = root.findViewById(R.id.ll_search_tab_main_head);
        tab.isShowBlank(false);
        tab.setShowHome(false);
        // Clearing the log leaves only messages written from here on for the logged checks.
        ShadowLog.clear();
        tab.setFullScreen(true);
        // Runs main-looper tasks due within 100 ms; the head is hidden and the float window shown
        // only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, head.getVisibility());
        assertTrue(FloatWindow.get().isShowing());
        assertTrue(logged("MainActivity", "hide titleBar And bottomBar"));

        tab.exitFullScreen();
        // This log line is checked before idling, so exitFullScreen must write it synchronously;
        // the head only becomes visible again after the looper has run.
        assertTrue(logged("MainActivity", "cancel full screen"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, head.getVisibility());
        assertFalse(FloatWindow.get().isShowing());
    }

    @Test
    public void closingTheTabReleasesItsWebViewAndLocation() {
        WebView page = (WebView) tab.getWebView().getView();
        ShadowLog.clear();
        // Removing with commitNow tears the fragment down at once; the idle then runs anything
        // posted during teardown.
        main.getFragmentManager().beginTransaction().remove(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).wasDestroyCalled());
        // After the log was cleared, no SearchTabFragment line containing "latitude" may appear
        // once the tab is removed.
        assertFalse("no location reaches the closed tab", logged("SearchTabFragment", "latitude"));
    }

    /**
     * Casts to TextView, so passing an id of any other view type throws ClassCastException.
     */
    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the class behind tag logged message; MainActivity's HintShowListener calls only log. */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The tag is matched by suffix and the message by substring, so a prefixed tag or a
            // longer message still counts.
            if (item.tag.endsWith(tag) && item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }
}
