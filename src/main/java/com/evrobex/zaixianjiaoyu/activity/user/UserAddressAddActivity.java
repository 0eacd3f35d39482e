/*
 * Form for adding a new address or editing an existing one, chosen by the boolean "isEdit" extra.
 * In edit mode the page waits in the loading state while getAddressDetail fetches the address by
 * the "addressID" extra, and bindData fills the fields and the stored area IDs. The area is picked
 * in a separate list screen whose result sets the province, city and district IDs and the area
 * label. Submit runs checkedArgs, which stores the trimmed inputs in fields, then addAddress or
 * editAddress sends them. On code 100 the screen returns RESULT_OK and finishes.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.UserAddressInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ResponseUtils;

public class UserAddressAddActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Request code for the area picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_AREA = 0;
    private EditText consigneeEditText, telPhoneEditText, addressDetailEditText;
    private TextView isDefaultTextView, areaTextView, submitTextView;
    private UserAddressInfo addressInfo;
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isEdit must be read before initView, because initView uses it to choose the submit
        // button's label.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
        initListener();
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        if (isEdit) {
            topViewManager().titleTextView().setText(getResources().getText(R.string.add_edit));
            // Edit mode stays in the loading state until getAddressDetail sets success, no data or
            // failed.
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        } else {
            topViewManager().titleTextView().setText(getResources().getText(R.string.add_address));
            // Add mode has nothing to fetch, so the empty form is shown at once.
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        }
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_address_add, null);
        containerView().addView(view);
        consigneeEditText = getViewByID(view, R.id.et_address_add_name);
        telPhoneEditText = getViewByID(view, R.id.et_address_add_phone);
        areaTextView = getViewByID(view, R.id.tv_address_add_choose_area);
        addressDetailEditText = getViewByID(view, R.id.et_address_add_detail);
        isDefaultTextView = getViewByID(view, R.id.tv_address_default);
        submitTextView = getViewByID(view, R.id.tv_address_submit);
        // The default flag is the selected state of this view; it starts off and changes only by
        // tapping or through bindData.
        isDefaultTextView.setSelected(false);
        if (isEdit) {
            submitTextView.setText(getString(R.string.my_confirm_change));
        } else {
            submitTextView.setText(getString(R.string.my_confirm_add));
        }
    }

    private void initListener() {
        isDefaultTextView.setOnClickListener(this);
        areaTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        // Loading the page means fetching the address being edited, identified by the "addressID"
        // intent extra.
        getAddressDetail();
    }

    /**
     * 加载数据
     */
    private void bindData() {
        consigneeEditText.setText(addressInfo.getConsignee());
        // Puts the cursor at the end of the loaded consignee name.
        consigneeEditText.setSelection(addressInfo.getConsignee().length());
        telPhoneEditText.setText(addressInfo.getTelPhone());
        areaTextView.setText(addressInfo.getProvinceName() + " " + addressInfo.getCityName()
                + " " + addressInfo.getDistrictName());
        // Copying the stored IDs lets an edit be submitted without picking the area again, since
        // checkedArgs requires provinceId.
        provinceId = addressInfo.getProvinceID();
        cityId = addressInfo.getCityID();
        districtId = addressInfo.getDistrictID();
        addressDetailEditText.setText(addressInfo.getAddressDetail());
        // The address is the default only when getIsDefault returns "1"; any other value leaves
        // the flag off.
        isDefaultTextView.setSelected("1".equals(addressInfo.getIsDefault()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_default:
                // Each tap flips the selected state, which is later sent as the default flag.
                isDefaultTextView.setSelected(!isDefaultTextView.isSelected());
                break;
            case R.id.tv_address_add_choose_area:
                Intent intent = new Intent(getPageContext(), UserAreaListActivity.class);
                // The area picker opens with layerId 1 and pid "0"; its choice comes back through
                // onActivityResult.
                intent.putExtra("layerId", 1);
                intent.putExtra("pid", "0");
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_AREA);
                break;
            case R.id.tv_address_submit:
                if (checkedArgs()) {
                    if (isEdit) {
                        editAddress();
                    } else {
                        addAddress();
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Set by checkedArgs and read by addAddress and editAddress, so validation must run before
     * either request.
     */
    private String name, tel, details;

    private boolean checkedArgs() {
        name = consigneeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_contacts_name);
            return false;
        }
        tel = telPhoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone);
            return false;
        }

        // Only the province ID is checked; it is set by the area picker or by bindData.
        if (TextUtils.isEmpty(provinceId)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_news_area);
            return false;
        }

        details = addressDetailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(details)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                    R.string.please_input_detail_address);
            return false;
        }
        // True only after name, phone, area and detail are all non-empty; the first empty field
        // stops the check with its own toast.
        return true;
    }

    /**
     * 添加地址
     */
    private void addAddress() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The default flag is read at submit time, so the last toggle before submitting wins.
        boolean isDefault = isDefaultTextView.isSelected();
        // The selected state is sent as "1" or "0"; a success code closes the form with RESULT_OK
        // so the caller can react.
        addRequestCallToMap("addAddress", UserDataManager.addAddress(userID, name, tel, provinceId, cityId,
                districtId, details, isDefault ? "1" : "0", (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }


    /**
     * 编辑地址
     */

    private void editAddress() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        boolean isDefault = isDefaultTextView.isSelected();
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // Same fields as adding, plus the "addressID" extra to identify the record being changed.
        addRequestCallToMap("addAddress", UserDataManager.editAddress(userID, name, tel, provinceId, cityId,
                districtId, details, isDefault ? "1" : "0", getIntent().getStringExtra("addressID"),
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * These stay null until the picker returns or bindData runs, and checkedArgs rejects an empty
     * provinceId.
     */
    private String provinceId, cityId, districtId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no RESULT_OK, so the previous area IDs and label are kept.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_CHOOSE_AREA) {
                provinceId = data.getStringExtra("provinceId");
                cityId = data.getStringExtra("cityId");
                districtId = data.getStringExtra("districtId");
                String provinceName = data.getStringExtra("provinceName");
                String cityName = data.getStringExtra("cityName");
                String districtName = data.getStringExtra("districtName");
                // The label joins the three names with spaces, the same format bindData uses.
                areaTextView.setText(provinceName + " " + cityName + " " + districtName);
            }
        }
    }

    private void getAddressDetail() {
        addRequestCallToMap("getAddressDetails",
                UserDataManager.getAddressDetails(getIntent().getStringExtra("addressID"),
                        (call, response) -> {
                            // Code 100 binds the fetched address, 101 shows the no-data state, and
                            // any other code or a network failure shows the failed state.
                            if (100 == response.code) {
                                addressInfo = (UserAddressInfo) response.object;
                                bindData();
                                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            } else if (101 == response.code) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            } else {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            }
                        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }
}
