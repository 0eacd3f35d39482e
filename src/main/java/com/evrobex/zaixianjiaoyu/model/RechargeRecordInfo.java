/*
 * Describes one recharge record: its ID, owner, serial number, method, state and the times it was
 * created and paid. All seven fields are Strings with no defaults, and the accessors do nothing
 * but assign and return, so state codes and timestamps are kept exactly as supplied and must be
 * parsed by the caller.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 充值记录实体
 */

public class RechargeRecordInfo {
    private String rechargeRecordID;//充值记录ID
    private String userID;//用户ID
    private String rechargeRecordSN;//充值流水号
    private String rechargeType;//充值方式
    private String rechargeState;//记录状态
    private String addTime;//生成时间
    /**
     * Held separately from addTime, so a record can carry a creation time while payTime is still
     * null.
     */
    private String payTime;//支付时间

    public String getRechargeRecordID() {
        return rechargeRecordID;
    }

    public void setRechargeRecordID(String rechargeRecordID) {
        this.rechargeRecordID = rechargeRecordID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getRechargeRecordSN() {
        return rechargeRecordSN;
    }

    public void setRechargeRecordSN(String rechargeRecordSN) {
        this.rechargeRecordSN = rechargeRecordSN;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getRechargeState() {
        return rechargeState;
    }

    public void setRechargeState(String rechargeState) {
        this.rechargeState = rechargeState;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
