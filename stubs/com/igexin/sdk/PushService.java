/*
 * Stand-in for com.igexin.sdk.PushService of the Getui push SDK (not served by any registry): the push
 * service the app subclasses (and declares in its manifest). On start it tells PushManager, which hands the
 * service pid and the client id to the registered GTIntentService.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务（替身）
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushManager.getInstance().onPushServiceStarted(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
