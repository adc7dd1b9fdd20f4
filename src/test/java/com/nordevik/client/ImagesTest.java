/*
 * Tests the image flows under Robolectric against an image served from the local BackendServer.
 * They cover the long-press menu on a page image, the photo viewer, and the downloads screen that
 * lists, selects, rescans and deletes saved images. Saved files go to SAVE_DIR under external
 * storage and are judged by their size, by a toast naming the path and by the media-scanner
 * broadcasts. The list screen is seeded by copying the server's banner file under several names.
 */
package com.nordevik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import backend.BackendServer;

import com.nordevik.client.activity.DownLoadMangerActivity;
import com.nordevik.client.activity.MainActivity;
import com.nordevik.client.activity.PhotoViewActivity;
import com.nordevik.client.utils.SearchEvents;
import com.nordevik.client.widget.X5WebView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** Image menu, photo viewer, downloads (the grid's thumbnails need ShadowFdImageDecoder). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFdImageDecoder.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ImagesTest {

    /**
     * The server's own copy of the image, used as the source for seeded files and as the expected
     * size of saved ones.
     */
    private final Path banner = new File(BackendServer.defaultDataDir(), "files/banner.png").toPath();
    private String image;
    private File saveDir;

    @Before
    public void setUp() {
        // Calling backend() here starts the server and sets its URL properties before any activity
        // is built.
        image = AppHost.backend().baseUrl() + "/files/banner.png";
        AppHost.answerUndeclaredBinds();
        AppHost.grantAll();
        saveDir = new File(Environment.getExternalStorageDirectory(), SearchEvents.SAVE_DIR);
        // Each test gets new storage folders; FileProvider keeps the first test's in a static cache.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void longPressOnImageOffersViewAndSave() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = (WebView) ((X5WebView) main.findViewById(R.id.wv_tab_content)).getView();
        // Makes the engine report an image under the press, which is the case where the long press
        // offers view and save.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));

        assertTrue(longPress(web));
        AppHost.click(popup().findViewById(R.id.btn_operate_view));
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(image, viewer.getStringExtra("imageUrl"));

        assertTrue(longPress(web));
        AppHost.click(popup().findViewById(R.id.btn_operate_save));
        assertSaved();
    }

    @Test
    public void photoViewerShowsSavesAndCloses() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("imageUrl", image);
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ImageView photo = viewer.findViewById(R.id.pv_photo);
        // The drawable is set once the image has loaded from the server, so the test runs the
        // looper until it appears.
        AppHost.waitFor(() -> photo.getDrawable() != null);

        AppHost.click(viewer.findViewById(R.id.imgBtn_photo_down));
        assertSaved();
        AppHost.click(viewer.findViewById(R.id.imgBtn_photo_back));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void downloadsListEditSelectSaveDelete() throws IOException {
        File a = put("a.png");
        File b = put("b.jpg");
        File c = put("c.gif");
        // notes.txt is not an image, so the list shows three items and the delete below leaves it
        // in place.
        File text = put("notes.txt");
        DownLoadMangerActivity screen = Robolectric.buildActivity(DownLoadMangerActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv_download_manager_list);
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(3, grid.getAdapter().getItemCount());
        View bottom = screen.findViewById(R.id.rl_download_manager_bottom);
        CheckBox all = screen.findViewById(R.id.cb_download_manager_all);

        // Outside edit mode a tap opens the viewer with the local file path as imageUrl.
        tap(grid, 1);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(new File(viewer.getStringExtra("imageUrl")).isFile());

        AppHost.click(screen.findViewById(R.id.btn_head_right));
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // In edit mode taps toggle selection and the all box follows: two of three leave it clear,
        // three of three check it, and dropping one clears it again. No viewer opens while
        // editing.
        tap(grid, 0);
        tap(grid, 1);
        assertFalse(all.isChecked());
        tap(grid, 2);
        assertTrue(all.isChecked());
        tap(grid, 2);
        assertFalse(all.isChecked());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Items 0 and 1 are still selected, so saving sends two media-scan broadcasts.
        AppHost.click(screen.findViewById(R.id.btn_download_manager_save));
        assertEquals(2, scanned().size());

        // The all box was clear, so tapping it selects all three before the delete.
        AppHost.click(all);
        AppHost.click(screen.findViewById(R.id.imgBtn_download_manager_delete));
        assertFalse(a.exists() || b.exists() || c.exists());
        assertTrue(text.exists());
        // With the list empty, the bottom bar and the edit button are hidden.
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_head_right).getVisibility());
        assertFalse("volume keys keep their default handling",
                screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void aScanEndingAfterTheScreenIsGoneShowsNothing() throws Exception {
        put("a.png");
        CountDownLatch screenGone = new CountDownLatch(1);
        // Blocks the AsyncTask serial executor, so any task the screen queues there waits until
        // the screen has been destroyed.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                screenGone.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        Robolectric.buildActivity(DownLoadMangerActivity.class).setup().pause().stop().destroy();
        screenGone.countDown();
        CountDownLatch scanned = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this marker finishing means the earlier work
        // is done. Idling the main looper then delivers any result to the destroyed screen, and
        // the test passes if nothing throws.
        AsyncTask.SERIAL_EXECUTOR.execute(scanned::countDown);
        assertTrue(scanned.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectionFollowsItemBoxesCancelAndPartialDelete() throws IOException {
        File a = put("a.png");
        File b = put("b.png");
        File c = put("c.png");
        DownLoadMangerActivity screen = Robolectric.buildActivity(DownLoadMangerActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv_download_manager_list);
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        CheckBox all = screen.findViewById(R.id.cb_download_manager_all);
        View edit = screen.findViewById(R.id.btn_head_right);
        View delete = screen.findViewById(R.id.imgBtn_download_manager_delete);

        AppHost.click(edit);
        // Checking an item's own box counts as selecting it, just like a tap on its image.
        AppHost.click(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_download_manager_select));
        tap(grid, 1);
        tap(grid, 2);
        assertTrue("an item's own box selects it", all.isChecked());

        // Leaving edit mode and entering it again drops the selection, so the delete that follows
        // removes nothing.
        AppHost.click(edit);
        AppHost.click(edit);
        assertFalse(all.isChecked());
        AppHost.click(delete);
        assertTrue("cancel drops the selection", a.exists() && b.exists() && c.exists());

        // Deleting one item leaves two, and selecting one of those keeps the all box clear.
        tap(grid, 0);
        AppHost.click(delete);
        assertEquals(2, grid.getAdapter().getItemCount());
        tap(grid, 0);
        assertFalse("1 of 2 selected", all.isChecked());
    }

    /** The image is in the save folder, media-scanned, and a toast names its path. */
    private void assertSaved() throws IOException {
        // Waits for exactly one file in the save folder and a toast containing its path; the
        // folder is new for each test.
        AppHost.waitFor(() -> saveDir.list() != null && saveDir.list().length == 1 && AppHost.toasted(saveDir.listFiles()[0].getPath()));
        File saved = saveDir.listFiles()[0];
        assertEquals(Files.size(banner), saved.length());
        assertEquals(Uri.fromFile(saved), scanned().get(0));
    }

    /**
     * Returns the data URIs of media-scanner broadcasts, in the order they were sent.
     */
    private static List<Uri> scanned() {
        List<Uri> uris = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) {
                uris.add(i.getData());
            }
        }
        return uris;
    }

    /** The system WebView answers a long press by calling the long-click listener the tab set on it. */
    private static boolean longPress(WebView web) {
        return shadowOf(web).getOnLongClickListener().onLongClick(web);
    }

    /**
     * Returns the latest view added to the window manager, taken as the popup that the last long
     * press opened.
     */
    private static View popup() {
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        List<View> views = wm.getViews();
        return views.get(views.size() - 1);
    }

    private File put(String name) throws IOException {
        // Creates the save folder first; Files.copy fails if the name already exists, so each name
        // is used once per test.
        saveDir.mkdirs();
        return Files.copy(banner, new File(saveDir, name).toPath()).toFile();
    }

    private static void tap(RecyclerView grid, int position) {
        // Taps the item's image through AppHost.click so that frame-limited listeners accept the
        // tap.
        AppHost.click(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_download_manager_img));
    }
}
