/*
 * Checks app start-up under Robolectric. The manifest's application object wires itself into the
 * context holders and the push agent and starts DaemonService. The AdActivity launch screen asks
 * for permissions only on first run and opens MainActivity after about a second, while
 * SplashActivity waits about two seconds. DaemonService goes to the foreground and starts itself
 * again.
 */
package com.nordevik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.nordevik.client.activity.AdActivity;
import com.nordevik.client.activity.MainActivity;
import com.nordevik.client.activity.SplashActivity;
import com.nordevik.client.utils.daemon.DaemonService;
import com.umeng.message.PushAgent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * App start, launch screens, daemon.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Application app;

    @Before
    public void setUp() {
        AppHost.backend();
        AppHost.answerUndeclaredBinds();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void applicationFromManifestInitialisesAndStartsDaemon() {
        // Robolectric builds the application class named in the manifest, so its start-up has
        // already run before the test body.
        assertTrue(app instanceof NordeVikApplication);
        assertSame(app, NordeVikApplicationLike.getContext());
        assertSame(app, Utils.getApp());
        assertEquals(app.getString(R.string.umeng_message_secret), PushAgent.getInstance(app).getMessageSecret());
        // The first started service recorded is the daemon, started during application start-up.
        Intent daemon = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), daemon.getComponent().getClassName());
    }

    @Test
    public void launchScreenAsksOnceThenOpensMain() {
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        // The first launch opens the permission dialog; answering it stores the permission flag
        // and a start time in the hy_sp preferences.
        assertTrue(AppHost.allowPermissionDialog());
        SPUtils sp = SPUtils.getInstance("hy_sp", Context.MODE_PRIVATE);
        assertTrue(sp.getBoolean("android_manifest_permission"));
        assertTrue(sp.getLong("device_start_time") > 0);
        // Nothing is started at 900 ms but MainActivity is started by 1100 ms, so the launch delay
        // lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(ad).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());

        // The stored flag makes a second launch skip the dialog.
        Robolectric.buildActivity(AdActivity.class).setup();
        assertFalse(AppHost.allowPermissionDialog());
    }

    @Test
    public void splashOfOtherVersionWaitsTwoSeconds() {
        // Permissions are granted up front, so this launch needs no permission dialog.
        AppHost.grantAll();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The same bracketing as above: no start at 1500 ms, and MainActivity by 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SPUtils.getInstance("hy_sp", Context.MODE_PRIVATE).getBoolean("android_manifest_permission"));
    }

    @Test
    public void daemonRunsInForegroundAndRestartsTheService() {
        // Creates the service and sends one start command with flags 0 and start id 1.
        ServiceController<DaemonService> controller = Robolectric.buildService(DaemonService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        // Clearing the recorded starts means any DaemonService start seen afterwards comes from
        // the running service itself; waitFor gives it up to ten seconds.
        shadowOf(app).clearStartedServices();
        AppHost.waitFor(() -> {
            Intent restarted = shadowOf(app).peekNextStartedService();
            return restarted != null && DaemonService.class.getName().equals(restarted.getComponent().getClassName());
        });
    }
}
