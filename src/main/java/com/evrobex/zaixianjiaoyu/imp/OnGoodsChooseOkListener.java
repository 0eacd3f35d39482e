package com.evrobex.zaixianjiaoyu.imp;

/**
 * Passes the chosen size, color and special option when the choice is confirmed.
 */
public interface OnGoodsChooseOkListener {

	void onChooseOk(String size, String color, String special);
}
