/*
 * Mutable set of share parameters filled through setters before a share starts. It holds the
 * source Activity, the title and description, the image sources (a local path, a single URL, a URL
 * list or a Bitmap thumbnail), a link, and one type code for each of three platforms. Nothing sets
 * defaults beyond Java's own. Unset strings, the list and the bitmap therefore read as null, and
 * unset type codes read as 0.
 */
package com.zenvirix.hhsoftlibrarykit.third;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 分享的内容
 */
public class HHSoftShareInfo {
    private Activity activity;
    private String localImagePath;
    private String shareTitle;
    private String shareDesc;
    private String imageUrl;
    /**
     * The list is stored and returned by reference, not copied, so changing the returned list
     * changes this object's list; null is allowed.
     */
    private ArrayList<String> imageUrls;
    private String linkUrl;
    /**
     * Stored by reference; nothing here scales, copies or recycles the bitmap.
     */
    private Bitmap thumbBitmap;
    /**
     * The getter docs give 1 as an image share; the class itself attaches no meaning to any value
     * and accepts any int.
     */
    private int wechatShareType;
    private int qqShareType;
    private int weiboShareType;

    /**
     * 获取发起分享的页面
     */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取分享图片的本地保存路径
     */
    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    /**
     * 获取分享标题
     */
    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * 获取分享描述
     */
    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    /**
     * 获取分享图片地址
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 获取分享图片地址列表
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * 获取分享链接
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * 获取分享缩略图
     */
    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }

    /**
     * 获取微信分享类型（1：分享图片）
     */
    public int getWechatShareType() {
        return wechatShareType;
    }

    public void setWechatShareType(int wechatShareType) {
        this.wechatShareType = wechatShareType;
    }

    /**
     * 获取QQ分享类型（1：分享图片）
     */
    public int getQqShareType() {
        return qqShareType;
    }

    public void setQqShareType(int qqShareType) {
        this.qqShareType = qqShareType;
    }

    /**
     * 获取微博分享类型（1：分享图片）
     */
    public int getWeiboShareType() {
        return weiboShareType;
    }

    public void setWeiboShareType(int weiboShareType) {
        this.weiboShareType = weiboShareType;
    }
}
