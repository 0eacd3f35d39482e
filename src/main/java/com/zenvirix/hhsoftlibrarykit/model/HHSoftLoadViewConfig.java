package com.zenvirix.hhsoftlibrarykit.model;

/**
 * 加载视图（加载中、暂无数据、加载失败）的样式配置
 */
public class HHSoftLoadViewConfig {
    /**
     * 加载视图背景色，如 "#ffffff"；为空时使用默认背景
     */
    public String loadViewBgColor;
}
