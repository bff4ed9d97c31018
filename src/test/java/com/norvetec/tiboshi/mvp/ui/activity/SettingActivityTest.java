/*
 * Exercises the settings list and the screens its rows open, using a replacement server and
 * permissions granted before each test. Rows are read by asking the adapter for each row view and
 * collecting its texts, and a row is clicked by matching its first text to a title. After a click
 * the main looper is drained, and the started activity, if any, is taken from the screen's shadow.
 * Taking it removes it from the shadow's queue, so each open call sees only what its own click
 * started. The tests cover clearing the cache, the store fallback, the about and security screens,
 * feedback and logout.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.startApp;
import static com.norvetec.tiboshi.AppTestSupport.tap;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import app.util.SpUtils;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MineCalls;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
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

    /**
     * Flattens every row's texts in order, so one row can add several strings: the cache row adds
     * its title and then its size, which is why index 2 holds the size and the later rows start at
     * index 3.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) out.addAll(texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    /** Taps the row with this title; returns the screen it starts (null: none) */
    private static Intent open(Activity screen, ListView list, String title) {
        // Clicks every row whose first text equals the title, not only the first such row; when no
        // row matches nothing is clicked, and the method returns null unless something was already
        // queued.
        for (int i = 0; i < list.getCount(); i++) {
            // The clicked view is null, and the position and id are both passed as i.
            if (texts(list.getAdapter().getView(i, null, list)).get(0).equals(title)) list.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * A null intent passes through as null, so "started nothing" can be asserted with assertNull.
     */
    private static String name(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Builds the feedback screen from the intent that the "问题反馈" row starts.
     */
    private static IssueFeedbackActivity feedbackScreen(SettingActivity s) {
        return Robolectric.buildActivity(IssueFeedbackActivity.class, open(s, s.listview, "问题反馈")).setup().get();
    }

    @Test
    public void settingsRowsAndWhatEachOpens() throws Exception {
        startApp(true);
        // Writes 300 KB of zeros into the cache directory so that the size row shows a nonzero KB
        // value that clearing must bring back to 0KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "some.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        List<String> rows = rows(s.listview);
        assertEquals(Arrays.asList("帐号与安全", "清除缓存"), rows.subList(0, 2));
        assertEquals(Arrays.asList("当前版本", "v1.0", "给我们一个好评吧", "问题反馈", "关于我们", "退出登录"),
                rows.subList(3, rows.size()));
        String size = rows.get(2);
        assertTrue(size, size.endsWith("KB"));

        // Clearing starts no screen: the toast reports the size shown before clearing, the file is
        // deleted, and a fresh read of the rows shows 0KB.
        assertNull(open(s, s.listview, "清除缓存"));
        assertEquals("释放空间：" + size, ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertEquals("0KB", rows(s.listview).get(2));

        // With checkActivities on, Robolectric refuses to start an intent that no activity
        // resolves, so the store link fails and the screen shows its toast instead; it is turned
        // off again so that later rows can start screens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app on the device
        assertNull(open(s, s.listview, "给我们一个好评吧"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals("您的手机没有商店哦~", ShadowToast.getTextOfLatestToast());

        assertEquals(AboutActivity.class.getName(), name(open(s, s.listview, "关于我们")));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(texts(about).containsAll(Arrays.asList("关于我们", "题博士", "v1.0")));

        assertEquals(AccountSecurityActivity.class.getName(), name(open(s, s.listview, "帐号与安全")));
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        // The security screen's R.id.listview must be a ListView, because open takes a ListView.
        assertEquals(LogoutActivity.class.getName(), name(open(security, security.findViewById(R.id.listview), "注销账号")));

        IssueFeedbackActivity feedback = feedbackScreen(s);
        ((EditText) feedback.findViewById(R.id.input_et)).setText("题目解析有错别字");
        tap(feedback.findViewById(R.id.commit_btn));
        waitUntil("the feedback sent", feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The server records each feedback as a map of its form fields; the version field must
        // match the version shown in settings.
        Map<String, String> sent = MineCalls.of(server).feedbacks.get(0);
        assertEquals("题目解析有错别字", sent.get("content"));
        assertEquals("v1.0", sent.get("softwareVer"));

        // Logging out starts the login and register screen, finishes settings and clears both
        // stored credentials.
        assertEquals(LoginRegisteredActivity.class.getName(), name(open(s, s.listview, "退出登录")));
        assertTrue(s.isFinishing());
        assertNull(SpUtils.getString("USER_ID"));
        assertNull(SpUtils.getString("USER_PSD"));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        startApp(true);
        IssueFeedbackActivity feedback = feedbackScreen(Robolectric.buildActivity(SettingActivity.class).setup().get());
        ((EditText) feedback.findViewById(R.id.input_et)).setText("   ");
        tap(feedback.findViewById(R.id.commit_btn));
        assertEquals("请填写一些您要反馈的内容", ShadowToast.getTextOfLatestToast());
        // A real pause plus a drained looper gives a background submit time to run, so a screen
        // that is not finishing and an empty feedback list show that nothing was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(feedback.isFinishing());
        assertTrue(MineCalls.of(server).feedbacks.isEmpty());
    }
}
