/*
 * Shows a full-screen splash image and calls onSplashImageFinish after getSplashLastTime
 * milliseconds. The image is a locally saved file or the getSplashImageID resource.
 * loadImageFromServer is started right after the first image is shown. The delayed callback is
 * removed in onDestroy, so a page closed early never reaches onSplashImageFinish.
 */
package com.evrobex.zaixianjiaoyu.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftBaseActivity;
import com.zenvirix.util.SharedPreferencesUtils;

import java.io.File;

/**
 * 启动页基类：全屏显示启动图，getSplashLastTime 毫秒后回调 onSplashImageFinish
 */
public abstract class BaseSplashActivity extends HHSoftBaseActivity {
    private ImageView splashImageView;
    /**
     * One Runnable instance is kept so that removeCallbacks can match exactly the one that was
     * posted.
     */
    private final Runnable finishRunnable = this::onSplashImageFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before super.onCreate and before any content is set,
        // because window features cannot be requested after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        splashImageView = new ImageView(getPageContext());
        splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(splashImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showSplashImage();
        loadImageFromServer();
        // The delay starts when onCreate runs, not when any image finishes loading.
        mHandler.postDelayed(finishRunnable, getSplashLastTime());
    }

    /**
     * 显示启动图：使用本地文件且文件存在时显示本地文件，否则显示 getSplashImageID
     */
    private void showSplashImage() {
        // The saved path is read under this preferences key.
        String localPath = SharedPreferencesUtils.getInfo(getPageContext(), "preference_splash_drawable_local_path");
        // All three conditions must hold. For example, a saved path whose file was deleted falls
        // back to the resource image.
        if (isUseLocalFile() && !TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            Glide.with(this).load(new File(localPath)).into(splashImageView);
        } else {
            splashImageView.setImageResource(getSplashImageID());
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callback first stops onSplashImageFinish from running on a destroyed page.
        mHandler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    /**
     * 启动图显示结束
     */
    protected abstract void onSplashImageFinish();

    /**
     * 从服务器获取启动图
     */
    protected abstract void loadImageFromServer();

    /**
     * 默认的启动图
     */
    protected abstract int getSplashImageID();

    /**
     * 启动图显示的时间（毫秒）
     */
    protected abstract int getSplashLastTime();

    /**
     * 是否使用本地保存的启动图
     */
    protected abstract boolean isUseLocalFile();
}
