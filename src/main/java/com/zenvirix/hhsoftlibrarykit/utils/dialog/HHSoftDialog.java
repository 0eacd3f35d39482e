/*
 * Option dialog built through its Builder. The builder gathers a title, content, button texts,
 * optional button colors and one callback, and build() passes itself to the private constructor.
 * That constructor sets the hh_dialog_option layout and binds it in initView. Any text left empty
 * hides its view, and the line between the buttons shows only when both buttons have text. A
 * button click passes POSITIVE or NEGATIVE to the shared callback, then dismisses the dialog.
 */
package com.zenvirix.hhsoftlibrarykit.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;

/**
 * 提示对话框（标题、内容、确定和取消按钮）
 */
public class HHSoftDialog extends Dialog {
    private final Builder builder;

    private HHSoftDialog(Builder builder) {
        super(builder.context, R.style.hh_dialog);
        this.builder = builder;
        // The layout must be set before initView, because findViewById looks up the views inside
        // it.
        setContentView(R.layout.hh_dialog_option);
        initView();
    }

    private void initView() {
        TextView titleTextView = findViewById(R.id.tv_hh_dialog_title);
        TextView contentTextView = findViewById(R.id.tv_hh_dialog_content);
        TextView negativeTextView = findViewById(R.id.tv_hh_dialog_negative);
        TextView positiveTextView = findViewById(R.id.tv_hh_dialog_positive);
        View buttonLineView = findViewById(R.id.v_hh_dialog_button_line);

        setText(titleTextView, builder.title);
        setText(contentTextView, builder.content);
        setText(negativeTextView, builder.negativeText);
        setText(positiveTextView, builder.positiveText);
        // With only one button the divider is hidden; for example, setting only positiveText gives
        // one visible button and no line.
        buttonLineView.setVisibility(TextUtils.isEmpty(builder.negativeText) || TextUtils.isEmpty(builder.positiveText)
                ? View.GONE : View.VISIBLE);
        // Colors are applied only when explicitly set; otherwise the layout's own text colors
        // remain.
        if (builder.positiveColorSet) {
            positiveTextView.setTextColor(builder.positiveColor);
        }
        if (builder.negativeColorSet) {
            negativeTextView.setTextColor(builder.negativeColor);
        }
        positiveTextView.setOnClickListener(v -> onAction(HHSoftDialogActionEnum.POSITIVE));
        negativeTextView.setOnClickListener(v -> onAction(HHSoftDialogActionEnum.NEGATIVE));
    }

    private void setText(TextView textView, CharSequence text) {
        textView.setText(text);
        // A null or empty text hides the view, so an unused title, content or button takes no
        // space.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * The callback runs first and may dismiss the dialog itself; the isShowing check then avoids a
     * second dismiss.
     */
    private void onAction(HHSoftDialogActionEnum which) {
        if (builder.callback != null) {
            builder.callback.onClick(this, which);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 按钮点击的回调
     */
    public interface SingleButtonCallback {
        /**
         * 点击了按钮
         *
         * @param dialog 对话框
         * @param which  点击的按钮
         */
        void onClick(@NonNull HHSoftDialog dialog, @NonNull HHSoftDialogActionEnum which);
    }

    /**
     * 对话框的构建器
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveColor;
        /**
         * A separate flag is needed because every int is a valid color, including 0 for
         * transparent, so the color value alone cannot mean "not set".
         */
        private boolean positiveColorSet;
        private int negativeColor;
        private boolean negativeColorSet;
        private SingleButtonCallback callback;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * 设置标题
         */
        public Builder title(int titleRes) {
            // getText keeps any styling in the string resource; content, by contrast, takes a
            // plain String.
            this.title = context.getText(titleRes);
            return this;
        }

        /**
         * 设置内容
         */
        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置确定按钮的文字
         */
        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        /**
         * 设置取消按钮的文字
         */
        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        /**
         * 设置确定按钮的文字颜色（颜色资源ID）
         */
        public Builder positiveColorRes(int colorRes) {
            return positiveColor(ContextCompat.getColor(context, colorRes));
        }

        /**
         * 设置确定按钮的文字颜色（颜色值）
         */
        public Builder positiveColor(int color) {
            this.positiveColor = color;
            this.positiveColorSet = true;
            return this;
        }

        /**
         * 设置取消按钮的文字颜色（颜色值）
         */
        public Builder negativeColor(int color) {
            this.negativeColor = color;
            this.negativeColorSet = true;
            return this;
        }

        /**
         * 设置按钮点击的回调（任意按钮）
         */
        public Builder onAny(SingleButtonCallback callback) {
            // One callback serves both buttons and tells them apart by its which argument.
            this.callback = callback;
            return this;
        }

        /**
         * 创建对话框
         */
        public HHSoftDialog build() {
            return new HHSoftDialog(this);
        }

        /**
         * 创建并显示对话框
         */
        public HHSoftDialog show() {
            // Builds and shows in one step, returning the dialog so the caller can dismiss it
            // later.
            HHSoftDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
