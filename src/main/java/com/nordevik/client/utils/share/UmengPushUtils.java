/*
 * Wraps one PushAgent, created when the class loads, behind static methods for Umeng push. init
 * sets up UMConfigure with the app key and message secret, then registers the device on a new
 * thread. The other methods set notification style, click handling, quiet hours, tags, aliases and
 * on/off state on that same agent. The SDK answers asynchronously and nearly every callback here
 * only logs, so callers learn no outcome; getAllUmengTag is the exception and blocks for the tag
 * list. Clicks handled as custom actions become a broadcast of ACTION_PUSH_TYPE.
 */
package com.nordevik.client.utils.share;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.nordevik.client.NordeVikApplicationLike;
import com.nordevik.client.R;
import com.orhanobut.logger.Logger;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengMessageService;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Description：友盟消息推送工具类
 */
public class UmengPushUtils {

    private static final String TAG ="UmengPushUtils" ;

    /**
     * Created when the class first loads, so NordeVikApplicationLike.getContext() must already
     * return the application context before any member here is touched.
     */
    private static final PushAgent pushAgent = PushAgent.getInstance(NordeVikApplicationLike.getContext());

    /**
     * Receivers must register this exact action string to get the customMsg extra sent by the
     * click handler.
     */
    public static final String ACTION_PUSH_TYPE = "com.yfhr.client.action.PUSH_TYPE";

//**************************************************推送****************************************************

    /**
     * 初始化推送.
     *
     * @param displayNotificationInforeground
     * 应用在前台是否通知.
     */
    public static void init(boolean displayNotificationInforeground) {
        // UM_MessageSecret 为消息密钥，在友盟后台申请
        UMConfigure.init(NordeVikApplicationLike.getContext(),NordeVikApplicationLike.getContext().getString(R.string.umeng_app_key),null,UMConfigure.DEVICE_TYPE_PHONE,
                NordeVikApplicationLike.getContext().getString(R.string.umeng_message_secret));
        // SDK logging is off whatever the build type.
        UMConfigure.setLogEnabled(false);

        pushAgent.setNotificaitonOnForeground(displayNotificationInforeground);// 应用在前台时是否显示通知

        // 设置资源包名
        pushAgent.setResourcePackageName(R.class.getPackage().getName());

        // 在子线程中注册推送服务
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Registration is asynchronous; the device token is only logged, and a failure is
                // neither retried nor reported to the caller.
                pushAgent.register(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        //注册成功会返回device token
                        Logger.t(TAG).d("Umeng Device deviceToken："+deviceToken);
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Logger.t(TAG).d("s："+s+"\n"+"s1："+s1);
                    }
                });

            }
        }).start();
    }

    public static void onUmengAppStart() {
        // Forwards to the shared agent's onAppStart; it relies on the agent created at class load
        // like every other method.
        pushAgent.onAppStart();
    }

    /**
     * 设置自定义通知样式：builder_id 为 1 时使用自定义样式，其它使用默认样式。
     */
    public static void setUmengCustomNotificationStyle(final int umengSmallIcon, final int umengLargeIcon) {
        // Installing this handler replaces the SDK's default one, so custom messages only reach
        // the log below and are not shown to the user.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                Logger.t(TAG).d("custom message："+msg.custom);
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(final Context context, final UMessage msg) {
                Notification notification = null;

                // builder_id comes from the pushed message: 1 builds the notification here, and
                // any other value, such as 0, falls back to the SDK's default look.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        // Auto-cancel removes the notification once tapped; the large icon is
                        // decoded from resources for every notification.
                        builder.setContentTitle(msg.title)
                                .setContentText(msg.text)
                                .setLargeIcon(BitmapFactory.decodeResource(NordeVikApplicationLike.getContext().getResources(), umengLargeIcon))
                                .setSmallIcon(umengSmallIcon)
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);
                        //6.0适配
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            // PRIORITY_MAX lets older Android versions show it as a heads-up; on
                            // API 26 and up the notification channel decides instead.
                            builder.setPriority(Notification.PRIORITY_MAX);
                            builder.setLargeIcon(BitmapFactory.decodeResource(NordeVikApplicationLike.getContext().getResources(), umengLargeIcon))
                                    .setSmallIcon(umengSmallIcon);
                        }
                        notification = builder.build();
                        break;
                    default:
                        // 其它 builder_id 使用默认样式
                        notification = super.getNotification(context, msg);
                        break;
                }
                return notification;
            }
        };

        //设置消息处理的回调方法
        pushAgent.setMessageHandler(messageHandler);
    }

    public static void setUmengCustomNotificationClickHandle() {
        UmengNotificationClickHandler mUmengNotificationClickHandler = new UmengNotificationClickHandler() {

            /**
             * 自定义消息的点击行为
             *
             * @param context 上下文.
             * @param msg     {@link UMessage}
             */
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Logger.t(TAG).d("custom action："+msg.custom);
                // The custom string is passed on as the customMsg extra; the broadcast is
                // implicit, so any receiver for ACTION_PUSH_TYPE gets it.
                Intent intent = new Intent(ACTION_PUSH_TYPE);
                intent.putExtra("customMsg", msg.custom);
                NordeVikApplicationLike.getContext().sendBroadcast(intent);
            }
        };

        //设置通知的点击处理的回调方法
        pushAgent.setNotificationClickHandler(mUmengNotificationClickHandler);
    }

    /**
     * Quiet hours run from start to end, given as hour and minute pairs; all values go to the
     * agent unchecked.
     */
    public static void setUmengNoDisturbMode(int noDisturbStartHour, int noDisturbStartMinute, int noDisturbEndHour, int noDisturbEndMinute, int muteDurationSeconds) {

        //设置免打扰时段
        pushAgent.setNoDisturbMode(noDisturbStartHour, noDisturbStartMinute, noDisturbEndHour, noDisturbEndMinute);
        //设置静音时长
        pushAgent.setMuteDurationSeconds(muteDurationSeconds);
    }


    public static void setUmengDisplayNotificationNumber(int number) {
        pushAgent.setDisplayNotificationNumber(number);
    }


    /**
     * Example: (1, -1, -1) sets only the sound flag and leaves lights and vibration as the agent
     * already has them.
     */
    public static void setUmengNotificationPlay(int soundFlag, int lightsFlag, int vibrateFlag) {
        // 参数为 -1 时不设置
        if (soundFlag != -1) {
            pushAgent.setNotificationPlaySound(soundFlag);
        }
        if (lightsFlag != -1) {
            pushAgent.setNotificationPlayLights(lightsFlag);
        }
        if (vibrateFlag != -1) {
            pushAgent.setNotificationPlayVibrate(vibrateFlag);
        }
    }

    public static void addUmengTag(String... tagArr) {
        // Tags are passed as given, any number of them; the result JSON is only logged, so
        // failures stay silent to callers.
        pushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
               Logger.t(TAG).d("isAddTagSuccess："+isSuccess);
                Logger.t(TAG).json(result.jsonString);
            }
        }, tagArr);
    }

    public static void deleteUmengTag(String... tagArr) {
        pushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                Logger.t(TAG).d("isDeleteTagSuccess："+isSuccess);
                Logger.t(TAG).json(result.jsonString);
            }
        }, tagArr);
    }

    public static List<String> getAllUmengTag() {
        // The callback fills the list only on success, on the SDK's own thread; the list is
        // returned once it has answered.
        final List<String> tags = new ArrayList<String>();
        // await has no timeout, so the calling thread blocks until the SDK calls back.
        final CountDownLatch answered = new CountDownLatch(1);
        pushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> result) {
                if (isSuccess) {
                    // On failure nothing is added, so an empty list can mean either no tags or a
                    // failed query.
                    tags.addAll(result);
                }
                answered.countDown();
            }
        });
        try {
            answered.await();
        } catch (InterruptedException e) {
            // If interrupted, the interrupt flag is restored and whatever has been collected so
            // far is returned.
            Thread.currentThread().interrupt();
        }
        return tags;
    }

    public static void setUmengUserToManyAlias(String oldAlias, String newAlias, String aliasType) {
        // The delete is sent without waiting for its callback, so the add below is issued right
        // behind it.
        if (!TextUtils.isEmpty(oldAlias)) {
            removeUmengUserAlias(oldAlias, aliasType);
        }
        // addAlias adds the alias alongside any others of this type rather than replacing them,
        // unlike setAlias below.
        pushAgent.addAlias(newAlias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Logger.t(TAG).d("isUpdateTagSuccess："+isSuccess+"\n"+"message："+message);
            }
        });
    }

    public static void setUmengUserExclusiveAlias(String oldAlias, String newAlias, String aliasType) {
        if (!TextUtils.isEmpty(oldAlias)) {
            removeUmengUserAlias(oldAlias, aliasType);
        }
        // setAlias replaces every alias of this type with the new one.
        pushAgent.setAlias(newAlias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Logger.t(TAG).d("isUpdateTagSuccess："+isSuccess+"\n"+"message："+message);
            }
        });
    }


    public static void removeUmengUserAlias(String oldAlias, String aliasType) {
        // Only logs the outcome; for callers the delete is fire-and-forget.
        pushAgent.deleteAlias(oldAlias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Logger.t(TAG).d("isUpdateTagSuccess："+isSuccess+"\n"+"message："+message);
            }
        });
    }

    public static Intent addUmengMessageToIntent(Intent intent, UMessage msg) {
        // A null intent or message, or a message without extras, returns the intent untouched.
        if (intent == null || msg == null) {
            return intent;
        }
        if (null == msg.extra) {
            return intent;
        }
        // Each non-null key becomes a string extra, overwriting one of the same name: extra
        // {page=news} makes intent.getStringExtra("page") return news. The same intent is returned
        // for chaining.
        for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (null != key) {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    public static void setUmengResourcePackageName(String packageName) {
        // Overrides the package name init set from the R class.
        pushAgent.setResourcePackageName(packageName);
    }


    public static void setUmengPushCheck(boolean pushCheck) {
        pushAgent.setPushCheck(pushCheck);
    }

    /**
     * 开启推送并注册
     */
    public static void openUmengPush() {
        // Enable and disable report only to the log, so the caller gets no success or failure
        // signal.
        pushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logger.t(TAG).d("openUmengPush Successful！");
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.t(TAG).d("openUmengPush Failure:\n" + s + "------>" + s1);
            }
        });
    }

    /**
     * 关闭推送
     */
    public static void closeUmengPush() {
        pushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logger.t(TAG).d("closeUmengPush Successful！");
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.t(TAG).d("closeUmengPush Failure:\n" + s + "------>" + s1);
            }
        });
    }

    /**
     * The given service class is handed to the agent to receive pushed messages.
     */
    public static void setUmengPushIntentServiceClass(Class<? extends UmengMessageService> pushServiceClass) {
        pushAgent.setPushIntentServiceClass(pushServiceClass);
    }

    public static String getUmengDeviceToken() {
        // Registration runs on a separate thread in init, so right after init this may not yet
        // hold the token.
        return pushAgent.getRegistrationId();
    }


    public static void setInAppMsgDebugMode(Context context, boolean debugMode) {
        // Uses the context passed in, not the application context the rest of the class uses.
        InAppMessageManager appMessageManager = InAppMessageManager.getInstance(context);
        //设置应用内消息SDK调试模式
        appMessageManager.setInAppMsgDebugMode(debugMode);
    }


    public static class LbsActions {

        public static void setUmengLocationInterval(int aInterval) {
        }

        public static void startUmengLBS() {
        }

        public static void stopUmengLBS() {
        }

    }
}
