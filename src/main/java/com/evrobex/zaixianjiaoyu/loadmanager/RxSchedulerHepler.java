/*
 * Supplies a reusable transformer applied with compose on Observable chains.
 */
package com.evrobex.zaixianjiaoyu.loadmanager;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx线程切换
 */
public class RxSchedulerHepler {

    /**
     * 在io线程执行，在主线程回调
     */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        // Subscription work runs on the io pool, while downstream operators and the subscriber run
        // on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
