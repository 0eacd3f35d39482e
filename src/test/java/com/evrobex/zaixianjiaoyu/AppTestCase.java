/*
 * Shared base for the Robolectric tests. Before each test it starts a new in-process API stub on a
 * free port and points the app's base URL at it. After each test it waits until every HTTP call,
 * image load, worker thread and main-looper task is done, then stops the stub. waitFor is the one
 * driver of time for every helper here: it runs the main looper, polls a condition and sleeps
 * between rounds. The toast, share and settled checks all build on it. Subclasses call loginAs to
 * store a user and use server.store() to seed or inspect stub data.
 */
package com.evrobex.zaixianjiaoyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrobex.zaixianjiaoyu.constant.ConstantParam;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitManager;
import com.zenvirix.hhsoftlibrarykit.third.Event;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;

/** 测试公用：每个测试一个新的进程内 API 替身，登录状态与主线程推进 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * A new stub is made for each test; subclasses seed and read its tables through store().
     */
    protected ApiStubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the stub pick a free port, so baseUrl() is read after start and copied into
        // the app's IP constant before the test body runs.
        server = ApiStubServer.start(0);
        ConstantParam.IP = server.baseUrl();
        context = RuntimeEnvironment.getApplication();
        // FileProvider keeps the first test's file roots for the whole run; each test has new folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is static, hence get(null); emptying the map drops the file roots kept
        // from earlier tests.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** 等本测试发出的请求、图片加载和页面的后台线程做完、结果在主线程处理完再停替身，免得结果落进下一个测试 */
    @After
    public void stopServer() {
        // The stub is still up during this wait, so calls already in flight can still be answered
        // before it stops.
        assertTrue("requests, image loads or threads of the test still run", waitFor(AppTestCase::settled));
        server.stop();
    }

    /** 没有进行中或排队的请求、图片加载和 new Thread(...) 起的线程，主线程也无事可做 */
    protected static boolean settled() {
        try {
            // The manager's client is private, so its dispatcher is read by reflection; running
            // plus queued counts cover calls that are sent and calls still waiting for a slot.
            Dispatcher calls = ((OkHttpClient) field(HHSoftRetrofitManager.getInstance(), "okHttpClient")).dispatcher();
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0 || imagesLoading()) {
                return false;
            }
        } catch (ReflectiveOperationException e) {
            // A missing field is a setup error, not a busy state, so it is rethrown unchecked and
            // fails the test.
            throw new IllegalStateException(e);
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads made with new Thread(...) and no name get default names such as Thread-7,
            // which this pattern matches; any live one means a page's background work is not done.
            if (thread.getName().matches("Thread-\\d+")) {
                return false;
            }
        }
        // Checked last, because a finished call or thread may still have posted a task that has to
        // run on the main looper.
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Glide 引擎还有任务，或其线程池还在跑（任务移出引擎后才把结果交给主线程） */
    private static boolean imagesLoading() throws ReflectiveOperationException {
        // Glide's static singleton is null when Glide was never set up in this test, so nothing
        // can be loading.
        Object glide = field(Glide.class, "glide");
        if (glide == null) {
            return false;
        }
        Object engine = field(glide, "engine");
        Object jobs = field(engine, "jobs");
        // Holding the engine's monitor, which its synchronized methods also use, keeps both job
        // maps from changing while they are read.
        synchronized (engine) {
            if (!((Map<?, ?>) field(jobs, "jobs")).isEmpty() || !((Map<?, ?>) field(jobs, "onlyCacheJobs")).isEmpty()) {
                return true;
            }
        }
        // A job leaves the maps before its result reaches the main thread, so each of the four
        // pools is also checked for active or queued work through the executor it wraps.
        Object factory = field(engine, "engineJobFactory");
        for (String pool : new String[]{"diskCacheExecutor", "sourceExecutor", "sourceUnlimitedExecutor", "animationExecutor"}) {
            ThreadPoolExecutor executor = (ThreadPoolExecutor) field(field(factory, pool), "delegate");
            if (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** 读私有字段（owner 为类时读静态字段） */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // A Class owner means a static field, read with a null receiver. Any other owner is an
        // instance whose own runtime class must declare the field, because getDeclaredField does
        // not search superclasses.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    /** 以替身数据中的用户登录（与登录页保存的相同） */
    protected void loginAs(String userID) {
        // Only the ID and a nickname built from it are set; for example, userID 3 gives 测试用户3.
        UserInfo info = new UserInfo();
        info.setUserID(userID);
        info.setNickName("测试用户" + userID);
        UserInfoUtils.saveUserInfo(context, info);
    }

    /** 文字控件的文字 */
    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** 点击后等新的提示出现，返回其文字 */
    protected static String toastAfterClick(View v) {
        // The count taken before the click tells a new toast apart from an earlier one, even when
        // both have the same text.
        int shown = ShadowToast.shownToastCount();
        v.performClick();
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > shown));
        return ShadowToast.getTextOfLatestToast();
    }

    /** 分享结果 */
    public static class ShareResult {
        /**
         * Stays 0 until an event arrives. It is written by the subscriber and read by the polling
         * loop in shareThrough.
         */
        int result;

        @Subscribe
        public void onEvent(Event.ThirdShareEvent event) {
            result = event.getShareResult();
        }
    }

    /** 点分享按钮，在弹出的 5 个去处里选第 target 个，等第三方回报分享成功 */
    protected static void shareThrough(View shareButton, int target) {
        ShareResult share = new ShareResult();
        // The subscriber is registered before the click, so an event posted straight away is still
        // caught.
        EventBus.getDefault().register(share);
        shareButton.performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        GridView grid = window.getContentView().findViewById(R.id.gv_hh_share);
        assertEquals(5, grid.getAdapter().getCount());
        // performItemClick is given a row view built by the adapter, with target as both position
        // and id; for example, target 1 picks the second of the five entries.
        grid.performItemClick(grid.getAdapter().getView(target, null, grid), target, target);
        // Picking a target must close the popup before the result comes back.
        assertFalse(window.isShowing());
        assertTrue(waitFor(() -> share.result == 1));
        EventBus.getDefault().unregister(share);
    }

    /** 推进主线程，直到条件成立（最多 10 秒） */
    protected static boolean waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Idling before each check runs callbacks that background threads posted, so state the
            // main thread sets can make the condition true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The short sleep gives background threads time to progress between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure instead of being swallowed.
                return false;
            }
        } while (System.currentTimeMillis() < end);
        // Also reached when the condition never held; most callers wrap waitFor in assertTrue.
        return false;
    }
}
