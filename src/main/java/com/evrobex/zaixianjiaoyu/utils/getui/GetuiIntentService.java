/*
 * Receives push SDK callbacks. A new client id is stored in shared preferences and, for a
 * logged-in user, reported to the server with the stored user id. A transmitted message is
 * acknowledged, and then its JSON payload either opens a dialog activity (type "-1") or becomes a
 * system notification whose tap target depends on its type. sendNotify picks the target activity,
 * wraps it in a PendingIntent and posts it, creating a channel first on Android O and later. The
 * remaining callbacks do nothing.
 */
package com.evrobex.zaixianjiaoyu.utils.getui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.activities.ActivityInfoActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsOrderDetailActivity;
import com.evrobex.zaixianjiaoyu.base.DiaLogActivity;
import com.evrobex.zaixianjiaoyu.base.WebViewHelperActivity;
import com.evrobex.zaixianjiaoyu.constant.SharedPreferencesConstant;
import com.evrobex.zaixianjiaoyu.datamanager.SettingDataManager;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.util.SharedPreferencesUtils;
import com.zenvirix.util.TurnsUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;

public class GetuiIntentService extends GTIntentService {

    private static final String TAG = "GetuiIntentService";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        HHSoftLogUtils.i(TAG, "onReceiveServicePid==");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        HHSoftLogUtils.i(TAG, "onReceiveClientId==" + clientid);
        if (!TextUtils.isEmpty(clientid)) {
            // The id is saved whether or not the user is logged in; only the server report below
            // needs a login.
            SharedPreferencesUtils.saveInfo(context, SharedPreferencesConstant.CLIENT_ID, clientid);
            if (UserInfoUtils.isLogin(context)) {
                updateToken(context, clientid);
            }
        }
    }

    private void updateToken(Context context, String clientid) {
        // Falls back to "0" when no user id is stored. Both server callbacks are empty, so a
        // failed update is neither retried nor reported.
        String userID = SharedPreferencesUtils.getInfo(context, SharedPreferencesConstant.USER_ID, "0");
        SettingDataManager.updateDeviceState(userID, clientid,
                (call, response) -> {

                }, (call, t) -> {

                });
    }

    @Override
    public void onReceiveMessageData(Context context, final GTTransmitMessage msg) {
        HHSoftLogUtils.i(TAG, "onReceiveMessageData==");
        msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();

        // 第三方回执调用接口
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The feedback call above runs for every message, before the null-payload and login
        // checks, so messages that are later dropped are still acknowledged.
        if (null != payload) {
            if (!UserInfoUtils.isLogin(context)) {
                return;
            }
            try {
                // Decoded with the platform default charset.
                String dataStr = new String(payload);
                Log.i(TAG, "data==" + dataStr);
                JSONObject json = new JSONObject(dataStr);
                // opt returns null for a missing key, so toString throws and the catch below drops
                // the message. The same holds for each field read for sendNotify, so a payload
                // lacking id, logoid, title, content or info_url posts no notification.
                String type = json.opt("type").toString();
                if ("-1".equals(type)) {
                    Intent dialogIntent = new Intent(context, DiaLogActivity.class);
                    // NEW_TASK is required because the activity is started from a Service context
                    // rather than from an Activity.
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialogIntent);
                } else {
                    sendNotify(context, type, json.opt("id").toString(), json.opt("logoid").toString(), json.opt("title").toString(), json.opt("content").toString(), json.opt("info_url").toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendNotify(Context context, String type, String noticeId, String logoId, String title, String content, String url) {
        Intent intent;
        // Type "2" opens the activity-info screen and "5" the order-detail screen, each keyed by
        // the payload's logoid. Any other type opens a web view on info_url with the
        // system-message title. For example, {"type":"5","logoid":"12",...} opens the order screen
        // with order_id "12".
        switch (type) {
            case "2":
                intent = new Intent(context, ActivityInfoActivity.class);
                intent.putExtra("activityID", logoId);
                break;
            case "5"://订单详情
                intent = new Intent(context, GoodsOrderDetailActivity.class);
                intent.putExtra("order_id", logoId);
                break;
            default:
                intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.system_message));
                intent.putExtra("url", url);
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // PendingIntents that differ only in extras are treated as one, so with request code 0 and
        // FLAG_UPDATE_CURRENT the newest message's extras replace the extras of an earlier pending
        // intent that targets the same activity class.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // On Android O and later a notification must belong to a channel. Recreating an existing
        // channel id on each call does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This branch titles the notification with the app name and does not use the payload
            // title, unlike the pre-O branch.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "com.evrobex.zaixianjiaoyu")
                    .setSmallIcon(R.mipmap.logo)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            notification.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            NotificationChannel mChannel = new NotificationChannel("com.evrobex.zaixianjiaoyu", getString(R.string.hint_notice), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            // The notification id is derived from type, so a new message of the same type replaces
            // the one already shown.
            notificationManager.notify(TurnsUtils.getInt(type, 0), notification.build());
        } else {
            Notification noti = new NotificationCompat.Builder(context, "com.evrobex.zaixianjiaoyu")
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setTicker(getString(R.string.hint_new_msg))
                    .setSmallIcon(R.mipmap.logo)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build();
            // Before O every notification uses id 1, so each new message replaces the previous one
            // regardless of its type.
            notificationManager.notify(1, noti);
        }
    }

    /**
     * Online state, command results and notification events are ignored.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

}
