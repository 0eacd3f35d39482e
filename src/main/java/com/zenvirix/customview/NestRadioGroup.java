/*
 * Keeps a single selection among RadioButtons at any depth inside this layout. Each view passed to
 * addView is searched recursively, and every RadioButton found gets an id if it lacks one and is
 * wired to one shared check listener. When a button becomes checked, the previously checked id is
 * unchecked through findViewById, and the new id is stored and reported to the group listener.
 * Buttons are found only if they are already inside a child when that child is added.
 */
package com.zenvirix.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选按钮组：RadioButton可以放在子布局中（任意层级）
 */
public class NestRadioGroup extends LinearLayout {
    /**
     * 选中按钮的id，-1表示没有选中
     */
    private int checkedId = -1;
    /**
     * 正在切换选中状态时为true，避免互相取消时重复处理
     */
    private boolean protectFromCheckedChange = false;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores uncheck events and any event raised while the guard is set, so unchecking
            // the previous button below does not re-enter this handler.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            protectFromCheckedChange = true;
            // Unchecking the old button fires this same listener with isChecked false, which
            // returns early; re-checking the current id skips the uncheck.
            if (checkedId != -1 && checkedId != buttonView.getId()) {
                setCheckedStateForView(checkedId, false);
            }
            protectFromCheckedChange = false;
            setCheckedId(buttonView.getId());
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // super.addView runs first so the child is attached before its buttons are scanned;
        // ViewGroup's other addView overloads, used by XML inflation, lead here.
        registerRadioButtons(child);
    }

    /**
     * 查找并接管子控件中的RadioButton
     */
    private void registerRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // A generated id lets the group store and later find a button declared without one.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // A button that starts checked becomes the selection and unchecks the earlier one, so
            // with several pre-checked buttons the last one added wins.
            if (button.isChecked()) {
                protectFromCheckedChange = true;
                if (checkedId != -1 && checkedId != button.getId()) {
                    setCheckedStateForView(checkedId, false);
                }
                protectFromCheckedChange = false;
                setCheckedId(button.getId());
            }
            button.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                registerRadioButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // Searches this group's whole subtree, so the previously checked button is found at any
        // depth.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    /**
     * Every change is reported, including a selection picked up while buttons are being
     * registered.
     */
    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    /** 获取选中按钮的id，没有选中时为-1 */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /** 设置选中变化的监听 */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /**
     * 选中变化的监听
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }
}
