/*
 * Walks the exam subject picker level by level. Each level is a new TypeJobActivity built from the
 * intent that the tap on the previous level started, and open waits until its presenter has loaded
 * allJobs. Rows are tapped by forcing the RecyclerView to lay out and then clicking the child that
 * shows the text. A logged-in user's pick is saved on the server and in the local login cache. A
 * tourist's pick is only saved locally. The search is checked for keyword colouring, its no-match
 * prompt, closing, and typing before the data arrives.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UserLoginCache;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.UserLoginBean;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** The exam subject picker */
@RunWith(RobolectricTestRunner.class)
public class TypeJobActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A non-null allJobs marks the end of loading; the last level in the first test is built
     * without this wait.
     */
    private static TypeJobActivity open(Intent intent) throws Exception {
        TypeJobActivity picker = Robolectric.buildActivity(TypeJobActivity.class, intent).setup().get();
        waitUntil("the subjects", () -> picker.presenter.allJobs != null);
        return picker;
    }

    /** Taps the row of the list showing this text */
    private static void tap(RecyclerView list, String text) throws Exception {
        // A RecyclerView creates no child views until it is measured and laid out, so it is forced
        // to a 1080x1920 size; only rows that fit are searched, and a missing text fails with
        // every shown text listed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                Thread.sleep(600); // the picker ignores a second tap within its double-click guard
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    @Test
    public void loggedInUserPicksLevelByLevelAndTheSubjectIsRegistered() throws Exception {
        LoginActivityTest.logIn("13800000002", "123456");
        TypeJobActivity top = open(waitForStart()); // no subject yet: the picker, from the login
        assertTrue(texts(top).containsAll(Arrays.asList("科目选择", "医学类", "财会类")));
        // Going back before a subject is chosen is refused with a toast, and the screen stays
        // open.
        top.onBackPressed();
        assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
        assertFalse(top.isFinishing());

        tap(top.typejob_rlv, "医学类");
        TypeJobActivity category = open(waitForStart());
        assertTrue(texts(category).containsAll(Arrays.asList("考试分类", "护士资格", "药师资格")));
        tap(category.typejob_rlv, "药师资格");
        TypeJobActivity subjects = Robolectric.buildActivity(TypeJobActivity.class, waitForStart()).setup().get();
        assertTrue(texts(subjects).containsAll(Arrays.asList("报考科目", "执业药师(西药)", "执业药师(中药)")));
        tap(subjects.typejob_rlv, "执业药师(中药)");

        Intent home = waitForStart();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Choosing 执业药师(中药) saves appID 112 on the server, and the local login cache holds its
        // English name and its display name.
        assertEquals(112, server.userByPhone("13800000002").appID);
        UserLoginBean.UserLoginInfo info = UserLoginCache.getInstance(top).getLoginInfo();
        assertEquals("YAOSHI_ZY", info.getAppEName());
        assertEquals("执业药师(中药)", info.getAppName());
        // Once a subject has been chosen, back finishes the screen.
        subjects.onBackPressed();
        assertTrue(subjects.isFinishing());
    }

    @Test
    public void searchColoursTheKeywordPromptsNoMatchAndATouristPicksWithoutRegistering() throws Exception {
        // Entering as a tourist opens the picker, and the tourist's guid is used later to check
        // the server record.
        Robolectric.buildActivity(LoginRegisteredActivity.class).setup().get()
                .findViewById(R.id.strollAround_tv).performClick();
        TypeJobActivity picker = open(waitForStart());
        String guid = UserLoginCache.getInstance(picker).getLoginInfo().getGuid();
        EditText search = picker.findViewById(R.id.typejob_search_et);
        search.setText("药师");
        // Typing switches the screen to the search list.
        assertTrue(picker.typejob_search_rlv.isShown());
        // measure(0, 0) passes an UNSPECIFIED spec for both sides, which is enough for layout to
        // create the rows.
        picker.typejob_search_rlv.measure(0, 0);
        picker.typejob_search_rlv.layout(0, 0, 1080, 1920);
        TextView row = picker.typejob_search_rlv.getChildAt(0).findViewById(R.id.typejob_search_recycler_item_tv);
        Spanned name = (Spanned) row.getText();
        ForegroundColorSpan colour = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        // The first colour span covers exactly the typed keyword, and two subjects match it.
        assertEquals("药师", name.subSequence(name.getSpanStart(colour), name.getSpanEnd(colour)).toString());
        assertEquals(2, picker.typejob_search_rlv.getAdapter().getItemCount());

        // A keyword with no match shows the prompt; close clears the field, shows the main list
        // again and hides the prompt.
        search.setText("建筑");
        assertTrue(picker.findViewById(R.id.search_nodata_prompt_tv).isShown());
        picker.findViewById(R.id.typejob_search_close_tv).performClick();
        assertEquals("", search.getText().toString());
        assertTrue(picker.typejob_rlv.isShown());
        assertFalse(picker.findViewById(R.id.search_nodata_prompt_tv).isShown());

        // 护士资格 (79) has no subject list: it picks its subject directly
        tap(picker.typejob_rlv, "医学类");
        Intent medicine = waitForStart();
        TypeJobActivity early;
        synchronized (server) { // a slow network: the search is typed before all subjects arrive
            early = Robolectric.buildActivity(TypeJobActivity.class, medicine).setup().get();
            ((EditText) early.findViewById(R.id.typejob_search_et)).setText("药师");
        }
        waitUntil("all subjects", () -> early.presenter.allJobs != null);
        early.typejob_search_rlv.measure(0, 0);
        early.typejob_search_rlv.layout(0, 0, 1080, 1920); // names without 药师 are shown too
        // Because the search was typed before the subjects arrived, the list shows names without
        // the keyword as well, such as 护士执业资格.
        assertTrue(texts(early.typejob_search_rlv).contains("护士执业资格"));
        // A second picker is built from the same medicine intent to tap a category.
        TypeJobActivity category = open(medicine);
        tap(category.typejob_rlv, "护士资格");
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertEquals(101, UserLoginCache.getInstance(RuntimeEnvironment.getApplication()).getLoginInfo().getAppID());
        // The tourist's pick is held locally as 101, while the server record for the guid keeps
        // appID 0.
        assertEquals(0, server.usersByGuid.get(guid).appID);
    }
}
