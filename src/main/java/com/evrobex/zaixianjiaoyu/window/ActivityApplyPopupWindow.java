/*
 * Shows a full-screen, focusable popup over a half-transparent background. Its apply logic belongs
 * to an ActivityApplyFragment found in the hosting ActivityInfoActivity. initData forwards the
 * caller's callback to that fragment, together with a listener that dismisses this popup.
 */
package com.evrobex.zaixianjiaoyu.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.activities.ActivityApplyFragment;
import com.evrobex.zaixianjiaoyu.activity.activities.ActivityInfoActivity;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;

/**
 * description:活动申请
 */

public class ActivityApplyPopupWindow extends PopupWindow {

    private ActivityApplyFragment fragment;

    public ActivityApplyPopupWindow(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.window_activity_apply, null);
        // The context must be an ActivityInfoActivity whose layout already holds fragment_apply.
        // Otherwise the cast throws, or fragment stays null and initData throws.
        fragment = ((ActivityApplyFragment) (((ActivityInfoActivity) context).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_apply)));
        //设置PopupWindow的View
        setContentView(view);
        //设置PopupWindow弹出窗体的宽
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体可点击
        setFocusable(true);
        //设置PopupWindow弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultHalfTransparent)));
        // ADJUST_RESIZE lets the soft keyboard shrink the window rather than cover it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void initData(HHSoftCallBack callBack) {
        fragment.initData(v -> {
            dismiss();
        }, callBack);
    }

}
