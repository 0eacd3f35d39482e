/*
 * Abstract base for presenters tied to an HHSoftBaseActivity subtype; subclasses must supply
 * initData.
 */
package com.evrobex.zaixianjiaoyu.shopscart.base;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftBaseActivity;

/**
 * Description:MVP的core部分，用于逻辑处理，其中T的目的为了能进行更加方便的UI处理
 */

public abstract class BasePresenter<T extends HHSoftBaseActivity> {

    protected abstract void initData();
}
