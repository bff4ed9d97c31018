/*
 * Tests the update-log screen's two tabs, question updates and exam-guide updates, and the red
 * dots on rows and tabs. setUp starts the server and caches a login, keeping its guid. It then
 * clears the shared BadgeManager and reloads it, so the dots come from the server. The tests open
 * entries, check that the local dots hide, and then read the server's badge counts and read
 * records through SecretCalls after back is pressed. lists waits until both tab fragments show
 * their two-row lists.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import app.util.BadgeManager;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.fragment.UpdateQuestionFragment;
import com.norvetec.tiboshi.mvp.ui.views.bottomnavigationbar.BottomNavigationTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.QuestionCalls;
import server.ReplacementServer;
import server.SecretCalls;

@RunWith(RobolectricTestRunner.class)
public class UpdateLogActivityTest {

    private ReplacementServer server;
    /**
     * The key under which the server keeps this user's badges and read guides.
     */
    private String guid;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        guid = AppTestSupport.cacheLogin("13800000001");
        // the home screen loads the red dots before "我的" leads here
        BadgeManager.getInstance().clearBadge();
        BadgeManager.getInstance().refreshBadge(new BottomNavigationTab(RuntimeEnvironment.getApplication()));
        waitUntil("the red dots", () -> BadgeManager.getInstance().badge != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void questionUpdatesMarkReadOpenPracticeAndLeavingReportsTheDot() throws Exception {
        UpdateLogActivity log = Robolectric.buildActivity(UpdateLogActivity.class).setup().get();
        ListView[] lists = lists(log);
        ListView updates = lists[0];
        View row0 = updates.getChildAt(0);
        assertEquals("2026-12-10 更新试题2题", ((TextView) row0.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, row0.findViewById(R.id.badge).getVisibility());
        assertEquals(View.GONE, updates.getChildAt(1).findViewById(R.id.badge).getVisibility());
        // Both tabs show a dot before anything is read.
        assertEquals(View.VISIBLE, log.mTabLayout.getMsgView(0).getVisibility());
        assertEquals(View.VISIBLE, log.mTabLayout.getMsgView(1).getVisibility());

        // Opening the first update starts practice with FROM "试题更新" and CPTID 2, and the server
        // records version 2 as read under 1001 and 101.
        shadowOf(updates).performItemClick(0);
        Intent practice = waitForStart();
        assertEquals(AnswerQuestionActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("试题更新", practice.getStringExtra("FROM"));
        assertEquals(2, practice.getIntExtra("CPTID", 0));
        waitUntil("the read mark", () -> QuestionCalls.of(server).state(1001, 101).readVersions.contains(2));
        // After reading, both the row's dot and question tab 0's dot are hidden.
        assertEquals(View.GONE, updates.getChildAt(0).findViewById(R.id.badge).getVisibility());
        assertEquals(View.GONE, log.mTabLayout.getMsgView(0).getVisibility());

        // back: the question-log dot is cleared at the server, the guide's stays (still unread)
        log.onBackPressed();
        waitUntil("the reported dot", () -> SecretCalls.of(server).badge(guid, 101, BadgeManager.TYPE_TEST_LOG) == 0);
        // The guide count of 1 stays, because no guide was read.
        assertEquals(1, SecretCalls.of(server).badge(guid, 101, BadgeManager.TYPE_EXAM_GUIDE));
    }

    /**
     * Finds each tab's list by walking the fragments: the UpdateQuestionFragment's listView goes
     * to slot 0, and any other fragment's listView goes to slot 1; the wait ends only when both
     * lists hold 2 rows.
     */
    private static ListView[] lists(UpdateLogActivity log) throws Exception {
        ListView[] lists = new ListView[2];
        waitUntil("both tabs' lists", () -> {
            for (Fragment f : log.getSupportFragmentManager().getFragments()) {
                View v = f.getView() == null ? null : f.getView().findViewById(R.id.listView);
                if (v != null) lists[f instanceof UpdateQuestionFragment ? 0 : 1] = (ListView) v;
            }
            return lists[0] != null && lists[1] != null && lists[0].getCount() == 2 && lists[1].getCount() == 2;
        });
        return lists;
    }

    @Test
    public void guideUpdatesShowOnlyNewPagesAndClearTheirDotOnceRead() throws Exception {
        UpdateLogActivity log = Robolectric.buildActivity(UpdateLogActivity.class).setup().get();
        ListView guides = lists(log)[1];
        assertEquals("考试介绍", ((TextView) guides.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("报名指南", ((TextView) guides.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());

        Thread.sleep(600); // past the app's fast-click window
        shadowOf(guides).performItemClick(0);
        Intent page = waitForStart();
        assertEquals(ExamGuideDetailsActivity.class.getName(), page.getComponent().getClassName());
        // Coming back from the first guide page with RESULT_CANCELED leaves the guide tab's dot
        // visible.
        shadowOf(log).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, log.mTabLayout.getMsgView(1).getVisibility());

        Thread.sleep(600);
        shadowOf(guides).performItemClick(1);
        Intent level = waitForStart();
        // The second guide opens a sub-level ExamGuideActivity with the from-tag set to true.
        assertTrue(level.getBooleanExtra(AppConfig.intentTagFromKey, false));
        ExamGuideActivity sub = Robolectric.buildActivity(ExamGuideActivity.class, level).setup().get();
        Thread.sleep(600);
        shadowOf((ListView) sub.findViewById(R.id.listView)).performItemClick(0);
        shadowOf(sub).receiveResult(waitForStart(), Activity.RESULT_CANCELED, null);
        sub.onBackPressed();
        // The sub-level's own result intent is returned as the result of the level intent, and
        // only this RESULT_OK hides the guide tab's dot.
        shadowOf(log).receiveResult(level, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        assertEquals(View.GONE, log.mTabLayout.getMsgView(1).getVisibility());
        // The server records both the first guide page and the page opened from the sub-level as
        // read.
        waitUntil("both read marks", () -> SecretCalls.of(server).readGuides(guid, 101).containsAll(java.util.Arrays.asList(5001, 5021)));

        log.onBackPressed();
        // Leaving the screen reports the guide dot, which brings its server count to 0.
        waitUntil("the reported dot", () -> SecretCalls.of(server).badge(guid, 101, BadgeManager.TYPE_EXAM_GUIDE) == 0);
    }
}
