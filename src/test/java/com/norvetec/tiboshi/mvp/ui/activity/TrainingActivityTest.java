/*
 * Tests the 特训密卷 screen's paper list and its lock, and the empty-state messages of three screens
 * for a subject that has no papers. The helpers come from the static imports of AppTestSupport and
 * MockExamActivityTest. ExamDataHolder is a shared singleton, so each test clears it first so that
 * no earlier bank leaks in. Each test starts its own server through the login helpers instead of
 * in a setUp method.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.*;
import static com.norvetec.tiboshi.mvp.ui.activity.MockExamActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.util.ExamDataHolder;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.fragment.MockExamFragment;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/** 特训密卷, and the three paper trees of a subject that has none */
@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {

    /**
     * Assigned inside each test by the login helpers; tearDown stops whichever server was assigned
     * last.
     */
    private ReplacementServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void trainingListsItsPaperWhichStaysLockedUnpaid() throws Exception {
        ExamDataHolder.instance = null;
        server = login();
        TrainingActivity training = Robolectric.buildActivity(TrainingActivity.class).setup().get();
        loadBank(training.presenter);
        // A non-null subject name shows that the subject's packages have loaded into
        // ExamDataHolder.
        waitUntil("the subject's packages", () -> ExamDataHolder.getInstance().getSubjectName() != null);
        assertTrue(texts(training).containsAll(List.of("特训密卷", "考前特训卷")));

        tapRow(training.mListView, 0);
        View dialog = dialog(training);
        // this screen names the packages that hold the sprint papers
        assertTrue(texts(dialog).contains(ExamDataHolder.getInstance().getSubjectName()));
        Thread.sleep(1100);
        dialog.findViewById(R.id.to_btn).performClick();
        // The pay screen is started for a result, so its answer would come back to the training
        // screen.
        assertEquals(PayActivity.class.getName(), shadowOf(training).getNextStartedActivityForResult().intent.getComponent().getClassName());
        loadBank(training.presenter);
        // After going to the pay screen without paying, a reload still gives the first child of
        // the first other-list entry a lockYuekao of 2.
        assertEquals(2, ExamDataHolder.getInstance().getOtherList().get(0).getChilds().get(0).getLockYuekao());
    }

    @Test
    public void aSubjectWithoutPapersSaysSoOnEachScreen() throws Exception {
        ExamDataHolder.instance = null;
        server = startServer();
        // The user's appID is changed on the server before logging in, so the login picks up this
        // subject; login(server) then reuses the same server.
        server.userByPhone("13800000001").appID = 111; // 执业药师(西药): only the classic bank
        server = login(server);
        TrainingActivity training = Robolectric.buildActivity(TrainingActivity.class).setup().get();
        loadBank(training.presenter);
        assertTrue(texts(training).contains("暂无密卷更新~"));
        assertTrue(texts(Robolectric.buildActivity(PastYearsTopicActivity.class).setup().get()).contains("暂无真题更新~"));
        MockExamActivity hub = Robolectric.buildActivity(MockExamActivity.class).setup().get();
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(fragment(hub, MockExamFragment.class).getView()).contains("暂无试卷更新~"));
    }
}
