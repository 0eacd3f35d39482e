/*
 * Plain holder for the seven string parameters of a WeChat payment order: app ID, nonce, package
 * value, merchant ID, prepay ID, signature and timestamp. Each has a getter and setter and
 * defaults to null. The class does no formatting, checking or signing of its own, so each value
 * must be set exactly as it should be sent.
 */
package com.zenvirix.hhsoftlibrarykit.third.wechat;

/**
 * 微信支付的参数
 */
public class HHSoftWeChatPayInfo {
    private String appid;
    private String noncestr;
    private String packageValue;
    private String partnerid;
    private String prepayid;
    private String sign;
    /**
     * The timestamp is kept as a string, not a number, so it passes through with no conversion.
     */
    private String timestamp;

    /**
     * 获取应用ID
     */
    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * 获取随机字符串
     */
    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    /**
     * 获取扩展字段
     */
    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    /**
     * 获取商户号
     */
    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    /**
     * 获取预支付交易会话ID
     */
    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    /**
     * 获取签名
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 获取时间戳
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
