/*
 * Stand-in for com.aliyun.vodplayerview.widget.AliyunVodPlayerView of the Aliyun player demo UI module
 * (source module) and the Aliyun player it wraps (AAR); neither is served by any registry.
 *
 * A renderer stand-in: it decodes nothing and draws no frames. It keeps the source, the play state, the
 * position, the duration, the speed, the volume, the brightness and the screen mode, and calls the
 * listeners as a player would:
 * - setLocalSource/setVidSts prepare the source on the main looper, then OnPreparedListener; with auto play
 *   on (or start() asked for while preparing) playback starts after it;
 * - start() the first time after a source: OnRenderingStartListener;
 * - while playing the position moves on with a main-looper Handler, by the speed, and the progress
 *   listener gets the position in milliseconds; at the duration: OnCompletionListener;
 * - seekTo: OnSeekCompleteListener; onStop(): OnStoppedListener; an empty address: OnErrorListener.
 * The duration of an address is its query parameter "duration" (seconds), e.g. ".../a.mp3?duration=90",
 * otherwise 5 minutes.
 */
package com.aliyun.vodplayerview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.aliyun.vodplayerview.listener.OnChangeQualityListener;
import com.aliyun.vodplayerview.listener.OnStoppedListener;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.evrobex.zaixianjiaoyu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿里云播放器视图（替身）
 */
public class AliyunVodPlayerView extends FrameLayout {
    //播放状态，与阿里云播放器的状态值一致
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_COMPLETION = 6;
    private static final int STATE_ERROR = 7;
    //没有时长参数时的默认时长：5分钟
    private static final long DEFAULT_DURATION = 5 * 60 * 1000L;
    //进度刷新间隔
    private static final long PROGRESS_INTERVAL = 500L;
    //播放地址为空时的错误码
    private static final int ERROR_CODE_SOURCE_EMPTY = 4001;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPrepareRunnable = this::onSourcePrepared;
    private final Runnable mProgressRunnable = this::onProgressTick;

    private ImageView mCoverImageView;
    private TextView mTipsTextView;
    private ControlView mControlView;

    private String mSourceUri;
    private String mSourceVid;
    //音频时封面在播放中也保持显示
    private boolean mKeepCoverWhilePlaying;
    private int mState = STATE_IDLE;
    private long mPosition;
    private long mDuration;
    //上次计算位置时的时间
    private long mLastTickTime;
    private SpeedValue mSpeedValue = SpeedValue.One;
    private boolean mAutoPlay = true;
    //准备中调用了start，准备完成后开始播放
    private boolean mStartWhenPrepared;
    //onStop时是否正在播放，onResume时据此继续
    private boolean mPlayingBeforeStop;
    //onStop时还没准备完成，onResume时重新准备
    private boolean mPrepareBeforeStop;
    private boolean mRenderingStarted;
    private float mVolume = 1.0f;
    private int mScreenBrightness;
    private AliyunScreenMode mScreenMode = AliyunScreenMode.Small;
    private PlayerConfig mPlayerConfig = new PlayerConfig();
    private MediaInfo mMediaInfo;
    private final Map<String, String> mDebugInfo = new HashMap<>();

    private IPlayer.OnPreparedListener mOnPreparedListener;
    private IPlayer.OnCompletionListener mOnCompletionListener;
    private IPlayer.OnRenderingStartListener mOnFirstFrameStartListener;
    private IPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IPlayer.OnErrorListener mOnErrorListener;
    private IPlayer.OnSeiDataListener mOnSeiDataListener;
    private OnChangeQualityListener mOnChangeQualityListener;
    private OnStoppedListener mOnStoppedListener;
    private OnPlayerViewClickListener mOnPlayerViewClickListener;
    private OnOrientationChangeListener mOrientationChangeListener;
    private OnTimeExpiredErrorListener mOnTimeExpiredErrorListener;
    private ControlView.OnShowMoreClickListener mOnShowMoreClickListener;
    private OnPlayStateBtnClickListener mOnPlayStateBtnClickListener;
    private OnSeekStartListener mOnSeekStartListener;
    private OnScreenBrightnessListener mOnScreenBrightnessListener;
    //setOnProgressListener(listener)设置、setOnProgressListener()生效的进度监听
    private OnProgressListener mPendingProgressListener;
    private OnProgressListener mOnProgressListener;

    public AliyunVodPlayerView(Context context) {
        super(context);
        initView();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.BLACK);
        mDebugInfo.put("create_player", String.valueOf(System.currentTimeMillis()));
        mCoverImageView = new ImageView(getContext());
        mCoverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTipsTextView = new TextView(getContext());
        mTipsTextView.setTextColor(Color.WHITE);
        mTipsTextView.setGravity(Gravity.CENTER);
        mTipsTextView.setVisibility(GONE);
        addView(mTipsTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mControlView = new ControlView(getContext());
        addView(mControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mControlView.getPlayStateButton().setOnClickListener(v -> {
            if (mState == STATE_STARTED) {
                pause();
            } else {
                start();
            }
            if (mOnPlayStateBtnClickListener != null) {
                mOnPlayStateBtnClickListener.onPlayBtnClick(mState);
            }
        });
        mControlView.getMoreButton().setOnClickListener(v -> {
            if (mOnShowMoreClickListener != null) {
                mOnShowMoreClickListener.showMore();
            }
        });
        mControlView.getScreenModeButton().setOnClickListener(v ->
                changeScreenMode(mScreenMode == AliyunScreenMode.Small ? AliyunScreenMode.Full : AliyunScreenMode.Small, false));
    }

    /**
     * 设置是否自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * 设置地址播放源并准备
     */
    public void setLocalSource(UrlSource urlSource) {
        openSource(urlSource.getUri(), "", getDuration(urlSource.getUri()));
    }

    /**
     * 设置STS播放源并准备
     */
    public void setVidSts(VidSts vidSts) {
        // The vid is stored as the address, and the credentials and region are never read. The SDK
        // uses them to fetch play info from the VOD service.
        openSource(vidSts.getVid(), vidSts.getVid(), DEFAULT_DURATION);
    }

    /**
     * 播放地址的时长：查询参数duration（秒），没有时为5分钟
     */
    private long getDuration(String uri) {
        // The length comes from the address and not from the media, unlike the real player, which
        // reads it from the stream: "?duration=90" gives 90000 ms, while "?duration=0",
        // "?duration=abc" or no parameter give DEFAULT_DURATION, 300000 ms.
        if (!TextUtils.isEmpty(uri)) {
            try {
                String duration = Uri.parse(uri).getQueryParameter("duration");
                if (!TextUtils.isEmpty(duration)) {
                    long seconds = Long.parseLong(duration.trim());
                    if (seconds > 0) {
                        return seconds * 1000;
                    }
                }
            } catch (RuntimeException e) {
                //不是可解析的地址或时长，用默认时长
            }
        }
        return DEFAULT_DURATION;
    }

    private void openSource(String uri, String vid, long duration) {
        mHandler.removeCallbacks(mPrepareRunnable);
        mHandler.removeCallbacks(mProgressRunnable);
        mSourceUri = uri;
        mSourceVid = vid;
        mPosition = 0;
        mDuration = duration;
        mMediaInfo = null;
        mRenderingStarted = false;
        mStartWhenPrepared = false;
        mPlayingBeforeStop = false;
        mPrepareBeforeStop = false;
        mTipsTextView.setVisibility(GONE);
        mCoverImageView.setVisibility(VISIBLE);
        mDebugInfo.put("open-url", String.valueOf(System.currentTimeMillis()));
        if (TextUtils.isEmpty(uri)) {
            setState(STATE_ERROR);
            String msg = getContext().getString(R.string.hh_player_source_empty);
            showErrorTipView(ERROR_CODE_SOURCE_EMPTY, "", msg);
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(new ErrorInfo(ERROR_CODE_SOURCE_EMPTY, msg));
            }
            return;
        }
        setState(STATE_INITIALIZED);
        // For any non-empty address, preparing finishes on a later main-looper turn and never
        // fails. A real player loads the source and can report network or format errors through
        // OnErrorListener.
        mHandler.post(mPrepareRunnable);
    }

    /**
     * 准备完成
     */
    private void onSourcePrepared() {
        if (mState != STATE_INITIALIZED) {
            return;
        }
        mMediaInfo = new MediaInfo(mSourceVid);
        String time = String.valueOf(System.currentTimeMillis());
        mDebugInfo.put("find-stream", time);
        mDebugInfo.put("open-stream", time);
        setState(STATE_PREPARED);
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
        if (mState == STATE_PREPARED && (mAutoPlay || mStartWhenPrepared)) {
            start();
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        if (mState == STATE_INITIALIZED) {
            mStartWhenPrepared = true;
            return;
        }
        if (mState != STATE_PREPARED && mState != STATE_PAUSED && mState != STATE_STOPPED && mState != STATE_COMPLETION) {
            return;
        }
        if (mState == STATE_STOPPED && mPrepareBeforeStop) {
            //停止时还没准备完成，重新准备后播放
            mPrepareBeforeStop = false;
            mPlayingBeforeStop = false;
            mStartWhenPrepared = true;
            setState(STATE_INITIALIZED);
            mHandler.post(mPrepareRunnable);
            return;
        }
        if (mState == STATE_COMPLETION) {
            mPosition = 0;
        }
        mTipsTextView.setVisibility(GONE);
        mLastTickTime = SystemClock.uptimeMillis();
        setState(STATE_STARTED);
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.postDelayed(mProgressRunnable, PROGRESS_INTERVAL);
        // The first start() after a source fires onRenderingStart at once. A real player fires it
        // only when the first frame has been decoded and drawn.
        if (!mRenderingStarted) {
            mRenderingStarted = true;
            if (!mKeepCoverWhilePlaying) {
                mCoverImageView.setVisibility(GONE);
            }
            if (mOnFirstFrameStartListener != null) {
                mOnFirstFrameStartListener.onRenderingStart();
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mState != STATE_STARTED) {
            return;
        }
        updatePosition();
        mHandler.removeCallbacks(mProgressRunnable);
        setState(STATE_PAUSED);
    }

    /**
     * 停止播放，保留播放位置
     */
    public void onStop() {
        if (mState != STATE_INITIALIZED && mState != STATE_PREPARED && mState != STATE_STARTED && mState != STATE_PAUSED) {
            return;
        }
        mPlayingBeforeStop = mState == STATE_STARTED || (mState == STATE_INITIALIZED && mStartWhenPrepared);
        mPrepareBeforeStop = mState == STATE_INITIALIZED;
        mStartWhenPrepared = false;
        updatePosition();
        mHandler.removeCallbacks(mPrepareRunnable);
        mHandler.removeCallbacks(mProgressRunnable);
        setState(STATE_STOPPED);
        if (mOnStoppedListener != null) {
            mOnStoppedListener.onStop();
        }
    }

    /**
     * 恢复：停止前在播放的继续播放；停止时还没准备完成的重新准备（之后是否播放由自动播放决定）
     */
    public void onResume() {
        if (mState != STATE_STOPPED) {
            return;
        }
        if (mPrepareBeforeStop) {
            mPrepareBeforeStop = false;
            mStartWhenPrepared = mPlayingBeforeStop;
            mPlayingBeforeStop = false;
            setState(STATE_INITIALIZED);
            mHandler.post(mPrepareRunnable);
        } else if (mPlayingBeforeStop) {
            mPlayingBeforeStop = false;
            start();
        }
    }

    /**
     * 释放播放器
     */
    public void onDestroy() {
        mHandler.removeCallbacks(mPrepareRunnable);
        mHandler.removeCallbacks(mProgressRunnable);
        mSourceUri = null;
        mSourceVid = null;
        mMediaInfo = null;
        mPosition = 0;
        mDuration = 0;
        setState(STATE_IDLE);
    }

    /**
     * 跳转到指定位置（毫秒）；刚准备完成还未播放时从该位置开始播放
     */
    public void seekTo(int position) {
        if (mState == STATE_IDLE || mState == STATE_ERROR) {
            return;
        }
        if (mOnSeekStartListener != null) {
            mOnSeekStartListener.onSeekStart(position);
        }
        updatePosition();
        mPosition = Math.max(0, Math.min(position, mDuration));
        mLastTickTime = SystemClock.uptimeMillis();
        if (mState == STATE_COMPLETION) {
            setState(STATE_PAUSED);
        }
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete();
        }
        if (mState == STATE_PREPARED) {
            start();
        }
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    /**
     * 获取时长（毫秒）
     */
    public int getDuration() {
        return (int) mDuration;
    }

    /**
     * 获取当前播放位置（毫秒）
     */
    public int getPlayTime() {
        updatePosition();
        return (int) mPosition;
    }

    /**
     * 切换倍速
     */
    public void changeSpeed(SpeedValue speedValue) {
        updatePosition();
        mSpeedValue = speedValue;
    }

    /**
     * 获取当前倍速
     */
    public SpeedValue getCurrentSpeed() {
        return mSpeedValue;
    }

    /**
     * 获取音量（0-1）
     */
    public float getCurrentVolume() {
        return mVolume;
    }

    /**
     * 设置音量（0-1）
     */
    public void setCurrentVolume(float volume) {
        mVolume = Math.max(0f, Math.min(1f, volume));
    }

    /**
     * 获取亮度（0-255）
     */
    public int getScreenBrightness() {
        return mScreenBrightness;
    }

    /**
     * 设置亮度（0-255）
     */
    public void setScreenBrightness(int screenBrightness) {
        mScreenBrightness = screenBrightness;
    }

    /**
     * 切换屏幕模式，全屏为横屏，小屏为竖屏
     *
     * @param isReverse 全屏时是否反向横屏
     */
    public void changeScreenMode(AliyunScreenMode targetMode, boolean isReverse) {
        if (targetMode == mScreenMode) {
            return;
        }
        mScreenMode = targetMode;
        mControlView.setScreenMode(targetMode);
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (targetMode == AliyunScreenMode.Full) {
                activity.setRequestedOrientation(isReverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        if (mOrientationChangeListener != null) {
            mOrientationChangeListener.orientationChange(isReverse, targetMode);
        }
    }

    /**
     * 设置封面：图片由调用方加载到getCoverImageView()
     *
     * @param isAudio 音频时播放中也显示封面
     */
    public void setCoverUri(String coverUri, boolean isAudio) {
        mKeepCoverWhilePlaying = isAudio;
        mCoverImageView.setVisibility(isAudio || !mRenderingStarted ? VISIBLE : GONE);
    }

    /**
     * 获取封面图
     */
    public ImageView getCoverImageView() {
        return mCoverImageView;
    }

    /**
     * 获取全屏按钮
     */
    public View getScreenBtn() {
        return mControlView.getScreenModeButton();
    }

    /**
     * 获取播放器配置
     */
    public PlayerConfig getPlayerConfig() {
        return mPlayerConfig;
    }

    /**
     * 设置播放器配置
     */
    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
    }

    /**
     * 获取当前媒体信息，准备完成前为null
     */
    public MediaInfo getCurrentMediaInfo() {
        return mMediaInfo;
    }

    /**
     * 获取调试信息：各阶段的时间（毫秒）
     */
    public Map<String, String> getAllDebugInfo() {
        return new HashMap<>(mDebugInfo);
    }

    /**
     * 显示错误提示
     */
    public void showErrorTipView(int errorCode, String errorEvent, String errorMsg) {
        mTipsTextView.setText(errorMsg);
        mTipsTextView.setVisibility(VISIBLE);
    }

    /**
     * 计算到此刻的播放位置
     */
    private void updatePosition() {
        if (mState != STATE_STARTED) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // The position is worked out from elapsed uptime times the speed, not read from a decoder.
        // For example, 500 ms at Twice adds 1000 ms, and the result is capped at mDuration.
        mPosition = Math.min(mDuration, mPosition + (long) ((now - mLastTickTime) * getSpeed()));
        mLastTickTime = now;
    }

    private float getSpeed() {
        switch (mSpeedValue) {
            case OneQuartern:
                return 1.25f;
            case OneHalf:
                return 1.5f;
            case Twice:
                return 2.0f;
            default:
                return 1.0f;
        }
    }

    /**
     * 播放中定时刷新进度，到时长时播放完成
     */
    private void onProgressTick() {
        if (mState != STATE_STARTED) {
            return;
        }
        updatePosition();
        if (mPosition >= mDuration) {
            mPosition = mDuration;
            setState(STATE_COMPLETION);
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();
            }
            return;
        }
        mHandler.postDelayed(mProgressRunnable, PROGRESS_INTERVAL);
        if (mOnProgressListener != null) {
            mOnProgressListener.onProgress(mPosition);
        }
    }

    private void setState(int state) {
        mState = state;
        mControlView.setPlaying(state == STATE_STARTED);
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        mOnFirstFrameStartListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * SEI数据监听，开启PlayerConfig.mEnableSEI且流中带SEI时回调（替身不解码，不会回调）
     */
    public void setSeiDataListener(IPlayer.OnSeiDataListener listener) {
        mOnSeiDataListener = listener;
    }

    /**
     * 清晰度切换监听（地址播放只有一种清晰度，不会回调）
     */
    public void setOnChangeQualityListener(OnChangeQualityListener listener) {
        mOnChangeQualityListener = listener;
    }

    public void setOnStoppedListener(OnStoppedListener listener) {
        mOnStoppedListener = listener;
    }

    /**
     * 播放器上功能按钮（如下载）的点击监听（替身没有这些按钮，不会回调）
     */
    public void setmOnPlayerViewClickListener(OnPlayerViewClickListener listener) {
        mOnPlayerViewClickListener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        mOrientationChangeListener = listener;
    }

    /**
     * STS过期监听（地址播放不会过期，不会回调）
     */
    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener listener) {
        mOnTimeExpiredErrorListener = listener;
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener listener) {
        mOnShowMoreClickListener = listener;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        mOnPlayStateBtnClickListener = listener;
    }

    public void setOnSeekStartListener(OnSeekStartListener listener) {
        mOnSeekStartListener = listener;
    }

    /**
     * 亮度手势监听（替身没有手势，不会回调）
     */
    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
        mOnScreenBrightnessListener = listener;
    }

    /**
     * 设置进度监听，调用setOnProgressListener()后生效
     */
    public void setOnProgressListener(OnProgressListener listener) {
        mPendingProgressListener = listener;
    }

    /**
     * 使上次setOnProgressListener(listener)设置的进度监听生效，之前没有设置时不再回调进度
     */
    public void setOnProgressListener() {
        mOnProgressListener = mPendingProgressListener;
        mPendingProgressListener = null;
    }

    /** 播放进度监听 */
    public interface OnProgressListener {
        /**
         * @param position 当前位置（毫秒）
         */
        void onProgress(long position);
    }

    /** STS过期监听 */
    public interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    /** 屏幕方向变化监听 */
    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    /** 拖动开始监听 */
    public interface OnSeekStartListener {
        void onSeekStart(int position);
    }

    /** 播放暂停按钮点击监听，参数为点击后的播放状态（3播放，4暂停） */
    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playerState);
    }

    /** 网络连接监听 */
    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    /** 播放器功能按钮点击监听 */
    public interface OnPlayerViewClickListener {
        void onClick(AliyunScreenMode screenMode, PlayViewType viewType);
    }

    /** 亮度手势监听 */
    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    /** 播放器功能按钮类型 */
    public enum PlayViewType {
        Download
    }
}
