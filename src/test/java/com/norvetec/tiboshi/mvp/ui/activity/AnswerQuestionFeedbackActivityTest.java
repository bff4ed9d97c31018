/*
 * Robolectric tests for the question report screen, each against a freshly started and logged-in
 * ReplacementServer. fromPractice opens chapter 1121, taps 反馈 on question 10005, and hands back
 * the intent that tap started. The tests build the report screen from that intent and check its
 * field validation, the parsing of an earlier report's text, and the result returned to the
 * caller. What was sent is read from the calls QuestionCalls recorded for the server, through
 * last().
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.tap;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static com.norvetec.tiboshi.mvp.ui.activity.AnswerScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.config.AppConfig;

import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.QuestionCalls;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionFeedbackActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The report screen as a practice page's 反馈 opens it (question 10005) */
    private Intent fromPractice() throws Exception {
        AnswerQuestionActivity a = practise(chapter("第一节 医院感染的预防与控制", 1121, 201));
        // The page's 反馈 starts the report screen; waitForStart returns that intent, carrying
        // question 10005.
        tap(page(a).feedbackTv);
        return waitForStart();
    }

    @Test
    public void reportingAWrongQuestionChecksItsFieldsAndStoresIt() throws Exception {
        AnswerQuestionFeedbackActivity f = Robolectric.buildActivity(AnswerQuestionFeedbackActivity.class, fromPractice()).setup().get();
        tap(f.go_btn);
        // Empty content is rejected before the type is checked, so this toast comes first.
        assertEquals("请填写一些您要反馈的内容", ShadowToast.getTextOfLatestToast());
        f.input_et.setText("选项C与解析不一致");
        // The counter shows the typed length: 选项C与解析不一致 is 9 characters.
        assertEquals("9", f.inputNum_tv.getText().toString());
        tap(f.go_btn);
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());

        // Flow item at index 3 is sent as error type 4, so a type's id is its index plus one.
        tap(f.flowLayout.getChildAt(3));
        // List row 1 is the option 加强环境消毒, which appears in the combined text after 正确答案应选:.
        f.listView.performItemClick(null, 1, 1);
        tap(f.go_btn);
        waitUntil("the report", () -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(f.isFinishing());
        QuestionCalls.Feedback sent = last();
        assertEquals(10005, sent.allTestID);
        assertEquals(List.of(4), sent.errorType);
        assertEquals("选项C与解析不一致", sent.feedbackContent);
        // The stored text joins the type name, the chosen option and the typed content with ";".
        assertEquals("解析与答案不符;正确答案应选:加强环境消毒;选项C与解析不一致", sent.replies.get(0).feedbacks);
    }

    @Test
    public void editingASentReportPrefillsItAndReturnsTheCombinedText() throws Exception {
        // as the messages thread's 继续反馈 opens it: the earlier text, with or without an option
        Intent thread = fromPractice().putExtra("ORIGINAL_FEEDBACK", "有错别字;重复试题;题干有错字");
        AnswerQuestionFeedbackActivity f = Robolectric.buildActivity(AnswerQuestionFeedbackActivity.class, thread).setup().get();
        assertEquals("题干有错字", f.input_et.getText().toString());
        assertEquals(Set.of(1, 2), f.flowLayout.getSelectedList());
        // Without a 正确答案应选: part no option is chosen, so selectedIndex stays -1.
        assertEquals(-1, f.selectedIndex);

        // 手卫生 is option C of question 10005, so its part selects index 2.
        thread.putExtra("ORIGINAL_FEEDBACK", "答案错误;正确答案应选:手卫生;应选C");
        f = Robolectric.buildActivity(AnswerQuestionFeedbackActivity.class, thread).setup().get();
        assertEquals(2, f.selectedIndex);
        f.input_et.setText("应选C，请核对");
        tap(f.go_btn);
        AnswerQuestionFeedbackActivity edit = f;
        waitUntil("the report", edit::isFinishing);
        // The combined text is returned to the caller as the result, under
        // AppConfig.intentDataKey.
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        assertEquals("答案错误;正确答案应选:手卫生;应选C，请核对",
                shadowOf(f).getResultIntent().getStringExtra(AppConfig.intentDataKey));
        assertEquals("答案错误;正确答案应选:手卫生;应选C，请核对", last().replies.get(0).feedbacks);
    }

    private QuestionCalls.Feedback last() {
        // Throws if no report was recorded, since the index would be -1.
        List<QuestionCalls.Feedback> all = QuestionCalls.of(server).feedbacks;
        return all.get(all.size() - 1);
    }
}
