/*
 * Holds a user's coupon list and three counts (unused, used and expired coupons), with each count
 * kept as a string; every field is only stored and returned, with no parsing or checking.
 */
package com.evrobex.zaixianjiaoyu.model.viewmodel;

import com.evrobex.zaixianjiaoyu.model.CouponInfo;

import java.util.List;

/**
 * 优惠卷列表数
 *
 */
public class CouponListInfo {
    //	<notUsedNum>未使用优惠卷总数</notUsedNum>
//<usedNum>已使用优惠卷总数</usedNum>
//<expiredNum>已过期优惠卷总数</expiredNum>
    private String notUsedNum;
    private String usedNum;
    private String expiredNum;
    /**
     * The setter keeps the caller's list itself rather than a copy, so later changes to that list
     * show through here; null if never set.
     */
    private List<CouponInfo> userCouponList;

    public String getNotUsedNum() {
        return notUsedNum;
    }

    public void setNotUsedNum(String notUsedNum) {
        this.notUsedNum = notUsedNum;
    }

    public String getUsedNum() {
        return usedNum;
    }

    public void setUsedNum(String usedNum) {
        this.usedNum = usedNum;
    }

    public String getExpiredNum() {
        return expiredNum;
    }

    public void setExpiredNum(String expiredNum) {
        this.expiredNum = expiredNum;
    }

    public List<CouponInfo> getUserCouponList() {
        return userCouponList;
    }

    public void setUserCouponList(List<CouponInfo> userCouponList) {
        this.userCouponList = userCouponList;
    }
}
