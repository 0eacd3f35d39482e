/*
 * Shows a bottom share window with five fixed targets. If the share object has no thumbnail, it is
 * given the app's share logo first. When the user picks a target, the window closes and the
 * third-party share call runs on a new thread, so the UI thread is not blocked. The shareObject
 * passed in is changed in place when its thumbnail is filled.
 */
package com.evrobex.zaixianjiaoyu.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;

import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareItemInfo;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftlibrarykit.window.HHSoftShareWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方分享的工具类
 */

public class ShareUtils {
    /**
     * 分享
     *
     * @param context     上下文
     * @param parent      点击分享的View
     * @param shareObject 分享内容的对象
     */
    public static void share(Context context, View parent, final HHSoftShareInfo shareObject) {
        List<HHSoftShareItemInfo> shareItemList = new ArrayList<>();
        // Each item gets the same number, 0 to 4 in display order, in both of its first two
        // arguments, followed by its label string and icon.
        shareItemList.add(new HHSoftShareItemInfo(0, 0, R.string.share_wx, R.drawable.share_wx));
        shareItemList.add(new HHSoftShareItemInfo(1, 1, R.string.share_wx_timeline, R.drawable.share_wx_timeline));
        shareItemList.add(new HHSoftShareItemInfo(2, 2, R.string.share_qq, R.drawable.share_qq));
        shareItemList.add(new HHSoftShareItemInfo(3, 3, R.string.share_qzone, R.drawable.share_qzone));
        shareItemList.add(new HHSoftShareItemInfo(4, 4, R.string.share_weibo, R.drawable.share_weibo));
        if (shareObject.getThumbBitmap() == null) {
            shareObject.setThumbBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_logo));
        }
        // 分享
        final HHSoftShareWindow shareWindow = new HHSoftShareWindow(context, shareItemList);
        shareWindow.shareWithListener(shareType -> {
            shareWindow.dismiss();
            // shareObject is final so that this lambda, running after share() has returned, can
            // still use it.
            new Thread(() -> HHSoftThirdTools.getInstance().thirdShare(shareType, shareObject)).start();
        });
        // 显示窗口
        shareWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
