/*
 * Keeps one shared video player for course chapters: init creates the player view and subscribes
 * to call events, and startPlay stores the chapter list, position, speed and share data and loads
 * the chosen chapter. From there the player's callbacks drive playback. When a chapter is
 * prepared, the stored speed is applied and the saved offset is sought, or playback starts from
 * zero. On completion the next chapter of the same course type is loaded. stopPlay halts the view
 * and reports the reached play time, while outlog tears the view down so later startPlay calls
 * only store state until init runs again.
 */
package com.zenvirix.modules.aliyun;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.datamanager.CourseDataManager;
import com.evrobex.zaixianjiaoyu.db.record.PlayRecordManager;
import com.evrobex.zaixianjiaoyu.event.Event;
import com.evrobex.zaixianjiaoyu.model.CourseChapterInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.TurnsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 阿里云视频播放器
 */
public class AliyunVideoPlayKit {
    private Context mContext;
    private AliyunVodPlayerView mAliyunVodPlayerView;

    /**
     * Set by startPlay and cleared by outlog; read through getMIsPlay.
     */
    private boolean mIsPlay;

    private String mCourseID;
    /**
     * Keeps the value from the last startPlay whose jump type was not "1", so a "1" leaves the
     * earlier value in place.
     */
    private String mJumpType;
    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    private String shareUrl;

    /**
     * The holder class is loaded, and the instance built, on the first call; the JVM runs that
     * class initialization once.
     */
    public static AliyunVideoPlayKit getInstance() {
        return SingletonHolder.mInstance;
    }

    private static class SingletonHolder {
        static AliyunVideoPlayKit mInstance = new AliyunVideoPlayKit();
    }

    //播放列表
    private List<CourseChapterInfo> mPlayList;
    //当前播放的位置
    private int mCurrentPosition = 0;
    //记录播放时间
    private int mPlayTimePosition;
    //播放速度
    private SpeedValue mSpeedValue = SpeedValue.One;
    //键ID
    private String mKeyID;


    /**
     * Chooses the record type: "1" or "0" for the local record in playNext, and "1" or "2" in the
     * server request of updatePlayRecord.
     */
    private boolean mIsCourse;
    //该课程是否被购买
    private boolean mIsBuy;
    //课程来源
    private String mDataSource;

    //所有课程的播放列表
    private Map<String, List<CourseChapterInfo>> mPlayListMap = new HashMap<>();

    /**
     * Only the holder creates the instance; init must still run before a player view exists.
     */
    private AliyunVideoPlayKit() {
    }

    /**
     * 初始化播放器
     */
    public static void init(Context context) {
        // init must come before startPlay; without it the view stays null and startPlay only
        // stores its arguments.
        SingletonHolder.mInstance.mContext = context;
        SingletonHolder.mInstance.initAliyunVodPlayerView();
        SingletonHolder.mInstance.registerEvent();
    }

    /**
     * 开始播放
     *
     * @param playList          播放列表
     * @param position          初始位置
     * @param playTimePosition  记录播放时间
     * @param speedValue        播放速度
     * @param isPlay            是否进入就播放,false表暂停
     * @param keyID             id
     * @param isCourse          课或者专辑
     * @param isBuy             该课程是否被购
     * @param dataSource        课程来源
     * @param jumpType          跳转类型
     * @param shareTitle        分享标题
     * @param shareDesc         分享描述
     * @param shareImg          分享的图标
     * @param shareUrl          分享的链接
     */
    public void startPlay(String courseID, SpeedValue speedValue, int position, int playTimePosition, List<CourseChapterInfo> playList,
                          boolean isPlay, String keyID, boolean isCourse, boolean isBuy,
                          String dataSource, String jumpType, String shareTitle, String shareDesc, String shareImg, String shareUrl) {
        // Rejects an empty list or an out-of-range index before any state changes, e.g. position 3
        // on a three-item list returns here and keeps the previous session.
        if (playList == null || playList.size() <= 0 || position < 0 || position >= playList.size()) {
            return;
        }
        Log.i("chen", "startPlay: " + isPlay);
        mCourseID = courseID;
        mSpeedValue = speedValue;
        mCurrentPosition = position;
        mPlayTimePosition = playTimePosition;
        mPlayList = playList;
        mIsPlay = isPlay;
        mKeyID = keyID;
        mIsCourse = isCourse;
        mIsBuy = isBuy;
        mDataSource = dataSource;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareImg = shareImg;
        this.shareUrl = shareUrl;
        if (!"1".equals(jumpType)) {
            mJumpType = jumpType;
        }
        // With isPlay false, or after outlog, the arguments stay available to the getters but
        // nothing is loaded.
        if (!isPlay || null == mAliyunVodPlayerView) {
            return;
        }
        // The progress listener is set before the source is loaded, so a not-bought chapter is
        // checked from its first tick.
        setProgressListener();
        CourseChapterInfo bean = mPlayList.get(mCurrentPosition);
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(bean.getChapterUrl());
        urlSource.setTitle(bean.getChapterName());
        // Autoplay is off, so this only prepares the source; onPrepared then chooses between
        // seeking and starting.
        mAliyunVodPlayerView.setLocalSource(urlSource);
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        Log.i("chen", "stopPlay==" + mAliyunVodPlayerView);
        if (null == mAliyunVodPlayerView) {
            return;
        }
        // The view is stopped first, and its play time is read afterwards in updatePlayRecord,
        // once the bounds checks below guard the mCurrentPosition lookup.
        mAliyunVodPlayerView.onStop();
        Log.i("chen", "stopPlay====" + mAliyunVodPlayerView.getPlayTime());
        if (null == mPlayList) {
            return;
        }
        if (mPlayList.size() <= mCurrentPosition) {
            return;
        }
        updatePlayRecord();
    }

    /**
     * 播放器中退出登录
     */
    public void outlog() {
        if (null != mAliyunVodPlayerView) {
            // After this the view is null, so startPlay, stopPlay and the listeners return early
            // until init builds a new view.
            mIsPlay = false;
            unregisterEvent();
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
    }

    /**
     * 初始化阿里云
     */
    private void initAliyunVodPlayerView() {
        mAliyunVodPlayerView = new AliyunVodPlayerView(mContext);
        //禁用自动播放
        mAliyunVodPlayerView.setAutoPlay(false);
        //准备完成监听
        mAliyunVodPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            /**
             * 准备成功
             */
            @Override
            public void onPrepared() {
                // Speed is reapplied for every chapter because each new source is prepared again.
                // A stored offset such as 120000 leads to seekTo(120000), while 0 calls start
                // instead.
                Log.i("chen", "onPrepared==" + mPlayTimePosition);
                if (null == mAliyunVodPlayerView) {
                    return;
                }
                mAliyunVodPlayerView.changeSpeed(mSpeedValue);
                if (mPlayTimePosition != 0) {
                    mAliyunVodPlayerView.seekTo(mPlayTimePosition);
                } else {
                    mAliyunVodPlayerView.start();
                }
            }
        });
        //播放完成监听
        mAliyunVodPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (null == mAliyunVodPlayerView) {
                    return;
                }
                // Paused before playNext so the finished chapter does not keep running while the
                // next source loads or the view stops.
                mAliyunVodPlayerView.pause();
                playNext();
            }
        });
    }

    /**
     * 设置播放进度监听
     */
    private void setProgressListener() {
        if (null == mAliyunVodPlayerView) {
            return;
        }
        // Only a not-bought course gets the audition limit. With auditionTimes "30" the limit is
        // 30 * 1000 = 30000, and the first progress value at or past it stops the view and shows
        // the buy prompt.
        if (!mIsBuy) {
            mAliyunVodPlayerView.setOnProgressListener(playTimeMillis -> {
                if (playTimeMillis >= (TurnsUtils.getInt(mPlayList.get(mCurrentPosition).getAuditionTimes(), 0) * 1000)) {
                    mAliyunVodPlayerView.onStop();
                    HHSoftTipUtils.getInstance().showToast(mContext, R.string.please_buy_look);
                }
            });
        }
        mAliyunVodPlayerView.setOnProgressListener();
    }

    /**
     * 播放下一个视频
     */
    private void playNext() {
        if (null != mAliyunVodPlayerView) {
            //播放下一个
            if (mCurrentPosition != mPlayList.size() - 1) {
                CourseChapterInfo currentBean = mPlayList.get(mCurrentPosition);
                CourseChapterInfo nextBean = mPlayList.get(mCurrentPosition + 1);
                if (currentBean.getCourseType().equals(nextBean.getCourseType())) {
                    mCurrentPosition++;
                    UrlSource urlSource = new UrlSource();
                    urlSource.setUri(nextBean.getChapterUrl());
                    urlSource.setTitle(nextBean.getChapterName());
                    mAliyunVodPlayerView.setLocalSource(urlSource);
                    // The local record is written on a background thread with "1" for a course and
                    // "0" otherwise; mCurrentPosition was already advanced, so it names the new
                    // chapter.
                    new Thread(() -> PlayRecordManager.getInstance(mContext).addCourseRecord(UserInfoUtils.getUserID(mContext),
                            mIsCourse ? "1" : "0", mPlayList.get(mCurrentPosition).getCourseChapterID())).start();
                    // The new chapter's saved time, which updatePlayRecord writes into the list
                    // entry, is its resume offset; getInt is given 0 as its default.
                    int playTimeSize = TurnsUtils.getInt(mPlayList.get(mCurrentPosition).getPlayTimeSize(), 0);
                    // onPrepared seeks to this, so it must not keep the previous chapter's time.
                    mPlayTimePosition = playTimeSize;
                    if (playTimeSize != 0) {
                        mAliyunVodPlayerView.seekTo(playTimeSize);
                    }
                } else {
                    mAliyunVodPlayerView.onStop();
                }
            } else {
                //播放完成
                mAliyunVodPlayerView.onStop();
            }
        }
    }

    public boolean getMIsPlay() {
        return mIsPlay;
    }

    /**
     * Returns the live map rather than a copy, so callers' changes show up here.
     */
    public Map<String, List<CourseChapterInfo>> getPlayListMap() {
        return mPlayListMap;
    }

    /**
     * A later put with the same chapterID replaces the earlier list.
     */
    public void putPlayListMap(String chapterID, List<CourseChapterInfo> playList) {
        mPlayListMap.put(chapterID, playList);
    }

    public boolean getIsCourse() {
        return mIsCourse;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public String getDataSource() {
        return mDataSource;
    }

    public boolean getIsBuy() {
        return mIsBuy;
    }

    public String getKeyID() {
        return mKeyID;
    }

    //修改播放记录
    private void updatePlayRecord() {
        // Repeats stopPlay's bounds checks so that the chapter lookup cannot run past the list.
        String userID = UserInfoUtils.getUserID(mContext);
        if (null == mPlayList) {
            return;
        }
        if (mPlayList.size() <= mCurrentPosition) {
            return;
        }
        String chapterID = mPlayList.get(mCurrentPosition).getCourseChapterID();
        if (null == mAliyunVodPlayerView) {
            return;
        }
        // The reached time is also stored in the chapter entry, so playNext resumes from it if it
        // later advances to that entry. The request sends type "1" for a course and "2" otherwise,
        // and its response and failure callbacks do nothing.
        int playTimeSize = mAliyunVodPlayerView.getPlayTime();
        HHSoftLogUtils.i("xie", "playTimeSize====" + playTimeSize);
        String chapterType = mIsCourse ? "1" : "2";
        mPlayList.get(mCurrentPosition).setPlayTimeSize(playTimeSize + "");
        //发送请求
        CourseDataManager.editPlayRecord(userID, chapterType, mKeyID, chapterID, playTimeSize + "",
                (call, response) -> {

                }, (call, ex) -> {

                });
    }

    public String getJumpType() {
        return mJumpType;
    }

    /**
     * Each share getter turns a null or empty value into "" and stores it, so callers get no null.
     */
    public String getShareTitle() {
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "";
        }
        return shareTitle;
    }

    public String getShareDesc() {
        if (TextUtils.isEmpty(shareDesc)) {
            shareDesc = "";
        }
        return shareDesc;
    }

    public String getShareImg() {
        if (TextUtils.isEmpty(shareImg)) {
            shareImg = "";
        }
        return shareImg;
    }

    public String getShareUrl() {
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "";
        }
        return shareUrl;
    }


    /**
     * 注册
     */
    private void registerEvent() {
        // The isRegistered check lets init run more than once without EventBus rejecting a
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 解绑
     */

    private void unregisterEvent() {
        // Only outlog calls this, so otherwise the singleton stays subscribed for the life of the
        // process.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Stops playback only when the phone event's ringing flag is "1"; other call states leave the
     * player untouched.
     */
    @Subscribe
    public void onEventMainThread(Event.PhoneEvent event) {
        if ("1".equals(event.getCallStateRinging())) {
            if (null != mAliyunVodPlayerView) {
                mAliyunVodPlayerView.onStop();
            }
        }
    }

    public SpeedValue getSpeedValue() {
        return mSpeedValue;
    }

    public String getCourseID() {
        return mCourseID;
    }
}
