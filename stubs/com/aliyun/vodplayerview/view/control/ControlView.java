/*
 * Stand-in for com.aliyun.vodplayerview.view.control.ControlView of the Aliyun player demo UI module
 * (source module, not served by any registry): the control bar of the stand-in player view, with a
 * play/pause button, a "more" button (full screen only) and the full-screen button.
 */
package com.aliyun.vodplayerview.view.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.evrobex.zaixianjiaoyu.R;

/**
 * 播放控制栏（替身）
 */
public class ControlView extends LinearLayout {
    private final TextView playStateButton;
    private final TextView moreButton;
    private final TextView screenModeButton;

    public ControlView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#80000000"));
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        playStateButton = createButton(context, R.string.hh_player_play);
        moreButton = createButton(context, R.string.hh_player_more);
        screenModeButton = createButton(context, R.string.hh_player_full_screen);
        addView(playStateButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(screenModeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setScreenMode(AliyunScreenMode.Small);
    }

    private TextView createButton(Context context, int textResID) {
        TextView button = new TextView(context);
        button.setText(textResID);
        button.setTextColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    /** 获取播放暂停按钮 */
    public TextView getPlayStateButton() {
        return playStateButton;
    }

    /** 获取更多按钮 */
    public TextView getMoreButton() {
        return moreButton;
    }

    /** 获取全屏按钮 */
    public TextView getScreenModeButton() {
        return screenModeButton;
    }

    /** 按播放状态显示播放或暂停 */
    public void setPlaying(boolean playing) {
        playStateButton.setText(playing ? R.string.hh_player_pause : R.string.hh_player_play);
    }

    /** 按屏幕模式显示按钮：更多只在全屏时显示 */
    public void setScreenMode(AliyunScreenMode mode) {
        boolean full = mode == AliyunScreenMode.Full;
        moreButton.setVisibility(full ? VISIBLE : GONE);
        screenModeButton.setText(full ? R.string.hh_player_small_screen : R.string.hh_player_full_screen);
    }

    /** 更多按钮点击监听 */
    public interface OnShowMoreClickListener {
        void showMore();
    }
}
