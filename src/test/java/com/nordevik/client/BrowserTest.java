/*
 * Exercises MainActivity's browsing under Robolectric by calling the X5 view's web clients by
 * hand, as the engine would, and by reading the shadow of the system WebView underneath. Each test
 * starts MainActivity through AppHost and waits for the home grid to fill from the local server.
 * Helpers find the shown tab, its engine view and the URL bar text. The tests cover grid links,
 * the navigation bar, new windows becoming tabs, the share popup, the ad dialog, visit statistics
 * posted to the server, downloads handed to DownloadManager and custom-scheme links.
 */
package com.nordevik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nordevik.client.activity.MainActivity;
import com.nordevik.client.database.PersonCollection;
import com.nordevik.client.database.dao.PersonCollectionRepository;
import com.nordevik.client.fragment.TabFragment;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * MainActivity's browsing jobs: home grid, navigation, new window, share popup, ads, statistics,
 * web downloads, app links. The tab's web view is driven as the engine would drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        controller = AppHost.startMain();
        main = controller.get();
        GridView grid = main.findViewById(R.id.gv_tab_content);
        // The grid's items come from the server, so tests that tap or count them must wait until
        // the adapter is non-empty.
        AppHost.waitFor(() -> grid.getAdapter().getCount() > 0);
    }

    private TabFragment tab() {
        return AppHost.shownTab(main);
    }

    private android.webkit.WebView engine() {
        // In these tests the X5 view's inner view is a system WebView, whose shadow records loads,
        // history and navigation calls.
        return (android.webkit.WebView) tab().getWebView().getView();
    }

    /** The engine loads the page it was asked for: start, progress, finish. */
    private void pageLoads() {
        WebView x5 = tab().getWebView();
        // Takes whatever URL the tab last asked the engine to load and adds it to history. It then
        // replays start, full progress and finish in the order a real load reports them, and runs
        // posted work on the main looper.
        String url = shadowOf(engine()).getLastLoadedUrl();
        shadowOf(engine()).pushEntryToHistory(url);
        x5.getWebViewClient().onPageStarted(x5, url, null);
        x5.getWebChromeClient().onProgressChanged(x5, 100);
        x5.getWebViewClient().onPageFinished(x5, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownUrl() {
        return ((TextView) main.findViewById(R.id.tv_main_url)).getText().toString();
    }

    @Test
    public void homeGridFromServerOpensItsLinkInTheTab() {
        GridView grid = main.findViewById(R.id.gv_tab_content);
        // The server's home data yields eight grid items, and the first one links to the URL
        // asserted below.
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("https://m.baidu.com/", shadowOf(engine()).getLastLoadedUrl());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, tab().getWebView().getVisibility());
    }

    @Test
    public void navigationBarFollowsThePage() {
        tab().loadUrl("https://m.example.com/a?b=1");
        WebView x5 = tab().getWebView();
        x5.getWebViewClient().onPageStarted(x5, "https://m.example.com/a?b=1", null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgBtn_main_stop).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imgBtn_main_refresh).getVisibility());
        x5.getWebChromeClient().onProgressChanged(x5, 40);
        // The bar's value is the page progress plus TabFragment.PROGRESS_OFFSET, so a progress of
        // 40 shows as 40 + PROGRESS_OFFSET.
        assertEquals(40 + TabFragment.PROGRESS_OFFSET, ((ProgressBar) main.findViewById(R.id.pb_main_progress)).getProgress());
        pageLoads();
        assertEquals("m.example.com", shownUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgBtn_main_refresh).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imgBtn_main_stop).getVisibility());

        AppHost.click(main.findViewById(R.id.imgBtn_main_refresh));
        assertEquals(1, shadowOf(engine()).getReloadInvocations());
        tab().loadUrl("https://m.example.com/b");
        pageLoads();
        // iv_main_go leads to goBack and iv_main_back to goForward, one call each.
        AppHost.click(main.findViewById(R.id.iv_main_go));
        assertEquals(1, shadowOf(engine()).getGoBackInvocations());
        AppHost.click(main.findViewById(R.id.iv_main_back));
        assertEquals(1, shadowOf(engine()).getGoForwardInvocations());

        // With no history left, iv_main_go leaves the page for the home view: the hint text shows
        // in the URL bar, the grid is visible and iv_main_go is no longer clickable.
        shadowOf(engine()).setCanGoBack(false);
        AppHost.click(main.findViewById(R.id.iv_main_go));
        assertEquals(main.getString(R.string.search_query_hint_text), shownUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.gv_tab_content).getVisibility());
        assertFalse(main.findViewById(R.id.iv_main_go).isClickable());
        // onKeyDown returning false lets the system apply the volume change.
        assertFalse("volume keys keep their default handling",
                main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void newWindowOpensInANewTab() {
        WebView x5 = tab().getWebView();
        // onCreateWindow receives a message carrying a WebViewTransport; it must put a child view
        // into the transport and return true.
        WebView.WebViewTransport transport = x5.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = transport;
        assertTrue(x5.getWebChromeClient().onCreateWindow(x5, false, true, message));
        WebView child = transport.getWebView();
        // The child's first navigation is taken over and, after a delay of at most 600 ms, opens
        // as a second tab that becomes the shown one.
        assertTrue(child.getWebViewClient().shouldOverrideUrlLoading(child, "https://news.example.com/"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, AppHost.tabs(main).size());
        assertEquals("https://news.example.com/", shadowOf(engine()).getLastLoadedUrl());
    }

    @Test
    public void sharePopupCopiesSharesAndSavesFavourites() {
        tab().loadUrl("https://m.example.com/page");
        pageLoads();
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // The favicon arrives through the chrome client, and saving a favourite writes it to the
        // icon file checked below.
        tab().getWebView().getWebChromeClient().onReceivedIcon(tab().getWebView(), icon);

        share(R.id.imgBtn_pop_main_copy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.example.com/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.text_share_copy_success), AppHost.latestToast());

        // Saving stores one PersonCollection row with the page URL and an icon file that exists on
        // disk.
        share(R.id.imgBtn_pop_main_collection);
        List<PersonCollection> saved = PersonCollectionRepository.getAllData();
        assertEquals(1, saved.size());
        assertEquals("https://m.example.com/page", saved.get(0).getUrl());
        assertTrue(new File(saved.get(0).getIconPath()).isFile());
        assertEquals(main.getString(R.string.collection_add_success), AppHost.latestToast());

        // While the share target package is missing, the friends button only toasts. Once that
        // package is installed, the moments button sends it an ACTION_SEND intent carrying the
        // URL.
        share(R.id.imgBtn_pop_main_friends);
        assertEquals(main.getString(R.string.text_message_info_weChat_uninstalled), AppHost.latestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(weChat);
        share(R.id.imgBtn_pop_main_moments);
        Intent shared = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mm", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://m.example.com/page"));
    }

    /**
     * Opens the popup afresh for each choice, then taps the button in the content of the latest
     * popup window.
     */
    private void share(int button) {
        AppHost.click(main.findViewById(R.id.iv_main_share));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.click(popup.findViewById(button));
    }

    @Test
    public void adTapLoadsItsLinkInTheTab() {
        // The ad dialog appears some time after start, so the test waits for the ADFragment tag in
        // the support fragment manager.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ADFragment") != null);
        DialogFragment ad = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ADFragment");
        assertTrue(ad.getDialog().isShowing());
        ViewGroup ads = ad.getDialog().findViewById(R.id.ll_ad_content);
        assertEquals(2, ads.getChildCount());
        // Tapping the first of the two ads loads its link in the shown tab and removes the dialog
        // fragment.
        ads.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.jd.com/", shadowOf(engine()).getLastLoadedUrl());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ADFragment"));
    }

    @Test
    public void visitedLinksAreUploadedSignedWithTheirSpans() {
        // Counts the records already posted, because one server serves every test in the JVM.
        int before = AppHost.backend().posted().size();
        tab().loadUrl("https://m.example.com/one");
        pageLoads();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one visit has no span yet: nothing is sent", before, AppHost.backend().posted().size());

        controller.restart().resume();
        tab().loadUrl("https://m.example.com/two");
        pageLoads();
        tab().loadUrl("https://m.example.com/three");
        pageLoads();
        controller.pause().stop();
        AppHost.waitFor(() -> AppHost.backend().posted().size() > before);
        // A visit gets its span only when the next visit starts. After one, two and three, the
        // record holds two links: one, carried over from the earlier session, and two. Each link
        // has an access time made of number-and-unit pairs, while three stays open.
        JSONObject record = AppHost.backend().posted().get(before);
        assertEquals("2", record.getString("count"));
        assertEquals("https://m.example.com/one", record.getJSONArray("host").getJSONObject(0).getString("link"));
        assertTrue(record.getJSONArray("host").getJSONObject(1).getString("access").matches("(\\d+[天小时分钟秒毫]+)+"));

        controller.restart().resume();
        tab().loadUrl("https://m.example.com/four");
        pageLoads();
        controller.pause().stop();
        AppHost.waitFor(() -> AppHost.backend().posted().size() > before + 1);
        // Three, left open before, is sent alone once four starts, giving a count of 1.
        JSONObject next = AppHost.backend().posted().get(before + 1);
        assertEquals("sent links are not sent again", "1", next.getString("count"));
        assertEquals("https://m.example.com/three", next.getJSONArray("host").getJSONObject(0).getString("link"));
    }

    @Test
    public void downloadsGoToTheSystemDownloadManager() {
        // The file name comes from the Content-Disposition header, so the destination ends in
        // report.zip even though the URL names app.zip.
        shadowOf(engine()).getDownloadListener().onDownloadStart("https://files.example.com/app.zip", "agent",
                "attachment; filename=\"report.zip\"", "application/zip", 1024);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse("https://files.example.com/app.zip"), shadowOf(request).getUri());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("report.zip"));
    }

    @Test
    public void appLinksOpenThroughAnIntent() {
        WebView x5 = tab().getWebView();
        // A web URL stays in the view and returns false; a custom scheme with no app to open it
        // also returns false and starts nothing.
        assertFalse(x5.getWebViewClient().shouldOverrideUrlLoading(x5, "https://m.example.com/"));
        assertFalse(x5.getWebViewClient().shouldOverrideUrlLoading(x5, "weixin://dl/chat"));
        assertNull(shadowOf(main).getNextStartedActivity());

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("weixin");
        android.content.ComponentName weChat = new android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Once an activity is registered to VIEW the scheme as a browsable link, the client hands
        // the URL to that activity and returns true.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(weChat, filter);
        assertTrue(x5.getWebViewClient().shouldOverrideUrlLoading(x5, "weixin://dl/chat"));
        assertEquals(Uri.parse("weixin://dl/chat"), shadowOf(main).getNextStartedActivity().getData());
    }
}
