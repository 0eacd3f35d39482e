/*
 * Runs the data-manager request methods against the test server from AppTestCase and checks reply
 * codes, message text and the rows left in the server store. Each test passes two lambdas: one
 * writes the parsed reply into the shared reply field, the other writes the throwable into the
 * shared failure field. await then waits until either field is set. Tests that chain requests
 * reuse both fields, so await clears reply before each wait but never clears failure. The
 * assertions treat code 100 as success and 101 as a third-party account with no bound user.
 */
package com.evrobex.zaixianjiaoyu.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.constant.ConstantParam;
import com.evrobex.zaixianjiaoyu.model.GalleryUploadImageInfo;
import com.evrobex.zaixianjiaoyu.model.StudyClassInfo;
import com.evrobex.zaixianjiaoyu.model.UserInfo;
import com.google.gson.JsonObject;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import retrofit2.Call;

/** 网络层的规则（100、101、失败码、传输失败、上传），以及没有界面调用的接口 */
public class NetworkTest extends AppTestCase {
    /**
     * The callbacks may write these from another thread, so both fields are AtomicReference.
     */
    private final AtomicReference<HHSoftBaseResponse> reply = new AtomicReference<>();
    private final AtomicReference<Throwable> failure = new AtomicReference<>();

    private HHSoftBaseResponse await(Call<String> call) {
        // The clear stops a chained request from being satisfied by the previous reply. The call
        // argument is never read; the wait depends only on the callbacks setting a field.
        reply.set(null);
        // If only failure gets set, this returns null and the caller's r.code throws.
        assertTrue(waitFor(() -> reply.get() != null || failure.get() != null));
        return reply.get();
    }

    /**
     * Scans the server store's table linearly and returns the first row whose key column, read as
     * a string, equals value, or null. Every row must have the key column, or get(key) is null and
     * the call throws.
     */
    private JsonObject row(String table, String key, String value) {
        for (JsonObject o : server.store().table(table)) {
            if (value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void listReplyIsParsedIntoModels() {
        // A list reply arrives with object already parsed into StudyClassInfo models.
        HHSoftBaseResponse r = await(LoginDataManager.studyClassList((c, res) -> reply.set(res), (c, t) -> failure.set(t)));
        assertEquals(100, r.code);
        List<?> classes = (List<?>) r.object;
        assertTrue(classes.size() > 1);
        assertNotNull(((StudyClassInfo) classes.get(0)).getClassName());
    }

    @Test
    public void thirdPartyAccountIsBoundThenLogsIn() {
        // An openID with no bound phone comes back as 101 with no user object.
        HHSoftBaseResponse r = await(LoginDataManager.thirdLogin("wx-open-9", "1", (c, res) -> reply.set(res), (c, t) -> failure.set(t)));
        assertEquals(101, r.code);
        assertNull(r.object);

        // The code "0000" was never issued, so binding fails with the server's message.
        await(LoginDataManager.thirdBind("13800000002", "0000", "wx-open-9", "1", "乐乐", "", "",
                (c, res) -> reply.set(res), (c, t) -> failure.set(t)));
        assertEquals("验证码错误或已过期", reply.get().msg);
        await(LoginDataManager.getVerifyCode("13800000002", "0", (c, res) -> reply.set(res), (c, t) -> failure.set(t)));
        // Reads the code that the server store issued for this phone and type "0", so no message
        // has to be received.
        String code = server.store().verifyCode("13800000002", "0");
        r = await(LoginDataManager.thirdBind("13800000002", code, "wx-open-9", "1", "乐乐", "", "",
                (c, res) -> reply.set(res), (c, t) -> failure.set(t)));
        assertEquals(100, r.code);
        // The phone belongs to user 2, so binding attaches the openID to that existing user.
        assertEquals("2", ((UserInfo) r.object).getUserID());

        r = await(LoginDataManager.thirdLogin("wx-open-9", "1", (c, res) -> reply.set(res), (c, t) -> failure.set(t)));
        assertEquals(100, r.code);
        assertEquals("13800000002", ((UserInfo) r.object).getLoginName());
    }

    @Test
    public void failureCodeCarriesTheServerMessage() {
        // An empty nickname is rejected. msg carries the server text, and the code is neither 100
        // nor 101.
        HHSoftBaseResponse r = await(LoginDataManager.userEditStudy("3", "1", "", "0", "0", "0",
                (c, res) -> reply.set(res), (c, t) -> failure.set(t)));
        assertEquals("请输入昵称", r.msg);
        assertTrue(r.code != 100 && r.code != 101);

        r = await(LoginDataManager.userEditStudy("3", "1,2", "果果", "0", "0", "0",
                (c, res) -> reply.set(res), (c, t) -> failure.set(t)));
        assertEquals(100, r.code);
        // The class IDs are stored as sent, and isFirstLogin is cleared to "0".
        assertEquals("1,2", row("users", "userID", "3").get("studyClassIDStr").getAsString());
        assertEquals("0", row("users", "userID", "3").get("isFirstLogin").getAsString());
    }

    @Test
    public void defaultAddressMovesToTheChosenOne() {
        // Exactly one address stays default: address 2 gains the flag and address 1 loses it.
        assertEquals(100, await(UserDataManager.setDefault("1", "2", (c, res) -> reply.set(res), (c, t) -> failure.set(t))).code);
        assertEquals("1", row("addresses", "userAddressID", "2").get("isDefault").getAsString());
        assertEquals("0", row("addresses", "userAddressID", "1").get("isDefault").getAsString());
    }

    @Test
    public void transportFailureReachesTheFailureCallback() {
        // Port 1 on loopback refuses the connection. IP is a static field, and this test does not
        // restore it.
        ConstantParam.IP = "http://127.0.0.1:1/";
        LoginDataManager.studyClassList((c, res) -> reply.set(res), (c, t) -> failure.set(t));
        // It waits only on failure, because reply must stay null.
        assertTrue(waitFor(() -> failure.get() != null));
        assertNull(reply.get());
    }

    @Test
    public void uploadSendsTheFilesAndReturnsTheirAddresses() throws Exception {
        File picture = File.createTempFile("pic", ".png");
        // The bytes are the PNG signature followed by a few arbitrary bytes.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        GalleryUploadImageInfo add = new GalleryUploadImageInfo();
        // The "add" entry is not a real file path, and only one image comes back, so only entries
        // backed by a file are uploaded.
        add.setThumbImage("add");
        GalleryUploadImageInfo one = new GalleryUploadImageInfo();
        one.setThumbImage(picture.getPath());
        HHSoftBaseResponse r = await(UserDataManager.userUpLoadImgMulti("1", Arrays.asList(one, add),
                (c, res) -> reply.set(res), (c, t) -> failure.set(t)));
        assertEquals(100, r.code);
        List<?> images = (List<?>) r.object;
        assertEquals(1, images.size());
        String url = ((GalleryUploadImageInfo) images.get(0)).getSourceImgUrl();
        // The returned address is built on the current base address; the url is passed as the
        // assertion message.
        assertTrue(url, url.startsWith(ConstantParam.IP));
    }
}
