/*
 * Wraps an Android Handler so that it holds its owner only through a weak reference. handleMessage
 * drops a message when the owner has been garbage-collected, or when the owner is a support
 * Fragment with no Context. Otherwise it passes the message to the subclass's
 * processHandlerMessage.
 */
package com.evrobex.zaixianjiaoyu.utils.getui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * description：避免造成内存泄漏的Handler
 */
public abstract class BaseWeakHandler<T> extends Handler {

    private WeakReference<T> mFragmentReference;

    public abstract void processHandlerMessage(Message msg);

    public BaseWeakHandler(T fragment) {
        this.mFragmentReference = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (mFragmentReference.get() == null) {
            return;
        }

        if (mFragmentReference.get() instanceof Fragment) {
            Fragment fragment = (Fragment) mFragmentReference.get();
            if (null == fragment.getContext()) {
                return;
            }
        }

        processHandlerMessage(msg);
    }
}
