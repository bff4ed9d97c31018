/*
 * Tests the three-tab settings screen for the random mock exam: scope (subjects), counts per
 * question type and scores per type. The screen is reached from the hub's buttons, as a user would
 * reach it. configs is the server's live list of saved configurations for state 1001/101: clearing
 * it acts as a first-time user, and reading it after the last step shows exactly what the app
 * saved. open sets settings. list, number and next all work on that screen and must be called
 * after open.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.fragment.MockRandomFragment;
import com.norvetec.tiboshi.mvp.ui.fragment.MockRandomSettingFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.QuestionCalls;
import server.ReplacementServer;

/** 修改配置: the random mock exam's scope, counts and scores, saved on the server */
@RunWith(RobolectricTestRunner.class)
public class MockRandomSettingActivityTest {

    private ReplacementServer server;
    /**
     * The live list held by the server state, not a copy taken once; clearing it changes what the
     * server replies.
     */
    private List<JsonObject> configs;
    /**
     * Set by open; null until open has run.
     */
    private MockRandomSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        server = MockExamActivityTest.login();
        configs = QuestionCalls.of(server).state(1001, 101).mockConfigs;
    }

    /** Opens the settings from the hub's button, as the user does */
    private Intent open(int button) throws Exception {
        MockExamActivity hub = Robolectric.buildActivity(MockExamActivity.class).setup().get();
        MockRandomFragment random = fragment(hub, MockRandomFragment.class);
        // With no saved configuration, nothing ever arrives, so the wait ends one second after
        // starting instead. && binds tighter than ||, so the deadline applies only when configs is
        // empty.
        long replied = System.currentTimeMillis() + 1000;
        waitUntil("the hub's configuration", () -> random.configJson != null
                || configs.isEmpty() && System.currentTimeMillis() > replied);
        hub.findViewById(button).performClick();
        Intent intent = waitForStart();
        settings = MockExamActivityTest.start(intent);
        // The types tab fills asynchronously; the test waits until it has rows before any helper
        // reads them.
        waitUntil("the question types", () -> list(1).getCount() > 0);
        return intent;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView list(int tab) {
        // The fragments are indexed by tab: 0 is scope, 1 is counts and 2 is scores.
        return ((MockRandomSettingFragment) settings.fragments.get(tab)).getListView();
    }

    private EditText number(int tab, int row) {
        // getChildAt only reaches rows currently laid out on screen, so row indices here refer to
        // visible rows.
        return list(tab).getChildAt(row).findViewById(R.id.number_et);
    }

    private void next() {
        // Idling lets the tab change and its loading run before the next check.
        settings.next_btn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scopeCountsAndScoresAreSavedAndTheExamOpens() throws Exception {
        configs.clear(); // a first-time user: 开始考试 leads here
        open(R.id.to_mock_btn);
        // one row per subject of the bank's sources (the paper sources are left out)
        assertEquals(List.of("基础护理学", "内科护理学"), texts(list(0)).subList(0, 2));
        assertFalse(texts(list(0)).contains("模拟试卷（一）"));
        // Every row starts selected and a tap clears it, so tapping all rows except row 0 keeps
        // only 基础护理学.
        for (int row = 1; row < list(0).getCount(); row++) list(0).getChildAt(row).performClick(); // only 基础护理学
        next();
        // the types of the chosen chapters only (1122 is share-locked and holds none)
        waitUntil("the chosen scope's types", () -> texts(list(1)).equals(
                List.of("A1型题(3)", "3", "多选题(2)", "2", "判断题(1)", "1")));
        // Asking for 9 A1 questions where the scope holds 3 is clamped to 3 right away.
        number(1, 0).setText("9"); // more than the scope holds
        assertEquals("3", number(1, 0).getText().toString());
        number(1, 1).setText("1");
        next();
        // On the last tab the button reads 开始考试 instead of 下一步.
        assertEquals("开始考试", settings.next_btn.getText().toString());
        // Each type now shows its score field; setting row 1 to 4 gives 多选题 4 points.
        assertEquals(List.of("A1型题", "1", "分", "多选题", "2", "分", "判断题", "1", "分"), texts(list(2)));
        number(2, 1).setText("4");
        next();

        Intent exam = waitForStart();
        assertEquals(AnswerExamActivity.class.getName(), exam.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        JsonObject item = configs.get(0).getAsJsonArray("ConfigItems").get(0).getAsJsonObject();
        // The scope keeps all three chapters of 基础护理学, including 1122, which holds no types.
        assertEquals("[111,1121,1122]", item.get("CPTIDS").toString());
        StringBuilder styles = new StringBuilder();
        item.getAsJsonArray("Styles").forEach(e -> styles.append(e.getAsJsonObject().get("Style").getAsString())
                .append(e.getAsJsonObject().get("TestNum")).append('x').append(e.getAsJsonObject().get("Score")).append(' '));
        // Worked out from the entries: A1 keeps 3 questions at 1 point, 多选题 has 1 question at 4
        // points and 判断题 has 1 question at 1 point.
        assertEquals("A1型题3x1 多选题1x4 判断题1x1 ", styles.toString());
        // The exam receives the same JSON the server saved.
        assertEquals(configs.get(0).toString(), exam.getStringExtra("configJson"));
    }

    @Test
    public void aTopLevelChapterWithoutSubChaptersIsAScopeOfItsOwn() throws Exception {
        // The server is restarted so the appID can change before login, and the login then reads
        // subject 111's configurations.
        server.stop();
        server = startServer();
        server.userByPhone("13800000001").appID = 111;
        configs = QuestionCalls.of(MockExamActivityTest.login(server)).state(1001, 111).mockConfigs;
        open(R.id.to_mock_btn);
        // Top-level chapters without sub-chapters each form a scope row of their own.
        assertEquals(List.of("药理学", "药事管理与法规"), texts(list(0)));
    }

    @Test
    public void leavingTheScopeWithNothingChosenIsRefused() throws Exception {
        configs.clear();
        open(R.id.to_mock_btn);
        // Tapping every row clears them all, leaving an empty scope.
        for (int row = 0; row < list(0).getCount(); row++) list(0).getChildAt(row).performClick();
        next();
        // The refusal keeps the screen on tab 0 with 下一步 and saves nothing.
        assertEquals("请选择至少一个科目", ShadowToast.getTextOfLatestToast());
        assertEquals(0, settings.currentTab);
        assertEquals("下一步", settings.next_btn.getText().toString());
        assertTrue(configs.isEmpty());
    }

    @Test
    @Config(qualifiers = "h240dp") // a short screen: most type rows are off it
    public void editingTheSavedConfigReplacesItKeepingItsSubjectsAndEveryRowsNumbers() throws Exception {
        // Opening through setting_mock_tv passes the saved configuration's rule ID 1.
        Intent intent = open(R.id.setting_mock_tv);
        assertEquals(1, intent.getIntExtra("examRuleID", 0));
        // Three taps with no edits go from scope to counts to scores to the exam.
        next();
        next();
        next();
        assertEquals(AnswerExamActivity.class.getName(), waitForStart().getComponent().getClassName());
        // The edit replaces the saved configuration: the list still holds one entry, under the
        // same rule ID.
        assertEquals(1, configs.size());
        assertEquals(1, configs.get(0).get("SimulationExamRuleID").getAsInt());
        JsonObject item = configs.get(0).getAsJsonArray("ConfigItems").get(0).getAsJsonObject();
        // The second subject's SubjectID 12 survives the edit.
        assertEquals(12, item.getAsJsonArray("CPTClassIDS").get(1).getAsJsonObject().get("SubjectID").getAsInt());
        assertEquals(5, item.getAsJsonArray("Styles").size());
        for (com.google.gson.JsonElement e : item.getAsJsonArray("Styles")) {
            JsonObject style = e.getAsJsonObject();
            // Every type, including rows off the short screen, keeps min(5, TestTotal): a type
            // with 3 questions keeps 3 and one with 8 keeps 5. Every score stays above zero.
            assertEquals(style.toString(), Math.min(5, style.get("TestTotal").getAsInt()), style.get("TestNum").getAsInt());
            assertTrue(style.toString(), style.get("Score").getAsInt() > 0);
        }
    }
}
