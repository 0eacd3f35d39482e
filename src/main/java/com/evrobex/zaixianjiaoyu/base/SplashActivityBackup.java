/*
 * Runs an older splash flow on top of BaseSplashActivity. It handles storage permissions itself
 * with EasyPermissions and supplies the splash image, the duration and the image loader. When the
 * splash image finishes, it checks or requests the permissions. The system result is forwarded to
 * EasyPermissions, which calls back onPermissionsGranted or onPermissionsDenied. A grant opens the
 * main or login screen. A denial shows a settings dialog and sets isSetPage, so that each later
 * onResume rechecks.
 */
package com.evrobex.zaixianjiaoyu.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.MainActivity;
import com.evrobex.zaixianjiaoyu.activity.login.LoginActivity;
import com.evrobex.zaixianjiaoyu.constant.PermissionsConstant;
import com.evrobex.zaixianjiaoyu.datamanager.JsonParse;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.SharedPreferencesUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivityBackup extends BaseSplashActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * The request code tags this screen's permission request; both callbacks ignore results with
     * any other code.
     */
    private static final int REQUEST_CODE_REQUEST_PERMISSIONS = 0;
    /**
     * 是否设置页面拒绝权限
     */
    private boolean isSetPage = false;
    /**
     * Holds the most recent dialog from showPermissionDialog, so that onResume can tell whether
     * one is already showing.
     */
    private Dialog dialog;

    @Override
    protected void onSplashImageFinish() {
        if (!checkPermission(this, PermissionsConstant.PERMISSIONS_STORAGE)) {
            requestPermission(this, getString(R.string.please_open_read), REQUEST_CODE_REQUEST_PERMISSIONS, PermissionsConstant.PERMISSIONS_STORAGE);
        } else {
            allPermissionsOkjustPage();
        }
    }

    /**
     * 全部都有，并且登陆成功跳转
     */
    private void allPermissionsOkjustPage() {
        // Logged in opens the main screen in a cleared task, otherwise the login screen; both
        // branches finish the splash.
        if (UserInfoUtils.isLogin(getPageContext())) {
            Intent toMainIntent = new Intent(getPageContext(), MainActivity.class);
            toMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(toMainIntent);
            finish();
        } else {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void loadImageFromServer() {
        // Runs off the main thread. The image path is saved only when the response code is 100.
        new Thread(() -> {
            String result = "";
            int code = JsonParse.getResponseCode(result);
            // The image path is read from the start_page field inside result. It is stored under
            // the same preference key that SplashActivity reads to load a custom splash.
            String imagePath = JsonParse.getResult(result, "result", "start_page");
            if (code == 100) {
                SharedPreferencesUtils.saveInfo(getPageContext(), "preference_splash_drawable_local_path", imagePath);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before any denial this does nothing, leaving the first check to onSplashImageFinish.
        if (isSetPage) {
            if (checkPermission(this, PermissionsConstant.PERMISSIONS_STORAGE)) {
                allPermissionsOkjustPage();
            } else {
                // Returns early while the dialog is still open, so a resume never stacks a second
                // one.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                showPermissionDialog();
            }
        }
    }

    @Override
    protected int getSplashImageID() {
        return R.drawable.splash;
    }

    @Override
    protected int getSplashLastTime() {
        return 2000;
    }

    @Override
    protected boolean isUseLocalFile() {
        return true;
    }

    /**
     * Static wrappers over EasyPermissions, named like the base-class methods that SplashActivity
     * calls but taking the activity explicitly.
     */
    public static boolean checkPermission(Activity activity, String[] mPermissionList) {
        return EasyPermissions.hasPermissions(activity, mPermissionList);
    }

    public static void requestPermission(Activity activity, String rationale, int requestCode, String[] mPermissionList) {
        EasyPermissions.requestPermissions(activity, rationale, requestCode, mPermissionList);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions would never call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_REQUEST_PERMISSIONS) {
            if (checkPermission(this, PermissionsConstant.PERMISSIONS_STORAGE)) {
                allPermissionsOkjustPage();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_REQUEST_PERMISSIONS) {
            HHSoftTipUtils.getInstance().showToast(this, "用户授权失败");
            // A toast reports the failure before the dialog offers the settings page.
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        // Set before the dialog shows, so the return from the settings page goes through
        // onResume's recheck.
        isSetPage = true;
        AlertDialog.Builder permissionBuilder = new AlertDialog.Builder(this);
        permissionBuilder.setMessage(getString(R.string.please_open_read));
        permissionBuilder.setPositiveButton(getString(R.string.hand_give), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        permissionBuilder.setCancelable(false);
        permissionBuilder.setNegativeButton(getString(R.string.zenvirix_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        // A new dialog is built on every call and replaces the field, so the field always refers
        // to the latest one.
        dialog = permissionBuilder.create();
        dialog.show();
    }
}
