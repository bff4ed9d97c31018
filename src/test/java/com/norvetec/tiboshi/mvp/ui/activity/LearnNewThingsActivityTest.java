/*
 * Covers LearnNewThingsActivity in the modes chosen by its intent_type extra: the six-entry menu,
 * my wrong questions, search with highlighting, one chapter's list, notes, rankings, and empty and
 * failed pages. open builds a screen from the same extras that the score screen and the menu pass.
 * page waits until the screen's LearnNewThingsFragment has either laid out rows or replaced its
 * loading text, and row reads one text view from a laid-out row. The tall h2400dp screen lets more
 * of a list's rows be laid out as children, where getChildAt can reach them.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.mvp.ui.fragment.LearnNewThingsFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class LearnNewThingsActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LearnNewThingsActivity open(String type) {
        return open(type, -1);
    }

    /** As the score screen opens a chapter's list (-1: the whole subject, as from the menu) */
    private static LearnNewThingsActivity open(String type, int cptId) {
        // CPTID carries the chapter id, or -1 for the whole subject.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LearnNewThingsActivity.class)
                .putExtra("intent_type", type).putExtra("CPTID", cptId);
        return Robolectric.buildActivity(LearnNewThingsActivity.class, intent).setup().get();
    }

    /** The first page's fragment once it has its answer (rows, or a message) */
    private static LearnNewThingsFragment page(LearnNewThingsActivity screen) throws InterruptedException {
        // A one-element array lets the lambda hand out the fragment it finds; the lookup repeats
        // on every poll because the fragment may be added late.
        LearnNewThingsFragment[] page = new LearnNewThingsFragment[1];
        waitUntil("the first page", () -> {
            page[0] = (LearnNewThingsFragment) screen.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof LearnNewThingsFragment).findFirst().orElse(null);
            // Ready means the list exists and either has children or its no-data text no longer
            // ends with the loading suffix, which covers row, empty and failed pages alike.
            return page[0] != null && page[0].listView != null
                    && (page[0].listView.getChildCount() > 0 || !page[0].no_data_tv.getText().toString().endsWith("加载中"));
        });
        return page[0];
    }

    /**
     * Reads only laid-out children, so i must be a row that is currently laid out.
     */
    private static String row(LearnNewThingsFragment page, int i, int id) {
        return ((TextView) page.listView.getChildAt(i).findViewById(id)).getText().toString();
    }

    /**
     * The first of the six menu entries opens my wrong questions; a row expands on click, and its
     * practice button opens AnswerQuestionActivity at that row's position.
     */
    @Test
    public void menuOpensMyWrongQuestionsWhoseRowsExpandAndOpenPractice() throws Exception {
        AppTestSupport.openHome(false);
        LearnNewThingsActivity menu = open("温故知新");
        RecyclerView rows = menu.learn_menu_rlv;
        waitUntil("the menu", () -> rows.getChildCount() == 6);
        assertEquals(Arrays.asList("我的错题", "个人错题 查缺补漏"), texts(rows.getChildAt(0)));
        rows.getChildAt(0).performClick();
        Intent next = waitForStart();
        assertEquals("我的错题", next.getStringExtra("intent_type"));

        LearnNewThingsActivity screen = Robolectric.buildActivity(LearnNewThingsActivity.class, next).setup().get();
        LearnNewThingsFragment page = page(screen);
        assertEquals(Arrays.asList("1. 患者，男，68岁，COPD病史20年，PaO2 50 mmHg，PaCO2 70 mmHg。该患者最可能出现了",
                "2. 关于体温测量，下列做法正确的有", "3. 测量上肢血压时，袖带下缘应距肘窝"), texts(page.listView));
        View first = page.listView.getChildAt(0);
        first.performClick();
        // The click expands row 0 to show its answer group.
        assertEquals(View.VISIBLE, first.findViewById(R.id.group_constraint).getVisibility());
        // a multiple choice answer lists every right option
        assertEquals("进食后30分钟再测口温;婴幼儿不宜测口温;腋下有汗时应擦干后再测", row(page, 1, R.id.answer_tv));
        page.listView.getChildAt(1).findViewById(R.id.to_answer_btn).performClick();
        Intent practice = waitForStart();
        assertEquals(AnswerQuestionActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("我的错题", practice.getStringExtra("FROM"));
        // Row 1's practice intent carries FROM and that question's pager position, 1.
        assertEquals(1, ((AnswerBean) practice.getParcelableExtra("DATA")).getPagerPosition());
    }

    @Test
    public void chapterListSearchNotesRankingsEmptyAndFailedPages() throws Exception {
        AppTestSupport.openHome(false);
        LearnNewThingsActivity search = open("查找试题");
        search.learn_search_et.setText("脉搏");
        // The search runs on the IME search action, not while typing.
        search.learn_search_et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LearnNewThingsFragment found = page(search);
        assertEquals(Arrays.asList("1. 正常成人安静状态下的脉搏频率为"), texts(found.listView));
        TextView title = found.listView.getChildAt(0).findViewById(R.id.title_tv);
        Spanned styled = (Spanned) title.getText();
        // The search word is coloured with a ForegroundColorSpan, and the first span covers
        // exactly that word.
        ForegroundColorSpan[] spans = styled.getSpans(0, styled.length(), ForegroundColorSpan.class);
        assertEquals("脉搏", styled.subSequence(styled.getSpanStart(spans[0]), styled.getSpanEnd(spans[0])).toString());

        // Chapter 111 narrows the wrong list to two of the three questions, renumbered from 1.
        LearnNewThingsFragment chapterWrong = page(open("我的错题", 111));
        assertEquals(Arrays.asList("1. 关于体温测量，下列做法正确的有", "2. 测量上肢血压时，袖带下缘应距肘窝"), texts(chapterWrong.listView));

        LearnNewThingsFragment notes = page(open("我的笔记"));
        assertEquals("笔", row(notes, 0, R.id.label_explanation_tv));
        assertEquals("正常成人脉搏60~100次/分，记住上下限。", row(notes, 0, R.id.explanation_tv));

        // ranked by wrong answers, and by favourites, over all users
        assertEquals("1. 支气管哮喘急性发作时，首选的缓解药物是", row(page(open("易错试题")), 0, R.id.title_tv));
        assertEquals("2. 预防医院感染最简单、最有效的措施是", row(page(open("热门试题")), 1, R.id.title_tv));

        LearnNewThingsActivity none = open("查找试题");
        none.learn_search_et.setText("没有这个词");
        none.learn_search_et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("暂无查找试题", page(none).no_data_tv.getText().toString());

        // the login has expired on the server: every list call fails
        server.usersByGuid.clear();
        // Once every guid is cleared, the call fails, and the page replaces its loading text with
        // the failure text and keeps it visible.
        LearnNewThingsFragment failed = page(open("我的收藏"));
        assertEquals("加载失败", failed.no_data_tv.getText().toString());
        assertEquals(View.VISIBLE, failed.no_data_tv.getVisibility());
    }
}
