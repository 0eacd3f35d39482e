/*
 * Hosts the four bottom tabs of the app and supplies the base class with their icons, names,
 * button style and fragments. On creation it clears the top bar, refreshes the access token when
 * the last refresh is old enough, and checks for a new version. A back press needs a second press
 * within three seconds to close the activity, and an intent delivered to the running activity can
 * switch tabs through its index extra.
 */
package com.evrobex.zaixianjiaoyu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.base.BaseMainActivity;
import com.evrobex.zaixianjiaoyu.datamanager.SettingDataManager;
import com.evrobex.zaixianjiaoyu.fragment.IndexCourseFragment;
import com.evrobex.zaixianjiaoyu.fragment.IndexFragment;
import com.evrobex.zaixianjiaoyu.fragment.IndexShoppingFragment;
import com.evrobex.zaixianjiaoyu.fragment.UserCenterFragment;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.TurnsUtils;
import com.zenvirix.util.version.VersionUtils;

public class MainActivity extends BaseMainActivity {

    /**
     * 记录几秒前的时间，看是否能退出软件
     */
    private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The top bar is emptied because the tab fragments provide their own headers.
        topViewManager().topView().removeAllViews();
        refreshToken();
        VersionUtils.getInstance().updateNewVersion(getPageContext(), this, false);
    }

    @Override
    protected int[] getDrawableIDs() {
        // Four drawables, the same count as the fragments returned by getFragment for indexes 0 to
        // 3.
        return new int[]{R.drawable.main_selector_rb_bottom_1,
                R.drawable.main_selector_rb_bottom_2,
                R.drawable.main_selector_rb_bottom_3,
                R.drawable.main_selector_rb_bottom_4
        };
    }

    @Override
    protected String[] getItemNames() {
        return getResources().getStringArray(R.array.main_bottom_array);
    }

    @Override
    protected boolean onItemChecked(int index) {
        return super.onItemChecked(index);
    }

    @Override
    protected RadioButton getItemStyle() {
        RadioButton radioButton = new RadioButton(this);

        // Six dp are converted to pixels so the tab padding looks the same on every screen
        // density.
        int padding = HHSoftDensityUtils.dip2px(this, 6.0f);
        radioButton.setPadding(0, padding, 0, padding);
        radioButton.setTextColor(ContextCompat.getColorStateList(getPageContext(), R.color.selector_color_main_bottom_text));
        radioButton.setTextSize(9.f);
        radioButton.setBackgroundColor(Color.WHITE);
        // A transparent button drawable hides the radio circle, leaving only the icon and text.
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        return radioButton;
    }

    @Override
    protected Fragment getFragment(int index) {
        // An index outside 0 to 3 returns null.
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = new IndexFragment();
                break;
            case 1:
                fragment = new IndexShoppingFragment();
                break;
            case 2:
                fragment = new IndexCourseFragment();
                break;
            case 3:
                fragment = new UserCenterFragment();
                break;
        }
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // Repeated key events are ignored, so holding the back key counts as a single press.
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出软件
     */
    private void exitApp() {
        long time = System.currentTimeMillis();
        // Example: presses at 10000 ms and 12000 ms differ by 2000, so the second one finishes; a
        // second press at 14000 differs by 4000, so it shows the toast again and resets exitTime.
        // Since exitTime starts at 0, the first press always shows the toast.
        if ((time - exitTime) > 3 * 1000) {// 如果两次按键时间间隔大于3000毫秒
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.exit_soft);
            exitTime = time;
        } else {
            // 退出软件
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Without an index extra the first tab is selected.
            checkItem(intent.getIntExtra("index", 0));
        }
    }

    /**
     * 刷新Token
     */
    private void refreshToken() {
        String refreshToken = UserInfoUtils.getAccessRefreshToken(getPageContext());
        if (!TextUtils.isEmpty(refreshToken)) {
            String refreshTime = UserInfoUtils.getLastRefreshToken(getPageContext());
            // A missing refresh time or a timestamp of 0 or less skips the refresh.
            long timestamp = TurnsUtils.getLong(refreshTime, 0L);
            if (timestamp > 0) {
                long time = HHSoftDateUtils.currentTimestamp();
                // 5 * 60 * 60 * 1000 is 18000000 ms, or five hours; a token last refreshed at
                // least five hours ago is renewed, a newer one is left alone.
                if (time - timestamp >= 5 * 60 * 60 * 1000) {
                    SettingDataManager.updateAccessToken(refreshToken, null, null);
                }
            }
        }
    }

    @Override
    protected Drawable getMainBottomBackgroundDrawable() {
        // Returning null leaves the bottom bar's background to the base class.
        return null;
    }

}
