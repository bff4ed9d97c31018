/*
 * Exercises AnswerExamActivity against the replacement server. A paper is drawn from configuration
 * JSON passed as the configJson extra, answered page by page through the ViewPager, handed in with
 * submitTv and then shown in review. QuestionCalls.of(server) exposes what the server recorded,
 * such as drawn exams, replies, the submitted flag and the score, so the assertions compare screen
 * state with server state. setUp logs in through MockExamActivityTest.login, which returns the
 * server that tearDown stops.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norvetec.tiboshi.mvp.ui.fragment.AnswerExamFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.QuestionCalls;
import server.ReplacementServer;

/** The random mock exam: the drawn paper, picks, the hand-in and the review */
@RunWith(RobolectricTestRunner.class)
public class AnswerExamActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = MockExamActivityTest.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AnswerExamFragment page(AnswerExamActivity exam, int position) {
        // Jumping without smooth scrolling and then idling makes the page's fragment exist before
        // getCurrentFragment is read.
        exam.viewPager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (AnswerExamFragment) exam.pagerAdapter.getCurrentFragment();
    }

    @Test
    public void paperIsDrawnFromTheConfigAnsweredHandedInScoredAndReviewed() throws Exception {
        // the saved configuration (3 A1型题 and 1 多选题), as the hub hands it on
        String config = QuestionCalls.of(server).state(1001, 101).mockConfigs.get(0).toString();
        AnswerExamActivity exam = Robolectric.buildActivity(AnswerExamActivity.class,
                new Intent().putExtra("configJson", config)).setup().get();
        // This waits until the adapter holds exactly the four questions the configuration asks
        // for.
        waitUntil("the drawn paper", () -> exam.pagerAdapter.getCount() == 4);
        // Each page starts with a header of the form position/total[type], for example
        // "1/4[A1型题]".
        assertTrue(texts(page(exam, 0).getView()).get(0).startsWith("1/4[A1型题]"));
        assertTrue(texts(page(exam, 3).getView()).get(0).startsWith("4/4[多选题]"));

        AnswerExamFragment first = page(exam, 0);
        Thread.sleep(1100);
        shadowOf(first.choiceLv).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exam.viewPager.getCurrentItem()); // a single choice moves on
        assertEquals("A", first.answerInfo.getUserAnswer());
        assertEquals(View.GONE, first.choiceAnswerCl.getVisibility()); // no grading while answering

        exam.submitTv.performClick();
        // The test takes the first exam the server recorded, which is the one drawn for this
        // paper.
        QuestionCalls.Exam paper = QuestionCalls.of(server).exams.values().iterator().next();
        waitUntil("the review", () -> exam.pagerAdapter.isShowAnswer());
        assertTrue(paper.submitted);
        // Only the answered question has a reply, so the three unanswered ones send nothing.
        assertEquals(List.of("A"), List.copyOf(paper.replies.values()));
        assertEquals(View.GONE, exam.submitTv.getVisibility());

        List<String> review = texts(page(exam, 0).getView());
        // substring(5) drops the five characters of the "▎答案: " prefix, so "▎答案: A" yields "A".
        String right = review.stream().filter(t -> t.startsWith("▎答案: ")).findFirst().get().substring(5);
        // The server's score is 1 exactly when the correct answer is the "A" that was picked, and
        // 0 otherwise.
        assertEquals(right.equals("A") ? 1 : 0, paper.score);
        assertTrue(review.toString(), review.contains("A") && review.stream().anyMatch(t -> t.startsWith("▎解析:")));
        // The picked answer is green when it is right and red when it is wrong.
        assertEquals(right.equals("A") ? first.green_5_210_160 : first.red_255_115_115,
                page(exam, 0).selectedAnswerTv.getCurrentTextColor());
    }

    @Test
    public void aFillInWithNoAnswerIsReviewedWithNone() throws Exception {
        // This prepares the server side of a one-question fill-in paper for the configuration
        // below.
        AnswerScreens.blankFillIn(server);
        String config = "{\"SimulationExamRuleID\":0,\"ConfigItems\":[{\"CPTIDS\":[121],"
                + "\"Styles\":[{\"StyleID\":5,\"Score\":5,\"TestNum\":1}]}]}";
        AnswerExamActivity exam = Robolectric.buildActivity(AnswerExamActivity.class,
                new Intent().putExtra("configJson", config)).setup().get();
        waitUntil("the drawn paper", () -> exam.pagerAdapter.getCount() == 1);
        // Handing in without answering checks how an empty answer is reviewed.
        exam.submitTv.performClick();
        waitUntil("the review", () -> exam.pagerAdapter.isShowAnswer());
        List<String> review = texts(page(exam, 0).getView());
        // An unanswered question shows "无" on the line after the answer label, indented.
        assertTrue(review.toString(), review.contains("▎答案:\n   无"));
    }

    @Test
    public void lockedChaptersAreNotDrawn() throws Exception {
        // 1122 is share-locked and 122 pay-locked for this unpaid user
        String config = "{\"SimulationExamRuleID\":0,\"ConfigItems\":[{\"CPTIDS\":[1122,122],"
                + "\"Styles\":[{\"StyleID\":1,\"Score\":1,\"TestNum\":2}]}]}";
        AnswerExamActivity exam = Robolectric.buildActivity(AnswerExamActivity.class,
                new Intent().putExtra("configJson", config)).setup().get();
        // This waits for any toast, and the next line checks that it is the refusal.
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("所选范围内没有可抽取的试题", ShadowToast.getTextOfLatestToast());
        // No pages are built, and the server has no exam, so the refusal comes before any exam is
        // requested.
        assertEquals(0, exam.pagerAdapter.getCount());
        assertTrue(QuestionCalls.of(server).exams.isEmpty());
    }
}
