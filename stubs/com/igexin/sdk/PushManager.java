/*
 * Stand-in for com.igexin.sdk.PushManager of the Getui push SDK (not served by any registry). A plain push
 * service stand-in: initialize() keeps the app's PushService class and starts it, registerPushIntentService()
 * keeps the app's GTIntentService class; once both are there the intent service gets the service pid and the
 * client id (onReceiveServicePid, onReceiveClientId, onReceiveOnlineState). The client id is a stable
 * per-install id kept in SharedPreferences. There is no push server behind it, so no message arrives.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * 个推管理（替身）
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static final String PREFERENCES_NAME = "getui_push";
    private static final String KEY_CLIENT_ID = "client_id";
    static final String ACTION_SERVICE_READY = "com.igexin.sdk.action.SERVICE_READY";
    static final String EXTRA_SERVICE_PID = "service_pid";
    static final String EXTRA_CLIENT_ID = "client_id";

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends Service> mPushServiceClass;
    private Class<? extends GTIntentService> mIntentServiceClass;
    private boolean mServiceStarted;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化：启动推送服务
     */
    public synchronized <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
        mPushServiceClass = userServiceClass;
        context.startService(new Intent(context, userServiceClass));
    }

    /**
     * 注册接收推送消息的服务
     */
    public synchronized <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentServiceClass) {
        mIntentServiceClass = userIntentServiceClass;
        if (mServiceStarted) {
            deliverClientId(context);
        }
    }

    /**
     * 获取客户端ID：每次安装一个，保存在SharedPreferences中
     */
    public synchronized String getClientid(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String clientId = preferences.getString(KEY_CLIENT_ID, "");
        if (TextUtils.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    /**
     * 上报透传消息的回执，actionId为90001-90999
     *
     * @return 参数有效时为true
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(messageId) || actionId < 90001 || actionId > 90999) {
            Log.w(TAG, "sendFeedbackMessage: invalid feedback, taskId=" + taskId + ", messageId=" + messageId + ", actionId=" + actionId);
            return false;
        }
        Log.i(TAG, "sendFeedbackMessage: taskId=" + taskId + ", messageId=" + messageId + ", actionId=" + actionId);
        return true;
    }

    /**
     * 推送服务已启动（由PushService调用）
     */
    synchronized void onPushServiceStarted(Context context) {
        mServiceStarted = true;
        deliverClientId(context);
    }

    /**
     * 把服务pid和客户端ID交给注册的消息服务
     */
    private void deliverClientId(Context context) {
        if (mIntentServiceClass == null) {
            return;
        }
        Intent intent = new Intent(context, mIntentServiceClass);
        intent.setAction(ACTION_SERVICE_READY);
        intent.putExtra(EXTRA_SERVICE_PID, Process.myPid());
        intent.putExtra(EXTRA_CLIENT_ID, getClientid(context));
        context.startService(intent);
    }
}
