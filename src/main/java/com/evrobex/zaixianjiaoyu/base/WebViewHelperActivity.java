/*
 * Shows a help or explanation page in an X5 web view, titled with the launching intent's "title"
 * extra. The page URL comes straight from the "url" extra or, when that is empty, from a request
 * keyed by the "explainId" extra in onPageLoad. Both paths pass the URL to setWebViewData, which
 * turns on window hardware acceleration, loads the URL and makes the progress bar follow the load.
 * The webView and progressBar fields are only filled by initView, so the layout has to be added
 * before any URL is loaded.
 */
package com.evrobex.zaixianjiaoyu.base;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.datamanager.LoginDataManager;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 功能：用于显示帮助说明页面<br>
 */

public class WebViewHelperActivity extends HHSoftUIBaseLoadActivity {

    /**
     * Filled by initView and driven by the chrome client installed in setWebViewData.
     */
    private ProgressBar progressBar;
    private X5WebView webView;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // 设置顶部
        topViewManager().titleTextView().setText(title);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // 设置内容
        containerView().addView(initView());
        // initView has already run above, so the direct path can load at once; a missing or empty
        // "url" extra leaves the page in the loading state instead.
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            setWebViewData(webView, url);
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    protected void onPageLoad() {
        // Fallback path: the URL is looked up on the server from the "explainId" extra, and the
        // request is registered under the name "getExplainSettingUrl".
        String explainId = getIntent().getStringExtra("explainId");
        addRequestCallToMap("getExplainSettingUrl", LoginDataManager.getExplainSettingUrl(explainId,
                (call, response) -> {
                    // The response object is taken as the URL string; an empty value shows the
                    // no-data state, and a request error shows the failed state.
                    url = (String) response.object;
                    if (!TextUtils.isEmpty(url)) {
                        setWebViewData(webView, url);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    }
                }, (call, error) -> {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }));
    }

    public View initView() {
        // The returned view holds both widgets the later steps write to, the progress bar and the
        // web view.
        View view = View.inflate(getPageContext(), R.layout.hhsoft_base_activity_webview_help, null);
        progressBar = getViewByID(view, R.id.progressBar);
        webView = getViewByID(view, R.id.wv_helper);
        return view;
    }

    /**
     * 设置 webview 的相关属性
     *
     * @param url // url
     */
    protected void setWebViewData(X5WebView webView, String url) {
        initHardwareAccelerate();
        webView.loadUrl(url);// url为要加载的网址
        // The chrome client makes progressBar follow the load: at 100 the bar is hidden, and any
        // other value shows it at that percentage, so 40 shows a bar filled to 40.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载
                    progressBar.setProgress(newProgress);//设置到百分比
                }
                super.onProgressChanged(webView, newProgress);
            }
        });
    }

    /**
     * 硬件加速
     */
    private void initHardwareAccelerate() {
        // A failure to set the window flag is ignored, and the page still loads without hardware
        // acceleration.
        try {
            WebViewHelperActivity.this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            // do nothing
        }
    }
}
