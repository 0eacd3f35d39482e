/*
 * Stand-in for com.aliyun.vodplayerview.view.gesturedialog.BrightnessDialog of the Aliyun player demo UI
 * module (source module, not served by any registry). Only the static brightness reader the app calls.
 */
package com.aliyun.vodplayerview.view.gesturedialog;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 亮度（替身）
 */
public class BrightnessDialog {

    private BrightnessDialog() {
    }

    /**
     * 获取页面亮度（0-255）：窗口设了亮度时用窗口的，否则用系统亮度
     */
    public static int getActivityBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (lp.screenBrightness >= 0) {
            return Math.round(lp.screenBrightness * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 127);
    }
}
