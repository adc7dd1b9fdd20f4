/*
 * Checks that the app's own handlers are installed on the push SDK's PushAgent singleton, by
 * feeding built messages to its message and click handlers and reading back the posted
 * notifications and sent broadcasts through Robolectric shadows. The main looper is idled after
 * each handler call so that queued work has run before a shadow is read. Builder id 1 takes the
 * custom notification path and builder id 0 the default one. The settings calls on UmengPushUtils
 * are then checked against the agent's getters.
 */
package com.nordevik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nordevik.client.utils.share.UmengPushUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.message.provider.MessageProvider;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: the push agent's own handlers are the app's; one test, as the SDK's singletons keep the
 * first application of the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messagesAndSettingsGoThroughThePushAgent() throws Exception {
        AppHost.answerUndeclaredBinds();
        Application app = RuntimeEnvironment.getApplication();
        PushAgent agent = PushAgent.getInstance(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Builder id 1 must give the custom notification: the message's title and text, the
        // default small push icon resource and maximum priority.
        agent.getMessageHandler().handleMessage(app, message(1));
        shadowOf(Looper.getMainLooper()).idle();
        // The last entry of the list is taken as the notification just posted.
        Notification custom = last(shadowOf(notifications).getAllNotifications());
        assertEquals("标题", shadowOf(custom).getContentTitle());
        assertEquals("正文", shadowOf(custom).getContentText());
        assertEquals(R.drawable.umeng_push_notification_default_small_icon, custom.getSmallIcon().getResId());
        assertEquals(Notification.PRIORITY_MAX, custom.priority);

        // Builder id 0 goes down the default path, so only the text is checked, and the priority
        // must not be the maximum.
        agent.getMessageHandler().handleMessage(app, message(0));
        shadowOf(Looper.getMainLooper()).idle();
        Notification byDefault = last(shadowOf(notifications).getAllNotifications());
        assertEquals("正文", shadowOf(byDefault).getContentText());
        assertNotEquals(Notification.PRIORITY_MAX, byDefault.priority);

        // With clickOrDismiss set, the click handler is expected to broadcast ACTION_PUSH_TYPE
        // carrying the message's custom JSON under "customMsg".
        UMessage clicked = message(1);
        clicked.clickOrDismiss = true;
        agent.getNotificationClickHandler().handleMessage(app, clicked);
        shadowOf(Looper.getMainLooper()).idle();
        Intent click = last(shadowOf(app).getBroadcastIntents());
        assertEquals(UmengPushUtils.ACTION_PUSH_TYPE, click.getAction());
        assertEquals("{\"page\":\"news\"}", click.getStringExtra("customMsg"));

        UmengPushUtils.setUmengPushCheck(true);
        assertTrue(agent.isPushCheck());
        UmengPushUtils.openUmengPush();
        assertNotNull(agent.getCallback());
        // the SDK keeps these settings in its own provider, which the merged manifest would declare
        Robolectric.setupContentProvider(MessageProvider.class, app.getPackageName() + ".umeng.message");
        // The arguments map in order to sound 1, lights 2 and vibrate 0, as the wait below checks.
        UmengPushUtils.setUmengNotificationPlay(1, 2, 0);
        // the SDK stores them on a thread of its own
        AppHost.waitFor(() -> agent.getNotificationPlaySound() == 1 && agent.getNotificationPlayLights() == 2
                && agent.getNotificationPlayVibrate() == 0);
    }

    /**
     * On an empty list this calls get(-1) and throws, so the test fails if nothing was posted or
     * sent.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /**
     * The msg_id is "m" plus the builder id, so the two messages have different ids ("m1", "m0");
     * after_open "go_custom" is what sends clicks to the custom payload.
     */
    private static UMessage message(int builderId) throws Exception {
        JSONObject body = new JSONObject().put("title", "标题").put("text", "正文").put("ticker", "提示")
                .put("builder_id", builderId).put("after_open", "go_custom").put("custom", "{\"page\":\"news\"}");
        return new UMessage(new JSONObject().put("msg_id", "m" + builderId).put("display_type", "notification")
                .put("body", body));
    }
}
