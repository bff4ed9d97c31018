/*
 * Tests the 送分秘笈 screens against a local replacement server whose SecretCalls keep each user's
 * favourites, last visited material and unlock state. Depending on its intent,
 * QuestionSecretActivity shows the chapter list, a chapter's sections and materials, or the
 * favourites collection; QuestionSecretDetailActivity pages through one section's materials. Each
 * test logs a phone number in through the cache, starts each screen from the intent the previous
 * one fired, and taps rows found by title in laid-out RecyclerViews. Server state such as
 * favourites, unlocks or a user's app is set directly, and the results of UI actions are checked
 * through SecretCalls.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.cacheLogin;
import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.SecretCalls;

@RunWith(RobolectricTestRunner.class)
public class QuestionSecretActivityTest {

    private ReplacementServer server;
    /**
     * The cached login's guid; it is sent with favourite requests and used to read the server's
     * per-user state.
     */
    private String guid;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        guid = cacheLogin("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A user's tap (see AppTestSupport.tap), which a listener takes */
    static void tap(View v) {
        // Asserting the result makes a tap that nothing handled fail at once.
        assertTrue(AppTestSupport.tap(v));
    }

    static RecyclerView list(android.app.Activity a) {
        return a.findViewById(R.id.question_rlv);
    }

    static View row(RecyclerView rv, String title) {
        // A RecyclerView creates row views only during layout, so it is measured and laid out at
        // 1080 by 5000 first; rows below that height are not found.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            if (title.equals(((TextView) r.findViewById(R.id.title_tv)).getText().toString())) return r;
        }
        // On a miss, the error lists every text in the list to show what was there.
        throw new AssertionError("no row " + title + " in " + texts(rv));
    }

    /** Collects these materials for the user, as a favourite page's call does */
    void collect(int... ids) {
        // Sends one request per id and waits on each with blockingFirst, so the server holds all
        // the favourites before the test goes on; 101 is the app id the test later reads them
        // under.
        for (int id : ids) {
            java.util.Map<String, Object> p = new java.util.HashMap<>();
            p.put("appID", 101);
            p.put("guid", guid);
            p.put("materialCptID", id);
            new com.norvetec.tiboshi.network.CommonHttpUtils().setQuestionSecretCollect(p).blockingFirst();
        }
    }

    static <T extends android.app.Activity> T start(Class<T> type, Intent in) {
        return Robolectric.buildActivity(type, in).setup().get();
    }

    @Test
    public void chaptersLocksPagingContentsFavouriteAndLastVisit() throws Exception {
        // An intent with no extras opens the chapter list.
        QuestionSecretActivity chapters = start(QuestionSecretActivity.class, new Intent());
        waitUntil("the chapters", () -> list(chapters).getAdapter().getItemCount() == 2);
        assertTrue(texts(chapters).containsAll(java.util.Arrays.asList("送分秘笈", "我的收藏", "第一章 基础护理", "第二章 内科护理")));

        tap(row(list(chapters), "第一章 基础护理"));
        // The controller is kept so that this chapter screen can be paused and resumed at the end.
        org.robolectric.android.controller.ActivityController<QuestionSecretActivity> chapterScreen =
                Robolectric.buildActivity(QuestionSecretActivity.class, waitForStart()).setup();
        QuestionSecretActivity chapter = chapterScreen.get();
        waitUntil("the sections", () -> list(chapter).getAdapter().getItemCount() == 2);
        assertEquals("第一章 基础护理", chapter.titleView.getText().toString());
        // Section 1 is free and section 2 is locked.
        assertEquals(View.GONE, row(list(chapter), "第一节 生命体征").findViewById(R.id.lock_iv).getVisibility());
        assertEquals(View.VISIBLE, row(list(chapter), "第二节 给药护理").findViewById(R.id.lock_iv).getVisibility());

        // a locked material opens the pay dialog; buying leads to the recharge screen, still locked
        tap(row(list(chapter), "第二节 给药护理"));
        tap(row(list(chapter), "口服给药"));
        View pay = dialog(chapter);
        assertTrue(texts(pay).containsAll(java.util.Arrays.asList("您当前的班次为试用版", "该功能需购买以下任一班次方可使用", "送分秘笈\n", "去购买")));
        tap(pay.findViewById(R.id.to_btn));
        Intent buy = waitForStart();
        assertEquals(PayActivity.class.getName(), buy.getComponent().getClassName());
        // The purchase screen opens with intentTagFromKey 1, the activate mode that lists only the
        // 送分秘笈 goods, and the pay dialog is closed.
        assertEquals(1, buy.getIntExtra(AppConfig.intentTagFromKey, 0));
        assertNull(dialog(chapter));

        // a free material: its page, paging, the locked neighbour, the table of contents
        tap(row(list(chapter), "第一节 生命体征"));
        tap(row(list(chapter), "体温"));
        Intent open = waitForStart();
        // The material id, 111, travels as the intent's type extra.
        assertEquals(111, open.getIntExtra(AppConfig.intentTypeKey, 0));
        QuestionSecretDetailActivity page = start(QuestionSecretDetailActivity.class, open);
        waitUntil("the page", () -> texts(page).contains("正常口腔温度 36.3~37.2℃，腋下温度 36.0~37.0℃，直肠温度 36.5~37.7℃。"));
        assertEquals("体温", page.titleView.getText().toString());
        tap(page.next_tv);
        waitUntil("the next page", () -> texts(page).contains("成人安静时脉率 60~100 次/分；脉率超过 100 次/分为心动过速。"));
        assertEquals("脉搏", page.titleView.getText().toString());
        // One more next reaches the locked neighbour, which opens a dialog; closing it leaves the
        // pager on page 1.
        tap(page.next_tv);
        tap(dialog(page).findViewById(R.id.close_iv));
        assertEquals(1, page.viewPager.getCurrentItem());
        // The contents dialog marks the current material in the theme colour; picking 体温 returns
        // to page 0 and closes the dialog.
        tap(page.directory_tv);
        RecyclerView contents = dialog(page).findViewById(R.id.question_rlv);
        assertEquals(color(R.color.colorTheme), ((TextView) row(contents, "脉搏").findViewById(R.id.title_tv)).getCurrentTextColor());
        tap(row(contents, "体温"));
        assertEquals(0, page.viewPager.getCurrentItem());
        assertNull(dialog(page));

        // favourite, then leave: the server keeps both
        tap(page.toolbarRightText);
        // 111 is not yet a favourite, so the toolbar offers to add it, and confirming stores
        // exactly {111}.
        assertTrue(texts(dialog(page)).contains("是否添加本节内容到我的收藏"));
        tap(dialog(page).findViewById(R.id.define_tv));
        waitUntil("the favourite", () -> SecretCalls.of(server).collected(guid, 101).equals(Collections.singleton(111)));
        // Leaving the page records 111 as the last visit, and 121 is not added to the favourites.
        page.onBackPressed();
        waitUntil("the last visit", () -> Integer.valueOf(111).equals(SecretCalls.of(server).lastSecret(guid, 101)));
        assertFalse(SecretCalls.of(server).collected(guid, 101).contains(121));

        // back on the chapter: the reload keeps the section open and marks the last visit
        chapterScreen.pause().resume();
        waitUntil("the mark", () -> row(list(chapter), "体温").findViewById(R.id.last_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void collectionRemovesAFavouriteThenDeletesAllSelectedAndSaysWhenEmpty() throws Exception {
        // Favourites 111 and 112 are stored before any screen opens.
        collect(111, 112);
        // a favourite page offers to remove it
        Intent open = new Intent().putExtra(AppConfig.intentDataKey, 0).putExtra(AppConfig.intentTypeKey, 111);
        QuestionSecretDetailActivity page = start(QuestionSecretDetailActivity.class, open);
        // The section's pager holds three pages.
        waitUntil("the page", () -> page.pagerAdapter.getCount() == 3);
        // The material is already a favourite, so the toolbar offers removal, and confirming
        // leaves only 112.
        tap(page.toolbarRightText);
        assertTrue(texts(dialog(page)).contains("是否将本节内容从我的收藏取消"));
        tap(dialog(page).findViewById(R.id.define_tv));
        waitUntil("the removal", () -> SecretCalls.of(server).collected(guid, 101).equals(Collections.singleton(112)));

        QuestionSecretActivity chapters = start(QuestionSecretActivity.class, new Intent());
        // The test waits for the toolbar button to be enabled before it taps it.
        waitUntil("the chapters", () -> chapters.toolbarRightText.isEnabled());
        tap(chapters.toolbarRightText);
        QuestionSecretActivity collection = start(QuestionSecretActivity.class, waitForStart());
        // The one remaining favourite gives a single row, the chapter 第一章 基础护理.
        waitUntil("the collection", () -> list(collection).getAdapter().getItemCount() == 1);
        assertTrue(texts(collection).containsAll(java.util.Arrays.asList("我的收藏", "编辑", "第一章 基础护理")));
        // Edit mode shows the selection bar and turns the toolbar button into 取消.
        tap(collection.toolbarRightText);
        assertEquals(View.VISIBLE, collection.selected_linear.getVisibility());
        assertEquals("取消", collection.toolbarRightText.getText().toString());
        // Deleting with nothing selected is refused with a toast.
        tap(collection.findViewById(R.id.delete_tv));
        assertEquals("请选择您要删除的条目！", ShadowToast.getTextOfLatestToast());
        tap(collection.select_tv);
        assertEquals("取消全选", collection.select_tv.getText().toString());
        // After select all, delete shows a progress toast and then 已删除; the collection then shows
        // its empty state and leaves edit mode.
        tap(collection.findViewById(R.id.delete_tv));
        assertEquals("正在删除,请稍后...", ShadowToast.getTextOfLatestToast());
        waitUntil("the deletion", () -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SecretCalls.of(server).collected(guid, 101).isEmpty());
        waitUntil("the empty collection", () -> texts(collection).contains("暂无收藏"));
        assertEquals("编辑", collection.toolbarRightText.getText().toString());
        assertEquals(View.GONE, collection.selected_linear.getVisibility());
    }

    @Test
    public void deletingAllOfACollectedChapterEmptiesItsScreenNotTheNextChapters() throws Exception {
        // unlockSecrets marks the user as having bought, so no material is locked.
        SecretCalls.of(server).unlockSecrets(guid, 101); // bought: every material can be collected
        // The collection then shows two chapters: 111 and 112 sit in chapter 1, and 211 in
        // another.
        collect(111, 112, 211);
        // intentTagFromKey 1 opens the collection directly.
        QuestionSecretActivity collection = start(QuestionSecretActivity.class, new Intent().putExtra(AppConfig.intentTagFromKey, 1));
        waitUntil("the collection", () -> list(collection).getAdapter().getItemCount() == 2);
        tap(row(list(collection), "第一章 基础护理"));
        QuestionSecretActivity chapter = start(QuestionSecretActivity.class, waitForStart());
        waitUntil("the chapter's favourites", () -> chapter.toolbarRightText.isEnabled());
        tap(chapter.toolbarRightText);
        tap(chapter.select_tv);
        tap(chapter.findViewById(R.id.delete_tv));
        waitUntil("the deletion", () -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        // Only this chapter's favourites are deleted, so 211 stays.
        assertEquals(Collections.singleton(211), SecretCalls.of(server).collected(guid, 101));
        waitUntil("the empty chapter", () -> texts(chapter).contains("暂无收藏"));
        // The emptied chapter screen does not fall back to showing the next chapter's section.
        assertFalse(texts(chapter).contains("第一节 呼吸系统"));
    }

    @Test
    public void boughtSecretsOpenEveryMaterial() throws Exception {
        SecretCalls.of(server).unlockSecrets(guid, 101);
        // A chapter screen can also be opened directly in MODE_MATERIAL, with data 0 and the
        // chapter title.
        Intent in = new Intent().putExtra(AppConfig.intentTypeKey, QuestionSecretActivity.MODE_MATERIAL)
                .putExtra(AppConfig.intentDataKey, 0).putExtra(AppConfig.intentTagTitleKey, "第一章 基础护理");
        QuestionSecretActivity chapter = start(QuestionSecretActivity.class, in);
        waitUntil("the sections", () -> list(chapter).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, row(list(chapter), "第二节 给药护理").findViewById(R.id.lock_iv).getVisibility());
        tap(row(list(chapter), "第二节 给药护理"));
        tap(row(list(chapter), "口服给药"));
        // No pay dialog appears; the material's page opens straight away.
        assertNull(dialog(chapter));
        QuestionSecretDetailActivity page = start(QuestionSecretDetailActivity.class, waitForStart());
        waitUntil("the page", () -> texts(page).contains("健胃药饭前服，助消化药饭后服，催眠药睡前服。"));
        // the last page: only "next" is grey
        assertEquals(color(R.color.gray_204), page.next_tv.getCurrentTextColor());
        assertEquals(color(R.color.black_51), page.previous_tv.getCurrentTextColor());
    }

    @Test
    public void aSinglePageGreysBothArrows() throws Exception {
        // User 13800000002's app is set to 111 on the server before that number logs in, and the
        // page then opens material 510.
        server.userByPhone("13800000002").appID = 111;
        cacheLogin("13800000002");
        QuestionSecretDetailActivity page = start(QuestionSecretDetailActivity.class,
                new Intent().putExtra(AppConfig.intentDataKey, 0).putExtra(AppConfig.intentTypeKey, 510));
        waitUntil("the page", () -> texts(page).contains("药物的体内过程包括吸收、分布、代谢和排泄。"));
        // The section has a single page, so there is neither a next nor a previous page and both
        // arrows are grey.
        assertEquals(color(R.color.gray_204), page.next_tv.getCurrentTextColor());
        assertEquals(color(R.color.gray_204), page.previous_tv.getCurrentTextColor());
    }

    static int color(int id) {
        // Resolves a colour resource through the application so that it can be compared with a
        // TextView's current text colour.
        return androidx.core.content.ContextCompat.getColor(org.robolectric.RuntimeEnvironment.getApplication(), id);
    }
}
