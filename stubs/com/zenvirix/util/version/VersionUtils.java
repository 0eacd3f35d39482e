/*
 * Stand-in for com.zenvirix.util.version.VersionUtils, the kit's app update check (its update service is not
 * served by any registry). Update service stand-in: it finds no newer version, so there is nothing to update;
 * a check by hand tells the user that the app is up to date.
 */
package com.zenvirix.util.version;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evrobex.zaixianjiaoyu.R;

/**
 * 版本更新（替身）
 */
public class VersionUtils {
    private static final VersionUtils INSTANCE = new VersionUtils();

    private VersionUtils() {
    }

    public static VersionUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 检查新版本
     *
     * @param byHand 是否手动检查：手动检查时提示已是最新版本
     */
    public void updateNewVersion(Context context, Activity activity, boolean byHand) {
        if (byHand) {
            Toast.makeText(context, R.string.hh_version_latest, Toast.LENGTH_SHORT).show();
        }
    }
}
