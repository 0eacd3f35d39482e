/*
 * Stand-in for com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog of the Aliyun player demo UI module
 * (source module, not served by any registry): a dialog that holds the "more" panel, at the bottom of the
 * screen in small-screen mode and at the right side in full-screen mode.
 */
package com.aliyun.vodplayerview.view.choice;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;

/**
 * 更多设置弹窗（替身）
 */
public class AlivcShowMoreDialog extends Dialog {

    public AlivcShowMoreDialog(Activity context, AliyunScreenMode screenMode) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (screenMode == AliyunScreenMode.Full) {
                window.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                window.setLayout(context.getResources().getDisplayMetrics().widthPixels / 2, WindowManager.LayoutParams.MATCH_PARENT);
            } else {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
