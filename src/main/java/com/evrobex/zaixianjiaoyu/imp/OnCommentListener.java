/*
 * Callbacks a comment screen fires for item deletion, text and score entry, and grid taps.
 */
package com.evrobex.zaixianjiaoyu.imp;

import android.view.View;

public interface OnCommentListener {

	void onItemDelClick(int position);
	void explain(String explain);
	void setScore(String score);
	void onGridItemClick(int position, View view);
}
