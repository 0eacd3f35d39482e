/*
 * Base class for a home page with a bottom tab bar. onCreate adds the fragment frame, builds one
 * radio button per name from getItemNames, and then selects the saved or first tab. initBottomView
 * must run before checkItem, because checkItem reads itemButtons. A button's check change is
 * mapped back to its index. onItemChecked can then veto the switch, and showFragment adds, shows
 * or hides fragments found by tag. currentIndex is the state shared by these steps, and it is
 * written to the saved instance state.
 */
package com.evrobex.zaixianjiaoyu.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;

/**
 * 底部菜单的主页基类：按 getItemNames 生成底部按钮，选中时显示 getFragment 对应的页面
 */
public abstract class BaseMainActivity extends HHSoftUIBaseActivity {
    private static final String KEY_CURRENT_INDEX = "main_current_index";
    private static final String FRAGMENT_TAG = "main_fragment_";
    private RadioGroup bottomRadioGroup;
    private RadioButton[] itemButtons;
    /**
     * 当前显示的页面，-1 为还没有显示
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fragmentLayout = new FrameLayout(getPageContext());
        // showFragment adds fragments into this ID.
        fragmentLayout.setId(R.id.fl_main_fragment);
        containerView().addView(fragmentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initBottomView();
        // After a recreation, the tab saved in onSaveInstanceState is selected again. Otherwise
        // tab 0 is selected.
        int index = savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_CURRENT_INDEX, 0);
        checkItem(index);
    }

    /**
     * 生成底部按钮
     */
    private void initBottomView() {
        bottomRadioGroup = new RadioGroup(getPageContext());
        bottomRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        Drawable background = getMainBottomBackgroundDrawable();
        if (background != null) {
            bottomRadioGroup.setBackground(background);
        }
        String[] names = getItemNames();
        int[] drawableIDs = getDrawableIDs();
        // The number of names sets the number of buttons. drawableIDs may be null or shorter, and
        // buttons without an entry get no icon.
        itemButtons = new RadioButton[names.length];
        for (int i = 0; i < names.length; i++) {
            RadioButton radioButton = getItemStyle();
            // A generated ID lets the change listener map checkedId back to its index.
            radioButton.setId(View.generateViewId());
            radioButton.setText(names[i]);
            radioButton.setGravity(Gravity.CENTER);
            if (drawableIDs != null && i < drawableIDs.length) {
                radioButton.setCompoundDrawablesWithIntrinsicBounds(0, drawableIDs[i], 0, 0);
            }
            // Width 0 with weight 1 gives every button an equal share of the bar.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            bottomRadioGroup.addView(radioButton, params);
            itemButtons[i] = radioButton;
        }
        bottomRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < itemButtons.length; i++) {
                if (itemButtons[i].getId() == checkedId) {
                    onTabChecked(i);
                    return;
                }
            }
        });
        // The bar goes into contentView, while the fragment frame was added to containerView.
        contentView().addView(bottomRadioGroup, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 选中底部按钮：onItemChecked 返回 false 时退回之前的按钮
     */
    private void onTabChecked(int index) {
        // This guard also ends the loop when a vetoed switch re-checks the old button, because
        // that fires the listener again with index equal to currentIndex.
        if (index == currentIndex) {
            return;
        }
        if (onItemChecked(index)) {
            showFragment(index);
        } else if (currentIndex >= 0) {
            itemButtons[currentIndex].setChecked(true);
        }
    }

    /**
     * 显示第index个页面（第一次显示时创建）
     */
    private void showFragment(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < itemButtons.length; i++) {
            // Tags of the form "main_fragment_i" let fragments that the FragmentManager restored
            // be found again, so they are not added twice.
            Fragment fragment = manager.findFragmentByTag(FRAGMENT_TAG + i);
            if (i == index) {
                if (fragment == null) {
                    // getFragment is only asked when no tagged fragment exists. If it returns
                    // null, nothing is added, but currentIndex still moves to index.
                    fragment = getFragment(i);
                    if (fragment != null) {
                        transaction.add(R.id.fl_main_fragment, fragment, FRAGMENT_TAG + i);
                    }
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Commits even after the state has been saved, accepting that such a change may be lost.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }

    /**
     * 选中第index个底部按钮
     */
    protected void checkItem(int index) {
        // Indexes outside the button range are ignored.
        if (index < 0 || index >= itemButtons.length) {
            return;
        }
        // Checking a button that is already checked fires no change event, so onTabChecked is
        // called directly instead.
        if (itemButtons[index].isChecked()) {
            onTabChecked(index);
        } else {
            itemButtons[index].setChecked(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An index of -1, meaning nothing shown yet, is saved as 0.
        outState.putInt(KEY_CURRENT_INDEX, currentIndex < 0 ? 0 : currentIndex);
    }

    /**
     * 底部按钮选中时调用
     *
     * @param index 按钮的位置
     * @return true：显示对应的页面，false：不切换
     */
    protected boolean onItemChecked(int index) {
        // By default every tab switch is allowed.
        return true;
    }

    /**
     * 底部按钮的图标
     */
    protected abstract int[] getDrawableIDs();

    /**
     * 底部按钮的文字
     */
    protected abstract String[] getItemNames();

    /**
     * 底部按钮的样式（每次返回新的按钮）
     */
    protected abstract RadioButton getItemStyle();

    /**
     * 底部按钮对应的页面
     */
    protected abstract Fragment getFragment(int index);

    /**
     * 底部菜单的背景，null 为不设置
     */
    protected abstract Drawable getMainBottomBackgroundDrawable();
}
