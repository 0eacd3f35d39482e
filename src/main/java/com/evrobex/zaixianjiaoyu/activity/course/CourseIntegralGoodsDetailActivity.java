/*
 * Shows one course that can be bought with points and lets the user redeem it or play its
 * chapters. onPageLoad fetches the course into info and builds the bottom price bar once. It then
 * calls getPlayRecord, which reads the last played chapter ID on a worker thread and posts
 * GET_PLAY_RECORD_ID to mHandler. Handling that message in getChoosePlayPosition marks the
 * matching chapter and, the first time only, calls setData to fill the views, so the course fields
 * stay empty until that round trip ends. Chapter taps and the buy button either return a position
 * to a caller that opened the page with isPlayJump or start CoursePlayActivity.
 */
package com.evrobex.zaixianjiaoyu.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.course.IntegralGoodsDetailAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.db.record.PlayRecordManager;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.modules.aliyun.AliyunVideoPlayKit;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.dialog.DialogUtils;

/**
 * 功能：积分商品详情
 */
@SuppressWarnings("unchecked")
public class CourseIntegralGoodsDetailActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    /**
     * Message code posted when the play-record lookup finishes; processHandlerMsg sends it on to
     * getChoosePlayPosition.
     */
    private final static int GET_PLAY_RECORD_ID = 10;

    private ImageView backImageView, imgImageView;
    private TextView nameTextView, numTextView, playNumTextView;
    private TextView detailTextView, numberTextView;
    private HHAtMostListView listView;

    private View bottomView;
    private TextView priceTextView, buyTextView;

    /**
     * Course from getCourseModel; it is null until the first successful load, and
     * getChoosePlayPosition checks for that before using it.
     */
    private CourseInfo info;
    /**
     * Created only in setData, so it is null until the first lookup after loading has returned;
     * getChoosePlayPosition checks it before calling notifyDataSetChanged.
     */
    private IntegralGoodsDetailAdapter adapter;

    //记录id
    private String playRecordID;

    //选中
    private int choosePlayPosition = -1;

    /**
     * Lets getChoosePlayPosition call setData only once; later lookups, such as the ones from
     * onResume, only move the chosen chapter and redraw the list.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empties the base class title bar; this layout has its own back image instead.
        topViewManager().topView().removeAllViews();
        initView();
        initListener();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     *初始化底部状态
     */
    private void initBottomView() {
        // Called from onPageLoad only while bottomView is null, so one bar is added; it goes into
        // contentView, not containerView where the page body sits.
        bottomView = View.inflate(getPageContext(), R.layout.bottom_course_integral_goods_detail, null);
        priceTextView = getViewByID(bottomView, R.id.tv_integral_goods_detail_price);
        buyTextView = getViewByID(bottomView, R.id.tv_integral_goods_detail_buy);
        contentView().addView(bottomView);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_course_integral_course_detail, null);
        containerView().addView(view);

        backImageView = getViewByID(view, R.id.iv_integral_goods_detail_back);
        imgImageView = getViewByID(view, R.id.iv_integral_goods_detail_img);
        nameTextView = getViewByID(view, R.id.tv_integral_goods_detail_name);
        numTextView = getViewByID(view, R.id.tv_integral_goods_detail_num);
        playNumTextView = getViewByID(view, R.id.tv_integral_goods_detail_pay_num);
        numberTextView = getViewByID(view, R.id.tv_integral_goods_detail_pay_number);
        detailTextView = getViewByID(view, R.id.tv_integral_goods_detail_introduce);
        listView = getViewByID(view, R.id.lv_integral_goods_detail);
    }

    /**
     * 功能：设置控件相关监听
     */
    private void initListener() {
        backImageView.setOnClickListener(this);
        // info is non-null here, because the list gets an adapter only in setData. With isPlayJump
        // the tapped index goes back to the caller as "position" and the page closes. Otherwise
        // the chapter list is stored with AliyunVideoPlayKit under key "1" and playback opens at
        // that index.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (getIntent().getBooleanExtra("isPlayJump", false)) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                AliyunVideoPlayKit.getInstance().putPlayListMap("1", info.getChapterList());
                Intent intent = new Intent(getPageContext(), CoursePlayActivity.class);
                intent.putExtra("isCourse", true);
                intent.putExtra("data_source", "1");
                intent.putExtra("course_id", info.getChapterList().get(position).getCourseChapterID());
                intent.putExtra("position", position);
                // The player is told the course is bought only when the order state is exactly
                // "1".
                intent.putExtra("isBuy", "1".equals(info.getOrderState()));
                intent.putExtra("course_or_journal_id", info.getCourseID());
                intent.putExtra("jumpType", "3");
                intent.putExtra("shareTitle", info.getShareTitle());
                intent.putExtra("shareDesc", info.getShareDesc());
                intent.putExtra("shareImg", info.getShareImg());
                intent.putExtra("shareUrl", info.getShareUrl());
                startActivity(intent);
            }
        });
    }


    /**
     * 功能：页面加载数据调用
     */
    @Override
    protected void onPageLoad() {
        // course_id is the extra that CourseIntegralListFragment puts in; toChange reads the same
        // extra when it places the order.
        String courseID = getIntent().getStringExtra("course_id");
        String userID = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("getCourseModel", ShoppingDataManager.getCourseModel(courseID, userID,
                (call, response) -> {
                    // Code 100 is success and 101 shows the no-data state; any other code or a
                    // network failure shows the failed state.
                    if (100 == response.code) {
                        info = (CourseInfo) response.object;
                        // The bar and its buy listener are made only while bottomView is null, so
                        // reloads add no second bar; since the buy listener is set only after info
                        // is assigned, onClick never reads a null info for the buy button.
                        if (bottomView == null) {
                            initBottomView();
                            buyTextView.setOnClickListener(CourseIntegralGoodsDetailActivity.this);
                        }
                        // The views are not filled here; setData runs once the lookup started here
                        // comes back.
                        getPlayRecord();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 功能：设置数据
     */
    private void setData() {
        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_1_1, info.getCourseImg(), imgImageView);
        nameTextView.setText(info.getCourseTitle());
        numTextView.setText(String.format(getString(R.string.course_video_num), info.getVideoCount()));
        playNumTextView.setText(info.getPlayNum());
        detailTextView.setText(info.getCourseDesc());
        numberTextView.setText(String.format(getString(R.string.course_video_all_num), info.getVideoCount(), info.getAudioCount()));
        setChoose();

        // The price text is the points count followed by the points unit string.
        priceTextView.setText(info.getNeedPoints() + getString(R.string.integral));
        // The adapter gets true unless the order state is "1". For a bought course the button
        // reads once_kook when no chapter was remembered (-1) and continue_look when one was
        // found.
        boolean isBuy = true;
        if ("1".equals(info.getOrderState())) {
            if (-1 == choosePlayPosition) {
                buyTextView.setText(getString(R.string.once_kook));
            } else {
                buyTextView.setText(getString(R.string.continue_look));
            }
            isBuy = false;
        }
        adapter = new IntegralGoodsDetailAdapter(getPageContext(), info.getChapterList(), isBuy);
        listView.setAdapter(adapter);
    }

    /**
     * 功能：兑换
     */
    private void toChange() {
        // The dialog closes on either choice, and only the positive action places the order.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_nows_change), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                String userID = UserInfoUtils.getUserID(getPageContext());
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
                // The server message is toasted whatever the code. On code 100 the local order
                // state becomes "1", so the next buy tap plays the course instead of ordering
                // again.
                addRequestCallToMap("courseOrderAdd", ShoppingDataManager.courseOrderAdd(getIntent().getStringExtra("course_id"), userID, "0", (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        info.setOrderState("1");
                        buyTextView.setText(R.string.immediately_look);
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_integral_goods_detail_back:
                finish();
                break;
            case R.id.tv_integral_goods_detail_buy:
                // Only order state "0" leads to redemption; any other value, including "1", goes
                // to playback.
                if ("0".equals(info.getOrderState())) {
                    toChange();
                } else {
                    // With a null or empty chapter list there is nothing to play, so only a toast
                    // is shown.
                    if (info.getChapterList() == null || info.getChapterList().size() == 0) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.no_play_video);
                    } else {
                        Intent intent = getIntent();
                        if (intent.getBooleanExtra("isPlayJump", false)) {

                            Intent intent1 = new Intent();
                            // With no remembered chapter (-1) the result is index 0; with a record
                            // matched at index 2 it is 2.
                            intent1.putExtra("position", -1 == choosePlayPosition ? 0 : choosePlayPosition);
                            setResult(Activity.RESULT_OK, intent1);
                            finish();
                        } else {
                            AliyunVideoPlayKit.getInstance().putPlayListMap("1", info.getChapterList());
                            Intent intent1 = new Intent(getPageContext(), CoursePlayActivity.class);
                            intent1.putExtra("isCourse", true);
                            intent1.putExtra("data_source", "1");
                            intent1.putExtra("course_id", info.getChapterList().get(-1 == choosePlayPosition ? 0 : choosePlayPosition).getCourseChapterID());
                            intent1.putExtra("position", -1 == choosePlayPosition ? 0 : choosePlayPosition);
                            // Sent as true here, unlike the chapter tap, because this branch runs
                            // for any order state other than "0".
                            intent1.putExtra("isBuy", true);
                            intent1.putExtra("course_or_journal_id", info.getCourseID());
                            intent1.putExtra("jumpType", "3");
                            intent1.putExtra("shareTitle", info.getShareTitle());
                            intent1.putExtra("shareDesc", info.getShareDesc());
                            intent1.putExtra("shareImg", info.getShareImg());
                            intent1.putExtra("shareUrl", info.getShareUrl());
                            startActivity(intent1);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置选中状态
     */
    private void setChoose() {
        // With -1 nothing changes; otherwise every chapter's look flag is cleared first, so only
        // the chosen one stays set.
        if (choosePlayPosition != -1) {
            for (int i = 0; i < info.getChapterList().size(); i++) {
                info.getChapterList().get(i).setLook(false);
            }
            info.getChapterList().get(choosePlayPosition).setLook(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The record is read again each time the page comes back into view. Before the first load
        // info is null, so that result is dropped and the lookup started from onPageLoad is the
        // one that counts.
        getPlayRecord();
    }

    //查询记录id
    private void getPlayRecord() {
        // The record for the user ID and type "1" is read on a new thread and passed back through
        // mHandler, so views are touched only in processHandlerMsg; playRecordID is the field the
        // two share.
        new Thread(() -> {
            String userID = UserInfoUtils.getUserID(getPageContext());
            playRecordID = PlayRecordManager.getInstance(getPageContext()).getCourseRecord(userID, "1");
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

    private Message getNewHandlerMessage() {
        // obtainMessage takes a pooled Message already targeted at mHandler instead of allocating
        // one.
        return mHandler.obtainMessage();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any progress dialog is dismissed for every handled message, before the switch on what.
        HHSoftTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_PLAY_RECORD_ID:
                getChoosePlayPosition();
                break;
            default:
                break;
        }
    }

    //获取选中位点
    private void getChoosePlayPosition() {
        // Nothing happens until the course has loaded, so neither the position nor the first
        // setData can run against a null info.
        if (info != null) {
            if (info.getChapterList() != null && info.getChapterList().size() > 0) {
                for (int i = 0; i < info.getChapterList().size(); i++) {
                    // Each chapter ID is compared with the record ID; a match becomes
                    // choosePlayPosition and moves the look flags. With no match the previous
                    // position is kept.
                    if (playRecordID.equals(info.getChapterList().get(i).getCourseChapterID())) {
                        choosePlayPosition = i;
                        setChoose();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // setData runs after the search, so on the first fill the button label already knows
            // whether a chapter was remembered.
            if (isFirst) {
                isFirst = false;
                setData();
            }
        }
    }
}
