/*
 * Describes one change to a user's points: the amount changed, whether it was income or expense,
 * the balance afterwards, a title, description and time. Every field is a String and the accessors
 * do no arithmetic, so nothing here keeps userPoints consistent with pointsChange.
 */
package com.evrobex.zaixianjiaoyu.model;

/**
 * 积分变动记录实体。
 */

public class UserPointInfo {
    private String userPoints;//变动后积分数量
    private String isIncome;//标识是收入/支出积分.
    private String changeRecordID;//积分变动记录ID
    private String changeTitle;//变动标题
    private String changeDesc;//变动描述
    /**
     * Stored apart from isIncome, so a value such as 20 should be read together with isIncome to
     * tell whether the balance rose or fell.
     */
    private String pointsChange;//变动积分数量
    private String addTime;//变动时间

    public String getChangeRecordID() {
        return changeRecordID;
    }

    public void setChangeRecordID(String changeRecordID) {
        this.changeRecordID = changeRecordID;
    }

    public String getChangeTitle() {
        return changeTitle;
    }

    public void setChangeTitle(String changeTitle) {
        this.changeTitle = changeTitle;
    }

    public String getChangeDesc() {
        return changeDesc;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public String getPointsChange() {
        return pointsChange;
    }

    public void setPointsChange(String pointsChange) {
        this.pointsChange = pointsChange;
    }

    public String getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(String userPoints) {
        this.userPoints = userPoints;
    }

    public String getIsIncome() {
        return isIncome;
    }

    public void setIsIncome(String isIncome) {
        this.isIncome = isIncome;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
