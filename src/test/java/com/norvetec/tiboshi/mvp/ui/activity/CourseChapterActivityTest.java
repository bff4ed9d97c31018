/*
 * Robolectric tests for the course book list and the chapter menu, each against a server started
 * by CourseFlow and logged in before the test. The first test goes from the book list to the menu.
 * It checks the marked last-played point and the extras that tapping a point hands to the video
 * screen. The second test opens a locked single-book course, where only the first point plays and
 * the trial dialog blocks the others and the download. It then unlocks the book on the server and
 * resumes the screen to see the menu reload. CourseFlow.stop clears the download singletons after
 * each test.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.norvetec.tiboshi.bean.CourseChapterMenuBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.CourseCalls;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CourseChapterActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Also resets the download singletons and restarts the app with storage mounted.
        server = CourseFlow.start();
        CourseFlow.login("13800000001");
    }

    @After
    public void tearDown() {
        CourseFlow.stop(server);
    }

    @Test
    public void bookListThenMenuMarksLastPlayedPointAndOpensIt() throws Exception {
        // Course 1 has books, so it opens the book list first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseBookActivity.class)
                .putExtra("intent_data", CourseFlow.course(1));
        CourseBookActivity books = Robolectric.buildActivity(CourseBookActivity.class, intent).setup().get();
        waitUntil("the books", () -> books.listView.getAdapter() != null);
        assertTrue(texts(books).contains("内科护理学  已学 40"));

        // Tapping the first book starts the chapter screen, which is built from the started
        // intent.
        shadowOf(books.listView).performItemClick(0);
        CourseChapterActivity chapter = Robolectric.buildActivity(CourseChapterActivity.class, waitForStart()).setup().get();
        waitUntil("the menu", () -> chapter.chapterMenu != null);
        assertTrue(texts(chapter).containsAll(java.util.Arrays.asList("基础护理学", "第一章 护理学概论", "1.2 护理程序")));
        // the server's last played point (1102) is the marked one, its chapter open
        assertTrue(chapter.adapter.isSelected(0, 1));
        assertTrue(chapter.expandableLV.isGroupExpanded(0));

        // The video intent carries the tapped group and child and the chapter data; child 1 of
        // group 1 in that data has id 112.
        CourseFlow.tapPoint(chapter.expandableLV, 1, 0);
        Intent video = waitForStart();
        assertEquals(CourseVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("GROUP_POSITION", -1));
        assertEquals(0, video.getIntExtra("CHILD_POSITION", -1));
        assertEquals(112, ((CourseChapterMenuBean) video.getParcelableExtra("CHAPTER_DATA")).getChilds().get(1).getChapterID());
    }

    @Test
    public void lockedBookOffersOnlyItsFirstPointUntilUnlocked() throws Exception {
        // Course 2 has a single book, 21, and opens its chapter screen directly.
        ActivityController<CourseChapterActivity> controller = Robolectric.buildActivity(CourseChapterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseChapterActivity.class).putExtra("intent_data", CourseFlow.course(2)));
        CourseChapterActivity chapter = controller.setup().get();
        // dialogContent holds a newline only once the version names have loaded.
        waitUntil("the menu and the versions", () -> chapter.chapterMenu != null && chapter.dialogContent.contains("\n"));
        // Collapsed groups show no points, so group 0 is expanded before the labels are read.
        chapter.expandableLV.expandGroup(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(chapter).containsAll(java.util.Arrays.asList("试看", "未解锁")));

        // a locked point: the trial dialog names the versions that include the course
        CourseFlow.tapPoint(chapter.expandableLV, 0, 1);
        View dialog = dialog(chapter);
        assertTrue(texts(dialog).toString(), texts(dialog).contains("去开通"));
        assertTrue(chapter.dialogContent.endsWith("\n冲刺题库"));
        // A locked point starts nothing; it only shows the trial dialog.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        CourseFlow.tap(dialog, "取消");
        // nor does the whole book download
        chapter.toolbarRightText.performClick();
        assertTrue(texts(dialog(chapter)).contains(chapter.dialogContent));
        CourseFlow.tap(dialog(chapter), "取消");
        // the first point is the trial
        CourseFlow.tapPoint(chapter.expandableLV, 0, 0);
        assertEquals(0, waitForStart().getIntExtra("CHILD_POSITION", -1));

        // Unlocks book 21 for user 1001 on the server; pausing and resuming makes the screen
        // reload its menu.
        CourseCalls.of(server).unlockBook(1001, 21);
        controller.pause().resume();
        // getIsVip turns 1 once the reloaded menu reflects the unlock.
        waitUntil("the unlocked menu", () -> chapter.chapterMenu.getIsVip() == 1);
        CourseFlow.tapPoint(chapter.expandableLV, 0, 1);
        assertEquals(1, waitForStart().getIntExtra("CHILD_POSITION", -1));
    }
}
