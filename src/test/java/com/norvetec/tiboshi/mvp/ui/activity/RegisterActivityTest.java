/*
 * Drives the registration and password-reset screens under Robolectric against a replacement
 * server that is started before each test and stopped after it. Each step types into the real
 * fields, clicks the real buttons, and then waits on a view state or on the server's records
 * before it asserts the toast, the next started screen and the stored data. The server records the
 * SMS codes it issues and the users it stores. The reset test reuses LoginActivityTest's helpers
 * to prove that the old password is refused afterwards and the new one logs in.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import app.config.AppConfig;
import app.util.SpUtils;
import app.util.StringUtils;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** Registering with an SMS code, and resetting a forgotten password */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Assigned in setUp and stopped in tearDown, so each test reads only the codes and users
     * created during its own run.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Casts without checking, so id must name an EditText in that screen's layout; any other view
     * type throws ClassCastException.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registeredPhoneIsRefusedAndANewOneRegistersWithItsSmsCode() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView getCode = register.findViewById(R.id.register_get_verification_code_tv);
        type(register, R.id.register_phone_number_et, "13800000001");
        getCode.performClick();
        // The button being enabled again marks the refused request as handled; the assertions
        // below then prove that no code was issued for the registered number.
        waitUntil("the refusal", getCode::isEnabled);
        assertEquals("该账号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCodes.get("13800000001"));

        String phone = "13900000009";
        type(register, R.id.register_phone_number_et, phone);
        getCode.performClick();
        // Once a code is sent, the countdown label replaces the button text, and the button stays
        // disabled until the countdown ends.
        waitUntil("the countdown", () -> getCode.getText().toString().startsWith("验证码("));
        assertFalse(getCode.isEnabled());
        String code = server.smsCodes.get(phone);
        // Advancing the main looper's clock by 61 seconds, without real waiting, runs the
        // countdown out, so the label and the enabled state revert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // a wrong code during the next countdown gives the get-code button back
        getCode.performClick();
        waitUntil("the second countdown", () -> getCode.getText().toString().startsWith("验证码("));
        // The second request issues its own code, so the code is read again instead of the first
        // one being reused.
        code = server.smsCodes.get(phone);
        type(register, R.id.register_pwd_et, "abc123");
        // Chooses a code that is sure to differ from the real one: if the real code is "0000" it
        // types "1111", otherwise "0000".
        type(register, R.id.register_verification_code_et, code.equals("0000") ? "1111" : "0000");
        register.findViewById(R.id.register_btn).performClick();
        // The register button being enabled again marks the end of the failed attempt; no user may
        // exist afterwards.
        waitUntil("the refusal", () -> register.findViewById(R.id.register_btn).isEnabled());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.userByPhone(phone));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The password "abc123" is still in its field, so only the code changes between the failed
        // attempt and the successful one.
        type(register, R.id.register_verification_code_et, code);
        register.findViewById(R.id.register_btn).performClick();
        // The successful register starts the subject picker and tags the start as coming from
        // "login".
        Intent next = waitForStart();
        assertEquals(TypeJobActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("intent_tag_from"));
        // The server holds the password as StringUtils.md5String of what was typed, not as the
        // plain text.
        assertEquals(StringUtils.md5String("abc123"), server.userByPhone(phone).password);
        // After registering, the phone number is stored locally under USER_ID.
        assertEquals(phone, SpUtils.getString("USER_ID"));
    }

    @Test
    public void promptLinksOpenTheAgreementAndThePolicy() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView prompt = register.findViewById(R.id.register_prompt_tv);
        Spanned text = (Spanned) prompt.getText();
        // The prompt must be a Spanned with at least two ClickableSpans: the first is expected to
        // open the user agreement and the second the privacy policy, and each is checked by the
        // title extra of the screen it starts.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(prompt);
        assertEquals("题博士用户使用协议", waitForStart().getStringExtra(AppConfig.intentTagTitleKey));
        links[1].onClick(prompt);
        assertEquals("隐私政策", waitForStart().getStringExtra(AppConfig.intentTagTitleKey));
    }

    @Test
    public void onlyARegisteredPhoneGetsAResetCodeAndTheNewPasswordReplacesTheOld() throws Exception {
        // Reaches the reset screen through the login screen's forgot-password link and builds it
        // from the intent that link started, so any extras LoginActivity adds reach it.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.forgetPwd_tv).performClick();
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class, waitForStart()).setup().get();
        TextView getCode = reset.findViewById(R.id.forget_pwd_get_verification_code_tv);
        type(reset, R.id.forget_pwd_phone_number_et, "13900000001");
        getCode.performClick();
        waitUntil("the refusal", getCode::isEnabled);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCodes.get("13900000001"));

        type(reset, R.id.forget_pwd_phone_number_et, "13800000002");
        getCode.performClick();
        // The reset screen's readiness is not checked here; the test waits for the server to
        // record the code for this number.
        waitUntil("the code", () -> server.smsCodes.containsKey("13800000002"));
        type(reset, R.id.forget_pwd_verification_code_et, server.smsCodes.get("13800000002"));
        type(reset, R.id.forget_pwd_et, "654321");
        reset.findViewById(R.id.forget_pwd_btn).performClick();
        // A successful reset finishes the reset screen, and its toast is checked after that.
        waitUntil("the reset", reset::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        // The old password "123456" must now be refused with the wrong-credentials message, and
        // the new one must lead to the subject picker.
        LoginActivityTest.assertLoginRefused("13800000002", "123456", "账号或密码错误");
        LoginActivityTest.logIn("13800000002", "654321");
        assertEquals(TypeJobActivity.class.getName(), waitForStart().getComponent().getClassName());
    }
}
