/*
 * Drives a whole account deletion through the screens against a replacement server, which is
 * started fresh for each test and stopped after it. The test logs in and opens the security
 * screen. It taps that screen's first row to reach the deletion screen and confirms in the dialog.
 * It then checks that the server no longer knows the phone number, that the cached credentials are
 * gone and that the security screen is finishing. Back is ignored on the success view. After three
 * seconds of main-looper time the login/register hub starts, and a new login with the old password
 * is refused.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.util.SpUtils;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/** Deleting the account from 帐号与安全 */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void confirmedDeletionRemovesTheAccountAndOpensTheHub() throws Exception {
        LoginActivityTest.logIn("13800000001", "123456");
        waitForStart();
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        ListView list = security.findViewById(R.id.listview);
        // Row 0 of the security list starts the deletion screen; waitForStart on the next line
        // picks up that intent, so LogoutActivity is built from the same intent the app sent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, waitForStart()).setup().get();

        logout.findViewById(R.id.logout_btn).performClick();
        View dialog = dialog(logout);
        assertTrue(texts(dialog).containsAll(java.util.Arrays.asList("确定注销吗？", "取消", "确认注销")));
        // define_tv is the dialog's "确认注销" button; the deletion reply comes back asynchronously,
        // so the test polls for the success layout rather than asserting at once.
        dialog.findViewById(R.id.define_tv).performClick();
        waitUntil("the deletion", () -> logout.findViewById(R.id.logout_success_linear).isShown());
        assertNull(server.userByPhone("13800000001"));
        assertNull(SpUtils.getString("USER_ID"));
        assertNull(SpUtils.getString("USER_PSD"));
        assertTrue(security.isFinishing());
        // While the success view shows, back must not close the screen; it closes only after the
        // timed move to the hub.
        logout.onBackPressed();
        assertFalse(logout.isFinishing());

        // Robolectric's main looper does not advance by itself, so idling it for three seconds is
        // what lets the delayed start of the hub run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginRegisteredActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertTrue(logout.isFinishing());
        LoginActivityTest.assertLoginRefused("13800000001", "123456", "账号或密码错误");
    }
}
