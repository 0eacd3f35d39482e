package com.evrobex.zaixianjiaoyu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.evrobex.zaixianjiaoyu.constant.ConstantParam;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStubServer;

/** 测试公用：每个测试一个新的进程内 API 替身，登录状态与主线程推进 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ApiStubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = ApiStubServer.start(0);
        ConstantParam.IP = server.baseUrl();
        context = RuntimeEnvironment.getApplication();
        // FileProvider keeps the first test's file roots for the whole run; each test has new folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 以替身数据中的用户登录（与登录页保存的相同） */
    protected void loginAs(String userID) {
        UserInfo info = new UserInfo();
        info.setUserID(userID);
        info.setNickName("测试用户" + userID);
        UserInfoUtils.saveUserInfo(context, info);
    }

    /** 推进主线程，直到条件成立（最多 10 秒） */
    protected static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }
}
