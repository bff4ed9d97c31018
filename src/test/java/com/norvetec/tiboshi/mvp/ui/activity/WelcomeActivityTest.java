/*
 * Covers the splash screen WelcomeActivity: the protocol dialog with its two links and its decline
 * button, the automatic login from an account stored in SpUtils, and the maintenance reply. Each
 * test starts a fresh replacement server and grants permissions. launchSplash builds the activity
 * and waitForStart yields the Intent it fires, which the test opens itself when it needs the next
 * screen. Server fields such as serviceState and maintenanceTime steer what the splash sees.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.launchSplash;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.config.AppConfig;
import app.util.SpUtils;
import app.util.StringUtils;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** The splash: protocol dialog, stored-account login and its failure, maintenance */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void protocolLinksOpenTheTextsAndDecliningExits() throws Exception {
        WelcomeActivity welcome = launchSplash();
        View dialog = dialog(welcome);
        TextView content = dialog.findViewById(R.id.tv_content);
        // The dialog text is a Spanned with two clickable ranges, one for each document.
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"题博士用户使用协议", "隐私政策"};
        String[] bodies = {getString(R.string.agreement_content), getString(R.string.policy_content)};
        for (int i = 0; i < 2; i++) {
            // Each span covers exactly its title wrapped in 《》, in the order of the titles array.
            assertEquals("《" + titles[i] + "》", text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Clicking a span starts ProtocolAndPolicyActivity with the title as an extra, and
            // that screen must show the matching string resource as its body.
            links[i].onClick(content);
            Intent page = waitForStart();
            assertEquals(titles[i], page.getStringExtra(AppConfig.intentTagTitleKey));
            ProtocolAndPolicyActivity screen = Robolectric.buildActivity(ProtocolAndPolicyActivity.class, page).setup().get();
            assertTrue(texts(screen).containsAll(java.util.Arrays.asList(titles[i], bodies[i])));
        }

        // Declining kills the process, finishes the splash and stores -1 under protocol.
        dialog.findViewById(R.id.tv_no_agree).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(welcome.isFinishing());
        assertEquals(-1, SpUtils.getInt("protocol"));
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void storedAccountWithoutSubjectOpensThePickerAndAFailedLoginOpensLogin() throws Exception {
        // A stored phone and md5 password hash make the splash log in by itself. This account has
        // no subject, so it goes to the subject picker with its from extra set to splash.
        SpUtils.put("USER_ID", "13800000002");
        SpUtils.put("USER_PSD", StringUtils.md5String("123456"));
        launchSplash();
        Intent next = waitForStart();
        assertEquals(TypeJobActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("intent_tag_from"));

        // A wrong stored hash makes the login fail: the splash shows a toast and opens the login
        // screen.
        SpUtils.put("USER_PSD", StringUtils.md5String("wrong1"));
        launchSplash();
        assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("获取登录信息失败,请重新登录"));
    }

    @Test
    public void maintenanceReplyOpensTheNoticeAndRefreshReturnsToTheSplash() throws Exception {
        SpUtils.put("USER_ID", "13800000001");
        SpUtils.put("USER_PSD", StringUtils.md5String("123456"));
        // State 408 makes the server report maintenance along with this time text.
        server.serviceState = 408;
        server.maintenanceTime = "维护时间: 今日 02:00-06:00";
        launchSplash();
        Intent notice = waitForStart(); // the last one started: above the login screen the splash opens
        assertEquals(SystemMaintenanceActivity.class.getName(), notice.getComponent().getClassName());
        // Cleared so that the null check below sees only starts made by the maintenance screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SystemMaintenanceActivity screen = Robolectric.buildActivity(SystemMaintenanceActivity.class, notice).setup().get();
        assertTrue(texts(screen).contains("维护时间: 今日 02:00-06:00"));

        // While the server still replies 408, refresh starts nothing. The 500 ms real wait lets
        // the reply arrive before the looper is idled.
        screen.findViewById(R.id.system_btn_refresh).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity()); // still in maintenance

        // Once the state is 200, refresh goes back to the splash.
        server.serviceState = 200;
        screen.findViewById(R.id.system_btn_refresh).performClick();
        assertEquals(WelcomeActivity.class.getName(), waitForStart().getComponent().getClassName());
    }
}
