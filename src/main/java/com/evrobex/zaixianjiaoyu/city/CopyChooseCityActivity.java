/*
 * City picker that lists cities fetched from the server, with a side letter index and a top row
 * showing the current location. onPageLoad loads the list, and setData inserts a location
 * placeholder at row 0, builds the letter index and wires the RecyclerView, the section
 * decoration, the adapter and the index bar. It then checks the location permission and starts a
 * one-shot AMap location fix, whose result replaces row 0 through the adapter. The list object is
 * shared with the adapter and the decoration. Picking a city, or the located city, returns its
 * region name in the "city" extra with RESULT_OK and closes the page.
 */
package com.evrobex.zaixianjiaoyu.city;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.constant.PermissionsConstant;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.view.SideIndexBar;

import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

public class CopyChooseCityActivity extends HHSoftUIBaseLoadActivity implements SideIndexBar.OnIndexTouchedChangedListener, OnPickListener, InnerListener {

    private CopyHHLocationCityListAdapter mAdapter;
    private List<String> indexList;

    private RecyclerView mRecyclerView;
    private TextView mOverlayTextView;
    private SideIndexBar mIndexBar;

    /**
     * The same list object is handed to the adapter and the section decoration, so their row 0
     * changes when the adapter swaps it.
     */
    private List<HHLocationCityModel> mAllCities;//所有城市数据
    /**
     * Used both for the app settings dialog and for the system location-source screen, so
     * returning from either one retries the location fix in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 10;

    /**
     * Still null when setData builds the adapter before any fix, so the adapter starts in its
     * locating state.
     */
    private HHLocationCityModel locationCityModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView inflates the layout, so the layout's theme attributes resolve
        // against the picker theme.
        setTheme(R.style.DefaultCityPickerTheme);
        // 设置内容
        containerView().addView(initView());
        topViewManager().titleTextView().setText(R.string.choose_city);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        addRequestCallToMap("getCityList", UserDataManager.getCityList((call, response) -> {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // Only code 100 fills the list. Any other code shows the toast and the failed state,
            // which reloads on a tap.
            if (100 == response.code) {
                mAllCities = (List<HHLocationCityModel>) response.object;
                setData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_choose_city, null);
        mRecyclerView = getViewByID(view, R.id.cp_city_recyclerview);
        mOverlayTextView = getViewByID(view, R.id.cp_overlay);
        mIndexBar = getViewByID(view, R.id.cp_side_index_bar);
        return view;
    }

    public void setData() {
        // Row 0 is a placeholder whose section has to begin with "定"; that is what makes the
        // adapter render it as the location cell until a fix replaces it.
        mAllCities.add(0, new HHLocationCityModel("定位", "0", "未知", "0"));
        // Index letters are kept distinct and in first-seen order, so initials "A", "A", "B" give
        // the index "A", "B".
        indexList = new LinkedList<>();//获取索引集合
        for (HHLocationCityModel city : mAllCities) {
            if (!indexList.contains(city.getInitialLetter())) {
                indexList.add(city.getInitialLetter());
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getPageContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The decoration is added at index 0 and reads the same list as the adapter.
        mRecyclerView.addItemDecoration(new CopySectionItemDecoration(getPageContext(), mAllCities), 0);

        mAdapter = new CopyHHLocationCityListAdapter(getPageContext(), mAllCities, locationCityModel);
        mAdapter.setOnPickListener(this);
        mAdapter.setInnerListener(this);
        mAdapter.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mIndexBar.setDefaultIndexItems(indexList);//设置索引信息集合
        mIndexBar.setNavigationBarHeight(ScreenUtils.getNavigationBarHeight(getPageContext()));//设置导航栏高度
        mIndexBar.setOverlayTextView(mOverlayTextView).setOnIndexChangedListener(this);

        // hasPermission asks for the permission itself when it is missing; a later grant arrives
        // in permissionsGranted, which starts the fix.
        if (hasPermission()) {
            requestLocation();
        }
    }

    //索引变化时滚动到对应分组
    @Override
    public void onIndexChanged(String section, int position) {
        // The adapter scrolls to the first row whose section starts with the same character as the
        // touched index.
        mAdapter.scrollToSection(section);
    }

    @Override
    public void onPick(int position, HHLocationCityModel data) {
        // A city is returned as its region name only, under the same "city" key that dismiss uses.
        Intent intent = new Intent();
        intent.putExtra("city", data.getRegionName());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 返回当前定位的城市
     *
     * @param position
     * @param data
     */
    @Override
    public void dismiss(int position, HHLocationCityModel data) {
        // Reached only from the location cell, and only after a successful fix whose region id is
        // not "-1".
        Intent intent = new Intent();
        intent.putExtra("city", data.getRegionName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user is back from the settings screens; the permission is checked again, and it is
        // requested again if it is still missing.
        if (REQUEST_CODE_FOR_PERMISSION == requestCode) {
            if (hasPermission()) {
                requestLocation();
            }
        }
    }

    /**
     * Rebuilt on every requestLocation and torn down by the listener after its first result.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    private void requestLocation() {
        // A lookup still running is dropped for the new one.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        // Address lookup is turned on so that getCity is filled in the result.
        mLocationOption = new AMapLocationClientOption();
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //关闭缓存定位
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient = new AMapLocationClient(getPageContext());
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        mLocationClient.setLocationListener(new MyLocationListener());
    }

    /**
     * Has a side effect: when the permission is missing it also starts the permission request,
     * then reports false.
     */
    private boolean hasPermission() {
        if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
            requestPermission(getString(R.string.please_open_location), PermissionsConstant.PERMISSIONS_LOCATION);
            return false;
        }
        return true;
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        requestLocation();
    }

    @Override
    protected void permissionsDenied(List<String> perms) {
        super.permissionsDenied(perms);
        // 当拒绝了权限申请并且选中不再提醒，这时候需要提示用户去授权
        new AppSettingsDialog.Builder(this)
                .setTitle(R.string.please_open_location)
                .setRationale(getString(R.string.please_open_location))
                .setRequestCode(REQUEST_CODE_FOR_PERMISSION).build().show();
    }

    @Override
    public void locate() {
        if (hasPermission()) {
            requestLocation();
        }
    }

    /**
     * 实现定位回调
     */
    private class MyLocationListener implements AMapLocationListener {
        /**
         * One-shot listener: on the first callback it unregisters, stops and destroys the client,
         * so each later fix needs a new requestLocation.
         */
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            // A null result changes nothing, so row 0 and the adapter state stay as they were.
            if (null != amapLocation) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    String city = amapLocation.getCity();
                    HHSoftLogUtils.i("xie", "city==" + city);
                    // The new model replaces the placeholder at row 0 in the shared list.
                    locationCityModel = new HHLocationCityModel("定位", "0", city, "3");
                    // 132 表示定位成功；适配器与本页共用同一列表，由适配器替换首项
                    mAdapter.updateLocateState(locationCityModel, LocateState.SUCCESS);
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    HHSoftLogUtils.i("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // 定位失败：首行显示“定位失败，点击重试”，点击后重新定位
                    mAdapter.updateLocateState(mAllCities.get(0), LocateState.FAILURE);
                    // The positive button opens the system location-source settings with
                    // REQUEST_CODE_FOR_PERMISSION, so coming back re-checks the permission and
                    // locates again.
                    new HHSoftDialog.Builder(getPageContext()).
                            title(R.string.tip).
                            content(getString(R.string.gmap_location_error))
                            .positiveColorRes(R.color.text_black)
                            .positiveText(R.string.sure)
                            .onAny((dialog, which) -> {
                                dialog.dismiss();
                                if (HHSoftDialogActionEnum.POSITIVE == which) {
                                    //设置-开启GPS定位
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, REQUEST_CODE_FOR_PERMISSION);
                                }
                            }).show();
                }
            }
        }
    }
}
