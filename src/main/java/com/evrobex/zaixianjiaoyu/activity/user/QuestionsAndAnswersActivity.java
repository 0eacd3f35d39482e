/*
 * Paged question-and-answer list built on a base list activity. The page adds a header with a
 * search entry and a horizontal category strip, a footer view, and a floating ask button pinned to
 * the bottom-right corner. On the first load getListData fetches the categories and puts a
 * selected "hot" entry first. Only when that request succeeds does it load questions, and later
 * loads go straight to the question request. Choosing a category stores its mark and class ID in
 * fields that getQuestionsList reads, then reloads from page 1. A RESULT_OK return from a question
 * detail also reloads from page 1.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.SearchActivity;
import com.evrobex.zaixianjiaoyu.adapter.user.QuestionsAndAnswerAdapter;
import com.evrobex.zaixianjiaoyu.adapter.user.QuestionsAndAnswersClassAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.model.QuestionsClassInfo;
import com.evrobex.zaixianjiaoyu.model.QuestionsInfo;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 问答
 */
public class QuestionsAndAnswersActivity extends HHSoftUIBaseListActivity<QuestionsInfo> implements View.OnClickListener {
    private TextView searchTextView;
    private RecyclerView recyclerView;
    /**
     * Shows the name of the currently selected category; updated by the category click listener.
     */
    TextView classTextView;
    /**
     * Request code for the question detail screen; a RESULT_OK reply for it triggers a reload.
     */
    private static final int REQUEST_CODE_DELETE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(getString(R.string.question_and_andwer));
        topViewManager().moreTextView().setText(getString(R.string.my_answer));
        topViewManager().moreTextView().setOnClickListener(v -> {
            startActivity(new Intent(getPageContext(), UserMyAskActivity.class));
        });
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // initListTopView must run before initListener, because it assigns searchTextView, which
        // initListener uses.
        initListTopView();
        initListener();
        initListBottomView();
        initQuestionView();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        // The page starts in the loading state; the list data comes from getListData.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initQuestionView() {
        ImageView imageView = new ImageView(getPageContext());
        imageView.setImageResource(R.drawable.question_and_answer_ask);
        imageView.setOnClickListener(v -> {
            startActivity(new Intent(getPageContext(), UserPostActivity.class));
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // dip holds 5dp in pixels, so the ask button sits 50dp above the bottom and 25dp from the
        // right edge.
        int dip = HHSoftDensityUtils.dip2px(getPageContext(), 5);
        layoutParams.bottomMargin = dip * 10;
        layoutParams.rightMargin = dip * 5;
        containerView().addView(imageView, layoutParams);
    }

    private void initListBottomView() {
        View view = View.inflate(getPageContext(), R.layout.questions_and_answers_bottom, null);
        getPageListView().addFooterView(view);
    }

    private void initListener() {
        searchTextView.setOnClickListener(this);
    }


    private void initListTopView() {
        View view = View.inflate(getPageContext(), R.layout.activity_questions_and_andwer_top, null);
        getPageListView().addHeaderView(view);
        searchTextView = getViewByID(view, R.id.tv_questions_search_result_key_word);
        recyclerView = getViewByID(view, R.id.rv_questions_and_answer);
        classTextView = getViewByID(view, R.id.tv_questions_and_answer_class);
    }

    @Override
    protected int getPageSize() {
        // Each page requests 15 questions.
        return 15;
    }

    /**
     * Stays true until a category request returns 100 or 101; after a failed request the next load
     * fetches categories again.
     */
    private boolean isFirst = true;
    /**
     * Initial filter values equal the hot entry's class ID "0" and mark "1", matching the entry
     * selected by default.
     */
    String questionsClassID = "0";
    String mark = "1";

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        if (isFirst) {
            getClassList(object -> {
                if ((boolean) object) {
                    getQuestionsList(callBack);
                } else {
                    // If categories could not be loaded, no question request is made and the list
                    // callback gets null.
                    callBack.callBack(null);
                }
            });
        } else {
            getQuestionsList(callBack);
        }
    }

    private void getQuestionsList(HHSoftCallBack callBack) {
        // The keyword is always empty here; the question list is filtered only by category ID and
        // mark.
        String content = "";
        addRequestCallToMap("getQuestionsList", UserDataManager.getQuestionsList(getPageIndex(), getPageSize(),
                content, questionsClassID, mark, (call, response) -> {
                    // The response object goes to the base list whatever the code, before the
                    // empty-page case below is handled.
                    callBack.callBack(response.object);
                    // When page 1 has no data (code 101), a fresh adapter over an empty list
                    // replaces the old one and the success state is set, so the header and footer
                    // stay visible with no rows.
                    if (101 == response.code && 1 == getPageIndex()) {
                        getPageListView().setAdapter(instanceAdapter(new ArrayList<>()));
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                }, (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<QuestionsInfo> infoList) {
        return new QuestionsAndAnswerAdapter(getPageContext(), infoList);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), UserQuestionAndAnswerDetailActivity.class);
        intent.putExtra("question_id", getPageListData().get(position).getQuestionsID());
        // Opened for a result so that a RESULT_OK from the detail screen reloads the list.
        startActivityForResult(intent, REQUEST_CODE_DELETE);

    }

    /**
     * Both are built in getClassList and shared with the category click listener.
     */
    QuestionsAndAnswersClassAdapter adapter;
    List<QuestionsClassInfo> classList;

    /**
     * 获取分类列表
     */
    private void getClassList(HHSoftCallBack back) {
        addRequestCallToMap("getQuestionsClassList", UserDataManager.getQuestionsClassList((call, response) -> {
            // Code 101 counts as success too; a null category list then becomes empty, so the
            // strip shows only the hot entry.
            if (100 == response.code || 101 == response.code) {
                isFirst = false;
                LinearLayoutManager layoutManager = new LinearLayoutManager(getPageContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                classList = (List<QuestionsClassInfo>) response.object;
                if (classList == null) {
                    classList = new ArrayList<>();
                }
                // Server categories are reset to mark "0" and unchecked, so that only the inserted
                // hot entry starts selected.
                for (QuestionsClassInfo info : classList) {
                    info.setMark("0");
                    info.setCheck(false);
                }

                QuestionsClassInfo info = new QuestionsClassInfo();
                info.setMark("1");
                info.setQuestionsClassID("0");
                info.setCheck(true);
                info.setQuestionsClassName(getString(R.string.class_hot));
                // The hot entry goes to position 0, which matches index's starting value of 0.
                classList.add(0, info);
                adapter = new QuestionsAndAnswersClassAdapter(getPageContext(), classList,
                        new IAdapterViewClickListener() {

                            @Override
                            public void adapterClickListener(int position, View view) {
                                // Tapping the selected category does nothing, which avoids a
                                // needless reload.
                                if (position == index) {
                                    return;
                                }
                                index = position;
                                // Every entry is unchecked, then only the tapped one is checked,
                                // so exactly one category shows as selected.
                                for (QuestionsClassInfo classInfo : classList) {
                                    classInfo.setCheck(false);
                                }
                                // The tapped entry's mark and class ID become the filter read by
                                // getQuestionsList.
                                mark = classList.get(position).getMark();
                                questionsClassID = classList.get(position).getQuestionsClassID();
                                classList.get(position).setCheck(true);
                                classTextView.setText(classList.get(position).getQuestionsClassName());
                                adapter.notifyDataSetChanged();
                                // Paging restarts at 1 before reloading; since isFirst is already
                                // false, onPageLoad fetches only questions.
                                setPageIndex(1);
                                onPageLoad();
                            }

                            @Override
                            public void adapterClickListener(int parentPosition, int childPosition, View view) {

                            }
                        });
                recyclerView.setAdapter(adapter);
                // Signals getListData to go on and request the first page of questions.
                back.callBack(true);
            } else {
                back.callBack(false);
            }

        }, (call, e) -> back.callBack(false)));
    }

    /**
     * Position of the selected category in classList; 0 is the hot entry.
     */
    int index = 0;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_questions_search_result_key_word) {
            Intent intent = new Intent(getPageContext(), SearchActivity.class);
            // The search screen is opened with type "3".
            intent.putExtra("type", "3");
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the detail request reloads the list from page 1.
        if (RESULT_OK == resultCode) {
            if (REQUEST_CODE_DELETE == requestCode) {
                setPageIndex(1);
                onPageLoad();
            }
        }
    }
}
