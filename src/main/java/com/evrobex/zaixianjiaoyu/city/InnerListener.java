/*
 * Callbacks carrying a picked city and its position, plus a locate request.
 */
package com.evrobex.zaixianjiaoyu.city;

/**
 * des:内部的监听
 */
public interface InnerListener {
    void dismiss(int position,HHLocationCityModel data);
    void locate();
}
