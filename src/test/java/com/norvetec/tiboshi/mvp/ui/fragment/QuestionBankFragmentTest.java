/*
 * Robolectric tests of the question bank tab on the home screen, run against a replacement server.
 * Each test opens the home activity, finds rows of the chapter tree by their titles, taps them,
 * and checks what the rows show or which activity intent was started. The server is started before
 * each test and stopped after it. The test can inspect what the server recorded through MineCalls
 * and QuestionCalls, or change it, as when the pay test unlocks a chapter. The helpers below
 * always read the fragment through the current value of main, so a test may reopen the home screen
 * part way through.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.openHome;
import static com.norvetec.tiboshi.AppTestSupport.tap;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerQuestionActivity;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerQuestionScoreActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MainActivity;
import com.norvetec.tiboshi.mvp.ui.activity.DetailActivity;
import com.norvetec.tiboshi.mvp.ui.activity.ExamGuideActivity;
import com.norvetec.tiboshi.mvp.ui.activity.LearnNewThingsActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MockExamActivity;
import com.norvetec.tiboshi.mvp.ui.activity.PastYearsTopicActivity;
import com.norvetec.tiboshi.mvp.ui.activity.PayActivity;
import com.norvetec.tiboshi.mvp.ui.activity.QuestionSecretActivity;
import com.norvetec.tiboshi.mvp.ui.activity.TrainingActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.MineCalls;
import server.QuestionCalls;
import server.ReplacementServer;

/**
 * The tall screen qualifier lets more rows be laid out at once; row() only searches the
 * RecyclerView's attached children, so a row that was off screen would never be found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class QuestionBankFragmentTest {

    /**
     * Assigned in setUp for every test and stopped in tearDown.
     */
    private ReplacementServer server;
    /**
     * Set by each test from openHome; the pay test assigns it a second time after finishing the
     * first activity.
     */
    private MainActivity main;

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
     * Reads the field through main on every call, so polling loops keep working after main is
     * replaced.
     */
    private RecyclerView list() {
        return main.questionBankFragment.question_rlv;
    }

    /** The shown row titled name */
    private View row(String name) throws InterruptedException {
        // A one-slot array, because the lambda passed to waitUntil cannot assign a local variable.
        View[] found = new View[1];
        waitUntil("row " + name, () -> {
            for (int i = 0; i < list().getChildCount(); i++) {
                TextView title = list().getChildAt(i).findViewById(R.id.title_tv);
                // The loop does not break, so if several attached rows carry the same title, the
                // last one is returned.
                if (title != null && name.equals(title.getText().toString())) found[0] = list().getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Checks the extras every chapter launch must carry: FROM is always "题库", and CHAPTER_TYPE is
     * always 1 for these chapter rows.
     */
    private void assertChapterExtras(Intent intent, Class<?> screen, String title, int id, int bookId) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("题库", intent.getStringExtra("FROM"));
        assertEquals(title, intent.getStringExtra("TITLE"));
        // getIntExtra falls back to 0, so a missing CPTID or BOOKID fails the check unless 0 was
        // expected.
        assertEquals(id, intent.getIntExtra("CPTID", 0));
        assertEquals(bookId, intent.getIntExtra("BOOKID", 0));
        assertEquals(1, intent.getIntExtra("CHAPTER_TYPE", 0));
    }

    @Test
    public void treeShowsCountsAndLastPlaceExpandsAndOpensPracticeAndScore() throws Exception {
        main = openHome(true).get();
        // user 1001 answered 3 questions of chapter 111 (1 right) and 2 of chapter 121 (1 right)
        View basic = row("基础护理学");
        // 33% is 1 right out of 3 answered, and 3 is the count before the slash; the chapter row
        // below works the same way, with 1 right of 2 answered giving 50% and 2/5.
        assertEquals("正确率33%      3/7", text(basic, R.id.number_tv));
        View medical = row("内科护理学");
        // Chapter 121 was answered last, so the marker shows on its book and, after expanding, on
        // the chapter itself; the other book shows no marker.
        assertEquals(View.VISIBLE, medical.findViewById(R.id.lastTime_iv).getVisibility());
        assertEquals(View.GONE, basic.findViewById(R.id.lastTime_iv).getVisibility());

        tap(medical);
        View chapter = row("第一章 呼吸系统疾病患者的护理");
        assertEquals("正确率50%      2/5", text(chapter, R.id.number_tv));
        assertEquals(View.VISIBLE, chapter.findViewById(R.id.lastTime_iv).getVisibility());
        assertEquals(View.VISIBLE, chapter.findViewById(R.id.score_tv).getVisibility());

        tap(chapter);
        assertChapterExtras(waitForStart(), AnswerQuestionActivity.class, "第一章 呼吸系统疾病患者的护理", 121, 202);
        tap(chapter.findViewById(R.id.score_tv));
        assertChapterExtras(waitForStart(), AnswerQuestionScoreActivity.class, "第一章 呼吸系统疾病患者的护理", 121, 202);

        // Tapping the expanded book again collapses it, leaving only the two book rows in the
        // adapter.
        tap(row("内科护理学"));
        assertEquals(2, main.questionBankFragment.questionBankAdapter.getItems().size());
    }

    @Test
    public void switchingTheBankSourceShowsThatSourcesTree() throws Exception {
        main = openHome(true).get();
        TextView source = main.questionBankFragment.switchSourceTv;
        assertEquals("经典题库", source.getText().toString());
        tap(source);
        assertTrue(main.questionBankFragment.sourcePopup.isShowing());
        ViewGroup popupList = main.questionBankFragment.sourcePopup.getContentView().findViewById(R.id.switch_popup_lv);
        // The popup rows are filled after it opens, so the test polls until both sources are
        // present.
        waitUntil("the sources", () -> popupList.getChildCount() == 2);
        assertEquals("精选题库", texts(popupList.getChildAt(1)).get(0));
        tap(popupList.getChildAt(1));
        assertEquals("精选题库", source.getText().toString());
        // Blocks until the chosen source's tree has loaded. Afterwards that tree holds a single
        // top-level item.
        row("护理管理学");
        assertEquals(1, main.questionBankFragment.questionBankAdapter.getItems().size());
    }

    @Test
    public void shareLockHoldsUntilAShareCompletesWhichTheServerRecords() throws Exception {
        main = openHome(true).get();
        tap(row("基础护理学"));
        tap(row("第二章 医院感染与护理安全"));
        View locked = row("第二节 患者安全与压疮预防");
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_fr).getVisibility());

        tap(locked);
        View unlock = dialog(main, R.id.to_btn);
        assertTrue(texts(unlock).containsAll(List.of("第二节 患者安全与压疮预防", "去分享", "您可以通过分享解锁此章节")));
        // No share result has been queued yet, so this share ends as cancelled.
        tap(unlock.findViewById(R.id.to_btn));
        // the share was cancelled: still locked, nothing recorded, nothing opened
        assertEquals(View.VISIBLE, row("第二节 患者安全与压疮预防").findViewById(R.id.lock_fr).getVisibility());
        assertTrue(MineCalls.of(server).bankShares.isEmpty());
        // getNextStartedActivity returns null, which shows that the cancelled share opened no
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(row("第二节 患者安全与压疮预防"));
        // This must be queued before the tap that starts the share, so that the share completes on
        // that platform.
        ShareAction.setNextResult(SHARE_MEDIA.WEIXIN);
        tap(dialog(main, R.id.to_btn).findViewById(R.id.to_btn));
        waitUntil("the share recorded", () -> MineCalls.of(server).bankShares.size() == 1);
        // The share is recorded with the locked section's id. The server then counts that id as
        // unlocked for user 1001 under 101, which is why the reloaded row below has no lock.
        assertEquals("1122", MineCalls.of(server).bankShares.get(0).get("sourceID"));
        assertTrue(QuestionCalls.of(server).state(1001, 101).unlocked.contains(1122));
        View opened = row("第二节 患者安全与压疮预防");
        assertEquals(View.GONE, opened.findViewById(R.id.lock_fr).getVisibility());
        tap(opened);
        assertEquals(AnswerQuestionActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void payLockOpensRechargeAndStaysLockedUntilTheChapterIsUnlocked() throws Exception {
        main = openHome(true).get();
        tap(row("内科护理学"));
        View locked = row("第二章 循环系统疾病患者的护理");
        assertEquals(main.getString(R.string.pay_lock), text(locked, R.id.lock_tv));
        tap(locked);
        View unlock = dialog(main, R.id.to_btn);
        assertTrue(texts(unlock).containsAll(List.of("去购买", "该功能需购买以下任一班次方可使用")));
        // The message names the current source, which is the default "经典题库".
        assertTrue(text(unlock, R.id.msg_tv).startsWith("经典题库"));
        tap(unlock.findViewById(R.id.to_btn));
        Intent pay = waitForStart();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // back from the recharge screen without paying
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        payScreen.onBackPressed();
        shadowOf(main).receiveResult(pay, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // When nothing was paid, no progress dialog appears, so the tree was not reloaded and the
        // chapter stays locked.
        assertNull(dialog(main, R.id.pg_message)); // nothing paid: no reload
        assertEquals(View.VISIBLE, row("第二章 循环系统疾病患者的护理").findViewById(R.id.lock_fr).getVisibility());
        main.finish();

        // The chapter is unlocked directly on the server and the home screen is reopened, so the
        // unlocked row comes from a fresh load rather than from the dialog.
        QuestionCalls.of(server).unlockChapter(1001, 101, 122);
        main = openHome(true).get();
        tap(row("内科护理学"));
        View open = row("第二章 循环系统疾病患者的护理");
        assertEquals(View.GONE, open.findViewById(R.id.lock_fr).getVisibility());
        tap(open);
        assertChapterExtras(waitForStart(), AnswerQuestionActivity.class, "第二章 循环系统疾病患者的护理", 122, 202);
    }

    @Test
    public void headerEntriesAndBannersOpenTheirScreens() throws Exception {
        main = openHome(true).get();
        // The order must match the grid's children, because each entry is checked against the
        // child at the same position.
        Object[][] entries = {{"模拟考试", MockExamActivity.class}, {"历年真题", PastYearsTopicActivity.class},
                {"温故知新", LearnNewThingsActivity.class}, {"考试指南", ExamGuideActivity.class},
                {"充值购买", PayActivity.class}, {"送分秘笈", QuestionSecretActivity.class},
                {"特训密卷", TrainingActivity.class}};
        RecyclerView grid = main.questionBankFragment.getView().findViewById(R.id.header_rlv);
        assertEquals(entries.length, grid.getChildCount());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i][0], text(grid.getChildAt(i), R.id.title_tv));
            tap(grid.getChildAt(i));
            Intent next = waitForStart();
            assertEquals(((Class<?>) entries[i][1]).getName(), next.getComponent().getClassName());
            // Only the third entry, "温故知新", is also checked for its type extra, under the key held
            // in R.string.intent_type.
            if (i == 2) assertEquals("温故知新", next.getStringExtra(main.getString(R.string.intent_type)));
        }

        // The banner's first child holds the page views; page 0 opens a web detail screen with its
        // title and address.
        ViewGroup pages = (ViewGroup) main.questionBankFragment.banner.getChildAt(0);
        tap(pages.getChildAt(0));
        Intent page = waitForStart();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新人礼包", page.getStringExtra(AppConfig.intentTagTitleKey));
        assertEquals("https://www.example.com/banner/811", page.getStringExtra(AppConfig.intentDataKey));
        // a banner with an Android key joins the QQ group
        tap(pages.getChildAt(1));
        // The second page starts an intent whose data ends in that page's key instead of opening
        // DetailActivity.
        assertTrue(waitForStart().getDataString().endsWith("qqgroupkey812"));
    }
}
