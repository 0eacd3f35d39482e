/*
 * Gives page fragments a shared skeleton. The first onCreateView builds a title-bar manager and a
 * vertical layout from HHSoftPageSkeleton, takes its second child as the content area, runs
 * initPage() and then the subclass's onCreate(), and returns that same view on later calls.
 * Subclasses reach the parts through topViewManager(), contentView() and containerView(). Retrofit
 * calls they register are cancelled in onDestroy. Permission requests go through EasyPermissions
 * under one fixed request code, and results reach permissionsGranted or permissionsDenied.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

/**
 * 带页面骨架的Fragment基类：标题栏 topView + 内容区 containerView，视图建好后调用 onCreate()
 */
public abstract class HHSoftUIBaseFragment extends Fragment {
    /**
     * 权限申请的请求码
     */
    private static final int REQUEST_CODE_PERMISSION = 0x2E7E;

    /**
     * Root view kept across onCreateView calls; while it is null the page has not been built,
     * which triggers the one-time setup.
     */
    private LinearLayout contentView;
    private FrameLayout containerView;
    private HHSoftTopViewManager topViewManager;
    private final HHSoftRequestCalls requestCalls = new HHSoftRequestCalls();

    /**
     * Turns EasyPermissions results into the two overridable hooks, dropping any result whose
     * request code is not REQUEST_CODE_PERMISSION.
     */
    private final EasyPermissions.PermissionCallbacks permissionCallbacks = new EasyPermissions.PermissionCallbacks() {
        @Override
        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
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

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 视图只建一次，重新显示时（如 ViewPager 切回）沿用原来的视图和数据
        if (contentView == null) {
            topViewManager = new HHSoftTopViewManager(getActivity());
            contentView = HHSoftPageSkeleton.create(getPageContext(), topViewManager);
            // The cast relies on the skeleton placing the FrameLayout content area at index 1,
            // after the title bar; another order throws ClassCastException here.
            containerView = (FrameLayout) contentView.getChildAt(1);
            // initPage runs before onCreate so load and list subclasses have their managers ready
            // when the subclass's onCreate uses them.
            initPage();
            onCreate();
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // On reuse the view has just been removed from its previous parent, because adding a View
        // that still has a parent throws IllegalStateException.
        return contentView;
    }

    /** 页面骨架建好后、onCreate() 之前的初始化 */
    void initPage() {
    }

    /** 页面视图建好后调用 */
    protected abstract void onCreate();

    /** 获取页面上下文 */
    public Context getPageContext() {
        return getActivity();
    }

    /** 根据id获取子控件 */
    @SuppressWarnings("unchecked")
    public <V extends View> V getViewByID(View parent, int id) {
        // Unchecked cast: V is inferred from the assignment, so a wrong type fails with
        // ClassCastException at the caller, and an unknown id gives null.
        return (V) parent.findViewById(id);
    }

    /** 获取标题栏管理 */
    public HHSoftTopViewManager topViewManager() {
        return topViewManager;
    }

    /** 获取整个页面布局（标题栏 + 内容区 + 底部视图） */
    public LinearLayout contentView() {
        return contentView;
    }

    /** 获取标题栏下方的内容区 */
    public FrameLayout containerView() {
        return containerView;
    }

    /** 保存网络请求，页面销毁时取消 */
    public void addRequestCallToMap(String tag, Call<?> call) {
        requestCalls.add(tag, call);
    }

    /** 是否已有全部权限 */
    public boolean checkPermission(String[] perms) {
        return EasyPermissions.hasPermissions(getPageContext(), perms);
    }

    /** 申请权限，结果回调 permissionsGranted / permissionsDenied */
    public void requestPermission(String rationale, String[] perms) {
        // When every permission is already held, the granted hook runs at once and no system
        // prompt is shown.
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
        // Hands the result to EasyPermissions, which splits it into granted and denied lists for
        // permissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallbacks);
    }

    @Override
    public void onDestroy() {
        requestCalls.cancelAll();
        super.onDestroy();
    }
}
