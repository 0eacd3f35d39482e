/*
 * Shows the full introduction of one family journal whose ID arrives in the familyJournalID intent
 * extra. onCreate builds the views and styles the top bar, and onPageLoad sends one detail request
 * whose callback fills the image, name, short description and full content. Code 100 shows the
 * content, and any other code or a failed call shows the failed state.
 */
package com.evrobex.zaixianjiaoyu.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.model.FamilyJournalInfo;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;

import retrofit2.Call;

public class FamilyJournalIntroduceActivity extends HHSoftUIBaseLoadActivity {

    private ImageView imageView;
    private TextView nameTextView;
    private TextView introduceTextView;
    private TextView detailTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        topViewManager().titleTextView().setText(getString(R.string.family_journal_introduce));
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_back_white, 0, 0, 0);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.family_journal_top_color));
        // The loading state stays until the callback in onPageLoad replaces it.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_family_journal_introduce, null);
        containerView().addView(view);
        imageView = getViewByID(view, R.id.iv_journal_introduce_img);
        nameTextView = getViewByID(view, R.id.tv_journal_introduce_name);
        introduceTextView = getViewByID(view, R.id.tv_journal_introduce);
        detailTextView = getViewByID(view, R.id.tv_journal_introduce_detail);
    }

    @Override
    protected void onPageLoad() {
        // The detail page passes this extra when its header is tapped, so both pages load the same
        // journal.
        String familyJournalID = getIntent().getStringExtra("familyJournalID");
        // Unlike the chapter list on the detail page there is no no-data case: every code other
        // than 100 is treated as a failure.
        Call<String> call = CourseDataManager.getJournalModel(familyJournalID, (call1, response) -> {
            if (100 == response.code) {
                FamilyJournalInfo info = (FamilyJournalInfo) response.object;
                setData(info);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call1, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        // The call is kept in the base class request map under this key.
        addRequestCallToMap("getJournalModel", call);
    }

    /**
     * Fills the same fields as the detail page and additionally puts the journal's full content
     * into detailTextView.
     */
    private void setData(FamilyJournalInfo info) {
        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_1_1, info.getJournalImg(), imageView);
        nameTextView.setText(info.getJournalName());
        introduceTextView.setText(info.getSimpleDescribe());
        detailTextView.setText(info.getJournalContent());
    }

}
