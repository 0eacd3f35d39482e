/*
 * Shows course search results with an editable search box in place of the normal top view content,
 * plus the same three-way sort row as the course list. onCreate seeds the keyword and hot-search
 * ID from the intent, swaps in the search header, wires the search and cancel actions, adds the
 * sort row and switches to LOADING. A search from the keyboard records history on a background
 * thread, resets to page 1 and reloads, and getListData then takes the keyword from the box.
 * Requests always send "0" for the course type and class filters.
 */
package com.evrobex.zaixianjiaoyu.activity.course;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.course.CourseListAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.db.DBManager;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

import java.util.List;

/**
 * <p>Title:CourseListSearchResultActivity</p>
 * <p>
 * <p>Description:课程列表页面  </p>
 */
public class CourseListSearchResultActivity extends HHSoftUIBaseListActivity<CourseInfo> {
    /**
     * Holds the keyword for the list being shown. It starts as the "keyWord" extra, or "" when
     * that is missing, and is replaced from the search box whenever page 1 is fetched.
     */
    private String keyWords = "";
    /**
     * Comes from the "hotSearchID" extra, or "0" when that is absent; nothing here changes it
     * afterwards.
     */
    private String hotID = "0";
    private String sortType = "1";//1.默认排序2.按热度最高排序3.按更新时间排序
    private TextView sortTextView;
    private TextView lookTextView;
    private TextView updateTextView;
    /**
     * This is bound in initTopView, so initListener must run after it.
     */
    private EditText searchEditText;

    private TextView cancelTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.quality_course);
        }
        topViewManager().titleTextView().setText(title);
        hotID = getIntent().getStringExtra("hotSearchID");
        hotID = TextUtils.isEmpty(hotID) ? "0" : hotID;
        keyWords = getIntent().getStringExtra("keyWord");
        keyWords = TextUtils.isEmpty(keyWords) ? "" : keyWords;
        int width = HHSoftDensityUtils.dip2px(getPageContext(), 5);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        getPageListView().setPadding(width * 3, 0, width * 3, width * 3);
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(width * 2);
        topViewManager().lineView().setVisibility(View.GONE);
        // The top view is cleared first, then the search header and later the filter row are added
        // in that order. Calling initFilterView before this clear would remove the row again.
        topViewManager().topView().removeAllViews();
        topViewManager().topView().addView(initTopView());
        initListener();
        initFilterView();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private View initTopView() {
        View view = View.inflate(getPageContext(), R.layout.activity_question_result_top, null);
        searchEditText = getViewByID(view, R.id.tv_question_search_result_key_word);
        cancelTextView = getViewByID(view, R.id.tv_question_search_result_cancel);
        LinearLayout searchLinearLayout = getViewByID(view, R.id.ll_top_search);
        // The cast assumes the search layout sits inside a LinearLayout; setting the margins to
        // zero removes whatever margins the layout file gave it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchLinearLayout.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        return view;
    }

    private void initListener() {
        searchEditText.setText(keyWords);
        // The cursor is placed after the seeded keyword. keyWords is never null here because
        // onCreate replaced a null with "".
        searchEditText.setSelection(keyWords.length());
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action is handled; returning false for any other action lets the
            // editor apply its default behavior.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String content = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_searchcontenr);
                    // A query that is empty or only spaces shows a toast and consumes the action
                    // without reloading.
                    return true;
                }
                // The history write runs on a new thread so the database call stays off the UI
                // thread. It records the user ID, the trimmed text and type "1", and the reload
                // below does not wait for it.
                new Thread(() -> DBManager.getInstance(getPageContext())
                        .addSearchHistory(UserInfoUtils.getUserID(getPageContext()), content, "1")).start();
                // The page index is reset before onPageLoad so that getListData re-reads the
                // keyword from the box and fetches the first page.
                setPageIndex(1);
                onPageLoad();
                return true;
            }
            return false;
        });
        cancelTextView.setOnClickListener(v -> finish());
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CourseInfo> list) {
        return new CourseListAdapter(getPageContext(), list, 1);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), CourseDetailActivity.class);
        intent.putExtra("course_id", getPageListData().get(position).getCourseID());
        startActivity(intent);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // The keyword is re-read from the search box, trimmed, whenever page 1 is fetched (a search
        // or a sort change). Later pages keep the keyword of the list they continue.
        if (getPageIndex() == 1) {
            keyWords = searchEditText.getText().toString().trim();
        }
        // The course type and class filters are fixed at "0". hotID stays the intent value on
        // every request, including those made after a new search.
        addRequestCallToMap("getCourseList", CourseDataManager.getCourseList("0", sortType, "0", keyWords, hotID, getPageIndex(), (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
    }

    private void initFilterView() {
        View includeView = View.inflate(getPageContext(), R.layout.include_course_filter, null);
        sortTextView = getViewByID(includeView, R.id.tv_course_filter_sort);
        lookTextView = getViewByID(includeView, R.id.tv_course_filter_look);
        updateTextView = getViewByID(includeView, R.id.tv_course_filter_update);
        sortTextView.setSelected(true);
        sortTextView.setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().topView().addView(includeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 50)));
        sortTextView.setOnClickListener(v -> {
            // Taps are ignored while the base class reports a load in progress, so sortType and
            // the keyword are not changed under a running request.
            if (mIsLoading) {
                return;
            }
            sortTextView.setSelected(true);
            lookTextView.setSelected(false);
            updateTextView.setSelected(false);
            sortTextView.setTypeface(Typeface.DEFAULT_BOLD);
            lookTextView.setTypeface(Typeface.DEFAULT);
            updateTextView.setTypeface(Typeface.DEFAULT);
            sortType = "1";
            // Resetting to page 1 also makes getListData re-read the search box, so a new sort
            // applies to whatever text is typed there now.
            setPageIndex(1);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        lookTextView.setOnClickListener(v -> {
            if (mIsLoading) {
                return;
            }
            sortTextView.setSelected(false);
            lookTextView.setSelected(true);
            updateTextView.setSelected(false);
            sortTextView.setTypeface(Typeface.DEFAULT);
            lookTextView.setTypeface(Typeface.DEFAULT_BOLD);
            updateTextView.setTypeface(Typeface.DEFAULT);
            sortType = "2";
            setPageIndex(1);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        updateTextView.setOnClickListener(v -> {
            if (mIsLoading) {
                return;
            }
            sortTextView.setSelected(false);
            lookTextView.setSelected(false);
            updateTextView.setSelected(true);
            sortTextView.setTypeface(Typeface.DEFAULT);
            lookTextView.setTypeface(Typeface.DEFAULT);
            updateTextView.setTypeface(Typeface.DEFAULT_BOLD);
            sortType = "3";
            setPageIndex(1);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
    }

    @Override
    protected int getPageSize() {
        // Number of courses per page, reported to the base list class.
        return 15;
    }

}
