/*
 * Exercises the account session against the Backend started in setUp. AppUiHelper.autoLogin makes
 * either a device registration or a phone-and-password login, and the tests compare what the app
 * stored with the backend's own Accounts records: the cookie, JSESSIONID and the current user.
 * Other tests call ApiRequests directly, with fixed timestamps, SignUtils signatures and
 * ParamEncryptor payloads, to check which requests the backend refuses, when it asks for a
 * captcha, and how an SMS code resets a password. Where a test changes a shared user record, it
 * puts the old value back in a finally block.
 */
package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.start.AppRunner;
import com.elraro.xueshengzhuan.startup.SessionBootstrap;
import com.elraro.xueshengzhuan.util.ApiRequests;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.Md5Util;
import com.elraro.xueshengzhuan.util.SignUtils;
import com.lb.lbsdkwall.enc.ParamEncryptor;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Accounts;
import stubserver.Backend;

/**
 * The session rules every screen rests on: the device registration and phone login that
 * AppUiHelper.autoLogin makes, the cookie kept and sent back, and what the backend refuses.
 */
@RunWith(AppRunner.class)
@Config(sdk = 35)
public class SessionTest {
    private Backend backend;
    private AppContext app;
    private AppUiHelper helper;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        app = (AppContext) RuntimeEnvironment.getApplication();
        // The helper is built on the Robolectric application, so autoLogin writes its results into
        // the same AppContext that the assertions read.
        helper = new AppUiHelper(app);
    }

    @Test
    public void deviceRegistrationKeepsTheSessionCookie() {
        app.initDevice();
        SessionBootstrap.init(app);
        // The device identity is written to the serial_number3 sys-info file before autoLogin, so
        // the session the backend opens belongs to a user carrying this imei, which the lookup
        // below checks.
        AppUtils.writeSysInfo(app.getString("imei") + "," + app.getString("imsi") + "," + app.getString("android_id"),
                "serial_number3");

        assertTrue(helper.autoLogin());

        String cookie = app.getString("cookie");
        // The stored JSESSIONID is the key into the backend's session map; a missing entry would
        // throw a NullPointerException on the next line rather than fail an assert.
        Accounts.Session session = backend.accounts.sessions.get(app.getString("JSESSIONID"));
        assertEquals(app.getString("imei"), session.user.imei);
        assertTrue(cookie.contains("JSESSIONID=" + session.id));
        // Sending only the stored cookie back to refreshToken must return the session's user id;
        // the second call, with an empty cookie, must be answered with session_error instead.
        String refreshed = helper.requestClient.refreshToken(cookie, "");
        assertEquals(String.valueOf(session.user.id), JsonUtils.getString(refreshed, "id"));
        assertEquals("session_error", JsonUtils.getString(helper.requestClient.refreshToken("", ""), "error"));
    }

    @Test
    public void phoneLoginStoresTheUserAndTodaysSumFromTheCookie() {
        // Sets the backend's today total for user 10002, so the login answer carries 35, which the
        // app stores as the current user's priority.
        backend.accounts.users.get(10002).today = 35;
        app.setString("userphone", "13800000002");
        app.setString("userpass", "qwe456");

        assertTrue(helper.autoLogin());

        // The answer's fields land in differently named UserAccount getters: the nickname in
        // getGrade, 300 in getStartTime and today's sum in getPriority.
        assertEquals("小红", app.getCurrentUser().getGrade());
        assertEquals(300, app.getCurrentUser().getStartTime());
        assertEquals(35, app.getCurrentUser().getPriority());
        assertFalse(app.getString("JSESSIONID").isEmpty());
    }

    @Test
    public void phoneLoginTakesAPasswordInChinese() throws Exception {
        Accounts.User user = backend.accounts.users.get(10002);
        // Keeps the old hash so the finally block restores user 10002 for the tests that expect
        // the original password.
        String saved = user.passwordMd5;
        // the backend's MD5 of the password's UTF-8 bytes
        user.passwordMd5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("学生赚密码".getBytes(StandardCharsets.UTF_8))));
        try {
            app.setString("userphone", "13800000002");
            app.setString("userpass", "学生赚密码");
            // Login succeeds only if the non-ASCII password reaches the backend with the same
            // UTF-8 encoding the hash above was built from.
            assertTrue(helper.autoLogin());
            assertEquals("小红", app.getCurrentUser().getGrade());
        } finally {
            user.passwordMd5 = saved;
        }
    }

    @Test
    public void backendRefusesWrongSignsDataAndPasswords() {
        ApiRequests api = new ApiRequests();
        // A fixed ts makes the signature repeatable; data and plain are the same JSON, encrypted
        // with ParamEncryptor's flag true and false, and only the true form passes the backend's
        // data check.
        String ts = "1700000000000";
        String sign = SignUtils.sign(ts, "860000000000001", "", "aid", "");
        String data = ParamEncryptor.encrypt(app, "{\"root\":\"0\",\"versionCode\":\"1.0\",\"sign\":\"" + sign + "\"}", true);
        String plain = ParamEncryptor.encrypt(app, "{\"root\":\"0\",\"versionCode\":\"1.0\",\"sign\":\"" + sign + "\"}", false);

        assertEquals("数据校验失败", JsonUtils.getString(
                api.visitorLogin(ts, "m", "860000000000001", "", "aid", "", "", sign, "1.0", plain)[1], "error"));
        // The sign was made over "aid", so sending "other" in that position makes the sign
        // disagree and gives the sign error.
        assertEquals("签名错误", JsonUtils.getString(
                api.visitorLogin(ts, "m", "860000000000001", "", "other", "", "", sign, "1.0", data)[1], "error"));
        // Index 0 of the answer holds the cookie and index 1 the JSON body.
        String[] ok = api.visitorLogin(ts, "m", "860000000000001", "", "aid", "", "", sign, "1.0", data);
        assertTrue(ok[0].contains("JSESSIONID="));

        String wrong = SignUtils.sign(ts, "i", "s", "13800000001", "nope");
        String[] refused = api.login(ts, "13800000001", "i", "s", "nope", "1.0", wrong, "0");
        assertEquals("密码错误", JsonUtils.getString(refused[1], "error"));
        // A refused login returns no cookie, and user 10001's stored hash is still that of abc123.
        assertEquals("", refused[0]);
        assertEquals(Md5Util.md5Hex("abc123"), backend.accounts.users.get(10001).passwordMd5);
    }

    @Test
    public void captchaIsAskedAfterWrongPasswordsAndReadWithTheSessionCookie() {
        ApiRequests api = new ApiRequests();
        String ts = "1700000000001";
        // Three wrong passwords make the backend answer the next correct login with code 1,
        // meaning a captcha is needed, instead of a user.
        for (int i = 0; i < 3; i++) {
            api.login(ts, "13800000001", "i", "s", "bad", "1.0", SignUtils.sign(ts, "i", "s", "13800000001", "bad"), "0");
        }
        String[] asked = api.loginWithCode(ts, "13800000001", "s", "i", "abc123", "",
                SignUtils.sign(ts, "i", "s", "13800000001", "abc123"), "1.0", "");
        assertEquals("1", JsonUtils.getString(asked[1], "code"));

        // Fetching /code with an empty cookie opens a session in which the backend keeps the
        // captcha; the test reads that captcha from the session and sends it back under the same
        // cookie.
        String[] image = com.elraro.xueshengzhuan.util.HttpUtil.getWithCookie(
                com.elraro.xueshengzhuan.util.ServerConfig.getBaseUrl() + "/code", "UTF-8", "");
        String cookie = image[0];
        // The cookie has the form JSESSIONID=<id>, so removing the prefix gives the key of the
        // session map.
        String code = backend.accounts.sessions.get(cookie.replace("JSESSIONID=", "")).captcha;
        String[] in = api.loginWithCode(ts, "13800000001", "s", "i", "abc123", code,
                SignUtils.sign(ts, "i", "s", "13800000001", "abc123"), "1.0", cookie);
        assertEquals("10001", JsonUtils.getString(in[1], "id"));
    }

    @Test
    public void passwordResetNeedsTheCodeSentToThePhone() {
        ApiRequests api = new ApiRequests();
        // retrievePassword returns the cookie of the session under which the backend remembers the
        // sent code, so both reset calls must carry it.
        String[] sent = api.retrievePassword("13800000003", "i");
        String cookie = sent[0];
        assertEquals("验证码错误", JsonUtils.getString(api.resetPasswordByCode("13800000003", "000000", cookie), "error"));

        // Each sentCodes entry has the form "<phone> <code>", so the second word of the newest
        // entry is the code.
        String sms = backend.accounts.sentCodes.get(backend.accounts.sentCodes.size() - 1);
        String answer = api.resetPasswordByCode("13800000003", sms.split(" ")[1], cookie);
        // The reset answer carries the new password in plain text, and signing it with the same
        // ts, i and s values logs user 10003 in.
        String password = JsonUtils.getString(answer, "newPassword");
        String ts = "1700000000002";
        String[] in = api.login(ts, "13800000003", "i", "s", password, "1.0",
                SignUtils.sign(ts, "i", "s", "13800000003", password), "0");
        assertEquals("10003", JsonUtils.getString(in[1], "id"));
    }
}
