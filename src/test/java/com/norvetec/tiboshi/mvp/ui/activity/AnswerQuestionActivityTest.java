/*
 * Robolectric tests for the practice screen, run against a ReplacementServer that each test starts
 * and logs in before it runs and stops after. Each test opens AnswerQuestionActivity with an
 * intent built by the AnswerScreens helpers. It then works the pages with choose, swipeTo and tap,
 * and checks two things: the text the page renders, and the per-user state the server recorded.
 * The server keys questions as "id/-1". Answers reach the server only after a page is left, and
 * favourites and notes after their own calls, so every server check polls with waitUntil before it
 * asserts. The tests cover grading, case and written questions, the answer card, favourites and
 * notes, text size and locked or read-only entries.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.content;
import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.fragment;
import static com.norvetec.tiboshi.AppTestSupport.tap;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static com.norvetec.tiboshi.mvp.ui.activity.AnswerScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.dialog.AnswerCardDialog;
import app.ui.dialog.AnswerNoteDialog;
import app.ui.dialog.AnswerTextSizeDialog;
import app.util.SpUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.fragment.AnswerQuestionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionActivityTest {

    /**
     * Created fresh for every test by setUp; its recorded answers, favourites and notes are read
     * through state(server).
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the server and the app as a returning user, so every test opens its screen
        // already logged in.
        server = logIn();
    }

    @After
    public void tearDown() {
        // Stopped after each test so that the next test's server starts from clean state.
        server.stop();
    }

    @Test
    public void practisingAChapterGradesEachAnswerAndRecordsItOnTheServer() throws Exception {
        // Chapter 1121 opens on question 10005, the key the server checks below.
        AnswerQuestionActivity a = practise(chapter("第一节 医院感染的预防与控制", 1121, 201));
        AnswerQuestionFragment single = page(a);
        // the stem arrives DES encrypted and is shown decrypted
        assertTrue(text(single), text(single).contains("1/2[A1型题]预防医院感染最简单、最有效的措施是"));
        // Option index 2 is C; a single choice is graded as soon as it is tapped, so the answer,
        // site accuracy and analysis appear at once.
        choose(single, 2);
        String graded = text(single);
        assertTrue(graded, graded.contains("▎答案: C") && graded.contains("全站正确率为 92.5%")
                && graded.contains("手卫生是预防和控制医院感染最简单、最有效、最经济的方法"));

        // Leaving a page is what sends its answer, so the server check only polls after the swipe.
        swipeTo(a, 1);
        waitUntil("the single choice on the server", () -> state(server).answers.containsKey("10005/-1"));
        assertTrue(state(server).answers.get("10005/-1").right);
        // String.valueOf turns a missing entry into "null", so the wait keeps polling until the
        // browse record for chapter 1121 begins with the question key and a space.
        waitUntil("the browse record", () -> String.valueOf(state(server).browsed.get(1121)).startsWith("10005/-1 "));
        AnswerQuestionFragment multiple = page(a);
        choose(multiple, 0);
        choose(multiple, 2);
        // After two taps a multiple choice still shows no answer; it is graded only when revealed.
        assertFalse(text(multiple).contains("▎答案"));
        choose(multiple, 1);
        tap(multiple.seeAnswerTv);
        // The revealed line lists the correct letters and then the reply; taps on A, C, B are
        // reported as ABC.
        assertTrue(text(multiple), text(multiple).contains("▎答案: ABC, ABC"));

        // Swiping back leaves page 1, which sends 10006; the server stores the sorted reply "ABC"
        // and marks it right.
        swipeTo(a, 0);
        waitUntil("the multiple choice on the server", () -> state(server).answers.containsKey("10006/-1"));
        assertEquals("ABC", state(server).answers.get("10006/-1").reply);
        assertTrue(state(server).answers.get("10006/-1").right);
    }

    @Test
    public void caseQuestionsGetAPageEachAndAWrittenAnswerRevealsTheAnswer() throws Exception {
        // Kept as a controller, not just the activity, so the test can drive pause itself later.
        ActivityController<AnswerQuestionActivity> screen = Robolectric.buildActivity(AnswerQuestionActivity.class,
                chapter("第一章 呼吸系统疾病患者的护理", 121, 202)).setup();
        AnswerQuestionActivity a = screen.get();
        waitUntil("the questions", () -> a.pagerAdapter.getCurrentFragment() != null);
        // Chapter 121 yields 5 pages, one per case question.
        assertEquals(5, a.pagerAdapter.getCount());
        swipeTo(a, 3);
        // The page at index 3 is numbered "4/5", its position plus one over the page count.
        assertTrue(text(page(a)), text(page(a)).contains("4/5[A3型题]患者，男，68岁，COPD合并Ⅱ型呼吸衰竭。该患者应采取的给氧方式是"));

        swipeTo(a, 4);
        AnswerQuestionFragment written = page(a);
        written.writingEt.setText("缩唇呼气");
        // The reveal button is visible only while the written text is non-empty; clearing the text
        // hides it again.
        assertEquals(View.VISIBLE, written.seeAnswerTv.getVisibility());
        written.writingEt.setText("");
        assertEquals(View.GONE, written.seeAnswerTv.getVisibility());
        written.writingEt.setText("缩唇呼气");
        tap(written.seeAnswerTv);
        assertTrue(text(written), text(written).contains("▎答案:\n   闭嘴经鼻吸气，缩唇缓慢呼气，吸呼比为1:2或1:3"));
        // a written question is reported without options
        tap(written.feedbackTv);
        // waitForStart hands back the intent the 反馈 tap started; a written question has no
        // options, so the report screen lists none.
        AnswerQuestionFeedbackActivity report = Robolectric.buildActivity(AnswerQuestionFeedbackActivity.class, waitForStart()).setup().get();
        assertEquals(0, report.listView.getCount());

        // leaving the screen sends the answer of the page shown
        a.onBackPressed();
        // Pause is driven through the controller so the screen's pause step runs; no swipe
        // happened, so this is the step that sends the page's written reply.
        screen.pause();
        waitUntil("the written answer on the server", () -> state(server).answers.containsKey("10011/-1"));
        assertEquals("缩唇呼气", state(server).answers.get("10011/-1").reply);
    }

    @Test
    public void aFillInWithNoAnswerShowsNoneWhenRevealedAndWhenItsPageIsBuiltAgain() throws Exception {
        // Must run before the screen loads, so question 10011 arrives as a fill-in whose answer is
        // empty.
        blankFillIn(server);
        AnswerQuestionActivity a = practise(chapter("第一章 呼吸系统疾病患者的护理", 121, 202));
        swipeTo(a, 4);
        page(a).writingEt.setText("缩唇呼气");
        tap(page(a).seeAnswerTv);
        // An empty answer is rendered as "无" rather than as a blank line.
        assertTrue(text(page(a)), text(page(a)).contains("▎答案:\n   无"));
        // a new text size builds the pages again, this one revealed
        tap(a.findViewById(R.id.answerQuestion_textSize_tv));
        SeekBar bar = dialog(a, AnswerTextSizeDialog.class).findViewById(R.id.dialogAnswerSetTextSize_seekBar);
        // Progress 3 differs from the default 2, so the change rebuilds the pages, including the
        // revealed one.
        bar.setProgress(3);
        // setProgress does not fire onStopTrackingTouch, so the listener is called by hand to make
        // the dialog apply the size.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Runs the rebuild posted to the main looper before the rebuilt page is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(text(page(a)), text(page(a)).contains("▎答案:\n   无"));
    }

    @Test
    public void answerCardShowsEachStateAndJumpsToTheTappedQuestion() throws Exception {
        // 1 right, 2 and 3 wrong, 4 unanswered; the screen opens on 3
        AnswerQuestionActivity a = practise(chapter("第一章 生命体征的评估与护理", 111, 201));
        // Index 2 is question 3, the first unanswered-or-wrong point the chapter resumes at.
        assertEquals(2, a.viewPager.getCurrentItem());
        tap(a.findViewById(R.id.answerQuestion_card_tv));
        AnswerCardDialog card = fragment(a, AnswerCardDialog.class);
        assertEquals("the full-screen card takes the app's theme", R.style.AppTheme, card.getTheme());
        GridView grid = content(card).findViewById(R.id.dialogAnswerQuestionCard_gridView);
        // Expected backgrounds in order: right, wrong, the page currently shown (question 3 shows
        // the current shape rather than its wrong state), and unanswered.
        int[] expected = {R.drawable.shape_answer_grid_circle2, R.drawable.shape_answer_grid_circle1,
                R.drawable.shape_answer_radio_lv1, R.drawable.shape_answer_grid_circle0};
        for (int i = 0; i < expected.length; i++) {
            View number = grid.getChildAt(i).findViewById(R.id.itemQuestionCard_number_tv);
            assertEquals(String.valueOf(i + 1), texts(number).get(0));
            // getCreatedFromResId tells which drawable resource each number's background came
            // from.
            assertEquals("number " + (i + 1), expected[i], shadowOf(number.getBackground()).getCreatedFromResId());
        }
        // Tapping the fourth cell moves the pager to index 3 and dismisses the card.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, a.viewPager.getCurrentItem());
        assertFalse(card.isAdded());

        // a judgement (A 对, B 错) is graded and sent as its word
        choose(page(a), 0);
        assertTrue(text(page(a)), text(page(a)).contains("▎答案: A, A"));
        // Leaving index 3 sends 10004, stored as the word 对 rather than the letter.
        swipeTo(a, 2);
        waitUntil("the judgement on the server", () -> state(server).answers.containsKey("10004/-1"));
        assertEquals("对", state(server).answers.get("10004/-1").reply);
        assertTrue(state(server).answers.get("10004/-1").right);
    }

    @Test
    public void favouritesAndNotesAreKeptOnTheServerAndListed() throws Exception {
        AnswerQuestionActivity a = practise(chapter("第一节 医院感染的预防与控制", 1121, 201));
        // Each tap toggles the favourite; the label flips only after the server call, hence the
        // waits.
        tap(a.favTv);
        waitUntil("the favourite", () -> "已收藏".contentEquals(a.favTv.getText()));
        assertTrue(state(server).favs.containsKey("10005/-1"));
        tap(a.favTv);
        waitUntil("the unfavourite", () -> "收藏".contentEquals(a.favTv.getText()));
        assertFalse(state(server).favs.containsKey("10005/-1"));
        tap(a.favTv);
        waitUntil("the favourite again", () -> state(server).favs.containsKey("10005/-1"));

        tap(a.findViewById(R.id.answerQuestion_note_tv));
        View note = dialog(a, AnswerNoteDialog.class);
        View submit = note.findViewById(R.id.answerNoteDialog_submit_tv);
        // Submit stays disabled until the note has text.
        assertFalse(submit.isEnabled());
        ((EditText) note.findViewById(R.id.answerNoteDialog_notes_et)).setText("七步洗手法");
        tap(submit);
        waitUntil("the note", () -> "七步洗手法".equals(state(server).notes.get("10005/-1")));

        // Both lists for chapter 1121 show the favourited and noted question numbered from 1.
        for (String list : new String[]{"我的收藏", "我的笔记"}) {
            LearnNewThingsActivity learn = Robolectric.buildActivity(LearnNewThingsActivity.class,
                    new Intent().putExtra("intent_type", list).putExtra("CPTID", 1121)).setup().get();
            waitUntil(list, () -> texts(learn).contains("1. 预防医院感染最简单、最有效的措施是"));
        }
    }

    @Test
    public void textSizeIsKeptAcrossScreens() throws Exception {
        AnswerQuestionActivity a = practise(chapter("第一节 医院感染的预防与控制", 1121, 201));
        // Baseline sizes at the default level 2, for both the stem and an option row.
        float normal = page(a).titleTv.getTextSize(), option = optionSize(page(a));
        tap(a.findViewById(R.id.answerQuestion_textSize_tv));
        SeekBar bar = dialog(a, AnswerTextSizeDialog.class).findViewById(R.id.dialogAnswerSetTextSize_seekBar);
        // The dialog opens at the default level 2 when nothing is stored.
        assertEquals(2, bar.getProgress());
        bar.setProgress(4);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, SpUtils.getInt("ANSWER_TEXT_SIZE", 2));
        // Level 4 scales text to 1.2 times level 2, checked within 0.01 px, for the stem and the
        // options alike.
        assertEquals(normal * 1.2f, page(a).titleTv.getTextSize(), 0.01f);
        assertEquals(option * 1.2f, optionSize(page(a)), 0.01f);

        // A new screen for another chapter reads the stored level 4 and starts at the same scaled
        // sizes.
        AnswerQuestionActivity again = practise(chapter("第一章 生命体征的评估与护理", 111, 201));
        assertEquals(normal * 1.2f, page(again).titleTv.getTextSize(), 0.01f);
        assertEquals(option * 1.2f, optionSize(page(again)), 0.01f);
    }

    /** The text size of the first option row the page shows */
    private static float optionSize(AnswerQuestionFragment page) {
        // Idles first so the list has laid out its rows; otherwise getChildAt(0) may be null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((TextView) page.choiceLv.getChildAt(0).findViewById(R.id.answerChoice_content_tv)).getTextSize();
    }

    @Test
    public void lockedChapterStaysLockedAndOtherEntriesShowTheirQuestions() throws Exception {
        // Not opened with practise, because a locked chapter never gets a current page to wait
        // for.
        AnswerQuestionActivity locked = Robolectric.buildActivity(AnswerQuestionActivity.class,
                chapter("第二节 患者安全与压疮预防", 1122, 201)).setup().get();
        waitUntil("the refusal", () -> "该章节需分享后解锁".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the pager with no pages.
        assertEquals(0, locked.pagerAdapter.getCount());

        // the update log: its open questions, plain text
        AnswerQuestionActivity update = practise(new Intent().putExtra("FROM", "试题更新").putExtra("CPTID", 2));
        assertEquals(2, update.pagerAdapter.getCount());
        assertTrue(text(page(update)), text(page(update)).contains("1/2[A1型题]正常成人安静状态下的脉搏频率为"));

        // a 温故知新 list opens its questions read-only, answer shown, taps ignored
        LearnNewThingsActivity learn = Robolectric.buildActivity(LearnNewThingsActivity.class,
                new Intent().putExtra("intent_type", "我的收藏").putExtra("CPTID", 111)).setup().get();
        waitUntil("the favourites", () -> learn.findViewById(R.id.to_answer_btn) != null);
        tap(learn.findViewById(R.id.to_answer_btn));
        // Opens the practice screen from the intent the list's button started.
        AnswerQuestionActivity review = practise(waitForStart());
        String shown = text(page(review));
        assertTrue(shown, shown.contains("1/1[A1型题]测量上肢血压时，袖带下缘应距肘窝") && shown.contains("▎答案: B"));
        choose(page(review), 0);
        // In read-only mode a tap changes nothing, so the page text matches the text captured
        // before it.
        assertEquals(shown, text(page(review)));
        // The question came from the favourites list, so it opens already marked as favourite.
        assertEquals("已收藏", review.favTv.getText().toString());
    }
}
