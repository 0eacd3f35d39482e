/*
 * Shows one family journal with its chapter list and starts or resumes playback of a chapter.
 * onPageLoad chains two requests: the journal detail first, then the chapter list, which then
 * starts a play record lookup on a worker thread. The lookup posts GET_PLAY_RECORD_ID to mHandler,
 * and processHandlerMsg calls getChoosePlayPosition, which marks the recorded chapter and, the
 * first time both info and the list are present, fills the views through setData. onResume repeats
 * the lookup so the marked chapter follows the latest record. Taps on a chapter or the start
 * button either open CoursePlayActivity or, when the caller set isPlayJump, register the play list
 * and return the position through setResult.
 */
package com.evrobex.zaixianjiaoyu.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.course.CoursePlayActivity;
import com.evrobex.zaixianjiaoyu.adapter.FamilyDetailAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.db.record.PlayRecordManager;
import com.evrobex.zaixianjiaoyu.model.CourseChapterInfo;
import com.evrobex.zaixianjiaoyu.model.FamilyJournalChapterInfo;
import com.evrobex.zaixianjiaoyu.model.FamilyJournalInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.modules.aliyun.AliyunVideoPlayKit;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 家教课程详情页面
 */
public class FamilyJournalDetailActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private LinearLayout detailLinearLayout;
    private ImageView imageView;
    private TextView titleTextView;
    private TextView detailTextView;
    private TextView startPlayTextView;
    private TextView allNumTextView;
    private HHAtMostListView listView;
    private FamilyDetailAdapter adapter;
    /**
     * Null until the chapter request returns code 100; the adapter, the play list, the play
     * intents and the record matching all read this same list.
     */
    private List<FamilyJournalChapterInfo> chapterInfoList;
    /**
     * Set only by a successful detail request; getChoosePlayPosition does nothing while it is
     * null.
     */
    private FamilyJournalInfo info;

    // 是否是第一次进入该页面
    private boolean isFirst = true;
    /**
     * -1 means no chapter matched the play record; otherwise it is an index into chapterInfoList,
     * set in getChoosePlayPosition.
     */
    private int choosePlayPosition = -1;

    /**
     * The what value of the message that brings the record lookup result back to
     * processHandlerMsg.
     */
    private static final int GET_PLAY_RECORD_ID = 10;
    /**
     * Written on the worker thread in getPlayRecord and read in getChoosePlayPosition after the
     * message arrives.
     */
    private String playRecordID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initListener();

        topViewManager().titleTextView().setText(getString(R.string.family_journal));
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_back_white, 0, 0, 0);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.family_journal_top_color));
        // The page stays in the loading state until a request callback sets SUCCESS, NODATA or
        // FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_family_journal_course_detail, null);
        containerView().addView(view);
        detailLinearLayout = getViewByID(view, R.id.ll_free_course_detail);
        imageView = getViewByID(view, R.id.iv_free_course_detail_img);
        titleTextView = getViewByID(view, R.id.tv_free_course_detail_name);
        detailTextView = getViewByID(view, R.id.tv_free_course_detail);
        startPlayTextView = getViewByID(view, R.id.tv_free_course_detail_start_pay);

        allNumTextView = getViewByID(view, R.id.tv_integral_goods_detail_all_number);
        listView = getViewByID(view, R.id.lv_integral_goods_detail);
    }

    private void initListener() {
        detailLinearLayout.setOnClickListener(this);
        startPlayTextView.setOnClickListener(this);
        // With the isPlayJump extra the tapped position is handed back to the caller instead of
        // starting CoursePlayActivity, and putPlayList runs first so that position indexes the
        // list registered under key "3".
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (getIntent().getBooleanExtra("isPlayJump", false)) {
                putPlayList();
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                startPlay(position);
            }
        });
    }

    @Override
    protected void onPageLoad() {
        // The chapter list is requested only after the journal detail arrives, because setData
        // reads info. On false the page shows the failed state.
        getCourseDetail((go) -> {
            if ((Boolean) go) {
                getCourseList();
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        });
    }

    /**
     * Runs once, on the first play record result after info and the chapter list are set. A null
     * list is replaced by an empty one so the count shows 0.
     */
    private void setData() {
        if (chapterInfoList == null) {
            chapterInfoList = new ArrayList<FamilyJournalChapterInfo>();
        }
        allNumTextView.setText(String.format(getString(R.string.family_journal_all_num), chapterInfoList.size() + ""));
        // Marks the chapter at choosePlayPosition before the adapter is created, so the first draw
        // already shows it.
        setChoose();
        adapter = new FamilyDetailAdapter(getPageContext(), chapterInfoList);
        listView.setAdapter(adapter);
        // 显示页面信息
        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_1_1, info.getJournalImg(), imageView);
        titleTextView.setText(info.getJournalName());
        detailTextView.setText(info.getSimpleDescribe());
        // The button text tells the user whether playback starts fresh (no matching record) or
        // continues from the recorded chapter.
        if (-1 == choosePlayPosition) {
            startPlayTextView.setText(getString(R.string.once_kook));
        } else {
            startPlayTextView.setText(getString(R.string.continue_look));
        }
    }

    private void getCourseList() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        Call<String> call = CourseDataManager.getJournalChapterList(userID, (call1, response) -> {
            // 100 means success and 101 means no chapters. Any other code shows the failed state.
            if (100 == response.code) {
                chapterInfoList = (List<FamilyJournalChapterInfo>) response.object;
                // The lookup starts here as well as in onResume, because the onResume lookup can
                // finish before info and the list exist, and then it changes nothing.
                getPlayRecord();
                // SUCCESS is set at once, while setData fills the views only when the record
                // message is handled later on the handler.
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                // With code 101 chapterInfoList stays null, so getChoosePlayPosition never calls
                // setData and the views stay empty.
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call1, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        addRequestCallToMap("getJournalChapterList", call);
    }

    /**
     * Passes true to callBack only when the detail arrives with code 100 and info has been set;
     * any other code or a transport failure passes false.
     */
    private void getCourseDetail(HHSoftCallBack callBack) {
        String familyJournalID = getIntent().getStringExtra("familyJournalID");
        Call<String> call = CourseDataManager.getJournalModel(familyJournalID, (call1, response) -> {
            if (100 == response.code) {
                info = (FamilyJournalInfo) response.object;
                callBack.callBack(true);
            } else {
                callBack.callBack(false);
            }
        }, (call1, t) -> {
            callBack.callBack(false);
        });
        addRequestCallToMap("getJournalChapterModel", call);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_free_course_detail:
                // The introduce page loads the same journal again by the ID taken from this page's
                // intent.
                String familyJournalID = getIntent().getStringExtra("familyJournalID");
                Intent intent = new Intent(getPageContext(), FamilyJournalIntroduceActivity.class);
                intent.putExtra("familyJournalID", familyJournalID);
                startActivity(intent);
                break;
            case R.id.tv_free_course_detail_start_pay:
                // Nothing happens while the chapter list is missing or empty, which also keeps the
                // get call in startPlay in range.
                if (chapterInfoList == null || chapterInfoList.size() == 0) {
                    return;
                }
                if (getIntent().getBooleanExtra("isPlayJump", false)) {
                    putPlayList();
                    Intent play = new Intent();
                    // On this path choosePlayPosition is returned as it is, so the caller can
                    // receive -1, whereas startPlay maps -1 to 0.
                    play.putExtra("position", choosePlayPosition);
                    setResult(RESULT_OK, play);
                    finish();
                } else {
                    startPlay(choosePlayPosition);
                }
                break;
        }
    }

    /**
     * Copies every chapter into the player's model and registers the list under key "3", so a
     * position on this page indexes the list the player plays.
     */
    private void putPlayList() {
        List<CourseChapterInfo> mPlayDatas = new ArrayList<>();
        List<FamilyJournalChapterInfo> infoList = chapterInfoList;
        for (int i = 0; i < infoList.size(); i++) {
            FamilyJournalChapterInfo journalChapterInfo = infoList.get(i);
            CourseChapterInfo chapterInfo = new CourseChapterInfo();
            chapterInfo.setCourseChapterID(journalChapterInfo.getChapterID());
            chapterInfo.setChapterUrl(journalChapterInfo.getChapterUrl());
            chapterInfo.setCourseType(journalChapterInfo.getChapterType());
            chapterInfo.setPlayTimeSize(journalChapterInfo.getPlayTimeSize());
            chapterInfo.setChapterName(journalChapterInfo.getChapterDescribe());
            chapterInfo.setAddTime(journalChapterInfo.getAddTime());
            chapterInfo.setPlayCount("-1");
            chapterInfo.setTimes(journalChapterInfo.getTimeNum());
            chapterInfo.setFileAddress(journalChapterInfo.getFileAddress());
            mPlayDatas.add(chapterInfo);
        }
        AliyunVideoPlayKit.getInstance().putPlayListMap("3", mPlayDatas);
    }

    /**
     * Key "3" must equal the data_source extra below. A position of -1 maps to 0, so with no
     * record the first chapter plays. Requires a non-empty list.
     */
    private void startPlay(int position) {
        putPlayList();
        Intent intentPlay = new Intent(getPageContext(), CoursePlayActivity.class);
        intentPlay.putExtra("isCourse", false);
        intentPlay.putExtra("data_source", "3");
        intentPlay.putExtra("isBuy", true);
        // Example: with no record position is -1, so course_id is the first chapter's ID and
        // position 0 is sent; a record at index 2 sends the third chapter's ID and 2.
        intentPlay.putExtra("course_id", chapterInfoList.get(-1 == position ? 0 : position).getChapterID());
        intentPlay.putExtra("position", -1 == position ? 0 : position);
        intentPlay.putExtra("course_or_journal_id", getIntent().getStringExtra("familyJournalID"));
        intentPlay.putExtra("jumpType", "4");
        intentPlay.putExtra("shareTitle", "");
        intentPlay.putExtra("shareDesc", "");
        intentPlay.putExtra("shareImg", "");
        intentPlay.putExtra("shareUrl", "");
        startActivity(intentPlay);
    }

    /**
     * Clears the look flag on every chapter and sets it only at choosePlayPosition, so at most one
     * chapter is marked; at -1 the flags are left as they are.
     */
    private void setChoose() {
        if (choosePlayPosition != -1) {
            for (int i = 0; i < chapterInfoList.size(); i++) {
                chapterInfoList.get(i).setLook(false);
            }
            chapterInfoList.get(choosePlayPosition).setLook(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each return to the page, so a chapter watched in the player becomes the marked
        // one when this page is shown again.
        getPlayRecord();
    }

    private void getPlayRecord() {
        // The record is read off the main thread, and the result goes through mHandler so that
        // views and the adapter are only touched on the handler's thread.
        new Thread(() -> {
            String userID = UserInfoUtils.getUserID(getPageContext());
            playRecordID = PlayRecordManager.getInstance(getPageContext()).getCourseRecord(userID, "0");
            sendHandlerMessage(GET_PLAY_RECORD_ID);
        }).start();
    }

    private void sendHandlerMessage(int what) {
        Message msg = getNewHandlerMessage();
        msg.what = what;
        sendHandlerMessage(msg);
    }

    private void sendHandlerMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    /**
     * obtainMessage takes a message from the system pool that is already bound to mHandler.
     */
    private Message getNewHandlerMessage() {
        return mHandler.obtainMessage();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any progress dialog is dismissed for every message, whatever its what value.
        HHSoftTipUtils.getInstance().dismissProgressDialog();

        if (msg.what == GET_PLAY_RECORD_ID) {
            getChoosePlayPosition();
        }
    }

    /**
     * Does nothing until info has loaded, and shows the page once the chapter list is there too.
     * The loop does not break, so if several chapters match, the last one wins.
     */
    private void getChoosePlayPosition() {
        if (info != null) {
            // 根据播放记录 改变选中的章节
            if (chapterInfoList != null && chapterInfoList.size() > 0) {
                for (int i = 0; i < chapterInfoList.size(); i++) {
                    // Example: if the stored ID equals the chapter ID at index 2,
                    // choosePlayPosition becomes 2 and that chapter alone is marked.
                    if (playRecordID.equals(chapterInfoList.get(i).getChapterID())) {
                        choosePlayPosition = i;
                        setChoose();
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            // isFirst lets setData, which creates the adapter, run once; later lookups only move
            // the mark and refresh through notifyDataSetChanged.
            if (isFirst && chapterInfoList != null) {
                isFirst = false;

                setData();
            }
        }
    }

}
