/*
 * Starts the app from its launcher intent in Robolectric and prints what the first screens show;
 * it is a start-up run that prints results and asserts almost nothing. It resolves the launcher
 * activity through the package manager, sets it up, runs the main looper for one second so the
 * next activity gets started, then builds MainActivity from that intent and waits for its home
 * grid. It ends by printing the address bar and the grid names, and in NATIVE graphics mode it
 * also writes target/screen.png.
 */
package com.nordevik.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nordevik.client.activity.MainActivity;
import com.nordevik.client.bean.SearchEnterBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README: ./start.sh): the backend stand-in on 127.0.0.1, the app started the way
 * Android starts it — the manifest's Application, the launcher intent, the permission dialog
 * allowed, AdActivity's countdown run out — and MainActivity's screen printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + AppHost.backend().baseUrl());
        AppHost.answerUndeclaredBinds();
        // The launcher activity's class is loaded by name from the intent's component, so the test
        // does not fix which activity that is.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launch = (Activity) Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // allowPermissionDialog runs here, after setup; the suffix is printed only when it returns
        // true.
        System.out.println("launcher: " + launch.getClass().getSimpleName()
                + (AppHost.allowPermissionDialog() ? ", permissions allowed" : ""));
        // Runs main-looper tasks due within one second; next is whatever the launcher started, and
        // if nothing was started it is null and buildActivity fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(launch).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        GridView grid = main.findViewById(R.id.gv_tab_content);
        AppHost.waitFor(() -> grid.getAdapter().getCount() > 0);
        System.out.println("screen: " + main.getClass().getSimpleName());
        System.out.println("address bar: " + ((TextView) main.findViewById(R.id.tv_main_url)).getText());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Joins the names with ", ", skipping the separator before index 0, e.g. "A, B, C".
            names.append(i == 0 ? "" : ", ").append(((SearchEnterBean) grid.getAdapter().getItem(i)).getAdname());
        }
        System.out.println("home grid: " + names);
        // The decor view is drawn only in NATIVE graphics mode; any other mode prints a skip
        // message instead.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View screen = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; a zero width or height would make
            // createBitmap throw IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/screen.png").getAbsoluteFile();
            // try-with-resources closes the file even when compress throws; PNG is lossless, so
            // the quality value 100 has no effect.
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen PNG: " + png);
        } else {
            System.out.println("screen PNG: skipped (native graphics do not load on this machine)");
        }
    }
}
