/*
 * Stand-in for com.igexin.sdk.message.GTPushMessage of the Getui push SDK (not served by any registry):
 * the fields that every Getui message carries.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * 个推消息基类（替身）
 */
public class GTPushMessage implements Serializable {
    private String appid;
    private String pkgName;
    private String clientId;

    /** 获取应用ID */
    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /** 获取包名 */
    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /** 获取客户端ID */
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
