/*
 * Starts process-wide services when the app starts. It keeps the application context in a static
 * field, sets up the cache directory, the video player and push (the push service first, then the
 * intent service) and, if permitted, listens for incoming calls. A ringing phone is published as
 * an EventBus PhoneEvent, so any subscriber can react without holding a reference to the telephony
 * service.
 */
package com.evrobex.zaixianjiaoyu.base;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evrobex.zaixianjiaoyu.constant.ConstantParam;
import com.evrobex.zaixianjiaoyu.event.Event;
import com.evrobex.zaixianjiaoyu.utils.getui.GetuiIntentService;
import com.evrobex.zaixianjiaoyu.utils.getui.GetuiPushService;
import com.igexin.sdk.PushManager;
import com.zenvirix.modules.aliyun.AliyunVideoPlayKit;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用入口：初始化缓存目录、播放器、推送，监听来电
 */
public class HuahanApplication extends Application {
    /**
     * Set in onCreate. getMyApplicationContext returns null if it is called before that.
     */
    private static Context myApplicationContext;
    /**
     * 来电监听（保持引用，避免被回收）
     */
    private PhoneStateListener phoneStateListener;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplicationContext = getApplicationContext();
        ConstantParam.initCacheDir(this);
        AliyunVideoPlayKit.init(myApplicationContext);
        PushManager.getInstance().initialize(myApplicationContext, GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(myApplicationContext, GetuiIntentService.class);
        listenPhoneState();
    }

    /**
     * 获取应用的上下文
     */
    public static Context getMyApplicationContext() {
        return myApplicationContext;
    }

    /**
     * 有读取电话状态的权限时监听来电，响铃时发送 PhoneEvent
     */
    private void listenPhoneState() {
        // The permission is checked only once, at startup. If it is granted later, there is still
        // no listener until the process starts again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return;
        }
        // Only the ringing state posts an event. Other call states are ignored.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                super.onCallStateChanged(state, phoneNumber);
                if (TelephonyManager.CALL_STATE_RINGING == state) {
                    EventBus.getDefault().post(new Event.PhoneEvent("1"));
                }
            }
        };
        // The listener is kept in a field for as long as it is registered.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
