/*
 * Tests the mock exam hub: starting a random exam from the saved configuration, and the mock
 * papers tab, where rows open practice, lead to sub-levels or show a pay dialog. Before each test
 * the ExamDataHolder singleton is cleared and user 13800000001 logs in through the splash. login,
 * loadBank, start and tapRow are static so the other screen tests can reuse them. ExamDataHolder's
 * loaded flag works as the signal that a bank load finished, so callers reset it before each
 * request they wait on.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.config.AppConfig;
import app.util.ExamDataHolder;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.fragment.MockExamFragment;
import com.norvetec.tiboshi.mvp.ui.fragment.MockRandomFragment;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.QuestionCalls;
import server.ReplacementServer;

/** 模拟考试: the random mock exam's start and the mock papers tab */
@RunWith(RobolectricTestRunner.class)
public class MockExamActivityTest {

    private ReplacementServer server;

    /** Logs user 13800000001 in through the splash, as a returning user; the app fills its login cache */
    static ReplacementServer login() throws Exception {
        // Starts a new server and logs in against it; the overload taking a server lets a test
        // change the server's data before logging in.
        return login(startServer());
    }

    static ReplacementServer login(ReplacementServer server) throws Exception {
        // startApp(true) must land on MainActivity, which proves the splash accepted the cached
        // returning user.
        assertEquals(MainActivity.class.getName(), startApp(true).getComponent().getClassName());
        return server;
    }

    /** The question bank the home screen loads (request 1 of the tree screens' presenter does the same) */
    static void loadBank(app.presenter2.QuestionBankPresenter presenter) throws InterruptedException {
        // Resetting the flag first makes the wait end on this request's load, not on a flag left
        // set by an earlier load.
        ExamDataHolder.getInstance().setLoaded(false);
        presenter.requestData(1, null);
        waitUntil("the question bank", () -> ExamDataHolder.getInstance().isLoaded());
    }

    static <T extends Activity> T start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a list row (after the double-tap guard's second has passed) */
    static void tapRow(ListView list, int position) throws InterruptedException {
        // 1100 ms is more than the one-second double-tap guard, so the tap is not ignored as a
        // repeat.
        Thread.sleep(1100);
        // The shadow's performItemClick goes through the list's item click listener; the idle then
        // runs the work the click posts.
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        // Clearing the singleton keeps a bank loaded in an earlier test from counting as loaded in
        // this one.
        ExamDataHolder.instance = null;
        server = login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savedConfigurationStartsTheExam() throws Exception {
        // The first saved configuration, serialized; the exam must receive exactly this string.
        String saved = QuestionCalls.of(server).state(1001, 101).mockConfigs.get(0).toString();
        MockExamActivity hub = Robolectric.buildActivity(MockExamActivity.class).setup().get();
        MockRandomFragment random = fragment(hub, MockRandomFragment.class);
        // The hub's fragment fetches the saved configuration asynchronously; the button must not
        // be tapped before configJson arrives.
        waitUntil("the saved configuration", () -> random.configJson != null);
        hub.findViewById(R.id.to_mock_btn).performClick();
        Intent exam = waitForStart();
        assertEquals(AnswerExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(saved, exam.getStringExtra("configJson"));
    }

    @Test
    public void mockPapersOpenPracticeBranchesAndUnlockDialogAndRefreshAfterPaying() throws Exception {
        MockExamActivity hub = Robolectric.buildActivity(MockExamActivity.class).setup().get();
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(1);
        MockExamFragment papers = fragment(hub, MockExamFragment.class);
        loadBank(papers.presenter);
        List<String> shown = texts(papers.getView());
        assertTrue(shown.toString(), shown.containsAll(List.of("模拟试卷（一）", "模拟试卷（二）", "模拟试卷（三）")));
        ListView list = papers.listView;

        // Row 0 has no sub-levels, so it opens practice directly with CPTID 21.
        tapRow(list, 0);
        Intent practice = waitForStart();
        assertEquals(AnswerQuestionActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(21, practice.getIntExtra("CPTID", 0));

        // Row 2 has sub-levels, so it opens MockExamChapterActivity with type 1; that screen's row
        // 1 then opens practice with CPTID 232.
        tapRow(list, 2);
        Intent level = waitForStart();
        assertEquals(1, level.getIntExtra(AppConfig.intentTypeKey, 0));
        MockExamChapterActivity chapter = start(level);
        assertTrue(texts(chapter).containsAll(List.of("模拟试卷（三）", "专业实务", "实践能力")));
        tapRow(chapter.listView, 1);
        assertEquals(232, waitForStart().getIntExtra("CPTID", 0));

        // Row 1 is locked, so a tap raises the purchase dialog instead of starting a screen.
        tapRow(list, 1);
        View dialog = dialog(hub);
        assertTrue(texts(dialog).contains("该功能需购买以下任一班次方可使用"));
        Thread.sleep(1100);
        dialog.findViewById(R.id.to_btn).performClick();
        // The pay screen is started for a result, so its intent is fetched that way and later
        // reused to deliver the result.
        Intent pay = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(texts(papers.getView()).contains(CommonUtils.getStringRes(R.string.pay_lock)));

        // paid (the test's own call on the server), the pay screen reports it and the list reloads
        QuestionCalls.of(server).unlockChapter(1001, 101, 22);
        // The flag is reset before the result so the wait below waits for the reload the result
        // triggers.
        ExamDataHolder.getInstance().setLoaded(false);
        // RESULT_OK with intentTypeKey set to true reports a finished payment, and that makes the
        // tab reload the bank.
        shadowOf(hub).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra(AppConfig.intentTypeKey, true));
        waitUntil("the reloaded bank", () -> ExamDataHolder.getInstance().isLoaded());
        assertFalse(texts(papers.getView()).contains(CommonUtils.getStringRes(R.string.pay_lock)));
    }

    @Test
    public void answeringAPaperShowsItsNewCountsBackInTheList() throws Exception {
        ActivityController<MockExamActivity> hub = Robolectric.buildActivity(MockExamActivity.class).setup();
        ((ViewPager) hub.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        MockExamFragment papers = fragment(hub.get(), MockExamFragment.class);
        loadBank(papers.presenter);
        // Before answering, the row reads 0% correct with 0 of 3 questions done.
        assertTrue(texts(papers.getView()).contains("正确率0%      0/3"));
        tapRow(papers.listView, 0);
        // The hub is paused and stopped, as when the answer screen covers it.
        hub.pause().stop();
        ActivityController<AnswerQuestionActivity> answer = Robolectric.buildActivity(AnswerQuestionActivity.class, waitForStart()).setup();
        waitUntil("the questions", () -> answer.get().pagerAdapter.getCurrentFragment() != null);
        AnswerScreens.choose(AnswerScreens.page(answer.get()), 0); // A, right
        answer.pause().stop().destroy(); // back: the answer is submitted
        // Restarting and resuming the hub refreshes the list. One right answer out of one given
        // shows as 100%, with 1 of 3 done.
        hub.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(papers.getView()).toString(), texts(papers.getView()).contains("正确率100%      1/3"));
    }
}
