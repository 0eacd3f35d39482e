/*
 * Plays the chapters of a course or journal in an embedded Aliyun player view, and keeps the
 * page's own controls, chapter details, comments and saved progress in step with it. onCreate
 * reads the intent extras, takes the chapter list that AliyunVideoPlayKit holds under the
 * data_source key, restores a saved speed, and wires up the views and player callbacks. onPageLoad
 * calls changePlaySource, which fetches the chapter's details, fills the page and hands a URL
 * source to the player. Player callbacks registered in initAliyunPlayerView go to nested listener
 * objects that reach the activity through a WeakReference and forward into private methods such as
 * onPrepared and onCompletion. currentVideoPosition, playList, playState, speedValue,
 * playTimePosition and isJump are shared across these paths, and updatePlayRecord writes progress
 * back whenever playback is stopped or handed off.
 */
package com.evrobex.zaixianjiaoyu.activity.course;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.aliyun.utils.VcPlayerLog;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.listener.OnChangeQualityListener;
import com.aliyun.vodplayerview.listener.OnStoppedListener;
import com.aliyun.vodplayerview.listener.RefreshStsCallback;
import com.aliyun.vodplayerview.playlist.AlivcVideoInfo;
import com.aliyun.vodplayerview.utils.FixedToastUtils;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.utils.VidStsUtil;
import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo;
import com.aliyun.vodplayerview.view.AtMostListView;
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.gesturedialog.BrightnessDialog;
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue;
import com.aliyun.vodplayerview.view.more.ShowMoreView;
import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.aliyun.vodplayerview.view.tipsview.ErrorInfo;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.FamilyJournalDetailActivity;
import com.evrobex.zaixianjiaoyu.adapter.course.CourseMessageAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.db.record.PlayRecordManager;
import com.evrobex.zaixianjiaoyu.loadmanager.DataManager;
import com.evrobex.zaixianjiaoyu.loadmanager.DownloadListener;
import com.evrobex.zaixianjiaoyu.model.CourseChapterInfo;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.evrobex.zaixianjiaoyu.model.FamilyJournalInfo;
import com.evrobex.zaixianjiaoyu.utils.GetFileTypeUtils;
import com.evrobex.zaixianjiaoyu.utils.ShareUtils;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.evrobex.zaixianjiaoyu.window.CourseListPopupWindow;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.Event;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.modules.aliyun.AliyunVideoPlayKit;
import com.zenvirix.util.ImageUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.TurnsUtils;
import com.zenvirix.util.dialog.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程播放页面
 */
public class CoursePlayActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    //设置屏幕显示模式变量
    private AliyunScreenMode currentScreenMode = AliyunScreenMode.Small;
    /**
     * The player view found in initAliyunPlayerView. onDestroy sets it to null after releasing it,
     * which is why several callbacks check it before use.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView = null;
    //播放器错误码
    private ErrorInfo currentError = ErrorInfo.Normal;
    //当前播放章节在播放列表中的索引
    private int currentVideoPosition;
    //播放列表
    private ArrayList<AlivcVideoInfo.DataBean.VideoListBean> alivcVideoInfos;
    /**
     * Mirrors the play state as the page's own button sees it. onPrepared writes 3 or 4 from
     * isPlaying, MyStoppedListener writes 5, MyPlayStateBtnClickListener copies whatever the
     * player's control reports, and onClick flips between 3 and 4. It starts at 4, so a first tap
     * on the page button calls start.
     */
    private int playState = 4;
    /**
     * Set just before this page opens another screen, either the manuscript viewer or a detail
     * page. For course type "1" the next onPause then leaves the player alone, and the next
     * onResume skips its stop-and-resume. onResume clears it once used, and a failed manuscript
     * download clears it too.
     */
    private boolean isJump = false;
    //播放倍速
    private SpeedValue speedValue = SpeedValue.One;
    /**
     * Time in milliseconds of the last accepted tap. MyShowMoreClickLisener and
     * MyPlayViewClickListener share it, so a tap within 1000 ms of the previous accepted one, on
     * either of them, is dropped.
     */
    private long oldTime;
    private Dialog downloadDialog = null;
    /**
     * Scanned by onReNetConnected, which counts entries whose status is Stop to decide whether to
     * show the resume-downloads toast.
     */
    List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfoList = new ArrayList<>();
    private List<AliyunDownloadMediaInfo> currentPreparedMediaInfo = null;
    /**
     * Replaced by a new dialog on every showMore call, and dismissed by hideShowMoreDialog when
     * the player returns to small screen mode.
     */
    private AlivcShowMoreDialog showMoreDialog;
    /**
     * Chapter list shared through AliyunVideoPlayKit's play-list map under the data_source key.
     * currentVideoPosition indexes it, updatePlayRecord writes each chapter's latest play time
     * back into its entries, and onActivityResult re-reads it from the same map.
     */
    private List<CourseChapterInfo> playList;
    /**
     * Start offset for the chapter being prepared, taken from the chapter's stored play time in
     * setPlayVideo. onPrepared seeks to it when it is non-zero and otherwise starts from the
     * beginning.
     */
    private int playTimePosition;
    /**
     * Built on the first showOptionDialog call and reused afterwards, so the content and callback
     * of that first call stay in effect for later calls.
     */
    private HHSoftDialog hhSoftDialog;
    //跳转到课程页面的请求码
    private static final int REQUEST_CODE_JUMP = 10;
    /**
     * True for a course, false for a journal. It picks the detail request in getData, shows the
     * comment area in initView, gates addPlayNum, and sets the type codes sent with play records.
     */
    private boolean isCourse;
    /**
     * When false, initAliyunPlayerView installs a progress listener that stops playback at the
     * chapter's audition limit and offers the buy dialog.
     */
    private boolean isBuy;
    /**
     * Key into AliyunVideoPlayKit's play-list map. onPause also passes it to startPlay, and
     * onActivityResult uses it to fetch the updated list.
     */
    private String dataSource;
    private CourseMessageAdapter adapter;

    private LinearLayout messageLinearLayout;
    private LinearLayout toMessageLinearLayout;
    private ImageView frontImageView;
    private ImageView stopImageView;
    private ImageView nextImageView;
    private TextView chapterManuscriptTextView;
    private ImageView imageView;
    private TextView nameTextView;
    private TextView numTextView;
    private TextView playListTextView;
    private TextView toCourseTextView;
    private TextView messageTitleTextView;
    private TextView shareTextView;
    private ImageView moreImageView;
    private AtMostListView listView;
    /**
     * Created on the first play-list tap and then reused. onActivityResult sets it back to null so
     * it is rebuilt over the new list, and changePlayVidSource re-highlights the current row
     * whenever it exists.
     */
    private CourseListPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBus first so share results and phone events reach this page.
        // onDestroy unregisters after releasing the player.
        registerEvent();
        //停止播放，防止音频没有停止的问题
        AliyunVideoPlayKit.getInstance().stopPlay();
        topViewManager().topView().setVisibility(View.GONE);
        // Chapter index to start with, 0 by default. onPageLoad passes it to changePlaySource, and
        // it must lie within playList because initAliyunPlayerView indexes the list with it during
        // this onCreate.
        currentVideoPosition = getIntent().getIntExtra("position", 0);
        isCourse = getIntent().getBooleanExtra("isCourse", false);
        isBuy = getIntent().getBooleanExtra("isBuy", false);
        Log.i("xie", "jumpType==" + getIntent().getStringExtra("jumpType"));
        //跳转类型为1时，沿用上一次的播放倍速
        if ("1".equals(getIntent().getStringExtra("jumpType"))) {
            // With jumpType "1", the kit's last speed is kept whatever it was playing.
            speedValue = AliyunVideoPlayKit.getInstance().getSpeedValue();
        } else if (("0".equals(getIntent().getStringExtra("jumpType"))
                || "4".equals(getIntent().getStringExtra("jumpType"))) && ("0".equals(AliyunVideoPlayKit.getInstance().getJumpType())
                || "4".equals(AliyunVideoPlayKit.getInstance().getJumpType()))
                //如果是宝宝日志播放页面跳转到详情页需要判断日志id是否一致，是否是上一次播放的视频
                && getIntent().getStringExtra("course_id").equals(AliyunVideoPlayKit.getInstance().getCourseID())) {
            // The two branches below jumpType "1" call equals on the course_id extra. So when
            // jumpType and the kit's type both fall in the same group ("0"/"4" or "2"/"3"), that
            // extra must be present.
            speedValue = AliyunVideoPlayKit.getInstance().getSpeedValue();
            //如果是课程列表页面跳转到课程页，判断课程id是否一致，以及类型是否一样，如果相同继续当前的倍速
        } else if (("2".equals(getIntent().getStringExtra("jumpType"))
                || "3".equals(getIntent().getStringExtra("jumpType"))) && ("2".equals(AliyunVideoPlayKit.getInstance().getJumpType())
                || "3".equals(AliyunVideoPlayKit.getInstance().getJumpType()))
                //如果是课程列表页面跳转到播放页面需要判断课程id是否一致，是否是上一次播放的视频
                && getIntent().getStringExtra("course_id").equals(AliyunVideoPlayKit.getInstance().getCourseID())) {
            // Example: arriving with jumpType "2" while the kit last recorded "3" for the same
            // course_id keeps the kit's speed. A different course_id, or any pairing not listed,
            // leaves speedValue at One.
            speedValue = AliyunVideoPlayKit.getInstance().getSpeedValue();
        }
        dataSource = getIntent().getStringExtra("data_source");
        // A list must already be registered under data_source, because initAliyunPlayerView
        // indexes playList later in this same onCreate.
        playList = AliyunVideoPlayKit.getInstance().getPlayListMap().get(dataSource);
        // Devices matched by isStrangePhone keep the default theme instead of NoActionTheme.
        if (!isStrangePhone()) {
            setTheme(R.style.NoActionTheme);
        }
        // initView must run before initListener, because the listeners attach to the views it
        // finds.
        initView();
        initListener();
        initAliyunPlayerView();
        // The page stays in LOADING until getData's response switches it to SUCCESS, NODATA or
        // FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        // Inflates the control skin into the base page's container. Every lookup below goes
        // through headView, so each id must exist in that layout.
        View headView = View.inflate(getPageContext(), R.layout.alivc_player_layout_skin, null);
        containerView().addView(headView);
        playListTextView = getViewByID(headView, R.id.tv_course_play_list);
        frontImageView = getViewByID(headView, R.id.iv_course_play_black);
        stopImageView = getViewByID(headView, R.id.iv_course_play_stop);
        nextImageView = getViewByID(headView, R.id.iv_course_play_next);
        chapterManuscriptTextView = getViewByID(headView, R.id.tv_course_play_chapter_manuscript);
        imageView = getViewByID(headView, R.id.iv_course_play_img);
        nameTextView = getViewByID(headView, R.id.tv_course_play_name);
        numTextView = getViewByID(headView, R.id.tv_course_play_num);
        toCourseTextView = getViewByID(headView, R.id.tv_course_play_to_course);
        messageLinearLayout = getViewByID(headView, R.id.ll_course_play_message);
        listView = getViewByID(headView, R.id.lv_course_play_message);
        toMessageLinearLayout = getViewByID(headView, R.id.ll_course_play_to_message);
        messageTitleTextView = getViewByID(headView, R.id.tv_course_play_message_title);
        shareTextView = getViewByID(headView, R.id.tv_course_play_share);
        moreImageView = getViewByID(headView, R.id.iv_course_play_more);
        // The comment area shows only for courses. setJournalData hides it again, along with the
        // message entry.
        if (isCourse) {
            messageLinearLayout.setVisibility(View.VISIBLE);
        } else {
            messageLinearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Every control routes to this activity's onClick, which dispatches on the view id.
     */
    private void initListener() {
        //播放列表
        playListTextView.setOnClickListener(this);
        //上一个视频
        frontImageView.setOnClickListener(this);
        //播放暂停控制
        stopImageView.setOnClickListener(this);
        //下一个视频
        nextImageView.setOnClickListener(this);
        //讲稿设置监听
        chapterManuscriptTextView.setOnClickListener(this);
        //跳转到课程详情页
        toCourseTextView.setOnClickListener(this);
        //留言
        toMessageLinearLayout.setOnClickListener(this);
        //分享
        shareTextView.setOnClickListener(this);
        //更多设置
        moreImageView.setOnClickListener(this);
    }


    @Override
    protected void onPageLoad() {
        // Starts from the index read in onCreate. changePlaySource stores it and requests that
        // chapter's details.
        changePlaySource(currentVideoPosition);
    }

    //获取详情页的接口信息
    private void getData(String journalChapterID, String id, CourseChapterInfo courseChapterInfo) {
        //课程
        if (isCourse) {
            // changePlayVidSource passes the chapter id as both journalChapterID and id, and the
            // course request uses id. Response code 100 fills the page and shows the content, 101
            // shows the no-data state, and any other code or a transport failure shows the failed
            // state. The call is kept in the base page's request map under its name.
            addRequestCallToMap("getCourseChapterModel", CourseDataManager.getCourseChapterModel(id, (call, response) -> {
                if (100 == response.code) {
                    setCourseData((CourseInfo) response.object, courseChapterInfo);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                } else if (101 == response.code) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }
            }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
            //日志
        } else {
            // The journal branch uses the same code mapping, but it requests by journalChapterID
            // and fills the page through setJournalData.
            addRequestCallToMap("getJournalChapterModel", CourseDataManager.getJournalChapterModel(journalChapterID, (call, response) -> {
                if (100 == response.code) {
                    setJournalData((FamilyJournalInfo) response.object, courseChapterInfo);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                } else if (101 == response.code) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }
            }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        }

    }

    //设置日志页面数据
    private void setJournalData(FamilyJournalInfo familyJournalInfo, CourseChapterInfo courseChapterInfo) {
        // Journals show neither the comment list nor the message entry.
        messageLinearLayout.setVisibility(View.GONE);
        toMessageLinearLayout.setVisibility(View.GONE);
        HHSoftImageUtils.loadRoundImage(getPageContext(),
                R.drawable.default_img_round_1_1,
                familyJournalInfo.getJournalImg(), imageView);
        nameTextView.setText(familyJournalInfo.getJournalName());
        numTextView.setText(String.format(getString(R.string.looking_nows),
                familyJournalInfo.getJournalCount()));
        // The full-screen button shows only for course type "2". The flag is read before
        // setPlayVideo and applied after it.
        boolean showScreenBtn = "2".equals(courseChapterInfo.getCourseType());

        setPlayVideo(courseChapterInfo, familyJournalInfo.getJournalImg());

        //课程类型为2时显示全屏按钮，否则隐藏
        if (showScreenBtn) {
            mAliyunVodPlayerView.getScreenBtn().setVisibility(View.VISIBLE);
        } else {
            mAliyunVodPlayerView.getScreenBtn().setVisibility(View.GONE);
        }
    }

    //设置课程数据
    private void setCourseData(CourseInfo courseInfo, CourseChapterInfo courseChapterInfo) {
        // A missing comment list is replaced by an empty one, so the size check and the adapter
        // below always get a list.
        if (courseInfo.getCommentList() == null) {
            courseInfo.setCommentList(new ArrayList<>());
        }
        // The comment title shows only when at least one comment exists.
        if (courseInfo.getCommentList().size() > 0) {
            messageTitleTextView.setVisibility(View.VISIBLE);
        } else {
            messageTitleTextView.setVisibility(View.GONE);
        }
        // A new adapter replaces the old one on every chapter change.
        adapter = new CourseMessageAdapter(getPageContext(), courseInfo.getCommentList());
        listView.setAdapter(adapter);
        //设置数据
        HHSoftImageUtils.loadRoundImage(getPageContext(),
                R.drawable.default_img_round_1_1,
                courseInfo.getCourseImg(), imageView);
        nameTextView.setText(courseInfo.getCourseTitle());
        numTextView.setText(String.format(getString(R.string.looking_nows),
                courseInfo.getPlayNum()));
        // Same rule as for journals: the full-screen button appears only for course type "2".
        if ("2".equals(courseChapterInfo.getCourseType())) {
            mAliyunVodPlayerView.getScreenBtn().setVisibility(View.VISIBLE);
        } else {
            mAliyunVodPlayerView.getScreenBtn().setVisibility(View.GONE);
        }
        setPlayVideo(courseChapterInfo, courseInfo.getCourseImg());
    }

    private void setPlayVideo(CourseChapterInfo courseChapterInfo, String courseImg) {
        // The play count is reported only for courses, once each time chapter details arrive here.
        if (isCourse) {
            addPlayNum(courseChapterInfo);
        }
        // The local play record is written on a new background thread. The thread reads
        // currentVideoPosition when it runs, instead of taking the chapter from courseChapterInfo.
        // It uses type code "1" for a course and "0" for a journal.
        new Thread(() -> {
                    PlayRecordManager.getInstance(getPageContext()).addCourseRecord(
                            UserInfoUtils.getUserID(getPageContext()),
                            isCourse ? "1" : "0",
                            playList.get(currentVideoPosition).getCourseChapterID());
                }
        ).start();
        // The player source is set only when PlayParameter's global type is "localSource". In any
        // other mode this method records the play but leaves the player as it was.
        if ("localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(courseChapterInfo.getChapterUrl());
            urlSource.setTitle(courseChapterInfo.getChapterName());
            if (mAliyunVodPlayerView != null) {
                // The cover uses the course or journal image. The second argument is true only for
                // course type "1".
                mAliyunVodPlayerView.setCoverUri(courseImg,
                        "1".equals(courseChapterInfo.getCourseType()));
                HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_1_1,
                        courseImg, mAliyunVodPlayerView.getCoverImageView());
                // SEI is switched on in the player's current config, which setPlayerConfig writes
                // back below.
                PlayerConfig config = mAliyunVodPlayerView.getPlayerConfig();
                //开启sei数据
                config.mEnableSEI = true;
                // Course type "1" shows the more-settings button and forces small screen mode.
                // Other types hide the button and keep their current mode.
                if ("1".equals(playList.get(currentVideoPosition).getCourseType())) {
                    moreImageView.setVisibility(View.VISIBLE);
                    mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small, true);
                } else {
                    moreImageView.setVisibility(View.GONE);
                }
                mAliyunVodPlayerView.setPlayerConfig(config);
                // Whether playback starts by itself depends on the autoplay flag set in
                // initAliyunPlayerView and onResume. When the player reports prepared, onPrepared
                // seeks or starts. playTimePosition is then read from the chapter's stored play
                // time, with 0 as the default argument. updatePlayRecord keeps that stored time
                // current, so returning to a chapter resumes where it stopped.
                mAliyunVodPlayerView.setLocalSource(urlSource);
                //设置播放时间
                playTimePosition = TurnsUtils.getInt(courseChapterInfo.getPlayTimeSize(), 0);
            }
        }
    }

    //播放量添加
    private void addPlayNum(CourseChapterInfo courseChapterInfo) {
        // Reports one play for this chapter under the course_or_journal_id extra. Both callbacks
        // are empty, so the outcome never reaches the page.
        String courseChapterID = courseChapterInfo.getCourseChapterID();
        CourseDataManager.coursePlayNumAdd(getIntent().getStringExtra("course_or_journal_id"),
                courseChapterID, (call, response) -> {
                }, (call, t) -> {
                });
    }

    /**
     * 初始化阿里云播放器
     */
    private void initAliyunPlayerView() {
        //获取AliyunVodPlayerView对象
        mAliyunVodPlayerView = this.findViewById(R.id.video_view);

        // The screen stays on while this view is attached.
        mAliyunVodPlayerView.setKeepScreenOn(true);
        // Stores the starting chapter's URL in PlayParameter's global field. This indexes playList
        // during onCreate.
        PlayParameter.PLAY_PARAM_URL = playList.get(currentVideoPosition).getChapterUrl();
        // Autoplay starts off. onResume turns it on and onPause turns it off again.
        mAliyunVodPlayerView.setAutoPlay(false);
        // Each listener below holds this activity only through a WeakReference and forwards to the
        // matching method here.
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new MyFrameInfoListener(this));
        //设置清晰度切换回调
        mAliyunVodPlayerView.setOnChangeQualityListener(new MyChangeQualityListener(this));
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));
        mAliyunVodPlayerView.setmOnPlayerViewClickListener(new MyPlayViewClickListener(this));
        mAliyunVodPlayerView.setOrientationChangeListener(new MyOrientationChangeListener(this));
        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new MyOnTimeExpiredErrorListener(this));
        mAliyunVodPlayerView.setOnShowMoreClickListener(new MyShowMoreClickLisener(this));
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));
        mAliyunVodPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener(this));
        mAliyunVodPlayerView.setOnSeekStartListener(new MySeekStartListener(this));
        mAliyunVodPlayerView.setOnScreenBrightness(new MyOnScreenBrightnessListener(this));
        mAliyunVodPlayerView.setOnErrorListener(new MyOnErrorListener(this));
        // Player brightness starts from the activity's current window brightness, as
        // BrightnessDialog reads it.
        mAliyunVodPlayerView.setScreenBrightness(BrightnessDialog.getActivityBrightness(this));
        mAliyunVodPlayerView.setSeiDataListener(new MyOnSeiDataListener(this));

        if (!isBuy) {
            mAliyunVodPlayerView.setOnProgressListener(position -> {
                // Example: an audition time of "30" gives a limit of 30 * 1000 = 30000. The first
                // progress report at or past 30000 stops playback, saves the position and shows
                // the buy dialog. Sure closes the page, while Cancel only closes the dialog. An
                // audition time that TurnsUtils turns into 0 makes the limit 0. Any further report
                // past the limit repeats the stop and save, and showOptionDialog shows its single
                // dialog only when it is not already showing.
                if (position >= TurnsUtils.getInt(playList.get(currentVideoPosition).getAuditionTimes(), 0) * 1000) {
                    //停止播放
                    mAliyunVodPlayerView.onStop();
                    updatePlayRecord();
                    showOptionDialog(getPageContext(), getString(R.string.please_buy_look), (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            finish();
                        }
                    });
                }
            });

        }

        mAliyunVodPlayerView.setOnProgressListener();

    }

    /**
     * Builds the dialog on the first call only. Later calls reuse it, ignore their own context,
     * content and callback, and show it only if it is not already on screen.
     */
    public void showOptionDialog(Context context, String content, HHSoftDialog.SingleButtonCallback callback) {
        if (hhSoftDialog == null) {
            hhSoftDialog = new HHSoftDialog.Builder(context)
                    .content(content)
                    .negativeColor(context.getResources().getColor(R.color.text_gray))
                    .positiveColor(context.getResources().getColor(R.color.text_black))
                    .negativeText(R.string.cancel)
                    .positiveText(R.string.sure)
                    .onAny(callback)
                    .build();
        }
        if (!hhSoftDialog.isShowing()) {
            hhSoftDialog.show();
        }

    }

    /**
     * 修改播放源
     *
     * @param position 点击的视频位置
     */
    private void changePlaySource(int position) {
        // Stores the index before the switch, so changePlayVidSource, setPlayVideo and
        // updatePlayRecord all see the new chapter.
        currentVideoPosition = position;
        changePlayVidSource(playList.get(position));
    }

    /**
     * 切换播放的章节
     */
    private void changePlayVidSource(CourseChapterInfo courseChapterInfo) {
        // Re-highlights the new row in a cached play-list popup before the detail request goes
        // out.
        if (popupWindow != null) {
            popupWindow.setPositionColor(currentVideoPosition);
        }
        //设置播放源
        getData(courseChapterInfo.getCourseChapterID(), courseChapterInfo.getCourseChapterID(), courseChapterInfo);
    }


    /**
     * 准备成功的回调
     */
    private void onPrepared() {
        HHSoftLogUtils.i("chen", getString(R.string.toast_prepare_success));
        //停止播放，防止音频没有停止的问题
        AliyunVideoPlayKit.getInstance().stopPlay();
        //改变播放倍速
        mAliyunVodPlayerView.changeSpeed(speedValue);
        HHSoftLogUtils.i("chen", "playTimePosition==" + playTimePosition);
        HHSoftLogUtils.i("chen", "videoPlayLength==" + mAliyunVodPlayerView.getDuration());
        // The saved speed has already been applied, so a new chapter keeps the speed chosen
        // earlier. A stored offset such as 42000 is passed to seekTo, while 0 calls start from the
        // beginning.
        if (playTimePosition != 0) {
            //设置播放时间
            mAliyunVodPlayerView.seekTo(playTimePosition);
        } else {
            //从头开始播放
            mAliyunVodPlayerView.start();
        }
        // The page's own play button follows what the player now does.
        playState = mAliyunVodPlayerView.isPlaying() ? 3 : 4;
        // The icon follows playState: 3 gives the stop icon, and any other value gives the start
        // icon.
        stopImageView.setImageDrawable(getPageContext().getDrawable(3 == playState ? R.drawable.play_stop : R.drawable.play_start));
    }

    /**
     * 播放完成时触发
     */
    private void onCompletion() {
        FixedToastUtils.show(getPageContext(), R.string.toast_play_compleion);
        // The next chapter follows automatically only in localSource mode. The finished chapter is
        // paused, and onNext(true) moves on unless the next chapter's course type differs.
        if ("localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            mAliyunVodPlayerView.pause();
            onNext(true);
        }
    }

    /**
     * 下一个视频
     *
     * @param isComplete 如果为false，则无论课程类型是否相同，都进行切换；如果为true，
     *                   则当前与下一个课程类型不同时不进行切换
     */
    private void onNext(boolean isComplete) {
        // While the last known error is no connection, switching is refused. In localSource mode
        // the player's error tip view is shown instead.
        if (currentError == ErrorInfo.UnConnectInternet) {
            if ("localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
                mAliyunVodPlayerView.showErrorTipView(4014, "-1", "当前网络不可用");
            }
            return;
        }
        //当前不是最后一个视频
        if (currentVideoPosition != playList.size() - 1) {
            // Example: with course types ["1", "1", "2"] and currentVideoPosition 1, completion
            // stops here because "1" differs from "2". The next button, which passes isComplete
            // false, still moves to index 2.
            if (isComplete) {
                //如果播放完成当前为视频，而下一个为音频时，不能自动切换
                if (!playList.get(currentVideoPosition).getCourseType().equals(playList.get(currentVideoPosition + 1).getCourseType())) {
                    return;
                }
            }
            // The index moves before changePlayVidSource, so the popup highlight and later record
            // writes refer to the new chapter.
            currentVideoPosition++;
            changePlayVidSource(playList.get(currentVideoPosition));
        } else {
            // On the last chapter there is nothing to move to, so playback stops and its position
            // is saved.
            if (mAliyunVodPlayerView != null) {
                mAliyunVodPlayerView.onStop();
                updatePlayRecord();
            }
        }
    }

    /**
     * 前一个视频
     */
    private void onFront() {
        // Same no-connection guard as in onNext.
        if (currentError == ErrorInfo.UnConnectInternet) {
            if ("localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
                mAliyunVodPlayerView.showErrorTipView(4014, "-1", "当前网络不可用");
            }
            return;
        }
        //如果当前视频已经处于首位
        if (currentVideoPosition == 0) {
            return;
        }
        // Loading is skipped when the lowered index falls outside the list or its entry is null.
        // currentVideoPosition keeps the lowered value either way.
        currentVideoPosition--;
        if (playList.size() > currentVideoPosition) {
            CourseChapterInfo courseChapterInfo = playList.get(currentVideoPosition);
            if (courseChapterInfo != null) {
                changePlayVidSource(courseChapterInfo);
            }
        }
    }


    /**
     * 第一帧开始时触发
     */
    private void onFirstFrameStart() {
        Log.i("chen", "onFirstFrameStart==" + mAliyunVodPlayerView);
        if (mAliyunVodPlayerView != null) {
            // Reads the player's debug timing map and returns early when there is none. Each
            // present entry among create_player, open-url, find-stream and open-stream is parsed
            // as a double, so a value that is not a number throws NumberFormatException.
            Map<String, String> debugInfo = mAliyunVodPlayerView.getAllDebugInfo();

            if (debugInfo == null)
                return;
            double createPts = 0;
            if (debugInfo.get("create_player") != null) {
                String time = debugInfo.get("create_player");
                // 创建player
                createPts = Double.parseDouble(time);
            }
            double openPts = 0;
            if (debugInfo.get("open-url") != null) {
                // 开始拉流
                String time = debugInfo.get("open-url");
                openPts = Double.parseDouble(time);
            }
            double findPts = 0;
            if (debugInfo.get("find-stream") != null) {
                String time = debugInfo.get("find-stream");
                findPts = Double.parseDouble(time);
            }
            double openPts2 = 0;
            if (debugInfo.get("open-stream") != null) {
                String time = debugInfo.get("open-stream");
                openPts2 = Double.parseDouble(time);
            }

        }
    }

    /**
     * 切换清晰度成功回调
     *
     * @param finalQuality 切换后的清晰度
     */
    private void onChangeQualitySuccess(String finalQuality) {
        FixedToastUtils.show(getApplicationContext(), getString(R.string.log_change_quality_success));
    }

    /**
     * 切换清晰度失败回调
     */
    void onChangeQualityFail(int code, String msg) {
        FixedToastUtils.show(getApplicationContext(), getString(R.string.log_change_quality_fail));
    }

    /**
     * 播放器停止时触发
     */
    private void onStopped() {
        HHSoftLogUtils.i("xie", "播放暂停");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from a page this one opened, isJump is cleared and the player is left as it
        // was, skipping the stop-and-resume below.
        if (isJump) {
            isJump = false;
            return;
        }
        //停止播放，防止音频没有停止的问题
        AliyunVideoPlayKit.getInstance().stopPlay();
        // The layout is refreshed for the current orientation before playback resumes.
        updatePlayerViewMode();
        //继续播放
        if (mAliyunVodPlayerView != null) {
            // Autoplay is on while the page is in front, and onPause switches it off again.
            mAliyunVodPlayerView.setAutoPlay(true);
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Unless a jump is in progress, course type "1" is handed to AliyunVideoPlayKit. The play
        // time and isPlaying are read before the page's player is stopped and its position saved,
        // so they describe the playback being stopped. startPlay then receives the position, time,
        // speed, list and the intent extras, including the share fields. Any other type is only
        // stopped and saved.
        if ("1".equals(playList.get(currentVideoPosition).getCourseType())) {
            if (!isJump) {
                boolean isPlaying = mAliyunVodPlayerView.isPlaying();
                Log.i("chen", "onPause==" + mAliyunVodPlayerView.isPlaying());
                int playTime = mAliyunVodPlayerView.getPlayTime();
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setAutoPlay(false);
                    mAliyunVodPlayerView.onStop();
                    updatePlayRecord();
                }
                AliyunVideoPlayKit.getInstance().startPlay(getIntent().getStringExtra("course_id"), speedValue
                        , currentVideoPosition, playTime, playList, isPlaying, getIntent().getStringExtra("course_or_journal_id")
                        , isCourse, isBuy, dataSource, getIntent().getStringExtra("jumpType"), getIntent().getStringExtra("shareTitle")
                        , getIntent().getStringExtra("shareDesc"), getIntent().getStringExtra("shareImg"), getIntent().getStringExtra("shareUrl"));
            }
        } else {
            if (mAliyunVodPlayerView != null) {
                mAliyunVodPlayerView.setAutoPlay(false);
                mAliyunVodPlayerView.onStop();
                updatePlayRecord();
            }
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-lays the player for the new orientation. onResume and onWindowFocusChanged call the
        // same method.
        updatePlayerViewMode();
    }

    /**
     * 设置播放器显示模式,全屏或小屏
     */
    private void updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            // Reads the orientation from the current resources, so the same code serves onResume,
            // focus changes and configuration changes.
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.VISIBLE);

                //设置view的布局，宽高
                FrameLayout.LayoutParams aliVcVideoViewLayoutParams = (FrameLayout.LayoutParams) mAliyunVodPlayerView
                        .getLayoutParams();
                // Portrait gives a 16:9 box across the full width. A screen 1080 pixels wide
                // yields 1080 * 9 / 16 = 607.5, which is cut to 607.
                aliVcVideoViewLayoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                aliVcVideoViewLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //防止虚拟按键的问题
                if (!isStrangePhone()) {
                    // Devices matched by isStrangePhone skip the full-screen window flag and the
                    // immersive system UI flags, but still get the full-size layout below.
                    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                FrameLayout.LayoutParams aliVcVideoViewLayoutParams = (FrameLayout.LayoutParams) mAliyunVodPlayerView
                        .getLayoutParams();
                // Landscape fills both width and height through the same layout params object.
                aliVcVideoViewLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                aliVcVideoViewLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;

            }
        }
    }


    @Override
    protected void onDestroy() {
        //释放播放器资源，播放器可能未初始化成功，需先判空
        if (mAliyunVodPlayerView != null) {
            // The player is released and set to null before super.onDestroy, so callbacks that
            // check for null do nothing afterwards.
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
        unregisterEvent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updatePlayerViewMode();
    }

    private void onStsFail() {
        // Only informs the user. The player and PlayParameter are left unchanged.
        FixedToastUtils.show(getApplicationContext(), R.string.request_vidsts_fail);

    }

    private void onStsSuccess(String vid, String akid, String akSecret, String token) {

        // Credentials go into PlayParameter's static fields, which onStsRetrySuccess and
        // MyPlayViewClickListener read back. Nothing is sent to the player here.
        PlayParameter.PLAY_PARAM_VID = vid;
        PlayParameter.PLAY_PARAM_AK_ID = akid;
        PlayParameter.PLAY_PARAM_AK_SECRE = akSecret;
        PlayParameter.PLAY_PARAM_SCU_TOKEN = token;
        if (alivcVideoInfos != null) {
            if (alivcVideoInfos.size() == 0) {
                alivcVideoInfos.clear();
            }
        }

    }

    /**
     * 隐藏显示设置视图
     */
    private void hideShowMoreDialog(boolean isStrangePhone, AliyunScreenMode currentScreenMode) {
        if (showMoreDialog != null) {
            // Dismisses the dialog, and records the mode, only on a switch to small mode. A switch
            // to full keeps an open dialog.
            if (currentScreenMode == AliyunScreenMode.Small) {
                showMoreDialog.dismiss();
                this.currentScreenMode = currentScreenMode;
            }
        }

    }

    /**
     * 隐藏影音下载界面
     */
    private void hideDownloadDialog(boolean isStrangePhone, AliyunScreenMode currentScreenMode) {
        if (downloadDialog != null) {
            // Compares against the stored mode, so it dismisses only on an actual mode change and
            // then records the new mode. hideShowMoreDialog, which MyOrientationChangeListener
            // calls right after, may write the same field.
            if (this.currentScreenMode != currentScreenMode) {
                downloadDialog.dismiss();
                this.currentScreenMode = currentScreenMode;
            }
        }

    }


    private void onReNetConnected(boolean isReconnect) {
        // Clearing the error lets onNext and onFront switch chapters again.
        currentError = ErrorInfo.Normal;
        if (isReconnect) {
            // Counts stopped downloads. One or more of them brings a single toast asking the user
            // to restart them.
            if (aliyunDownloadMediaInfoList != null && aliyunDownloadMediaInfoList.size() > 0) {
                int i = 0;
                for (AliyunDownloadMediaInfo aliyunDownloadMediaInfo : aliyunDownloadMediaInfoList) {
                    if (aliyunDownloadMediaInfo.getStatus() == AliyunDownloadMediaInfo.Status.Stop) {
                        i++;
                    }
                }
                if (i > 0) {
                    FixedToastUtils.show(this, "网络恢复, 请手动开启下载任务...");
                }
            }
            // When the video info list exists but is empty, new STS credentials are requested for
            // the current global VID and stored through MyStsListener.
            if (alivcVideoInfos != null) {
                if (alivcVideoInfos.size() == 0) {
                    VidStsUtil.getVidSts(PlayParameter.PLAY_PARAM_VID, new MyStsListener(this));
                }
            }
        }
    }


    /**
     * 请求sts回调
     */
    private static class MyStsListener implements VidStsUtil.OnStsResultListener {
        /**
         * Holds the activity weakly, so a pending STS request does not keep a destroyed page
         * reachable. Results that arrive after the activity is collected are dropped.
         */
        private WeakReference<CoursePlayActivity> weakActivity;

        MyStsListener(CoursePlayActivity activity) {
            weakActivity = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(String vid, String akid, String akSecret, String token) {
            CoursePlayActivity activity = weakActivity.get();
            if (activity != null) {
                activity.onStsSuccess(vid, akid, akSecret, token);
            }
        }

        @Override
        public void onFail() {
            CoursePlayActivity activity = weakActivity.get();
            if (activity != null) {
                activity.onStsFail();
            }
        }
    }

    private static class RetryExpiredSts implements VidStsUtil.OnStsResultListener {
        /**
         * Used by onTimExpiredError. A success applies the new credentials to the player, and a
         * failure is ignored.
         */
        private WeakReference<CoursePlayActivity> weakReference;

        public RetryExpiredSts(CoursePlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(String vid, String akid, String akSecret, String token) {
            CoursePlayActivity activity = weakReference.get();
            if (activity != null) {
                activity.onStsRetrySuccess(vid, akid, akSecret, token);

            }
        }

        @Override
        public void onFail() {
        }
    }

    private void onStsRetrySuccess(String vid, String akid, String akSecret, String token) {

        PlayParameter.PLAY_PARAM_VID = vid;
        PlayParameter.PLAY_PARAM_AK_ID = akid;
        PlayParameter.PLAY_PARAM_AK_SECRE = akSecret;
        PlayParameter.PLAY_PARAM_SCU_TOKEN = token;
        // Builds the VidSts from the static fields just written, with the region taken from
        // PlayParameter, and hands it to the player.
        VidSts vidAuth = new VidSts();
        vidAuth.setVid(PlayParameter.PLAY_PARAM_VID);
        vidAuth.setRegion(PlayParameter.PLAY_PARAM_REGION);
        vidAuth.setAccessKeyId(PlayParameter.PLAY_PARAM_AK_ID);
        vidAuth.setAccessKeySecret(PlayParameter.PLAY_PARAM_AK_SECRE);
        vidAuth.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN);
        mAliyunVodPlayerView.setVidSts(vidAuth);
    }

    private void onUrlTimeExpired(String vid, String quality) {
        // Fetches credentials synchronously through VidStsUtil.getVidSts(vid) instead of with a
        // listener. It stores them in PlayParameter and passes the same object to the player when
        // the player exists.
        VidSts vidSts = VidStsUtil.getVidSts(vid);
        PlayParameter.PLAY_PARAM_VID = vidSts.getVid();
        PlayParameter.PLAY_PARAM_AK_SECRE = vidSts.getAccessKeySecret();
        PlayParameter.PLAY_PARAM_AK_ID = vidSts.getAccessKeyId();
        PlayParameter.PLAY_PARAM_SCU_TOKEN = vidSts.getSecurityToken();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setVidSts(vidSts);
        }
    }

    public static class MyOnTimeExpiredErrorListener implements AliyunVodPlayerView.OnTimeExpiredErrorListener {

        /**
         * Routes the player's expiry error to onTimExpiredError, which asks for fresh STS
         * credentials asynchronously.
         */
        WeakReference<CoursePlayActivity> weakReference;

        public MyOnTimeExpiredErrorListener(CoursePlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTimeExpiredError() {
            CoursePlayActivity activity = weakReference.get();
            if (activity != null) {
                activity.onTimExpiredError();
            }
        }


    }

    private void onTimExpiredError() {
        VidStsUtil.getVidSts(PlayParameter.PLAY_PARAM_VID, new RetryExpiredSts(this));
    }

    private void showMore(final CoursePlayActivity activity, final AliyunScreenMode screenMode) {

        // A new dialog is created on every call and replaces showMoreDialog.
        // MyShowMoreClickLisener limits the full-screen calls to one per second.
        showMoreDialog = new AlivcShowMoreDialog(activity, screenMode);

        // The panel starts from the player's current speed and volume, with the volume cast to
        // int.
        AliyunShowMoreValue mAliyunShowMoreValue = new AliyunShowMoreValue();
        mAliyunShowMoreValue.setSpeed(mAliyunVodPlayerView.getCurrentSpeed());
        mAliyunShowMoreValue.setVolume((int) mAliyunVodPlayerView.getCurrentVolume());

        ShowMoreView showMoreView = new ShowMoreView(activity, mAliyunShowMoreValue, screenMode);
        showMoreDialog.setContentView(showMoreView);

        showMoreDialog.show();
        showMoreView.setOnSpeedCheckedChangedListener(new ShowMoreView.OnSpeedCheckedChangedListener() {

            @Override
            public void onSpeedChanged(RadioGroup group, int checkedId) {

                // Each choice updates speedValue as well as the player, so onPrepared reapplies it
                // to the next chapter and onPause passes it to AliyunVideoPlayKit. An id matching
                // none of the four changes nothing.
                if (checkedId == R.id.rb_speed_normal) {
                    speedValue = SpeedValue.One;
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.One);
                } else if (checkedId == R.id.rb_speed_onequartern) {
                    speedValue = SpeedValue.OneQuartern;
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneQuartern);
                } else if (checkedId == R.id.rb_speed_onehalf) {
                    speedValue = SpeedValue.OneHalf;
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneHalf);
                } else if (checkedId == R.id.rb_speed_twice) {
                    speedValue = SpeedValue.Twice;
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.Twice);
                }
            }
        });
        if (mAliyunVodPlayerView != null) {
            showMoreView.setBrightness(mAliyunVodPlayerView.getScreenBrightness());
        }
        showMoreView.setOnLightSeekChangeListener(new ShowMoreView.OnLightSeekChangeListener() {

            @Override
            public void onStart(SeekBar seekBar) {

            }

            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {

                // 亮度
                CoursePlayActivity.this.setWindowBrightness(progress);

                // setWindowBrightness scales the window by progress / 255, and the same raw
                // progress goes to the player view, keeping the two in step.
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setScreenBrightness(progress);
                }

            }

            @Override
            public void onStop(SeekBar seekBar) {
            }
        });

        if (mAliyunVodPlayerView != null) {
            showMoreView.setVoiceVolume(mAliyunVodPlayerView.getCurrentVolume());
        }
        //音量
        showMoreView.setOnVoiceSeekChangeListener(new ShowMoreView.OnVoiceSeekChangeListener() {
            @Override
            public void onStart(SeekBar seekBar) {

            }

            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {

                // Slider progress is divided by 100, so 50 becomes a volume of 0.5.
                mAliyunVodPlayerView.setCurrentVolume(progress / 100.0f);
            }

            @Override
            public void onStop(SeekBar seekBar) {

            }
        });

    }


    /**
     * 获取url的scheme
     */
    private String getUrlScheme(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme();
    }


    //更新播放记录
    private void updatePlayRecord() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        String courseOrJournalID = getIntent().getStringExtra("course_or_journal_id");
        // Targets the chapter at currentVideoPosition at the moment of the call.
        String courseChapterID = playList.get(currentVideoPosition).getCourseChapterID();
        //播放进度
        int playTime = mAliyunVodPlayerView.getPlayTime();
        // The time read just above is both stored on the list entry and sent to the server.
        Log.i("chen", "updatePlayRecord==" + playTime);
        //课程为1，日志为2
        String type = isCourse ? "1" : "2";
        // Storing the time on the list entry lets setPlayVideo resume from it when this chapter is
        // loaded again from the same list.
        playList.get(currentVideoPosition).setPlayTimeSize(playTime + "");
        //过程中的数据并不需要请求结果
        CourseDataManager.editPlayRecord(userID, type, courseOrJournalID, courseChapterID, playTime + ""
                , (call, response) -> {
                }, (call, t) -> {
                });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the player exists, the delete key returns false without being dispatched. Every
        // other key takes the normal path.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DEL && mAliyunVodPlayerView != null) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 是否是问题设备
     **/
    private boolean isStrangePhone() {
        // Matches a fixed set of device names, compared without regard to case, and two of them
        // only together with a given manufacturer. The result is computed and logged again on
        // every call.
        boolean strangePhone = "mx5".equalsIgnoreCase(android.os.Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(android.os.Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(android.os.Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(android.os.Build.DEVICE)
                || "hermes".equalsIgnoreCase(android.os.Build.DEVICE)
                || ("V4".equalsIgnoreCase(android.os.Build.DEVICE) && "Meitu".equalsIgnoreCase(android.os.Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(android.os.Build.DEVICE) && "Meizu".equalsIgnoreCase(android.os.Build.MANUFACTURER));
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + android.os.Build.DEVICE + " , isStrange = " + strangePhone);
        return strangePhone;
    }

    /**
     * 设置当前Window实例的亮度
     */
    private void setWindowBrightness(int brightness) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Maps a level from 0 to 255 onto the window's scale from 0 to 1, so 128 becomes about
        // 0.502. The change applies once the attributes are set back on the window.
        float f = brightness / 255.0f;
        lp.screenBrightness = f;
        window.setAttributes(lp);
    }

    private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {
        private final WeakReference<CoursePlayActivity> weakReference;

        public MyOrientationChangeListener(CoursePlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            CoursePlayActivity activity = weakReference.get();
            if (activity != null) {
                // The download dialog is handled before the show-more dialog, and both may update
                // currentScreenMode. Any play-list popup is dismissed on every orientation change.
                activity.hideDownloadDialog(from, currentMode);
                activity.hideShowMoreDialog(from, currentMode);
            }
            if (weakReference.get().popupWindow != null) {
                weakReference.get().popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_course_play_list://播放列表
                // The popup is built once over the current playList. Choosing a row dismisses it
                // and switches chapter through changePlaySource.
                if (popupWindow == null) {
                    popupWindow = new CourseListPopupWindow(getPageContext(), playList, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            popupWindow.dismiss();
                            currentVideoPosition = position;
                            changePlaySource(currentVideoPosition);
                        }
                    });
                }
                // The current row is highlighted every time the popup opens.
                popupWindow.setPositionColor(currentVideoPosition);
                popupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.iv_course_play_black://上一个
                onFront();
                break;
            case R.id.iv_course_play_stop://播放暂停
                // 3 means playing, so a tap pauses. 4 and 5 mean paused or stopped, so a tap
                // starts. Any other value is ignored. onPrepared sets it from the player.
                if (playState == 3) {
                    mAliyunVodPlayerView.pause();
                    playState = 4;
                    stopImageView.setImageDrawable(getPageContext().getDrawable(R.drawable.play_start));
                } else if (playState == 4 || playState == 5) {
                    playState = 3;
                    mAliyunVodPlayerView.start();
                    stopImageView.setImageDrawable(getPageContext().getDrawable(R.drawable.play_stop));
                }
                break;
            case R.id.iv_course_play_next://下一个
                onNext(false);
                break;
            case R.id.tv_course_play_chapter_manuscript://讲稿
                // Marked as a jump before the viewer opens, so onPause does not hand off
                // course-type "1" playback and onResume skips its resume.
                isJump = true;
                String fileUrl = playList.get(currentVideoPosition).getFileAddress();
                String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                String savePath = ImageUtils.createFilePath(fileName);
                Log.i("xie", "url==" + fileName);
                //判断本地是否存储讲稿
                if (!HHSoftFileUtils.isFileExist(savePath)) {
                    // If no saved file exists, it is downloaded first and opened in onCompleted.
                    // A failed download shows a toast and no viewer. The return has the same
                    // effect as the break below.
                    DataManager.downloadFile(fileUrl, savePath, new DownloadListener() {
                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onCompleted() {
                            Log.i("xie", "onCompleted: ");
                            // Opens the downloaded file with the viewer intent that
                            // GetFileTypeUtils builds for that path.
                            startActivity(GetFileTypeUtils.getInstance().getOpenFileIntent(savePath, getPageContext()));
                        }

                        @Override
                        public void onError(String paramString) {
                            // No viewer opens, so leaving the page again is handled as usual.
                            isJump = false;
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
                        }
                    });
                    return;
                } else {
                    // The file already exists locally, so it opens at once without a download.
                    startActivity(GetFileTypeUtils.getInstance().getOpenFileIntent(savePath, getPageContext()));
                }
                break;
            case R.id.tv_course_play_to_course://跳转到课程或者日志
                // jumpType comes from the intent. type is the kit's jump type from the last
                // handed-off playback, and it is used only when jumpType is "1".
                String jumpType = getIntent().getStringExtra("jumpType");
                String type = AliyunVideoPlayKit.getInstance().getJumpType();
                Log.i("xie", "jumpType==" + jumpType + "type==" + type);
                //课程列表跳转过来的直接关闭页面就是课程详情页
                if ("2".equals(jumpType) || "3".equals(jumpType) || "4".equals(jumpType)) {
                    // For jumpType "2", "3" or "4" the page just closes. isJump is not set, so
                    // onPause handles playback as usual.
                    finish();
                    //列表或者详情页的跳转
                } else if ("0".equals(jumpType)) {
                    // The journal detail opens for a result. onActivityResult plays the position
                    // it returns, and isJump keeps onResume from restarting playback on return.
                    isJump = true;
                    Intent intent1 = new Intent(getPageContext(), FamilyJournalDetailActivity.class);
                    intent1.putExtra("familyJournalID", getIntent().getStringExtra("course_or_journal_id"));
                    //标记为从播放页面跳转
                    intent1.putExtra("isPlayJump", true);
                    startActivityForResult(intent1, REQUEST_CODE_JUMP);
                } else if ("1".equals(jumpType)) {
                    // Example: jumpType "1" with kit type "2" opens CourseDetailActivity, and "3"
                    // opens CourseIntegralGoodsDetailActivity. "0" or "4" opens the journal
                    // detail, and any other value does nothing.
                    if ("0".equals(type) || "4".equals(type)) {
                        isJump = true;
                        Intent intent1 = new Intent(getPageContext(), FamilyJournalDetailActivity.class);
                        intent1.putExtra("familyJournalID", getIntent().getStringExtra("course_or_journal_id"));
                        //标记为从播放页面跳转
                        intent1.putExtra("isPlayJump", true);
                        startActivityForResult(intent1, REQUEST_CODE_JUMP);
                    } else if ("2".equals(type)) {
                        isJump = true;
                        Intent intent1 = new Intent(getPageContext(), CourseDetailActivity.class);
                        intent1.putExtra("course_id", getIntent().getStringExtra("course_or_journal_id"));
                        //标记为从播放页面跳转
                        intent1.putExtra("isPlayJump", true);
                        startActivityForResult(intent1, REQUEST_CODE_JUMP);
                    } else if ("3".equals(type)) {
                        isJump = true;
                        Intent intent1 = new Intent(getPageContext(), CourseIntegralGoodsDetailActivity.class);
                        intent1.putExtra("course_id", getIntent().getStringExtra("course_or_journal_id"));
                        //标记为从播放页面跳转
                        intent1.putExtra("isPlayJump", true);
                        startActivityForResult(intent1, REQUEST_CODE_JUMP);
                    }
                }
                break;
            case R.id.ll_course_play_to_message://跳转到留言
                goToMessage();
                break;
            case R.id.tv_course_play_share://分享
                // The share fields come from intent extras. The outcome arrives later as a
                // ThirdShareEvent in the EventBus handler at the end of the class.
                HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                shareInfo.setActivity(this);
                shareInfo.setLocalImagePath(ImageUtils.createImgPath());
                shareInfo.setShareTitle(getIntent().getStringExtra("shareTitle"));
                shareInfo.setShareDesc(getIntent().getStringExtra("shareDesc"));
                shareInfo.setLinkUrl(getIntent().getStringExtra("shareUrl"));
                shareInfo.setImageUrl(getIntent().getStringExtra("shareImg"));
                ShareUtils.share(getPageContext(), contentView(), shareInfo);
                break;
            case R.id.iv_course_play_more://更多设置
                // The page's own more button always opens the panel in small mode. The player's
                // button goes through MyShowMoreClickLisener in full mode.
                showMore(CoursePlayActivity.this, AliyunScreenMode.Small);
                break;
        }
    }

    //去留言
    private void goToMessage() {
        // The dialog's bundle supplies the text under "content", and the comment is posted for the
        // current chapter and user. Any response, whatever its code, closes the dialog and shows
        // the server's message. Transport failures go to ResponseUtils' default handler.
        DialogUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(), getString(R.string.white_message), bundle -> addRequestCallToMap("addCourseMessage", CourseDataManager.addCourseMessage(
                playList.get(currentVideoPosition).getCourseChapterID(), UserInfoUtils.getUserID(getPageContext()),
                bundle.getString("content"),
                (call, response) -> {
                    DialogUtils.closeMomentsCommentDialogFragment();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call))));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail page opened with REQUEST_CODE_JUMP can send back a chapter position to play. It
        // defaults to 0 when the extra is missing. The position indexes the list the detail page
        // has registered under this data source, so the list (and its popup) is taken anew.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_JUMP) {
            if (data != null) {
                int position = data.getIntExtra("position", 0);
                playList = AliyunVideoPlayKit.getInstance().getPlayListMap().get(dataSource);
                popupWindow = null;
                changePlaySource(position);
            }
        }
    }

    private static class MySeekStartListener implements AliyunVodPlayerView.OnSeekStartListener {
        WeakReference<CoursePlayActivity> weakReference;

        MySeekStartListener(CoursePlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeekStart(int position) {

        }
    }

    private static class MySeekCompleteListener implements IPlayer.OnSeekCompleteListener {
        WeakReference<CoursePlayActivity> weakReference;

        MySeekCompleteListener(CoursePlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeekComplete() {

        }
    }

    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {
        WeakReference<CoursePlayActivity> weakReference;

        MyPlayStateBtnClickListener(CoursePlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPlayBtnClick(int playState) {
            HHSoftLogUtils.i("chen", "onPlayBtnClick==" + playState);
            // Copies any state value the player's control reports. Only 1 and 3 set the stop icon,
            // and only 4 and 5 the start icon. A stored 1 matches neither branch in onClick, so a
            // tap on the page button does nothing until another state arrives.
            weakReference.get().playState = playState;
            if (playState == 1 || playState == 3) {
                weakReference.get().stopImageView.setImageDrawable(weakReference.get().getPageContext().getDrawable(R.drawable.play_stop));
            } else if (playState == 4 || playState == 5) {
                weakReference.get().stopImageView.setImageDrawable(weakReference.get().getPageContext().getDrawable(R.drawable.play_start));
            }

        }
    }

    private static class MyShowMoreClickLisener implements ControlView.OnShowMoreClickListener {
        WeakReference<CoursePlayActivity> weakReference;

        MyShowMoreClickLisener(CoursePlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void showMore() {
            CoursePlayActivity activity = weakReference.get();
            if (activity != null) {
                long time = System.currentTimeMillis();
                // Example: with oldTime at 5000, a tap at 5800 is only 800 ms later and is
                // dropped. A tap at 6100 is accepted and becomes the new oldTime. The same field
                // throttles MyPlayViewClickListener.
                if (time - activity.oldTime <= 1000) {
                    return;
                }
                activity.oldTime = time;
                activity.showMore(activity, AliyunScreenMode.Full);
            }
        }
    }

    private static class MyNetConnectedListener implements AliyunVodPlayerView.NetConnectedListener {
        WeakReference<CoursePlayActivity> weakReference;

        public MyNetConnectedListener(CoursePlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            CoursePlayActivity activity = weakReference.get();
            if (activity != null) {
                // Forwards reconnect notices to onReNetConnected. Loss of connection is not acted
                // on here.
                activity.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {

        }
    }

    /**
     * Inner rather than static, so besides its WeakReference it reads oldTime and
     * mAliyunVodPlayerView of the enclosing activity directly.
     */
    private class MyPlayViewClickListener implements AliyunVodPlayerView.OnPlayerViewClickListener {
        private WeakReference<CoursePlayActivity> weakReference;

        public MyPlayViewClickListener(CoursePlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(AliyunScreenMode screenMode, AliyunVodPlayerView.PlayViewType viewType) {
            //两次点击时间间隔需大于1秒
            long time = System.currentTimeMillis();
            // Shares the one-second throttle with MyShowMoreClickLisener.
            if (time - oldTime <= 1000) {
                return;
            }
            oldTime = time;
            if (viewType == AliyunVodPlayerView.PlayViewType.Download) {

                CoursePlayActivity activity = weakReference.get();

                if (mAliyunVodPlayerView != null) {
                    MediaInfo mediaInfo = mAliyunVodPlayerView.getCurrentMediaInfo();
                    // Credentials are assembled only when the current media's video id matches the
                    // global VID.
                    if (mediaInfo != null && mediaInfo.getVideoId().equals(PlayParameter.PLAY_PARAM_VID)) {
                        VidSts vidSts = new VidSts();
                        vidSts.setVid(PlayParameter.PLAY_PARAM_VID);
                        vidSts.setRegion(PlayParameter.PLAY_PARAM_REGION);
                        vidSts.setAccessKeyId(PlayParameter.PLAY_PARAM_AK_ID);
                        vidSts.setAccessKeySecret(PlayParameter.PLAY_PARAM_AK_SECRE);
                        vidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN);
                    }
                }

            }
        }
    }

    private static class MyRefreshStsCallback implements RefreshStsCallback {
        @Override
        public VidSts refreshSts(String vid, String quality, String format, String title, boolean encript) {
            VcPlayerLog.d("refreshSts ", "refreshSts , vid = " + vid);
            // Returns null when VidStsUtil has no credentials for the vid. Otherwise the fetched
            // object gets the requested vid, quality and title before it is returned.
            VidSts vidSts = VidStsUtil.getVidSts(vid);
            if (vidSts == null) {
                return null;
            }
            vidSts.setVid(vid);
            vidSts.setQuality(quality,true);
            vidSts.setTitle(title);
            return vidSts;
        }
    }

    //播放准备成功
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {
        private WeakReference<CoursePlayActivity> activityWeakReference;

        public MyPrepareListener(CoursePlayActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared() {
            CoursePlayActivity activity = activityWeakReference.get();
            // Forwards only while the activity is still reachable. Once it has been collected, the
            // callback does nothing.
            if (activity != null) {
                activity.onPrepared();
            }

        }
    }

    //视频播放完成
    public static class MyCompletionListener implements IPlayer.OnCompletionListener {
        private WeakReference<CoursePlayActivity> activityWeakReference;

        public MyCompletionListener(CoursePlayActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion() {
            CoursePlayActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    //渲染开始
    private static class MyFrameInfoListener implements IPlayer.OnRenderingStartListener {
        private WeakReference<CoursePlayActivity> activityWeakReference;

        public MyFrameInfoListener(CoursePlayActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onRenderingStart() {
            HHSoftLogUtils.i("xie", "onRenderingStart: ");
            CoursePlayActivity activity = activityWeakReference.get();
            if (activity != null) {
                // The first rendered frame starts onFirstFrameStart's read of the debug timing
                // map.
                activity.onFirstFrameStart();
            }

        }
    }

    //清晰度切换回调
    private static class MyChangeQualityListener implements OnChangeQualityListener {

        private WeakReference<CoursePlayActivity> activityWeakReference;

        public MyChangeQualityListener(CoursePlayActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onChangeQualitySuccess(String finalQuality) {
            CoursePlayActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualitySuccess(finalQuality);
            }

        }

        @Override
        public void onChangeQualityFail(int code, String msg) {
            CoursePlayActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualityFail(code, msg);
            }
        }
    }

    //播放停止回调，更新播放按钮状态
    private static class MyStoppedListener implements OnStoppedListener {

        private WeakReference<CoursePlayActivity> activityWeakReference;

        public MyStoppedListener(CoursePlayActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onStop() {
            CoursePlayActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onStopped();
                // Sets playState to 5, so the next tap on the page button calls start, and shows
                // the start icon.
                activity.playState = 5;
                activity.stopImageView.setImageDrawable(activity.getPageContext().getDrawable(R.drawable.play_start));
            }
        }
    }

    /**
     * SEI数据回调
     */
    private static class MyOnSeiDataListener implements IPlayer.OnSeiDataListener {
        private WeakReference<CoursePlayActivity> weakReference;

        public MyOnSeiDataListener(CoursePlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeiData(int type, byte[] data) {
            CoursePlayActivity activity = weakReference.get();
            // The payload bytes are decoded with the platform default charset for the log line.
            Log.e("SEI:", "type:" + type + ",content:" + new String(data));
        }
    }


    private static class MyOnErrorListener implements IPlayer.OnErrorListener {
        private WeakReference<CoursePlayActivity> weakReference;

        public MyOnErrorListener(CoursePlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onError(com.aliyun.player.bean.ErrorInfo errorInfo) {
            CoursePlayActivity activity = weakReference.get();
        }
    }

    private static class MyOnScreenBrightnessListener implements AliyunVodPlayerView.OnScreenBrightnessListener {
        private WeakReference<CoursePlayActivity> weakReference;

        public MyOnScreenBrightnessListener(CoursePlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onScreenBrightness(int brightness) {
            CoursePlayActivity activity = weakReference.get();
            if (activity != null) {
                // Gesture brightness goes to both the window, scaled by 255 in
                // setWindowBrightness, and the player view. The show-more slider uses the same
                // pairing.
                activity.setWindowBrightness(brightness);

                if (activity.mAliyunVodPlayerView != null) {
                    activity.mAliyunVodPlayerView.setScreenBrightness(brightness);
                }
            }

        }
    }

    /**
     * 注册event
     */
    private void registerEvent() {
        // Checks first, because EventBus throws an exception when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 反注册event
     */
    private void unregisterEvent() {
        // Guarded the same way, so a page that is not registered skips the call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 第三方分享结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ThirdShareEvent event) {
        // Result 1 counts as success and 3 as cancelled. Every other value is reported as a
        // failure.
        if (1 == event.getShareResult()) {
            //分享成功
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.share_su);
        } else if (3 == event.getShareResult()) {
            //取消分享
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.share_cancel);
        } else {
            //分享失败
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.share_fa);
        }
    }

    /**
     * 当监测到来电时需要暂停播放
     */
    @Subscribe
    public void onEventMainThread(com.evrobex.zaixianjiaoyu.event.Event.PhoneEvent event) {
        //电话响铃
        if ("1".equals(event.getCallStateRinging())) {
            // Without a thread mode, EventBus runs this handler on whichever thread posted the
            // event. A ringing state of "1" stops playback and saves the position, and other
            // states change nothing.
            if (mAliyunVodPlayerView != null) {
                mAliyunVodPlayerView.onStop();
                updatePlayRecord();
            }
        }
    }
}
