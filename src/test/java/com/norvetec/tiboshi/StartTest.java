/*
 * Covers the two ways the splash can leave. On a first start with no stored account, it shows the
 * privacy dialog, and agreeing starts TypeJobActivity and stores protocol as 1. With a stored
 * account, it logs in and starts MainActivity. setUp gives each test its own server and
 * permissions, and tearDown stops that server.
 */
package com.norvetec.tiboshi;

import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.launchSplash;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.util.SpUtils;
import app.util.StringUtils;

import com.norvetec.tiboshi.mvp.ui.activity.MainActivity;
import com.norvetec.tiboshi.mvp.ui.activity.TypeJobActivity;
import com.norvetec.tiboshi.mvp.ui.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
    public void firstStartShowsProtocolAndAgreeingLogsInAsTourist() throws Exception {
        WelcomeActivity welcome = launchSplash();
        // dialog idles the looper and then returns the topmost showing dialog, here the privacy
        // prompt.
        View content = dialog(welcome);
        String text = ((TextView) content.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text.contains("《隐私政策》"));

        // performClick is called directly because the fast-click guard has not been tripped yet in
        // this test.
        content.findViewById(R.id.btn_agree).performClick();
        // waitForStart waits up to 10 s for the tourist login to finish and an activity to start.
        assertEquals(TypeJobActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertEquals(1, SpUtils.getInt("protocol"));
    }

    @Test
    public void storedAccountLogsInAndOpensItsSubject() throws Exception {
        // The account and MD5 password are stored before launch, which is what sends the splash
        // down the login path.
        SpUtils.put("USER_ID", "13800000001");
        SpUtils.put("USER_PSD", StringUtils.md5String("123456"));
        launchSplash();
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
    }
}
