/*
 * Checks the course tab of MainActivity: it lists the subject's courses with their learner counts,
 * and a tap opens either the book list or, for a course without books, the chapter list. The test
 * first adds a second learner to course 1 on the server. It then builds MainActivity, waits for
 * the course tab to be enabled and clicks its bottom-bar item. Finally it waits until the child
 * fragment's adapter holds both courses and the study list has loaded.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norvetec.tiboshi.bean.CourseIntentBean;
import com.norvetec.tiboshi.mvp.ui.activity.CourseBookActivity;
import com.norvetec.tiboshi.mvp.ui.activity.CourseChapterActivity;
import com.norvetec.tiboshi.mvp.ui.activity.CourseFlow;
import com.norvetec.tiboshi.mvp.ui.activity.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.CourseCalls;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = CourseFlow.start();
        CourseFlow.login("13800000001");
    }

    @After
    public void tearDown() {
        CourseFlow.stop(server);
    }

    @Test
    public void courseTabListsTheSubjectsCoursesAndOpensBooksOrChapters() throws Exception {
        // another student has watched the first course
        CourseCalls.of(server).courseStudents.computeIfAbsent(1, k -> new java.util.HashSet<>()).add(1002);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the course tab", main::isCourseEnabled);
        // Item 1 of the bottom bar is the course tab; idling the looper lets the fragment attach.
        main.mBottomNavigationBar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CourseChildFragment list = main.courseFragment.childFragment;
        // The wait also covers studyList, because the rows' 已学 counts and the study list sent in
        // the Intent below are checked.
        waitUntil("the courses", () -> list.courseAdapter.getCount() == 2 && list.studyList != null);
        List<String> shown = texts(list.getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("护士资格精讲班", "已学 121", "护士资格考前冲刺", "已学 35")));
        // The third course the server has is not listed.
        assertFalse(shown.contains("护士资格直播回放"));

        shadowOf(list.mListView).performItemClick(0);
        Intent books = waitForStart();
        assertEquals(CourseBookActivity.class.getName(), books.getComponent().getClassName());
        // Course 1 has books, so it opens CourseBookActivity with the course id and a study list
        // of two entries.
        assertEquals(1, ((CourseIntentBean) books.getParcelableExtra("intent_data")).getCourseID());
        assertEquals(2, books.getParcelableArrayListExtra("intent_study_list").size());

        shadowOf(list.mListView).performItemClick(1);
        Intent chapters = waitForStart();
        assertEquals(CourseChapterActivity.class.getName(), chapters.getComponent().getClassName());
        CourseIntentBean course = chapters.getParcelableExtra("intent_data");
        assertFalse(course.isHasBook());
        // Course 2 has no books, so it opens CourseChapterActivity directly, carrying hasBook
        // false and book id 21.
        assertEquals(21, course.getBookID());
    }
}
