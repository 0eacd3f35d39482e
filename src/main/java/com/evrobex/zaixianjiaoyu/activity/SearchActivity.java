/*
 * Shows a search page whose result kind is chosen by the type extra. It lists locally stored
 * search history and a hot-keyword list requested from the server in onPageLoad. History is read
 * and deleted on background threads through DBManager, and each worker posts a message code to
 * mHandler so that processHandlerMsg rebuilds the tag views on the main thread. A typed search or
 * a tap on a hot tag saves the keyword to history before opening results, while a tap on a history
 * tag opens results without saving again. jumpIntent is the single exit: it echoes the keyword
 * into the input box and picks the result activity from type.
 */
package com.evrobex.zaixianjiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.course.CourseListSearchResultActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsSearchResultActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserQuestionSearchResultActivity;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.db.DBManager;
import com.evrobex.zaixianjiaoyu.model.HotSearchInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.evrobex.zaixianjiaoyu.utils.getui.BaseWeakHandler;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.util.dialog.DialogUtils;

import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    private EditText contentEditText;
    private LinearLayout searchHistoryLinearLayout;
    private TextView cancelTextView;
    private ImageView clearHistoryImageView;
    private FlexboxLayout flexboxLayout;
    private FlexboxLayout hotFlexBoxLayout;
    private LinearLayout hotLinearLayout;
    /**
     * Every message sent through sendHandlerMessage arrives here and is forwarded to
     * processHandlerMsg, so the worker threads never touch views directly.
     */
    private BaseWeakHandler<Activity> mHandler = new BaseWeakHandler<Activity>(this) {
        @Override
        public void processHandlerMessage(Message msg) {
            processHandlerMsg(msg);
        }
    };
    /**
     * 数据库中的搜索历史列表
     */
    private List<String> historyList;
    /**
     * Message codes posted by the history workers; processHandlerMsg switches on them and ignores
     * any other code.
     */
    private static final int GET_SEARCH_LIST = 0;
    private static final int DELETE_SEARCH_HISTORY = 2;
    /**
     * Key for history rows. It is set on the history-loading thread, where an empty login ID
     * becomes "0", and is read again from UserInfoUtils before each typed search.
     */
    private String userID;
    /**
     * 1:课程；2：商品；3：问答；
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty extra falls back to "1", so a plain launch opens course search
        // results.
        type = TextUtils.isEmpty(getIntent().getStringExtra("type")) ? "1" : getIntent().getStringExtra("type");
        initView();
        initListener();
        //获取数据库中的搜索记录
        getSearchKeyWordsByType();
        // For type "3" the title bar is cleared and the page is marked loaded at once; other types
        // enter the loading state, which the hot-list response in onPageLoad later resolves.
        if ("3".equals(type)) {
            topViewManager().topView().removeAllViews();
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    /**
     * 加载
     */
    @Override
    protected void onPageLoad() {
        // The call is kept under the name "getHotSearchList" in the base class's call map. Code
        // 100 fills the hot section from response.object, 101 ends loading with no tags added, and
        // any other code or a transport failure sets FAILED.
        addRequestCallToMap("getHotSearchList", UserDataManager.getHotSearchList(type, (call, response) -> {
            if (100 == response.code) {
                topViewManager().topView().removeAllViews();
                hotLinearLayout.setVisibility(View.VISIBLE);
                setHotSearch((List<HotSearchInfo>) response.object);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                topViewManager().topView().removeAllViews();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setHotSearch(List<HotSearchInfo> hotSearchInfoList) {
        int margin;
        // A null or empty list hides the whole hot section instead of leaving an empty box.
        if (hotSearchInfoList == null || hotSearchInfoList.size() <= 0) {
            hotLinearLayout.setVisibility(View.GONE);
        } else {
            hotLinearLayout.setVisibility(View.VISIBLE);
            // Spacing is built from a 3 dp unit. At a density of 2 that is 6 px, giving each tag a
            // 30 px right margin, a 24 px bottom margin and 36 px by 18 px padding.
            margin = HHSoftDensityUtils.dip2px(getPageContext(), 3);
            // A single LayoutParams object is shared by every tag, so all tags get the same
            // margins.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, margin * 5, margin * 4);
            for (int i = 0; i < hotSearchInfoList.size(); i++) {
                String keyWord = hotSearchInfoList.get(i).getHotSearchTerms();
                final TextView hotLabel = new TextView(getPageContext());
                hotLabel.setTextSize(12);
                hotLabel.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                hotLabel.setPadding(margin * 6, margin * 3, margin * 6, margin * 3);
                hotLabel.setGravity(Gravity.CENTER);
                hotLabel.setBackgroundResource(R.drawable.shape_bg_background_90);
                // The index is copied to a final local so the click lambda can look up this item's
                // hot-search ID later.
                final int position = i;
                hotLabel.setOnClickListener(v -> {
                    // The history write runs on its own thread while the result page opens at
                    // once; the hot item's ID is passed instead of "0".
                    new Thread(() -> DBManager.getInstance(getPageContext()).addSearchHistory(userID, keyWord, type)).start();
                    jumpIntent(keyWord, hotSearchInfoList.get(position).getHotSearchID());
                });
                hotLabel.setText(keyWord);
                hotFlexBoxLayout.addView(hotLabel, params);
            }
        }
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_search, null);
        contentEditText = view.findViewById(R.id.tv_search_key_word);
        searchHistoryLinearLayout = view.findViewById(R.id.ll_search_history);
        cancelTextView = view.findViewById(R.id.tv_search_cancel);
        clearHistoryImageView = view.findViewById(R.id.iv_cancel_delete);
        flexboxLayout = view.findViewById(R.id.fl_search_history);
        hotFlexBoxLayout = view.findViewById(R.id.fl_search_hot);
        hotLinearLayout = view.findViewById(R.id.ll_search_hot);
        containerView().addView(view);
    }

    /**
     * 给控件添加监听
     */
    private void initListener() {
        //点击取消，结束该界面
        cancelTextView.setOnClickListener(this);
        //清空历史记录
        clearHistoryImageView.setOnClickListener(this);
        // Only the keyboard's search action is handled and consumed by returning true; other
        // actions return false and keep their default behaviour. The input is trimmed, so blank
        // text only shows a toast, and nothing is saved or opened.
        contentEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchContent = contentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(searchContent)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_searchcontenr);
                } else {
                    userID = UserInfoUtils.getUserID(getPageContext());
                    new Thread(() -> DBManager.getInstance(getPageContext()).addSearchHistory(userID, searchContent, type)).start();
                    // Typed searches carry "0" as the hot-search ID.
                    jumpIntent(searchContent, "0");
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Called from onCreate and again from every onResume, so the list is read twice on first
     * launch and read again on return from a result page, which shows keywords saved there.
     */
    private void getSearchKeyWordsByType() {

        //获取搜索栏中的搜索历史
        new Thread(() -> {
            // The assignment inside the condition refreshes userID; a guest with no ID reads the
            // rows stored under "0".
            if (TextUtils.isEmpty(userID = UserInfoUtils.getUserID(getPageContext()))) {
                userID = "0";
            }
            // historyList is replaced on this worker thread, and the tag views are built from it
            // only once GET_SEARCH_LIST reaches the handler.
            historyList = DBManager.getInstance(getPageContext()).getSearchHistoryList(userID, type);
            sendHandlerMessage(GET_SEARCH_LIST);
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                //点击取消，结束该界面
                finish();
                break;
            case R.id.iv_cancel_delete:
                //删除
                DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.clean_history_hint), (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        clean();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void sendHandlerMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    private void sendHandlerMessage(int what) {
        // The message comes from the handler's pool through obtainMessage instead of being
        // allocated each time.
        Message msg = getNewHandlerMessage();
        msg.what = what;
        sendHandlerMessage(msg);
    }

    private Message getNewHandlerMessage() {
        return mHandler.obtainMessage();
    }

    /**
     * 处理搜索记录的读取与删除消息
     */
    @Override
    public void processHandlerMsg(Message msg) {
        // Any progress dialog is dismissed for every message code, unknown codes included.
        HHSoftTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            //请求成功获取本地数据库的搜索记录标签信息
            case GET_SEARCH_LIST:
                setHistoryTag();
                break;
            case DELETE_SEARCH_HISTORY:
                // This runs only after the database delete has finished, so the in-memory list,
                // the tag views and the section are cleared to match it.
                historyList.clear();
                flexboxLayout.removeAllViews();
                searchHistoryLinearLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 给搜索历史标签设置监听，并添加到FlexboxLayout中
     */
    private void setHistoryTag() {
        // Old tags are removed first; without this, each reload from onResume would append a
        // second copy of every keyword.
        flexboxLayout.removeAllViews();
        int margin = HHSoftDensityUtils.dip2px(getPageContext(), 3);
        if (historyList == null || historyList.size() <= 0) {
            searchHistoryLinearLayout.setVisibility(View.GONE);
        } else {

            searchHistoryLinearLayout.setVisibility(View.VISIBLE);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, margin * 5, margin * 4);
            for (int i = 0; i < historyList.size(); i++) {
                // Keywords are trimmed again for display. A tap reopens results with ID "0" and
                // does not write the keyword to history a second time.
                final String keyWord = historyList.get(i).trim();
                final TextView historyLabel = new TextView(getPageContext());
                historyLabel.setTextSize(12);
                historyLabel.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                historyLabel.setPadding(margin * 6, margin * 3, margin * 6, margin * 3);
                historyLabel.setGravity(Gravity.CENTER);
                historyLabel.setBackgroundResource(R.drawable.shape_bg_background_90);
                historyLabel.setOnClickListener(v -> {
                    jumpIntent(keyWord, "0");
                });
                historyLabel.setText(keyWord);
                flexboxLayout.addView(historyLabel, params);
            }
        }
    }


    /**
     * Deletes only the rows for the current userID and type, then posts DELETE_SEARCH_HISTORY so
     * that the views are cleared on the handler side.
     */
    private void clean() {
        new Thread(() -> {
            DBManager.getInstance(getPageContext()).deleteSearchHistoryByType(userID, type);
            sendHandlerMessage(DELETE_SEARCH_HISTORY);
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSearchKeyWordsByType();
    }

    /**
     * 跳转到不同类型的搜索结果界面
     *
     * @param keyWord
     */
    private void jumpIntent(String keyWord,
                            String hotSearchId) {
        // The input box shows the chosen keyword with the cursor at its end, even when no result
        // page matches the type.
        Intent intent = null;
        contentEditText.setText(keyWord);
        contentEditText.setSelection(keyWord.length());
        // For example, type "2" with the typed keyword "pen" opens GoodsSearchResultActivity with
        // the extras keyWord "pen" and hotSearchID "0". An unknown type leaves intent null, and
        // nothing is started.
        switch (type) {
            case "1":
                intent = new Intent(getPageContext(), CourseListSearchResultActivity.class);
                break;
            case "2":
                intent = new Intent(getPageContext(), GoodsSearchResultActivity.class);
                break;
            case "3":
                intent = new Intent(getPageContext(), UserQuestionSearchResultActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            intent.putExtra("keyWord", keyWord);
            intent.putExtra("hotSearchID", hotSearchId);
            startActivity(intent);
        }
    }

}
