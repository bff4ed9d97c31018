/*
 * Shared setup and page helpers for the answer-area tests, all static and used only from the tests
 * in this package. logIn starts the server and the app. chapter and practise open the practice
 * screen the way the bank does. page, swipeTo, choose and text drive and read the pager's current
 * fragment. state and blankFillIn read or change the server's recorded data for user 1001 under
 * subject 101.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.mvp.ui.fragment.AnswerQuestionFragment;
import com.norvetec.tiboshi.util.CommonUtils;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;

import server.QuestionCalls;
import server.ReplacementServer;

/** What the answer-area tests share: a logged-in user 1001 (subject 101) and the practice screen */
final class AnswerScreens {

    /**
     * The user and subject under which the server keeps every answer, favourite and note these
     * tests read.
     */
    static final int USER = 1001, APP = 101;

    private AnswerScreens() {
    }

    /** Starts the server and logs 13800000001 in through the splash, as a returning user */
    static ReplacementServer logIn() throws Exception {
        ReplacementServer server = AppTestSupport.startServer();
        AppTestSupport.startApp(true);
        return server;
    }

    /** Makes the 简答题 of chapter 121 (10011) a fill-in (TKTEST) whose answer is left empty */
    @SuppressWarnings("unchecked")
    static void blankFillIn(ReplacementServer server) throws Exception {
        // The server's question map is private, so it is reached by reflection.
        Field items = QuestionCalls.class.getDeclaredField("items");
        items.setAccessible(true);
        QuestionCalls.Item item = ((Map<String, QuestionCalls.Item>) items.get(QuestionCalls.of(server))).get("10011/-1");
        // Changes the item in place, so it takes effect only for screens opened after this call.
        item.q.style.type = "TKTEST";
        item.answer = "";
    }

    static QuestionCalls.UserState state(ReplacementServer server) {
        return QuestionCalls.of(server).state(USER, APP);
    }

    /** A chapter opened as the question bank opens it */
    static Intent chapter(String title, int cptID, int bookID) {
        return new Intent().putExtra("FROM", "题库").putExtra("TITLE", title).putExtra("CPTID", cptID)
                .putExtra("BOOKID", bookID).putExtra("CHAPTER_TYPE", 1);
    }

    static AnswerQuestionActivity practise(Intent intent) throws Exception {
        AnswerQuestionActivity a = Robolectric.buildActivity(AnswerQuestionActivity.class, intent).setup().get();
        // Waits until the first page fragment exists, which means the questions have arrived.
        waitUntil("the questions", () -> a.pagerAdapter.getCurrentFragment() != null);
        return a;
    }

    static AnswerQuestionFragment page(AnswerQuestionActivity a) {
        return (AnswerQuestionFragment) a.pagerAdapter.getCurrentFragment();
    }

    static void swipeTo(AnswerQuestionActivity a, int position) {
        a.viewPager.setCurrentItem(position);
        // Runs the posted page change so the new current fragment is in place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void choose(AnswerQuestionFragment page, int option) {
        // Resets the double-tap guard so back-to-back calls are not dropped as repeat taps.
        CommonUtils.lastClickTime = 0;
        ListView list = page.choiceLv;
        // A fresh row from the adapter is passed as the clicked view; the position doubles as the
        // id.
        list.performItemClick(list.getAdapter().getView(option, null, list), option, option);
    }

    static String text(AnswerQuestionFragment page) {
        // All texts the page shows, joined as one string for contains checks and for failure
        // messages.
        return AppTestSupport.texts(page.getView()).toString();
    }
}
