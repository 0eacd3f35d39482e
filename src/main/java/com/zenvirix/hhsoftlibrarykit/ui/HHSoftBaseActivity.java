/*
 * Base Activity that gives subclasses three things: a main-thread Handler routed to an overridable
 * hook, a per-page registry of Retrofit calls, and a permission flow built on EasyPermissions.
 * requestPermission either reports success at once or asks the system. The system's answer arrives
 * in onRequestPermissionsResult, which hands it to EasyPermissions and on to permissionsGranted or
 * permissionsDenied. onDestroy cancels every stored call and drops pending Handler messages before
 * the Activity is torn down.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

/**
 * Activity基类：页面上下文、主线程Handler、网络请求管理和权限申请
 */
public abstract class HHSoftBaseActivity extends AppCompatActivity {
    /**
     * 权限申请的请求码
     */
    private static final int REQUEST_CODE_PERMISSION = 0x2E7D;

    /**
     * 主线程Handler，消息交给 processHandlerMsg 处理
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages arrive here on the main thread, so overrides of processHandlerMsg may touch
            // views directly.
            processHandlerMsg(msg);
        }
    };

    private final HHSoftRequestCalls requestCalls = new HHSoftRequestCalls();

    private final EasyPermissions.PermissionCallbacks permissionCallbacks = new EasyPermissions.PermissionCallbacks() {
        @Override
        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
            // The request code check ignores results of permission requests that use any other
            // code, such as ones a subclass makes itself.
            if (REQUEST_CODE_PERMISSION == requestCode) {
                permissionsGranted();
            }
        }

        @Override
        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            if (REQUEST_CODE_PERMISSION == requestCode) {
                permissionsDenied(perms);
            }
        }

        // Left empty; the granted and denied callbacks above carry the outcome.
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        }
    };

    /** 获取页面上下文 */
    public Context getPageContext() {
        return this;
    }

    /** 根据id获取子控件 */
    @SuppressWarnings("unchecked")
    public <V extends View> V getViewByID(View parent, int id) {
        return (V) parent.findViewById(id);
    }

    /** Handler消息处理，子类按需重写 */
    public void processHandlerMsg(Message msg) {
    }

    /** 保存网络请求，页面销毁时取消 */
    public void addRequestCallToMap(String tag, Call<?> call) {
        requestCalls.add(tag, call);
    }

    /** 是否已有全部权限 */
    public boolean checkPermission(String[] perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    /** 申请权限，结果回调 permissionsGranted / permissionsDenied */
    public void requestPermission(String rationale, String[] perms) {
        // When every permission is already held, permissionsGranted runs synchronously and no
        // system dialog appears.
        if (checkPermission(perms)) {
            permissionsGranted();
        } else {
            EasyPermissions.requestPermissions(this, rationale, REQUEST_CODE_PERMISSION, perms);
        }
    }

    /** 申请的权限已授予 */
    protected void permissionsGranted() {
    }

    /** 申请的权限被拒绝 */
    protected void permissionsDenied(List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallbacks);
    }

    @Override
    protected void onDestroy() {
        // Cancelling first, then passing null to removeCallbacksAndMessages, clears every queued
        // message and Runnable, so no posted work runs after the page is gone.
        requestCalls.cancelAll();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
