/*
 * Exercises ExamGuideActivity's tree of guide pages against the test server, with one account's
 * login taken from the cache. The first level has three rows with unread badges. A leaf opens
 * ExamGuideDetailsActivity and is marked read on the server, and a branch opens a nested
 * ExamGuideActivity. Results are delivered back by hand with receiveResult and clear the badges.
 * Other tests cover a rebuilt guide that receives a result, a subject with no data across four
 * list screens, and an expired login. Robolectric does not launch started activities, so each next
 * screen is built from the intent caught by waitForStart.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.config.AppConfig;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.SecretCalls;

@RunWith(RobolectricTestRunner.class)
public class ExamGuideActivityTest {

    private ReplacementServer server;
    /**
     * The cached login's guid, used to ask the server which guides this user has read.
     */
    private String guid;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        guid = AppTestSupport.cacheLogin("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listView);
    }

    /**
     * Builds row i afresh from the adapter instead of reading a laid-out child, so the badge
     * reflects the adapter's current data.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void guideTreeMarksUnreadAndOpensLeafAndBranch() throws Exception {
        ExamGuideActivity guide = Robolectric.buildActivity(ExamGuideActivity.class).setup().get();
        ListView list = list(guide);
        waitUntil("the guide", () -> list.getAdapter().getCount() == 3);
        assertTrue(texts(guide).contains("考试指南"));
        // Row 0 is unread and shows a badge; row 2 does not.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.badge).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.badge).getVisibility());

        // a leaf: marked read at the server, its page opens
        Thread.sleep(600); // past the app's fast-click window
        // Item 0 is a leaf; its click starts the details page and has the server mark guide 5001
        // as read.
        shadowOf(list).performItemClick(0);
        Intent page = waitForStart();
        assertEquals(ExamGuideDetailsActivity.class.getName(), page.getComponent().getClassName());
        waitUntil("the read mark", () -> SecretCalls.of(server).readGuides(guid, 101).contains(5001));
        // The details screen is built from the caught intent; its HTML comes through
        // loadDataWithBaseURL once fetched, so it is awaited.
        ExamGuideDetailsActivity details = Robolectric.buildActivity(ExamGuideDetailsActivity.class, page).setup().get();
        waitUntil("the page", () -> shadowOf((android.webkit.WebView) details.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((android.webkit.WebView) details.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("护士执业资格考试"));
        assertTrue(texts(details).contains("考试介绍"));
        // Even a RESULT_CANCELED return clears the leaf's badge.
        shadowOf(guide).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.badge).getVisibility());

        // a branch opens its level; reading its only new page clears the branch's mark on return
        Thread.sleep(600);
        // Item 1 is a branch; its intent opens a second level with two rows under that level's own
        // title.
        shadowOf(list).performItemClick(1);
        Intent level = waitForStart();
        ExamGuideActivity sub = Robolectric.buildActivity(ExamGuideActivity.class, level).setup().get();
        assertTrue(texts(sub).contains("报名指南"));
        assertEquals(2, list(sub).getAdapter().getCount());
        Thread.sleep(600);
        shadowOf(list(sub)).performItemClick(0);
        Intent subPage = waitForStart();
        // The sub-level passes the page id, 21, as a String extra.
        assertEquals("21", subPage.getStringExtra(AppConfig.intentDataKey));
        shadowOf(sub).receiveResult(subPage, Activity.RESULT_CANCELED, null);
        // Back from the sub-level sets RESULT_OK with a result intent; handing that intent to the
        // parent clears the branch's badge, and the server has 5021 marked read.
        sub.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        shadowOf(guide).receiveResult(level, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.badge).getVisibility());
        waitUntil("the read mark", () -> SecretCalls.of(server).readGuides(guid, 101).contains(5021));
    }

    @Test
    public void aPageClosedAfterTheGuideWasBuiltAnewReturnsToIt() throws Exception {
        ActivityController<ExamGuideActivity> controller = Robolectric.buildActivity(ExamGuideActivity.class).setup();
        waitUntil("the guide", () -> list(controller.get()).getAdapter().getCount() == 3);
        Thread.sleep(600);
        shadowOf(list(controller.get())).performItemClick(0);
        Intent page = waitForStart();
        // turned while the page was open
        ExamGuideActivity guide = controller.recreate().get();
        waitUntil("the guide again", () -> list(guide).getAdapter().getCount() == 3);
        // The page's result reaches the rebuilt guide, which stays open.
        shadowOf(guide).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertFalse(guide.isFinishing());
    }

    @Test
    public void aSubjectWithNothingYetSaysSoOnEveryList() throws Exception {
        // appID 112 gives the second account a subject with no data; each list then shows its own
        // empty message, and the secrets screen's toolbar action stays disabled.
        server.userByPhone("13800000002").appID = 112;
        AppTestSupport.cacheLogin("13800000002");
        ExamGuideActivity guide = Robolectric.buildActivity(ExamGuideActivity.class).setup().get();
        UpdateLogActivity log = Robolectric.buildActivity(UpdateLogActivity.class).setup().get();
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        QuestionSecretActivity secrets = Robolectric.buildActivity(QuestionSecretActivity.class).setup().get();
        waitUntil("the empty lists", () -> texts(guide).contains("暂无考试指南更新~")
                && texts(log).containsAll(java.util.Arrays.asList("暂无试题更新~", "暂无指南更新~"))
                && texts(messages).containsAll(java.util.Arrays.asList("暂无试题反馈~", "暂无系统消息~"))
                && texts(secrets).contains("暂无秘笈"));
        assertFalse(secrets.toolbarRightText.isEnabled());
    }

    @Test
    public void anExpiredLoginShowsTheServersMessage() throws Exception {
        // With the guid gone from the server, every call made with the cached login fails. The
        // server's message shows both as a toast and on the secrets screen, and the guide shows
        // its no-data view.
        server.usersByGuid.remove(guid);
        QuestionSecretActivity secrets = Robolectric.buildActivity(QuestionSecretActivity.class).setup().get();
        ExamGuideActivity guide = Robolectric.buildActivity(ExamGuideActivity.class).setup().get();
        waitUntil("the error", () -> texts(secrets).contains("登录信息已过期")
                && guide.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
        assertEquals("登录信息已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(secrets.toolbarRightText.isEnabled());
    }
}
