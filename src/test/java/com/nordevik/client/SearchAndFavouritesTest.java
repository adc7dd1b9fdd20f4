/*
 * Robolectric tests of the search and favourites screens, driven from a running MainActivity. Each
 * test deletes the "nordevik.db" database, starts the main screen through AppHost.startMain, and
 * opens other screens by clicking in it, taking the next started intent and building the target
 * activity from that intent. Results are read back from the sticky SearchEvent on the default
 * EventBus and from the original URL of the tab the main screen shows. tearDown drains the main
 * looper before and after pausing, stopping and destroying the main activity.
 */
package com.nordevik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nordevik.client.activity.CollectionActivity;
import com.nordevik.client.activity.MainActivity;
import com.nordevik.client.activity.SearchActivity;
import com.nordevik.client.adapter.SearchViewAdapter;
import com.nordevik.client.bean.SearchContentBean;
import com.nordevik.client.database.PersonCollection;
import com.nordevik.client.database.dao.PersonCollectionRepository;
import com.nordevik.client.fragment.TabFragment;
import com.nordevik.client.utils.SearchEvents.SearchEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Search screen, favourites screen, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndFavouritesTest {

    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() {
        // The database is deleted before the main screen starts, so favourites inserted by one
        // test never appear in the next.
        RuntimeEnvironment.getApplication().deleteDatabase("nordevik.db");
        mainController = AppHost.startMain();
        main = mainController.get();
    }

    @After
    public void tearDown() {
        // Idling before and after the teardown lets posted work run while the activity still
        // exists and again once it is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        mainController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addressBarSearchSuggestsAndLoads() {
        // With no page loaded, the address click passes an empty "searchContent" extra and the
        // field starts empty.
        SearchActivity search = openSearch("");
        assertEquals("", field(search).getText().toString());
        AppHost.click(search.findViewById(R.id.btn_search_cancel));
        assertTrue(search.isFinishing());

        // Once a page has loaded, the address click passes its URL to the search screen.
        loadAndFinish("https://a.example/page");
        search = openSearch("https://a.example/page");
        assertEquals("https://a.example/page", field(search).getText().toString());

        SearchView view = search.findViewById(R.id.sv_search_content);
        // setQuery without submit only asks for suggestions; two rows starting "weather " are
        // expected.
        view.setQuery("Weather", false);
        RecyclerView list = search.findViewById(R.id.rv_search_list);
        AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertTrue(name(list, i).getText().toString().startsWith("weather "));
        }
        // Submitting finishes the screen, leaves a sticky SearchEvent with the text, and the tab
        // loads a search URL with the text UTF-8 percent-encoded.
        view.setQuery("天气", true);
        assertTrue(search.isFinishing());
        assertEquals("天气", EventBus.getDefault().getStickyEvent(SearchEvent.class).getSearchContent());
        assertEquals("https://m.baidu.com/s?from=YOUR_FROM_ID&word=%E5%A4%A9%E6%B0%94", tab().getOriginalUrl());
    }

    @Test
    public void suggestionNameOpensAndTextFills() {
        SearchActivity search = openSearch("");
        SearchViewAdapter adapter = (SearchViewAdapter) ((RecyclerView) search.findViewById(R.id.rv_search_list)).getAdapter();
        ((SearchView) search.findViewById(R.id.sv_search_content)).setQuery("weather", false);
        RecyclerView list = search.findViewById(R.id.rv_search_list);
        AppHost.waitFor(() -> list.getChildCount() == 2);

        // Clicking a suggestion's text copies it into the field ("weather tomorrow"), which
        // narrows the list to one row.
        AppHost.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_search_content_text));
        assertEquals("weather tomorrow", field(search).getText().toString());
        AppHost.waitFor(() -> list.getChildCount() == 1);

        // Opening by a suggestion's name uses a different URL form, with "+" for the space.
        AppHost.click(name(list, 0));
        assertTrue(search.isFinishing());
        assertEquals("https://m.baidu.com/s?word=weather+tomorrow", tab().getOriginalUrl());

        // A bean with a link but no title shows its link as the name.
        SearchContentBean untitled = new SearchContentBean();
        untitled.setLink("https://b.example/");
        ArrayList<SearchContentBean> beans = new ArrayList<>();
        beans.add(untitled);
        adapter.updateData(beans);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://b.example/", name(list, 0).getText().toString());
    }

    @Test
    public void searchGridShowsNewestEightFavourites() {
        // Nine favourites are inserted, one more than the grid is expected to hold.
        for (int i = 1; i <= 9; i++) {
            insert("site " + i, "https://s" + i + ".example/", null);
        }
        SearchActivity search = openSearch("");
        // Back finishes the screen without leaving a sticky SearchEvent.
        search.onBackPressed();
        assertTrue(search.isFinishing());
        assertNull(EventBus.getDefault().getStickyEvent(SearchEvent.class));

        search = openSearch("");
        GridView grid = search.findViewById(R.id.gv_search_url);
        assertEquals(8, grid.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            // Newest first: position i holds "site " + (9 − i), so "site 1" drops out.
            assertEquals("site " + (9 - i), ((PersonCollection) grid.getAdapter().getItem(i)).getTitle());
        }
        assertEquals("site 9", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_home_web_name)).getText().toString());
        // Position 2 holds "site 7", so the tab must load s7's URL.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        assertEquals("https://s7.example/", tab().getOriginalUrl());
    }

    @Test
    public void favouritesScreenListsOpensAndDeletes() throws Exception {
        // Each favourite points at a real file under external storage, so deleting its row can be
        // checked against the file.
        File dir = new File(Environment.getExternalStorageDirectory(), "NordeVik/icons");
        dir.mkdirs();
        List<File> icons = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            File icon = new File(dir, "icon" + i + ".png");
            Files.write(icon.toPath(), new byte[] {(byte) i});
            icons.add(icon);
            insert("fav " + i, "https://f" + i + ".example/", icon.getPath());
        }
        AppHost.click(main.findViewById(R.id.iv_main_collection));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = favourites.findViewById(R.id.rv_collection_list);
        // Three rows, newest first: fav 3, fav 2, fav 1.
        assertEquals(3, list.getChildCount());
        assertEquals("fav 3", title(list, 0).getText().toString());
        assertEquals("fav 1", title(list, 2).getText().toString());

        // Deleting position 1 (fav 2) must remove its row and its icon file only, leaving the
        // other icons and rows in the same order.
        AppHost.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_collection_delete));
        assertFalse(icons.get(1).exists());
        assertTrue(icons.get(0).exists() && icons.get(2).exists());
        List<PersonCollection> rows = PersonCollectionRepository.getAllData();
        assertEquals(2, rows.size());
        assertEquals("fav 3", rows.get(0).getTitle());
        assertEquals("fav 1", rows.get(1).getTitle());
        assertEquals(2, list.getChildCount());

        // After the delete, position 1 is fav 1, so clicking its title opens f1.
        AppHost.click(title(list, 1));
        assertTrue(favourites.isFinishing());
        assertEquals("https://f1.example/", EventBus.getDefault().getStickyEvent(SearchEvent.class).getSearchContent());
        assertEquals("https://f1.example/", tab().getOriginalUrl());
    }

    @Test
    public void loadRulesTurnTextIntoUrls() {
        String[][] cases = {
                {"https://x.example/a", "https://x.example/a"},
                {"http://x.example", "http://x.example"},
                {"www.x.example", "http://www.x.example"},
                {"x.com", "http://www.x.com"},
                {"file:///sdcard/a.html", "file:///sdcard/a.html"},
                {"  a b&c  ", "https://m.baidu.com/s?from=YOUR_FROM_ID&word=a%20b%26c"}};
        for (String[] c : cases) {
            SearchEvent event = new SearchEvent();
            event.setSearchContent(c[0]);
            // A plain, non-sticky event posted here still reaches the main screen, whose tab URL
            // is checked at once; c[0] in the message names the failing case.
            EventBus.getDefault().post(event);
            assertEquals(c[0], c[1], tab().getOriginalUrl());
        }
    }

    private void insert(String title, String url, String iconPath) {
        PersonCollection row = new PersonCollection();
        row.setTitle(title);
        row.setUrl(url);
        row.setIconPath(iconPath);
        PersonCollectionRepository.insert(row);
    }

    /**
     * Calls onPageStarted and then onPageFinished on the tab's WebViewClient, in the order of a
     * real load, so the main screen takes the URL as loaded.
     */
    private void loadAndFinish(String url) {
        tab().loadUrl(url);
        android.webkit.WebView engine = (android.webkit.WebView) tab().getWebView().getView();
        shadowOf(engine).getWebViewClient().onPageStarted(engine, url, null);
        shadowOf(engine).getWebViewClient().onPageFinished(engine, url);
    }

    private SearchActivity openSearch(String expectedExtra) {
        AppHost.click(main.findViewById(R.id.tv_main_url));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // Checks the "searchContent" extra the main screen puts on the intent before the search
        // screen is built from it.
        assertEquals(expectedExtra, intent.getStringExtra("searchContent"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    private TabFragment tab() {
        return AppHost.shownTab(main);
    }

    /**
     * search_src_text is the text field inside the support SearchView.
     */
    private static EditText field(Activity search) {
        return search.findViewById(R.id.search_src_text);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so these
     * helpers throw if the row is missing.
     */
    private static TextView name(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_search_content_name);
    }

    private static TextView title(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_collection_title);
    }

}
