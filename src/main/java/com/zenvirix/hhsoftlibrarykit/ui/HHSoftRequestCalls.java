/*
 * Groups Retrofit calls under tags and cancels them all in one pass, after which the map is empty
 * and can collect calls again.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 页面发出的网络请求，按标记保存，页面销毁时全部取消
 */
class HHSoftRequestCalls {
    private final Map<String, List<Call<?>>> callMap = new HashMap<>();

    /** 保存请求 */
    void add(String tag, Call<?> call) {
        // Null calls are skipped; a null tag is accepted because HashMap allows a null key.
        if (call == null) {
            return;
        }
        List<Call<?>> calls = callMap.get(tag);
        if (calls == null) {
            calls = new ArrayList<>();
            callMap.put(tag, calls);
        }
        calls.add(call);
    }

    /** 取消全部请求 */
    void cancelAll() {
        for (List<Call<?>> calls : callMap.values()) {
            for (Call<?> call : calls) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        callMap.clear();
    }
}
