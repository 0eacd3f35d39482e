/*
 * Holds the data returned after a login: identity, profile, token values, points, several order
 * and article counts, and poster and QR code details. Every field is a String with no default, so
 * counts and flags arrive as text and remain null until set. Accessors assign and return values as
 * given, with no validation, so nothing ties the counts together or checks that the tokens are
 * present.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 登录后返回数据实体
 */

public class UserInfo {
    private String userID;//用户ID
    private String loginName;//登录账号
    private String nickName;//用户昵称
    private String headImg;//用户头像
    /**
     * A String, so code testing for a first login must compare against whatever text was supplied
     * rather than read a boolean.
     */
    private String isFirstLogin;//标识用户是否首次登录
    /**
     * Three token fields sit side by side; this class does not refresh or expire them, so
     * replacing accessToken leaves refreshToken and accessTokenCode as they were.
     */
    private String accessTokenCode;
    private String accessToken;
    private String refreshToken;
    private String accountID;//账号ID。
    private String registTime;//注册时间
    /**
     * Kept as text; adding earned points means parsing this value, summing, and storing the new
     * string back, for example 120 plus 30 stored as 150.
     */
    private String userPoints;//用户积分。
    private String infoCount;//文章数量。
    /**
     * Each order count is held on its own, so a total across states has to be summed by the caller
     * after parsing each one.
     */
    private String completeCount;//已完成订单数量。
    private String receivedCount;//已收货订单数量。
    private String deliverCount;//已发货订单数量。
    private String unpaidCount;//待付款订单数量。
    /**
     * The QR code URI and poster fields are independent; setting one does not fill in the others.
     */
    private String qrCodeUrl;//二维码URI。
    private String posterImg;//海报图。
    private String posterDesc;//海报描述。

    public String getPosterDesc() {
        return posterDesc;
    }

    public void setPosterDesc(String posterDesc) {
        this.posterDesc = posterDesc;
    }

    public String getPosterImg() {
        return posterImg;
    }

    public void setPosterImg(String posterImg) {
        this.posterImg = posterImg;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getUnpaidCount() {
        return unpaidCount;
    }

    public void setUnpaidCount(String unpaidCount) {
        this.unpaidCount = unpaidCount;
    }

    public String getDeliverCount() {
        return deliverCount;
    }

    public void setDeliverCount(String deliverCount) {
        this.deliverCount = deliverCount;
    }

    public String getReceivedCount() {
        return receivedCount;
    }

    public void setReceivedCount(String receivedCount) {
        this.receivedCount = receivedCount;
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public String getInfoCount() {
        return infoCount;
    }

    public void setInfoCount(String infoCount) {
        this.infoCount = infoCount;
    }

    public String getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(String userPoints) {
        this.userPoints = userPoints;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getAccessTokenCode() {
        return accessTokenCode;
    }

    public void setAccessTokenCode(String accessTokenCode) {
        this.accessTokenCode = accessTokenCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }
}
