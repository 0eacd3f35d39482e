/*
 * Shows one course's detail page: it loads the course by the intent's "course_id", fills the
 * header, teacher, notice and chapter list, and lets the user collect, share, claim, buy or play
 * the course. After a successful load, and again on every resume, a background thread reads the
 * user's last played chapter. The result comes back through mHandler to getChoosePlayPosition,
 * which highlights that chapter and, the first time only, calls setData to fill the views. The
 * shared info object is then updated in place by the collect, claim and purchase callbacks.
 * Chapter taps and the bottom button both go through startPlay, which either returns a position to
 * a calling player screen or opens CoursePlayActivity.
 */
package com.evrobex.zaixianjiaoyu.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.course.IntegralGoodsDetailAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.db.record.PlayRecordManager;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.evrobex.zaixianjiaoyu.model.CourseOrderInfo;
import com.evrobex.zaixianjiaoyu.utils.ShareUtils;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.modules.aliyun.AliyunVideoPlayKit;
import com.zenvirix.util.ImageUtils;
import com.zenvirix.util.ResponseUtils;

/**
 * 课程详情
 *
 */
public class CourseDetailActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    /**
     * 课程详情图片
     */
    private ImageView courseImageView;
    /**
     * 返回按钮
     */
    private ImageView backImageView;
    /**
     * 课程名称
     */
    private TextView courseNameTextView;
    /**
     * 视频音频数量
     */
    private TextView courseNumTextView;
    /**
     * 学习人数
     */
    private TextView courseStudyTextView;
    /**
     * 课程收藏
     */
    private TextView courseCollectTextView;
    /**
     * 课程简介标题
     */
    private TextView briefIntroductionTextView;
    /**
     * 课程计划标题
     */
    private TextView programTextView;
    /**
     * 课程简介父布局
     */
    private LinearLayout introduceLinearLayout;
    /**
     * 导师头像
     */
    private ImageView teacherHeadImageView;
    /**
     * 导师名字
     */
    private TextView teacherNameTextView;
    /**
     * 导师简介
     */
    private TextView teacherIntroduceTextView;
    /**
     * 课程介绍
     */
    private TextView courseIntroduceTextView;
    /**
     * 购买须知
     */
    private TextView buyNeedKnowTextView;
    /**
     * 章节列表
     */
    private HHAtMostListView listView;
    /**
     * 分享文字
     */
    private TextView shareTextView;
    /**
     * 购买底部的价格
     */
    private TextView priceTextView;
    /**
     * 底部的买课按钮
     */
    private TextView buyTextView;

    /**
     * Ensures setData runs only once, on the first play-record result after info has loaded; later
     * lookups from onResume only move the chapter highlight.
     */
    private boolean isFirst = true;

    /**
     * Chapter ID of the last played course chapter, written by the background thread in
     * getPlayRecord and read in getChoosePlayPosition after the handler message arrives.
     */
    private String playRecordID;

    /**
     * 适配器
     */
    private IntegralGoodsDetailAdapter adapter;
    /**
     * 课程详情
     */
    private CourseInfo info;


    /**
     * Handler message code. It shares the value 10 with REQUEST_CODE_BUY_COURSE, but the two
     * travel on separate channels (handler what versus activity request code), so they are never
     * compared with each other.
     */
    private final static int GET_PLAY_RECORD_ID = 10;
    private static final int REQUEST_CODE_BUY_COURSE = 10;

    /**
     * Index in info's chapter list of the last played chapter, or -1 when no record matched;
     * callers fall back to chapter 0 when it is -1.
     */
    private int choosePlayPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the default top bar, since this layout draws its own back button over the course
        // image.
        topViewManager().topView().removeAllViews();
        // 初始化控件
        initView();
        // 初始化事件
        initListener();
        // Only sets the LOADING state here; the views stay empty until the load result and the
        // play-record lookup have both finished.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

    }

    /**
     * 初始化控件
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_course_detail, null);
        containerView().addView(view);
        courseImageView = getViewByID(view, R.id.iv_course_detail_img);
        backImageView = getViewByID(view, R.id.iv_course_detail_back);
        courseNameTextView = getViewByID(view, R.id.tv_course_detail_name);
        courseNumTextView = getViewByID(view, R.id.tv_course_detail_video_num);
        courseStudyTextView = getViewByID(view, R.id.tv_course_detail_study_num);
        courseCollectTextView = getViewByID(view, R.id.tv_course_detail_collect_num);
        briefIntroductionTextView = getViewByID(view, R.id.tv_course_detail_brief_introduction);
        programTextView = getViewByID(view, R.id.tv_course_detail_program);
        introduceLinearLayout = getViewByID(view, R.id.ll_course_detail_introduce);
        teacherHeadImageView = getViewByID(view, R.id.iv_course_detail_teacher_img);
        teacherNameTextView = getViewByID(view, R.id.tv_course_detail_teacher_name);
        teacherIntroduceTextView = getViewByID(view, R.id.tv_course_detail_teacher_introduce);
        courseIntroduceTextView = getViewByID(view, R.id.tv_course_detail_course_introduce);
        buyNeedKnowTextView = getViewByID(view, R.id.tv_course_detail_buy_need_know);
        listView = getViewByID(view, R.id.lv_course_detail);
        shareTextView = getViewByID(view, R.id.tv_course_detail_share);
        priceTextView = getViewByID(view, R.id.tv_course_detail_price);
        buyTextView = getViewByID(view, R.id.tv_course_detail_buy);

    }

    /**
     * 初始化事件
     */
    private void initListener() {
        backImageView.setOnClickListener(this);
        courseCollectTextView.setOnClickListener(this);
        briefIntroductionTextView.setOnClickListener(this);
        programTextView.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        buyTextView.setOnClickListener(this);
        // 章节列表item的点击监听
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The list position is used directly as an index into info's chapter list in
            // startPlay, so the adapter rows must match that list one to one.
            startPlay(position);
        });
    }

    //开始播放：从播放界面跳转过来时返回所选位置，否则跳转播放界面
    private void startPlay(int position) {
        // When a player screen opened this page with isPlayJump, the chosen index is returned to
        // it with RESULT_OK instead of opening a second player.
        if (getIntent().getBooleanExtra("isPlayJump", false)) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Registers the chapter list under key "2", the same value passed as data_source
            // below, so the player can find the list for this course.
            AliyunVideoPlayKit.getInstance().putPlayListMap("2", info.getChapterList());
            Intent intent = new Intent(getPageContext(), CoursePlayActivity.class);
            intent.putExtra("isCourse", true);
            intent.putExtra("course_id", info.getChapterList().get(position).getCourseChapterID());
            intent.putExtra("data_source", "2");
            // Tells the player the course is owned only when orderState is exactly "1".
            intent.putExtra("isBuy",
                    ("1").equals(info.getOrderState()));
            intent.putExtra("position", position);
            intent.putExtra("course_or_journal_id", info.getCourseID());
            intent.putExtra("jumpType", "2");
            // 分享
            intent.putExtra("shareTitle", info.getShareTitle());
            intent.putExtra("shareDesc", info.getShareDesc());
            intent.putExtra("shareImg", info.getShareImg());
            intent.putExtra("shareUrl", info.getShareUrl());
            startActivity(intent);
        }
    }

    @Override
    protected void onPageLoad() {
        // Code 100 means success, 101 means no data, and any other code or a network failure shows
        // the failed state.
        addRequestCallToMap("getCourseModel", ShoppingDataManager.
                getCourseModel(getIntent().getStringExtra("course_id"), UserInfoUtils.
                        getUserID(getPageContext()), (call, response) -> {
                    if (100 == response.code) {
                        info = (CourseInfo) response.object;
                        // Starts the play-record lookup, whose handler result is what finally
                        // calls setData; SUCCESS is set right away, so the page may show briefly
                        // before its views are filled.
                        getPlayRecord();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }));
    }


    private void setData() {
        int width = HHSoftScreenUtils.screenWidth(getPageContext());
        // Keeps the image at a 5:4 width-to-height ratio, matching the default_img_5_4
        // placeholder; for example, a 1080-pixel-wide screen gives 1080 * 4 / 5 = 864 pixels high.
        int height = width * 4 / 5;
        courseImageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img_5_4,
                info.getCourseImg(), courseImageView);
        courseNameTextView.setText(info.getCourseTitle());
        courseNumTextView.setText(String.format(getString(R.string.include_video_audio),
                info.getVideoCount(), info.getAudioCount()));
        courseStudyTextView.setText(String.format(getString(R.string.num_study),
                info.getBuyNum()));
        // isCollect "0" means not collected; any other value is shown as already collected.
        if ("0".equals(info.getIsCollect())) {
            courseCollectTextView.setText(getString(R.string.collection));
            courseCollectTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.course_detail_collect, 0, 0);
        } else {
            courseCollectTextView.setText(getString(R.string.already_collection));
            courseCollectTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.course_detail_already_collect, 0, 0);
        }
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle,
                info.getTeacherImg(), teacherHeadImageView);
        teacherNameTextView.setText(info.getTeacherName());
        teacherIntroduceTextView.setText(info.getTeacherDesc());
        courseIntroduceTextView.setText(info.getCourseDesc());
        buyNeedKnowTextView.setText(info.getBuyNotice());
        // Applies the recorded chapter highlight before the adapter is built from the same list
        // below.
        setChoose();
        priceTextView.setText(String.format(getString(R.string.course_price), info.getCoursePrice()));
        // isOrder is true when the course is not yet owned (orderState other than "1") and is
        // passed to the adapter so chapter rows can reflect that.
        boolean isOrder = false;
        String orderState = info.getOrderState();
        String isFree = info.getIsFree();
        if ("1".equals(orderState)) {
            // An owned course with no matching play record offers to start watching; one with a
            // record offers to continue.
            if (-1 == choosePlayPosition) {
                buyTextView.setText(getString(R.string.once_kook));
            } else {
                buyTextView.setText(getString(R.string.continue_look));
            }
        } else {
            isOrder = true;
            if ("1".equals(isFree)) {
                buyTextView.setText(getString(R.string.free_receive));
            } else {
                // Builds the label from the buy text, the currency symbol and the raw price; for
                // example, a price of 99 gives the buy text followed by "(", the symbol, "99" and
                // ")".
                buyTextView.setText(getString(R.string.buy_course) + "(" + getString(R.string.money_symbol) + info.getCoursePrice() + ")");
            }
        }
        adapter = new IntegralGoodsDetailAdapter(getPageContext(), info.getChapterList(), isOrder);
        listView.setAdapter(adapter);
    }

    /**
     * 领取或者购买
     *
     * @param isFree 是否免费领取
     */
    private void toExchange(boolean isFree) {
        // Free claims and paid purchases both create an order through the same call; they differ
        // only in what happens after code 100.
        String userID = UserInfoUtils.getUserID(getPageContext());
        String courseID = info.getCourseID();
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("courseOrderAdd", ShoppingDataManager.
                courseOrderAdd(courseID, userID, "0", (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        // A free claim needs no payment, so the course is marked owned locally,
                        // the list is rebuilt in owned mode and playback starts at once.
                        if (isFree) {
                            // 免费领取成功
                            buyTextView.setText(getString(R.string.once_kook));
                            info.setOrderState("1");
                            adapter = new IntegralGoodsDetailAdapter(getPageContext(), info.getChapterList(), false);
                            listView.setAdapter(adapter);
                            // 有章节时跳转播放界面
                            if (info.getChapterList() != null && info.getChapterList().size() > 0) {
                                // Plays the recorded chapter if there is one, otherwise the first
                                // chapter.
                                startPlay(-1 != choosePlayPosition ? choosePlayPosition : 0);
                            } else {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.change_success));
                            }
                        } else {
                            //购买跳转购买界面
                            CourseOrderInfo courseOrderInfo = (CourseOrderInfo) response.object;
                            Intent intent = new Intent(getPageContext(), CoursePayActivity.class);
                            intent.putExtra("courseID", getIntent().getStringExtra("course_id"));
                            intent.putExtra("payMark", "2");
                            intent.putExtra("orderSN", courseOrderInfo.getCourseOrderSN());
                            startActivityForResult(intent, REQUEST_CODE_BUY_COURSE);
                        }

                    } else {
                        // On any code other than 100 the server message is shown and the local
                        // order state is left unchanged.
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 收藏课程
     */
    private void collectCourse() {
        String isCollect = info.getIsCollect();
        // Request type "1" adds the course to favourites when it is not collected and "2" removes
        // it otherwise.
        String type = "0".equals(isCollect) ? "1" : "2";
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The course ID is taken from the launching intent here, not from info.
        String courseId = getIntent().getStringExtra("course_id");
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("collectAdd", CourseDataManager.
                collectAdd(courseId, userID, type, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown whatever the result code; only code 100 flips
                    // the local state.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // Uses the isCollect value captured before the request, so the toggle
                        // reflects the state at click time even if the callback arrives later.
                        if ("0".equals(isCollect)) {
                            //之前是未收藏，所以收藏了
                            info.setIsCollect("1");
                            courseCollectTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                                    R.drawable.course_detail_already_collect, 0, 0);
                            courseCollectTextView.setText(getString(R.string.already_collection));
                        } else {
                            info.setIsCollect("0");
                            courseCollectTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                                    R.drawable.course_detail_collect, 0, 0);
                            courseCollectTextView.setText(getString(R.string.collection));
                        }
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_course_detail_back:
                finish();
                break;
            case R.id.tv_course_detail_collect_num:
                collectCourse();
                break;
            case R.id.tv_course_detail_brief_introduction:
                // 简介
                introduceLinearLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                briefIntroductionTextView.setTextColor(getResources().getColor(R.color.text_black));
                briefIntroductionTextView.setTypeface(Typeface.DEFAULT_BOLD);
                briefIntroductionTextView.setTextSize(15);
                briefIntroductionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.shape_course_line_black_3);
                programTextView.setTextColor(getResources().getColor(R.color.text_gray));
                programTextView.setTypeface(Typeface.DEFAULT);
                programTextView.setTextSize(13);
                programTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.shape_course_line_white_3);
                break;
            case R.id.tv_course_detail_program:
                // 课程计划
                introduceLinearLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                programTextView.setTextColor(getResources().getColor(R.color.text_black));
                programTextView.setTypeface(Typeface.DEFAULT_BOLD);
                programTextView.setTextSize(15);
                programTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.shape_course_line_black_3);
                briefIntroductionTextView.setTextColor(getResources().getColor(R.color.text_gray));
                briefIntroductionTextView.setTypeface(Typeface.DEFAULT);
                briefIntroductionTextView.setTextSize(13);
                briefIntroductionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.shape_course_line_white_3);
                break;
            case R.id.tv_course_detail_share:
                //分享
                HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                shareInfo.setActivity(this);
                shareInfo.setLocalImagePath(ImageUtils.createImgPath());
                shareInfo.setShareTitle(info.getShareTitle());
                shareInfo.setShareDesc(info.getShareDesc());
                shareInfo.setImageUrl(info.getShareImg());
                shareInfo.setLinkUrl(info.getShareUrl());
                ShareUtils.share(getPageContext(), contentView(), shareInfo);
                break;
            case R.id.tv_course_detail_buy:
                // 底部的购买或者播放
                if ("0".equals(info.getOrderState())) {
                    //未购买和领取
                    if ("1".equals(info.getIsFree())) {
                        toExchange(true);
                    } else {
                        toExchange(false);
                    }
                } else {
                    // 已购买或者已领取
                    if (info.getChapterList() == null || info.getChapterList().size() == 0) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.no_play_video);
                        return;
                    }
                    startPlay(-1 != choosePlayPosition ? choosePlayPosition : 0);
                }
                break;
            default:
                break;
        }

    }

    /**
     * With a recorded position, clears the look flag on every chapter and sets it on that one, so
     * at most one chapter is marked; with -1 the flags are left as they are.
     */
    private void setChoose() {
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
        // Refreshes the last-played chapter each time the page returns, for example after the
        // player closes, so the highlight follows new playback.
        getPlayRecord();
    }

    private void getPlayRecord() {
        // The record lookup runs off the calling thread and only stores its result in
        // playRecordID; the views are changed later in processHandlerMsg, reached through
        // mHandler.
        new Thread(() -> {
            String userID = UserInfoUtils.getUserID(getPageContext());
            playRecordID = PlayRecordManager.
                    getInstance(getPageContext()).getCourseRecord(userID, "1");
            sendHandlerMessage(GET_PLAY_RECORD_ID);
        }).start();
    }

    /**
     * 发送handler消息
     *
     * @param what what
     */
    private void sendHandlerMessage(int what) {
        // Takes a pooled Message from mHandler instead of allocating a new one.
        Message msg = getNewHandlerMessage();
        msg.what = what;
        sendHandlerMessage(msg);
    }

    /**
     * 发送handler消息
     *
     * @param msg 消息内容
     */
    private void sendHandlerMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    private Message getNewHandlerMessage() {
        return mHandler.obtainMessage();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Closes any open progress dialog for every handler message, not only the play-record one.
        HHSoftTipUtils.getInstance().dismissProgressDialog();
        if (msg.what == GET_PLAY_RECORD_ID) {
            getChoosePlayPosition();
        }
    }

    //根据播放记录定位上次播放的章节，首次加载时显示数据
    private void getChoosePlayPosition() {
        // info is still null if a resume lookup finishes before the course load succeeds; such a
        // result is dropped, and the lookup started after a successful load fills the page.
        if (info != null) {
            if (info.getChapterList() != null && info.getChapterList().size() > 0) {
                // The loop does not stop at the first match, so if two chapters share the recorded
                // ID the last one wins.
                for (int i = 0; i < info.getChapterList().size(); i++) {
                    if (playRecordID.equals(info.getChapterList().get(i).getCourseChapterID())) {
                        choosePlayPosition = i;
                        setChoose();
                        // adapter is null before the first setData; setData then builds its
                        // adapter from the already flagged list, so no refresh is needed.
                        if (adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // The first result after info loads fills the page; later results only update the
            // highlight and leave the button text and adapter as they are.
            if (isFirst) {
                isFirst = false;
                setData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the payment screen started in toExchange.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_BUY_COURSE) {
            // 购买课程成功，不立即播放
            info.setOrderState("1");
            buyTextView.setText(getString(R.string.immediately_look));
            adapter = new IntegralGoodsDetailAdapter(getPageContext(), info.getChapterList(), false);
            listView.setAdapter(adapter);
        }
    }
}
