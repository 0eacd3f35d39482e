/*
 * Collects a nickname, one or more study classes and an area after a first login, then sends them
 * with userEditStudy. onPageLoad fetches the class list, and the same list objects are shared by
 * the adapter, the row click listener and save. A row tap flips a flag on the list element, the
 * adapter redraws from that flag, and save later reads it. The area chooser returns province, city
 * and district IDs through onActivityResult into fields that save sends. On a successful save, the
 * returned user info is stored and the task is replaced by MainActivity.
 */
package com.evrobex.zaixianjiaoyu.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.MainActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserAreaListActivity;
import com.evrobex.zaixianjiaoyu.adapter.user.StudyClassAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.LoginDataManager;
import com.evrobex.zaixianjiaoyu.model.StudyClassInfo;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ResponseUtils;

import java.util.List;

/**
 * Description 首次登录：完善学习信息（昵称、学习阶段、所在地区），保存后进入主页
 */
public class StudyProfileActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * 选择地区的请求码
     */
    private static final int REQUEST_CODE_CHOOSE_AREA = 1;

    private EditText nickNameEditText;
    private ListView classListView;
    private TextView areaTextView, saveTextView;
    private List<StudyClassInfo> classList;
    private StudyClassAdapter adapter;
    private String provinceId, cityId, districtId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.study_profile);
        View view = View.inflate(getPageContext(), R.layout.activity_study_profile, null);
        containerView().addView(view);
        nickNameEditText = getViewByID(view, R.id.et_study_profile_nick_name);
        classListView = getViewByID(view, R.id.lv_study_profile_class);
        areaTextView = getViewByID(view, R.id.tv_study_profile_area);
        saveTextView = getViewByID(view, R.id.tv_study_profile_save);
        // A tapped class is checked or unchecked; several can be checked.
        classListView.setOnItemClickListener((parent, v, position, id) -> {
            classList.get(position).setCheck(!classList.get(position).isCheck());
            adapter.notifyDataSetChanged();
        });
        areaTextView.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        // The page starts in the loading state. onPageLoad's reply moves it to SUCCESS, NODATA or
        // FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("studyClassList", LoginDataManager.studyClassList((call, response) -> {
            if (100 == response.code) {
                // classList and the adapter are only set on a 100 reply. The row click listener
                // and save both read this list.
                classList = (List<StudyClassInfo>) response.object;
                adapter = new StudyClassAdapter(getPageContext(), classList);
                classListView.setAdapter(adapter);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                // A 101 reply shows the no-data state, not the failed state.
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_study_profile_area:
                Intent intent = new Intent(getPageContext(), UserAreaListActivity.class);
                // The chooser starts at layerId 1 with pid "0". Its selection comes back under
                // REQUEST_CODE_CHOOSE_AREA.
                intent.putExtra("layerId", 1);
                intent.putExtra("pid", "0");
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_AREA);
                break;
            case R.id.tv_study_profile_save:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * 检查昵称、学习阶段和地区后保存，成功后保存用户信息并进入主页
     */
    private void save() {
        String nickName = nickNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_user_info_nick_name);
            return;
        }
        // The checked IDs are joined with commas, with a comma only before the second and later
        // IDs. For example, checked classes 3 and 7 give "3,7".
        StringBuilder classIds = new StringBuilder();
        for (StudyClassInfo info : classList) {
            if (info.isCheck()) {
                classIds.append(classIds.length() == 0 ? "" : ",").append(info.getCourseClassID());
            }
        }
        if (classIds.length() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_study_class);
            return;
        }
        // Only provinceId is required here. cityId and districtId are sent exactly as the chooser
        // returned them.
        if (TextUtils.isEmpty(provinceId)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_news_area);
            return;
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("userEditStudy", LoginDataManager.userEditStudy(UserInfoUtils.getUserID(getPageContext()),
                classIds.toString(), nickName, provinceId, cityId, districtId, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown for every reply, whether or not the save
                    // succeeded.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // Only the returned user info is stored again here. The tokens saved at
                        // login are not touched.
                        UserInfoUtils.saveUserInfo(getPageContext(), (UserInfo) response.object);
                        Intent intent = new Intent(getPageContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }, (call, e) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && REQUEST_CODE_CHOOSE_AREA == requestCode && data != null) {
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            districtId = data.getStringExtra("districtId");
            // The label joins the three names with single spaces, for example "P C D".
            areaTextView.setText(data.getStringExtra("provinceName") + " " + data.getStringExtra("cityName") + " "
                    + data.getStringExtra("districtName"));
        }
    }
}
