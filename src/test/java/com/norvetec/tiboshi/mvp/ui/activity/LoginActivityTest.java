/*
 * Tests the login and register hub and the phone and password login against the test server. The
 * hub opens login or register, or, for a tourist, creates a traveler account on the server and
 * opens TypeJobActivity. Login enables its button only for a full-length phone and a long enough
 * password, and it shows refusals while keeping the screen open. On success it stores the phone
 * and the hashed password, caches the login and opens MainActivity. logIn and assertLoginRefused
 * are package-visible helpers.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import app.util.SpUtils;
import app.util.StringUtils;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.UserLoginBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** The login/register hub and the phone + password login */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types phone and password into a new login screen and taps 登录; returns the screen */
    static LoginActivity logIn(String phone, String password) {
        // A fresh screen is built for each call, so no earlier input or button state carries over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_number_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Logs in and asserts the server refused it with this message, the button enabled again */
    static void assertLoginRefused(String phone, String password, String toast) throws Exception {
        // The toasts are reset first so that only this attempt's message is read.
        ShadowToast.reset();
        LoginActivity login = logIn(phone, password);
        // The button is disabled while the request runs, so its being enabled again marks that the
        // reply has arrived.
        waitUntil("the refusal", () -> login.findViewById(R.id.login_btn).isEnabled());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void hubBrowsesAsTouristAndOpensLoginAndRegister() throws Exception {
        LoginRegisteredActivity hub = Robolectric.buildActivity(LoginRegisteredActivity.class).setup().get();
        hub.findViewById(R.id.login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());
        hub.findViewById(R.id.register_btn).performClick();
        assertEquals(RegisterActivity.class.getName(), waitForStart().getComponent().getClassName());

        hub.findViewById(R.id.strollAround_tv).performClick();
        // Browsing as a tourist toasts while the account is made, then opens TypeJobActivity; the
        // cached login and the server's record are both marked traveler.
        assertEquals("请稍等...", ShadowToast.getTextOfLatestToast());
        assertEquals(TypeJobActivity.class.getName(), waitForStart().getComponent().getClassName());
        UserLoginBean.UserLoginInfo info = UserLoginCache.getInstance(hub).getLoginInfo();
        assertTrue(info.getTraveler());
        assertTrue(server.usersByGuid.get(info.getGuid()).traveler);
    }

    @Test
    public void loginNeedsAFullPhoneAndPasswordAndShowsTheServersRefusal() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.login_phone_number_et);
        EditText password = login.findViewById(R.id.login_pwd_et);
        Button button = login.findViewById(R.id.login_btn);
        // Ten digits keep the button disabled even with a six-character password; eleven enable
        // it, and a five-character password disables it again.
        phone.setText("1380000000");
        password.setText("123456");
        assertFalse(button.isEnabled());
        phone.setText("13800000001");
        assertTrue(button.isEnabled());
        password.setText("12345");
        assertFalse(button.isEnabled());

        assertLoginRefused("13800000001", "654321", "账号或密码错误");
        // This phone is of full length, so it passes the button check, yet it is refused with its
        // own message.
        assertLoginRefused("23800000001", "123456", "请填写正确手机号");
    }

    @Test
    public void loginStoresTheAccountAndOpensItsSubject() throws Exception {
        // USER_ID is removed first, so the phone shown on the next login screen can only come from
        // this login.
        SpUtils.remove("USER_ID");
        LoginActivity login = logIn("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("13800000001", SpUtils.getString("USER_ID"));
        // The password is stored as StringUtils.md5String of what was typed.
        assertEquals(StringUtils.md5String("123456"), SpUtils.getString("USER_PSD"));
        UserLoginBean.UserLoginInfo info = UserLoginCache.getInstance(RuntimeEnvironment.getApplication()).getLoginInfo();
        assertFalse(info.getTraveler());
        // The cached guid must match the server's guid for that phone.
        assertEquals(server.userByPhone("13800000001").guid, info.getGuid());
        // the stored phone fills the next login screen
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) next.findViewById(R.id.login_phone_number_et)).getText().toString());
    }
}
