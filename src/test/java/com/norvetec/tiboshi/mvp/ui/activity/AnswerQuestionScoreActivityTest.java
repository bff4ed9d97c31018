/*
 * Robolectric tests for the chapter score screen, each against a freshly started and logged-in
 * ReplacementServer. score() opens the screen from the bank with chapter extras and waits for the
 * counts to render. The tests then read the shown texts, follow what its taps start through
 * waitForStart, and check the server state that a redo changes. The redo flow is confirm dialog,
 * then server call, then either a new practice screen or a toast, with the 重做 button blocked while
 * the call runs. The last test reaches the screen from practice instead, and checks that the
 * answer given is counted and that 继续 closes the screen.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.tap;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static com.norvetec.tiboshi.mvp.ui.activity.AnswerScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norvetec.tiboshi.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionScoreActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opened from the question bank's 成绩 (same extras as a chapter) */
    private AnswerQuestionScoreActivity score(String title, int cptID) throws Exception {
        // Book 201 is fixed; only the chapter title and id vary between tests.
        AnswerQuestionScoreActivity s = Robolectric.buildActivity(AnswerQuestionScoreActivity.class,
                chapter(title, cptID, 201)).setup().get();
        // Waits for the 答对 line, which appears once the score has loaded.
        waitUntil("the score", () -> texts(s).toString().contains("答对"));
        return s;
    }

    @Test
    public void chapterScoreShowsCountsOpensListsAndRedoResetsTheChapter() throws Exception {
        // 10001 right, 10002 and 10003 wrong (10002 a favourite, 10001 noted) of 4
        AnswerQuestionScoreActivity s = score("第一章 生命体征的评估与护理", 111);
        // The 已答 line may render after 答对, so it gets its own wait.
        waitUntil("the counts", () -> texts(s).toString().contains("已答"));
        List<String> shown = texts(s);
        // 1 right of 3 answered gives 33.3%, and 3 of the chapter's 4 questions were answered.
        assertTrue(shown.toString(), shown.containsAll(List.of("很遗憾,您本章正确率为 33.3% 再接再厉!",
                "答对: 1/3题", "已答: 3/4题")));
        assertEquals("2 题", s.wrongTv.getText().toString());
        assertEquals("1 题", s.favoriteTv.getText().toString());
        assertEquals("1 题", s.notesTv.getText().toString());
        // The continue entry is hidden when the screen is opened from the bank.
        assertEquals(View.GONE, s.continueFl.getVisibility());

        // The wrong list opens the review list for the same chapter with type 我的错题.
        tap(s.wrongFl);
        Intent wrong = waitForStart();
        assertEquals(LearnNewThingsActivity.class.getName(), wrong.getComponent().getClassName());
        assertEquals("我的错题", wrong.getStringExtra("intent_type"));
        assertEquals(111, wrong.getIntExtra("CPTID", 0));

        tap(s.anewTv);
        View redo = dialog(s, DialogFragment.class);
        assertTrue(texts(redo).contains("重做本章将会清除您的答题记录"));
        // define_tv is the dialog's confirm button.
        tap(redo.findViewById(R.id.define_tv));
        Intent again = waitForStart();
        assertEquals(AnswerQuestionActivity.class.getName(), again.getComponent().getClassName());
        // A successful redo opens practice again with FROM 成绩 and finishes the score screen.
        assertEquals("成绩", again.getStringExtra("FROM"));
        assertEquals(111, again.getIntExtra("CPTID", 0));
        assertTrue(s.isFinishing());
        // The chapter's answers are cleared, but its wrong list survives the redo.
        assertFalse(state(server).answers.containsKey("10001/-1"));
        assertTrue("the wrong list stays", state(server).wrong.containsKey("10002/-1"));
    }

    @Test
    public void redoWithNothingAnsweredIsRefused() throws Exception {
        // Chapter 1121 has no answers yet, so the redo is refused before any server call.
        AnswerQuestionScoreActivity s = score("第一节 医院感染的预防与控制", 1121);
        tap(s.anewTv);
        tap(dialog(s, DialogFragment.class).findViewById(R.id.define_tv));
        assertEquals("本章节您还没有答过题~", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the button usable and the screen open.
        assertTrue(s.anewTv.isClickable());
        assertFalse(s.isFinishing());
    }

    @Test
    public void aRedoTheServerFailsIsToldAndCanBeTriedAgain() throws Exception {
        AnswerQuestionScoreActivity s = score("第一章 生命体征的评估与护理", 111);
        // Makes the server fail the following calls with status 500.
        server.serviceState = 500;
        tap(s.anewTv);
        tap(dialog(s, DialogFragment.class).findViewById(R.id.define_tv));
        // The button is blocked while the call runs, so the wait ends once it accepts taps again
        // after the failure.
        waitUntil("the failure", () -> s.anewTv.isClickable());
        // This toast's text is read from its view rather than with getTextOfLatestToast.
        assertEquals("重做本章失败~", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(s.isFinishing());
    }

    @Test
    public void practiceScoreCountsTheAnswersJustGivenAndContinues() throws Exception {
        AnswerQuestionActivity a = practise(chapter("第一节 医院感染的预防与控制", 1121, 201));
        choose(page(a), 2);
        // The toolbar's right text starts the score screen with FROM 答题.
        tap(a.toolbarRightText);
        Intent next = waitForStart();
        assertEquals("答题", next.getStringExtra("FROM"));
        waitUntil("the answer on the server", () -> state(server).answers.containsKey("10005/-1"));
        AnswerQuestionScoreActivity s = Robolectric.buildActivity(AnswerQuestionScoreActivity.class, next).setup().get();
        // 1 right of 1 answered gives 100.0%; the chapter has 2 questions, so 1/2 answered.
        waitUntil("the score", () -> texts(s).contains("好棒啊,您本章正确率为 100.0%  继续加油!"));
        assertTrue(texts(s).toString(), texts(s).contains("已答: 1/2题"));
        // Continue closes the score screen and goes back to practice.
        tap(s.continueFl);
        assertTrue(s.isFinishing());
    }
}
