/*
 * WebView built on the Tencent X5 SDK. Both constructors apply the same setup, which turns on
 * JavaScript and installs a client that loads each requested link in this same view.
 */
package com.zenvirix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 腾讯X5内核的WebView：开启JavaScript，页面内的链接在本控件中打开
 */
public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
        initWebViewSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    /**
     * 初始化设置
     */
    private void initWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // 链接在当前控件中打开，不跳转到浏览器
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL marks it as handled, so it is not loaded a
                // second time.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
