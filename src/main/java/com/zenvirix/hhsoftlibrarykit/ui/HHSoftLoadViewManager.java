/*
 * Lays a full-size overlay over a page's content area for the loading, empty and failed states,
 * and hides it on success. It keeps one click listener per state. changeLoadStateWithHint attaches
 * the overlay the first time it is needed and brings it to the front afterwards. It then sets the
 * spinner and hint and swaps in that state's listener. Entering LOADING runs the page's load
 * callback, so tapping the failed overlay, which switches to LOADING, both shows the spinner and
 * starts a new load.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftLoadViewConfig;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;

import java.util.EnumMap;
import java.util.Map;

/**
 * 页面加载状态管理：加载中、暂无数据、加载失败时在内容区上方盖一层提示视图，成功时移开
 */
public class HHSoftLoadViewManager {
    private final Context context;
    private final FrameLayout containerView;
    private final Runnable pageLoad;
    private final View loadView;
    private final View progressView;
    private final TextView hintTextView;
    /**
     * A state with no listener returns null from the map, and setting null clears the overlay's
     * listener.
     */
    private final Map<HHSoftLoadStatus, View.OnClickListener> clickListeners = new EnumMap<>(HHSoftLoadStatus.class);
    private HHSoftLoadStatus loadState;

    /**
     * @param containerView 页面内容区
     * @param pageLoad      进入加载中状态时执行的加载（页面的 onPageLoad）
     */
    HHSoftLoadViewManager(Context context, FrameLayout containerView, Runnable pageLoad) {
        this.context = context;
        this.containerView = containerView;
        this.pageLoad = pageLoad;
        // Inflated against the container only for layout params and not attached yet; attaching
        // waits for the first non-success state.
        loadView = LayoutInflater.from(context).inflate(R.layout.hh_load_view, containerView, false);
        progressView = loadView.findViewById(R.id.hh_load_progress);
        hintTextView = loadView.findViewById(R.id.hh_load_hint);
        // 加载失败时点击重新加载
        clickListeners.put(HHSoftLoadStatus.FAILED, v -> changeLoadState(HHSoftLoadStatus.LOADING));
    }

    /** 设置加载视图的样式 */
    public void initLoadView(HHSoftLoadViewConfig config) {
        if (config != null && !TextUtils.isEmpty(config.loadViewBgColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse as a
            // color.
            loadView.setBackgroundColor(Color.parseColor(config.loadViewBgColor));
        }
    }

    /** 设置某个状态下加载视图的点击事件 */
    public void setOnClickListener(HHSoftLoadStatus state, View.OnClickListener listener) {
        clickListeners.put(state, listener);
        // Applies at once only when the overlay is already in that state; otherwise the listener
        // waits in the map until the state is entered.
        if (state == loadState) {
            loadView.setOnClickListener(listener);
        }
    }

    /** 切换加载状态，加载中状态会调用页面的加载方法 */
    public void changeLoadState(HHSoftLoadStatus state) {
        changeLoadStateWithHint(state, null);
    }

    /** 切换加载状态并显示指定提示，hint 为空时使用默认提示 */
    public void changeLoadStateWithHint(HHSoftLoadStatus state, String hint) {
        loadState = state;
        if (HHSoftLoadStatus.SUCCESS == state) {
            // Success only hides the overlay, which stays attached, so the next non-success state
            // just brings it to the front again.
            loadView.setVisibility(View.GONE);
        } else {
            if (loadView.getParent() == null) {
                containerView.addView(loadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                loadView.bringToFront();
            }
            loadView.setVisibility(View.VISIBLE);
            progressView.setVisibility(HHSoftLoadStatus.LOADING == state ? View.VISIBLE : View.GONE);
            hintTextView.setText(TextUtils.isEmpty(hint) ? context.getString(defaultHint(state)) : hint);
            View.OnClickListener listener = clickListeners.get(state);
            loadView.setOnClickListener(listener);
            // 没有点击事件时也要拦截点击，避免点到下层内容
            loadView.setClickable(true);
        }
        if (HHSoftLoadStatus.LOADING == state) {
            // Runs after the overlay is updated, on every switch to LOADING, including a repeat of
            // the current state.
            pageLoad.run();
        }
    }

    private static int defaultHint(HHSoftLoadStatus state) {
        switch (state) {
            case NODATA:
                return R.string.hh_no_data;
            case FAILED:
                return R.string.hh_load_failed;
            default:
                return R.string.hh_loading;
        }
    }
}
