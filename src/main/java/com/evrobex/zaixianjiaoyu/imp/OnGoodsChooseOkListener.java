package com.evrobex.zaixianjiaoyu.imp;

/**
 * Passes the action flag ("1" add to cart, "2" buy now), the buy count and the chosen spec ID when
 * the choice is confirmed.
 */
public interface OnGoodsChooseOkListener {

	void onChooseOk(String flag, String buyNum, String specID);
}
