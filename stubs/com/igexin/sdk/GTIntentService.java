/*
 * Stand-in for com.igexin.sdk.GTIntentService of the Getui push SDK (not served by any registry): the
 * service the app subclasses (and declares in its manifest) to receive Getui callbacks. It calls
 * onReceiveServicePid, onReceiveClientId and onReceiveOnlineState(true) when PushManager hands it the
 * service pid and client id; the message callbacks are called by a push server, which the stand-in has not.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 个推消息接收服务（替身）
 */
public abstract class GTIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && PushManager.ACTION_SERVICE_READY.equals(intent.getAction())) {
            onReceiveServicePid(this, intent.getIntExtra(PushManager.EXTRA_SERVICE_PID, 0));
            onReceiveClientId(this, intent.getStringExtra(PushManager.EXTRA_CLIENT_ID));
            onReceiveOnlineState(this, true);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** 推送服务进程ID */
    public abstract void onReceiveServicePid(Context context, int pid);

    /** 客户端ID */
    public abstract void onReceiveClientId(Context context, String clientid);

    /** 透传消息 */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    /** 在线状态变化 */
    public abstract void onReceiveOnlineState(Context context, boolean online);

    /** 命令回执 */
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    /** 通知到达 */
    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    /** 通知点击 */
    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
