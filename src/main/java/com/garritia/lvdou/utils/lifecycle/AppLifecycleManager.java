/*
 * Singleton that tracks whether the app is in the foreground by counting started activities,
 * records each resumed activity with UserManager, and turns chat events into unread-count events
 * on EventBus. init must be called with the application before the count means anything, and start
 * adds the chat listener once. The foreground flag goes to AccountManager as an inverted
 * background flag and, for WsxApplication, straight to the application. logout signs out of the
 * chat SDK and, only on success, clears the user, posts an event and calls the caller's callback.
 */
package com.garritia.lvdou.utils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garritia.lvdou.appwsx.WsxApplication;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.model.WsxNotification;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 应用的前后台（AccountManager的后台标记；旧版应用另记在WsxApplication）、旧版的当前界面和聊天消息：
 * 收到聊天消息时通知各界面刷新未读数，退出登录时清掉用户
 */
public class AppLifecycleManager {
    private static AppLifecycleManager instance;

    /**
     * Activities between onStart and onStop; never left below zero.
     */
    private int startedCount;
    /**
     * Guards start so the message listener is added only once.
     */
    private boolean started;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Message contents are not read; the event only tells screens to recount unread
            // messages.
            EventBus.getDefault().post(new WsxNotification(WsxNotification.UNCONSUME_MESSAGES_COUNT));
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }
    };

    public static synchronized AppLifecycleManager getInstance() {
        if (instance == null) {
            instance = new AppLifecycleManager();
        }
        return instance;
    }

    public void init(final Application application) {
        // 计数只算这个应用的界面
        startedCount = 0;
        // Lifecycle callbacks arrive on the main thread, so the counter is not locked.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // Reported on every start, not just the first, so the flags are written again even
                // when already in the foreground.
                setForeground(application, true);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resumed activity becomes the current one; pausing does not clear it.
                UserManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // Zero means no activity is visible. Switching screens starts the new one before
                // stopping the old, so the count goes 1, 2, 1 and the app stays in the foreground.
                if (startedCount <= 0) {
                    // Resetting to zero keeps a stop without a matching counted start, such as one
                    // for an activity started before init, from pushing the count negative.
                    startedCount = 0;
                    setForeground(application, false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void setForeground(Application application, boolean foreground) {
        AccountManager.getInstance().setInBackground(!foreground);
        // Only the app's own Application subclass carries the extra flag.
        if (application instanceof WsxApplication) {
            ((WsxApplication) application).setInForeground(foreground);
        }
    }

    /**
     * 开始接收聊天消息（只注册一次）
     */
    public void start() {
        if (!started) {
            started = true;
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        }
    }

    /**
     * 打开了一个会话，其消息已读，让各界面重算未读数
     */
    public void onChatOpened() {
        EventBus.getDefault().post(new WsxNotification(WsxNotification.UNCONSUME_MESSAGES_COUNT));
    }

    /**
     * 退出聊天，清掉当前用户，通知各界面已退出
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        // unbindToken is passed through to the SDK's logout unchanged.
        EMClient.getInstance().logout(unbindToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The user is cleared before the event is posted, so listeners already see the
                // logged-out state.
                UserManager.getInstance().setUser(null);
                EventBus.getDefault().post(new WsxNotification(WsxNotification.EVENT_HAS_LOGINED));
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                // On error the user stays set and no event is posted; only the caller is told.
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
