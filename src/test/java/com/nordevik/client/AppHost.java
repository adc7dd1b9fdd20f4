package com.nordevik.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;

import com.karumi.dexter.DexterActivity;
import com.nordevik.client.activity.MainActivity;
import com.nordevik.client.fragment.TabFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, shared by the tests and the start: the backend stand-in on 127.0.0.1, the
 * app pointed at it, permissions answered, and the main looper run while replies arrive.
 */
public final class AppHost {

    private static BackendServer backend;

    private AppHost() {
    }

    /** Starts the backend stand-in once per JVM and points the app's settings at it. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(BackendServer.defaultDataDir());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("nordevik.base.url", backend.baseUrl());
            System.setProperty("nordevik.think.url", backend.baseUrl() + "/think");
        }
        return backend;
    }

    /**
     * Android answers a bind to a service the manifest does not declare with false and no
     * callback; the push SDK's service binds are answered that way, as the app declares none of
     * its services.
     */
    public static void answerUndeclaredBinds() {
        Application app = RuntimeEnvironment.getApplication();
        for (String service : new String[]{"com.taobao.accs.ChannelService", "com.taobao.accs.data.MsgDistributeService",
                "com.taobao.accs.internal.AccsJobService", "com.taobao.accs.ChannelService$KernelService",
                "org.android.agoo.accs.AgooService", "com.umeng.message.UmengIntentService",
                "com.umeng.message.XiaomiIntentService", "com.umeng.message.UmengMessageIntentReceiverService",
                "com.umeng.message.UmengMessageCallbackHandlerService", "com.umeng.message.UmengDownloadResourceService"}) {
            shadowOf(app).declareComponentUnbindable(new ComponentName(app, service));
        }
        for (String action : new String[]{"com.taobao.accs.intent.action.SERVICE", "com.taobao.accs.intent.action.RECEIVE",
                "org.agoo.android.intent.action.RECEIVE", "com.taobao.accs.intent.action.COMMAND"}) {
            shadowOf(app).declareActionUnbindable(action);
        }
    }

    /** A tap between frames: ButterKnife's listeners take one click a frame (re-enabled by a post). */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts MainActivity as the launch screen's countdown does, with the backend up, the
     * permissions allowed and no sticky events left from an earlier test.
     */
    public static ActivityController<MainActivity> startMain() {
        backend();
        answerUndeclaredBinds();
        grantAll();
        EventBus.getDefault().removeAllStickyEvents();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** MainActivity's tabs, in the order they were added. */
    public static List<TabFragment> tabs(Activity main) {
        shadowOf(Looper.getMainLooper()).idle();
        List<TabFragment> tabs = new ArrayList<>();
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof TabFragment) {
                tabs.add((TabFragment) f);
            }
        }
        return tabs;
    }

    /** The tab MainActivity shows. */
    public static TabFragment shownTab(Activity main) {
        for (TabFragment tab : tabs(main)) {
            if (!tab.isHidden()) {
                return tab;
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** Grants every permission the app asks for, as a user who taps "allow". */
    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL_PERMISSIONS);
    }

    public static final String[] ALL_PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.CALL_PHONE", "android.permission.READ_LOGS",
            "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.SET_DEBUG_APP", "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.GET_ACCOUNTS", "android.permission.WRITE_APN_SETTINGS",
            "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.REQUEST_INSTALL_PACKAGES"};

    /**
     * Answers the permission dialog that Dexter opens as a user who allows everything: the
     * transparent DexterActivity asks, the host grants and reports the result back to it.
     * Returns false when no dialog was opened.
     */
    public static boolean allowPermissionDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (dialog == null || !DexterActivity.class.getName().equals(dialog.getComponent().getClassName())) {
            return false;
        }
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, dialog).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The text of the latest toast: utilcode's ToastUtils shows it in a view of its own. */
    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null ? null : toast.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Whether a toast of the app (utilcode's, with its text view) said this; SDKs show theirs too. */
    public static boolean toasted(String part) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView text = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
            if (text != null && text.getText().toString().contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (replies from the backend arrive on threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
