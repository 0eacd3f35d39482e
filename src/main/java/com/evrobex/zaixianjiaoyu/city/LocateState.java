/*
 * Integer codes for the locating, success and failure states, with a source-retained State
 * annotation.
 */
package com.evrobex.zaixianjiaoyu.city;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * des:定位状态
 */
public class LocateState {
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * 定位中
     */
    public static final int LOCATING = 123;
    /**
     * 定位成功
     */
    public static final int SUCCESS = 132;
    /**
     * 定位失败
     */
    public static final int FAILURE = 321;
}
