/*
 * Stand-in for com.aliyun.vodplayerview.view.more.ShowMoreView of the Aliyun player demo UI module
 * (source module, not served by any registry): the "more" panel with the speed choice (ids rb_speed_*),
 * a brightness bar (0-255) and a volume bar (0-100), laid out in R.layout.hh_alivc_show_more.
 */
package com.aliyun.vodplayerview.view.more;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.evrobex.zaixianjiaoyu.R;

/**
 * 更多设置面板（替身）
 */
public class ShowMoreView extends FrameLayout {
    private final RadioGroup speedRadioGroup;
    private final SeekBar lightSeekBar;
    private final SeekBar voiceSeekBar;
    private OnSpeedCheckedChangedListener onSpeedCheckedChangedListener;
    private OnLightSeekChangeListener onLightSeekChangeListener;
    private OnVoiceSeekChangeListener onVoiceSeekChangeListener;

    /**
     * @param moreValue  初始倍速和音量（0-100）
     * @param screenMode 打开时的屏幕模式（面板布局两种模式相同）
     */
    public ShowMoreView(Activity context, AliyunShowMoreValue moreValue, AliyunScreenMode screenMode) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hh_alivc_show_more, this, true);
        speedRadioGroup = findViewById(R.id.hh_rg_show_more_speed);
        lightSeekBar = findViewById(R.id.hh_sb_show_more_brightness);
        voiceSeekBar = findViewById(R.id.hh_sb_show_more_volume);
        speedRadioGroup.check(getSpeedButtonID(moreValue.getSpeed()));
        voiceSeekBar.setProgress(moreValue.getVolume());
        speedRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (onSpeedCheckedChangedListener != null) {
                onSpeedCheckedChangedListener.onSpeedChanged(group, checkedId);
            }
        });
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onLightSeekChangeListener != null) {
                    onLightSeekChangeListener.onProgress(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onLightSeekChangeListener != null) {
                    onLightSeekChangeListener.onStart(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onLightSeekChangeListener != null) {
                    onLightSeekChangeListener.onStop(seekBar);
                }
            }
        });
        voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onVoiceSeekChangeListener != null) {
                    onVoiceSeekChangeListener.onProgress(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onVoiceSeekChangeListener != null) {
                    onVoiceSeekChangeListener.onStart(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onVoiceSeekChangeListener != null) {
                    onVoiceSeekChangeListener.onStop(seekBar);
                }
            }
        });
    }

    private int getSpeedButtonID(SpeedValue speedValue) {
        if (speedValue == SpeedValue.OneQuartern) {
            return R.id.rb_speed_onequartern;
        } else if (speedValue == SpeedValue.OneHalf) {
            return R.id.rb_speed_onehalf;
        } else if (speedValue == SpeedValue.Twice) {
            return R.id.rb_speed_twice;
        }
        return R.id.rb_speed_normal;
    }

    /** 设置亮度（0-255） */
    public void setBrightness(int brightness) {
        lightSeekBar.setProgress(brightness);
    }

    /** 设置音量（0-1） */
    public void setVoiceVolume(float volume) {
        voiceSeekBar.setProgress((int) (volume * 100));
    }

    public void setOnSpeedCheckedChangedListener(OnSpeedCheckedChangedListener listener) {
        this.onSpeedCheckedChangedListener = listener;
    }

    public void setOnLightSeekChangeListener(OnLightSeekChangeListener listener) {
        this.onLightSeekChangeListener = listener;
    }

    public void setOnVoiceSeekChangeListener(OnVoiceSeekChangeListener listener) {
        this.onVoiceSeekChangeListener = listener;
    }

    /** 倍速选择监听 */
    public interface OnSpeedCheckedChangedListener {
        void onSpeedChanged(RadioGroup group, int checkedId);
    }

    /** 亮度拖动监听 */
    public interface OnLightSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    /** 音量拖动监听 */
    public interface OnVoiceSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }
}
