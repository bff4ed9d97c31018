/*
 * Tests the message centre against a replacement server, with the user logged in through the cache
 * rather than through the screens. The feedback tab, the system tab, the reply thread, adopting
 * and rejecting a reply, opening the question, and sending a follow-up report are all covered.
 * setUp loads the red dots through BadgeManager first, the same way the home screen would before
 * 我的 leads here. Results from child screens are handed back with receiveResult, because each
 * screen is built separately here. The server's feedback, reply and badge records are read
 * directly to check what the app reported.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.util.BadgeManager;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.mvp.ui.fragment.MyQuestionFeedbackFragment;
import com.norvetec.tiboshi.mvp.ui.views.bottomnavigationbar.BottomNavigationTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.QuestionCalls;
import server.ReplacementServer;
import server.SecretCalls;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    private ReplacementServer server;
    /**
     * The cached user's guid, used to query read announcements and badges on the server.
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

    private static ListView feedbackList(MyMessageActivity messages) throws Exception {
        // The one-slot array carries the list out of the lambda.
        ListView[] list = new ListView[1];
        waitUntil("my feedback", () -> {
            // The fragments are searched again on every poll, since the feedback fragment's view
            // may not exist yet; the wait ends once the list shows both reports.
            for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyQuestionFeedbackFragment && f.getView() != null) list[0] = f.getView().findViewById(R.id.listView);
            }
            return list[0] != null && list[0].getCount() == 2;
        });
        return list[0];
    }

    private static QuestionCalls.Reply reply(ReplacementServer server, int feedbackID) {
        // Returns the first reply of the feedback with that ID, or null when no feedback has it.
        for (QuestionCalls.Feedback f : QuestionCalls.of(server).feedbacks) if (f.errorTestFeedbackID == feedbackID) return f.replies.get(0);
        return null;
    }

    /** Opens the answered feedback's reply thread from the message centre */
    private MyQuestionFeedbackReplyDetailActivity openThread(MyMessageActivity messages, Intent[] launch) throws Exception {
        ListView list = feedbackList(messages);
        // Row 0 is the answered report, so it opens the reply thread.
        shadowOf(list).performItemClick(0);
        launch[0] = waitForStart();
        assertEquals(MyQuestionFeedbackReplyDetailActivity.class.getName(), launch[0].getComponent().getClassName());
        return Robolectric.buildActivity(MyQuestionFeedbackReplyDetailActivity.class, launch[0]).setup().get();
    }

    private static View replyRow(MyQuestionFeedbackReplyDetailActivity thread) {
        RecyclerView rv = thread.findViewById(R.id.recyclerView);
        // findViewByPosition returns the laid-out row for reply 0.
        return rv.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void feedbackAndSystemTabsThreadAdoptAndDotsFollowWhatIsUnread() throws Exception {
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        ListView list = feedbackList(messages);
        // The answered report comes first and the waiting one second.
        assertEquals("已回复", ((TextView) list.getChildAt(0).findViewById(R.id.state_tv)).getText().toString());
        assertEquals("待回复", ((TextView) list.getChildAt(1).findViewById(R.id.state_tv)).getText().toString());
        // An unread reply shows a dot both on its row and on the feedback tab.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.badge).getVisibility());
        assertEquals(View.VISIBLE, messages.mTabLayout.getMsgView(0).getVisibility());
        waitUntil("the system tab's dot", () -> messages.mTabLayout.getMsgView(1).getVisibility() == View.VISIBLE);

        // the system tab shows the announcement and marks it read
        messages.mViewPager.setCurrentItem(1);
        // Showing the system tab is what marks announcement 702 read, and its dot then hides.
        waitUntil("the read announcement", () -> SecretCalls.of(server).readAnnouncements(guid, 101).contains(702));
        assertTrue(texts(messages).contains("考前冲刺课程已上线，欢迎使用。"));
        assertEquals(View.GONE, messages.mTabLayout.getMsgView(1).getVisibility());

        // the thread: teacher's name and reply, marked read, adopted
        Intent[] launch = new Intent[1];
        MyQuestionFeedbackReplyDetailActivity thread = openThread(messages, launch);
        assertTrue(texts(thread).contains("王老师"));
        assertTrue(texts(replyRow(thread)).contains("您好，哮喘急性发作首选短效β2受体激动剂，本题答案C无误，感谢反馈。"));
        // Opening the thread marks the reply read on the server.
        waitUntil("the reply read", () -> reply(server, 1).isReplyRead == 1);
        replyRow(thread).findViewById(R.id.adopt_tv).performClick();
        waitUntil("the adoption", () -> "采纳成功".equals(ShadowToast.getTextOfLatestToast()));
        // Adopting stores isAccept 1 with the text "已采纳", and the row shows it.
        assertEquals(1, reply(server, 1).isAccept);
        assertEquals("已采纳", reply(server, 1).adoptContent);
        assertTrue(texts(replyRow(thread)).contains("已采纳"));

        thread.onBackPressed();
        // The thread's result goes back to the message centre, which then clears the feedback
        // dots.
        shadowOf(messages).receiveResult(launch[0], Activity.RESULT_OK, shadowOf(thread).getResultIntent());
        waitUntil("the feedback dot to clear", () -> list.getChildAt(0).findViewById(R.id.badge).getVisibility() == View.GONE
                && messages.mTabLayout.getMsgView(0).getVisibility() == View.GONE);

        // leaving reports both cleared dots
        messages.onBackPressed();
        // Leaving the message centre reports both the feedback badge and the system-message badge
        // as 0.
        waitUntil("the reported dots", () -> SecretCalls.of(server).badge(guid, 101, BadgeManager.TYPE_TEST_FEEDBACK) == 0
                && SecretCalls.of(server).badge(guid, 101, BadgeManager.TYPE_SYS_MESSAGE) == 0);
    }

    @Test
    public void rejectNeedsAReasonAndTheThreadOpensItsQuestionAndContinues() throws Exception {
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        MyQuestionFeedbackReplyDetailActivity thread = openThread(messages, new Intent[1]);

        // reject: an empty reason is refused and nothing is sent; a reason is stored and shown
        replyRow(thread).findViewById(R.id.reject_tv).performClick();
        View dialog = AppTestSupport.dialog(thread);
        // Committing an empty reason only raises a toast and sends nothing.
        dialog.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入不采纳内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.input_et)).setText("  题干不清楚 ");
        dialog.findViewById(R.id.commit_btn).performClick();
        // The reason is trimmed: "  题干不清楚 " is stored and shown as "题干不清楚", with isAccept 0.
        waitUntil("the rejection", () -> "不采纳成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, reply(server, 1).isAccept);
        assertEquals("题干不清楚", reply(server, 1).adoptContent);
        assertTrue(texts(replyRow(thread)).contains("题干不清楚"));

        // the question opens for practice
        thread.findViewById(R.id.exam_question_fr).performClick();
        // The question opens for practice marked as coming from 试题反馈, with the question's data in
        // DATA.
        Intent question = waitForStart();
        assertEquals(AnswerQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("试题反馈", question.getStringExtra("FROM"));
        AnswerBean bean = question.getParcelableExtra("DATA");
        assertEquals(10009, bean.getTestItems().get(0).getAllTestID());

        // continuing sends a new report of the same question and shows it in the thread
        thread.findViewById(R.id.continue_feedback_tv).performClick();
        Intent more = waitForStart();
        // The earlier report travels as ORIGINAL_FEEDBACK. In the new report its last part, the
        // user's own text, is replaced by the new input, while "答案错误;正确答案应选:吸入糖皮质激素" is kept.
        assertEquals("答案错误;正确答案应选:吸入糖皮质激素;我觉得应该选A", more.getStringExtra("ORIGINAL_FEEDBACK"));
        ActivityController<AnswerQuestionFeedbackActivity> form = Robolectric.buildActivity(AnswerQuestionFeedbackActivity.class, more).setup();
        form.get().input_et.setText("请再核对一下");
        form.get().go_btn.performClick();
        // The form finishes once the server accepts the report.
        waitUntil("the new report", () -> form.get().isFinishing());
        // The follow-up is added to the same feedback as a second entry, not stored as a new
        // feedback.
        QuestionCalls.Feedback sent = QuestionCalls.of(server).feedbacks.get(0);
        assertEquals(2, sent.replies.size());
        assertEquals("答案错误;正确答案应选:吸入糖皮质激素;请再核对一下", sent.replies.get(1).feedbacks);
        // Returning the form's result to the thread adds the new report to its list, giving two
        // items.
        shadowOf(thread).receiveResult(more, Activity.RESULT_OK, shadowOf(form.get()).getResultIntent());
        RecyclerView rv = thread.findViewById(R.id.recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Laying the RecyclerView out tall enough binds both rows, so the texts of the second row
        // can be read.
        rv.layout(0, 0, 1080, 5000);
        assertTrue(texts(rv).contains("答案错误;正确答案应选:吸入糖皮质激素;请再核对一下"));
    }
}
