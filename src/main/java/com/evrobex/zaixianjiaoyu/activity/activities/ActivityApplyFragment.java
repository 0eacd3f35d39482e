/*
 * Shows a sign-up form for name and mobile number, checks the input, and hands it, with the
 * position found by AMap, to the host through the callback set in initData. On creation it checks
 * location permission. Granting permission, returning from the settings screen, or returning from
 * the location settings page after a failed lookup all lead to requestLocation. The location
 * listener fills the lat, lng and address fields that submit reads, so a submit made before a fix
 * arrives sends the "0" and empty defaults. The close button only forwards its click to the host's
 * listener.
 */
package com.evrobex.zaixianjiaoyu.activity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.constant.PermissionsConstant;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

public class ActivityApplyFragment extends HHSoftUIBaseFragment {
    private ImageView ivClose;
    private EditText etName;
    private EditText etPhone;
    private TextView tvSubmit;
    private static final int REQUEST_CODE_FOR_PERMISSION = 10;
    /**
     * Both are supplied through initData; while they are null, close does nothing and submit stops
     * after validation.
     */
    private View.OnClickListener listener;
    private HHSoftCallBack callBack;

    @Override
    protected void onCreate() {
        topViewManager().topView().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.activity_activity_apply, null);
        ivClose = getViewByID(view, R.id.iv_activity_apply_close);
        etName = getViewByID(view, R.id.et_activity_apply_name);
        etPhone = getViewByID(view, R.id.et_activity_apply_phone);
        tvSubmit = getViewByID(view, R.id.tv_activity_apply_submit);
        containerView().addView(view);
        ivClose.setOnClickListener(v -> {
            if (null != listener) {
                listener.onClick(ivClose);
            }
        });
        // Checks run in the order name, phone present, phone format. The first failure shows its
        // toast and returns, so the callback never receives invalid input.
        tvSubmit.setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.activity_name_input);
                return;
            }
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.activity_phone_input);
                return;
            }
            if (!isMobileNO(phone)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.activity_phone_error);
                return;
            }
            if (TextUtils.isEmpty(province)) {

            }
            // The bundle keys name, phone, lat, lng, province, city and county carry whatever
            // values are current at the moment of the tap.
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("phone", phone);
            bundle.putString("lat", lat);
            bundle.putString("lng", lng);
            bundle.putString("province", province);
            bundle.putString("city", city);
            bundle.putString("county", county);
            if (null != callBack) {
                callBack.callBack(bundle);
            }
        });
        // When permission is missing, hasPermission also starts the request and returns false; the
        // lookup then begins from permissionsGranted instead.
        if (hasPermission()) {
            //申请了定位权限
            requestLocation();
        }
    }

    /**
     * Must be called before the user taps close or submit; the host receives the close view's
     * click and the filled Bundle.
     */
    public void initData(View.OnClickListener listener, HHSoftCallBack callBack) {
        this.listener = listener;
        this.callBack = callBack;
    }

    /**
     * For example, "13812345678" passes, "12812345678" fails on its second digit, and "1381234567"
     * fails for having only ten digits. The caller has already trimmed spaces.
     */
    private boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        String telRegex = "^((1[356789][0-9]))\\d{8}$";// "1"代表第1位为数字1，"[356789]"代表第二位可以为3、5、6、7、8、9，"[0-9]"代表第三位可以为0~9的数字，"\\d{8}"代表后面是0～9的数字，有8位。
        return mobiles.matches(telRegex);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 covers both the app settings dialog from permissionsDenied and the
        // location settings page from a failed lookup, so returning from either checks permission
        // again and retries.
        if (REQUEST_CODE_FOR_PERMISSION == requestCode) {
            if (hasPermission()) {
                //申请了定位权限
                requestLocation();
            }
        }
    }

    /**
     * These defaults are sent if no successful fix has arrived. A successful callback overwrites
     * them, while an error or a null result leaves them as they are.
     */
    private String lat = "0", lng = "0", province = "", city = "", county = "";

    private class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // The lookup runs only once. The client is stopped and destroyed on the first
            // callback, whether it succeeded or failed, or when the form is destroyed first, and a
            // retry goes through requestLocation with a new client.
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    lat = amapLocation.getLatitude() + "";//获取纬度
                    lng = amapLocation.getLongitude() + "";//获取经度
                    province = amapLocation.getProvince();
                    city = amapLocation.getCity();
                    county = amapLocation.getDistrict();
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    HHSoftLogUtils.i("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // The positive button opens the system location settings under request code
                    // 10, and onActivityResult starts a new lookup on return.
                    new HHSoftDialog.Builder(getPageContext()).title(R.string.tip)
                            .content(getString(R.string.gmap_location_error))
                            .positiveColorRes(R.color.text_black)
                            .positiveText(R.string.sure).onAny((dialog, which) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_CODE_FOR_PERMISSION);
                        }
                    }).show();

                }
            }
        }
    }

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 定位
     */
    private void requestLocation() {
        // A lookup still running is dropped for the new one.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置不使用缓存定位
        mLocationOption.setLocationCacheEnable(false);
        //初始化定位
        mLocationClient = new AMapLocationClient(getPageContext());
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 开始定位并设置定位监听
        mLocationClient.startLocation();
        mLocationClient.setLocationListener(new MyLocationListener());

    }

    /**
     * 是否有定位权限，没有则申请
     *
     * @return 是否有定位权限
     */
    private boolean hasPermission() {
        // Besides reporting, this asks for the permission with a rationale text whenever it is
        // missing, and then returns false.
        if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
            requestPermission(getString(R.string.please_open_location),
                    PermissionsConstant.PERMISSIONS_LOCATION);
            return false;
        }
        return true;
    }


    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // Permission is checked again before starting, so the lookup runs only if location access
        // is now held.
        if (hasPermission()) {
            //申请了定位权限
            requestLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void permissionsDenied(List<String> deniedPermissionList) {
        super.permissionsDenied(deniedPermissionList);
        // A denial sends the user to the app's settings screen through the EasyPermissions dialog,
        // using request code 10 so that the return is handled in onActivityResult.
        new AppSettingsDialog.Builder(this)
                .setTitle(R.string.please_open_location)
                .setRationale(getString(R.string.please_open_location))
                .setRequestCode(REQUEST_CODE_FOR_PERMISSION)
                .build()
                .show();
    }
}
