/*
 * Callback receiving the picked city model and its list position.
 */
package com.evrobex.zaixianjiaoyu.city;

/**
 * des:选择城市
 */
public interface OnPickListener {
    void onPick(int position, HHLocationCityModel data);
}
