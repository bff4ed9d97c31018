/*
 * Drives CourseVideoActivity under Robolectric against a ReplacementServer, covering playback,
 * slides, pausing, switching points, full screen, feedback, recreation, downloads per user and the
 * locks. Each test logs in through CourseFlow and opens the screen with CourseFlow.video. It then
 * acts on the screen's views and checks both the UI and what the server recorded, read through
 * CourseCalls or QuestionCalls, or the rows VideoDownloadManager stored. Work posted to the paused
 * main looper runs only when idle(), idleFor or waitUntil lets it, so every assertion on a posted
 * UI change comes after one of them.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import app.util.VideoDownloadManager;

import com.norvetec.tiboshi.bean.VideoDownloadBean;
import com.norvetec.tiboshi.mvp.ui.fragment.VideoFeedbackFragment;
import com.norvetec.tiboshi.mvp.ui.fragment.VideoPPTFragment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.CourseCalls;
import server.QuestionCalls;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CourseVideoActivityTest {

    /**
     * Server for the current test, made anew in setUp so recorded calls and serviceState never
     * carry over from one test to the next.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = CourseFlow.start();
    }

    @After
    public void tearDown() {
        // Paired with setUp's CourseFlow.start, and run by JUnit even after a failed test, so each
        // server is always released.
        CourseFlow.stop(server);
    }

    /**
     * Runs every task queued on the paused main looper, so a click that posts its UI update has
     * landed before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Follows one student through a point: slides paged, play recorded on the server, pause on
     * leaving, another point chosen from the list, and full screen left by back before back
     * finishes.
     */
    @Test
    public void playRecordsStudyPagesSlidesSwitchesAndGoesFullScreen() throws Exception {
        CourseFlow.login("13800000001");
        // With 0, 0 the screen opens on point 1.1, whose meta title is checked below; the download
        // tests pass 0, 1 and get video 1102.
        ActivityController<CourseVideoActivity> controller = CourseFlow.video(1, 11, "基础护理学", 0, 0);
        CourseVideoActivity video = controller.get();
        CourseCalls course = CourseCalls.of(server);
        assertEquals("第一章 护理学概论", video.titleView.getText().toString());
        assertEquals("1.1 护理学的发展", video.videoBean.getVideoMeta().getTitle());

        VideoPPTFragment ppt = video.pptFragment;
        // The slides arrive asynchronously, so the counter is polled until it shows page one of
        // two.
        waitUntil("the slides", () -> "1/2".contentEquals(ppt.pageNumTv.getText()));
        // Two right clicks from 1/2 still end at 2/2, because the second one is made on the last
        // page; idle between the clicks lets each page change land.
        ppt.rightImg.performClick();
        idle();
        ppt.rightImg.performClick();
        idle();
        assertEquals("2/2", ppt.pageNumTv.getText().toString());
        // The left click updates the counter at once, so no idle is needed before this assertion.
        ppt.leftImg.performClick();
        assertEquals("1/2", ppt.pageNumTv.getText().toString());

        idle();
        // The wait needs all three server records: last played 1101 under key 1001/101, the
        // point's title at the head of collection 1001, and one click counted for id 1.
        video.play_img.performClick();
        waitUntil("the play records", () -> course.lastPlayed.get("1001/101") == 1101
                && "1.1 护理学的发展".equals(course.collections.get(1001).get(0).get("title"))
                && course.clicks.getOrDefault(1, 0) == 1);
        // left for another screen it pauses, and plays on when the user is back
        controller.pause().stop();
        // The player's visible texts switch between the play and pause labels, which is how its
        // paused and resumed states are read here.
        assertTrue(texts(video.videoPlayer).contains("播放"));
        controller.restart().resume();
        assertTrue(texts(video.videoPlayer).contains("暂停"));

        // another point plays by itself; it has no slides
        CourseFlow.tapPoint(video.listFragment.expandableLV, 1, 0);
        // Tapping group 1, child 0 moves the server's last played point to 1103, which is point
        // 2.1, and hides the slide group.
        waitUntil("the next point played", () -> course.lastPlayed.get("1001/101") == 1103);
        assertEquals("2.1 医院环境", video.videoBean.getVideoMeta().getTitle());
        assertEquals(View.GONE, ppt.group.getVisibility());

        // Full screen only requests landscape; the test must apply the +land qualifiers and the
        // configuration change itself before the toolbar and group hide.
        CourseFlow.tap(video.videoPlayer, "全屏");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, video.commonToolbar.getVisibility());
        assertEquals(View.GONE, video.group.getVisibility());
        // In full screen, back returns to portrait instead of leaving; only the second back, made
        // after the portrait change, finishes the screen.
        video.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, video.group.getVisibility());
        assertFalse(video.isFinishing());
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }

    /**
     * Submit is enabled only once there is both text and a chosen tag; the counter shows the typed
     * length out of 500, so six characters give 6/500.
     */
    @Test
    public void feedbackNeedsTagAndTextAndIsStoredOnServer() throws Exception {
        CourseFlow.login("13800000001");
        CourseVideoActivity video = CourseFlow.video(1, 11, "基础护理学", 0, 0).get();
        video.tabLayout.setCurrentTab(2);
        // idleFor moves the looper's clock on by 100 ms, which also runs tasks posted with a
        // delay, so the feedback tab's fragment is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        VideoFeedbackFragment feedback = video.feedbackFragment;
        assertTrue(texts(feedback.getView()).contains("视频卡顿"));
        feedback.inputEt.setText("画面一直卡住");
        assertFalse(feedback.submitBtn.isEnabled());
        assertEquals("6/500", feedback.countTv.getText().toString());
        // Child 1 of the tag layout is stored on the server as error type [2].
        feedback.tagFlowLayout.getChildAt(1).performClick();
        assertTrue(feedback.submitBtn.isEnabled());

        feedback.submitBtn.performClick();
        // The in-progress toast appears on the click itself; the success toast replaces it only
        // when the reply arrives.
        assertEquals("视频问题反馈中..", ShadowToast.getTextOfLatestToast());
        waitUntil("the reply", () -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", feedback.inputEt.getText().toString());
        assertFalse(feedback.submitBtn.isEnabled()); // text and tag cleared
        // The newest stored feedback is the last entry in the list.
        QuestionCalls.Feedback stored = QuestionCalls.of(server).feedbacks.get(QuestionCalls.of(server).feedbacks.size() - 1);
        assertEquals(1, stored.feedbackType);
        assertEquals("[2]", stored.errorType.toString());
        assertEquals("画面一直卡住", stored.feedbackContent);
        // extra carries the id of the point being played, 1101.
        assertTrue(stored.extra.contains("knowledgeID=1101"));

        // a refused report says so and the button comes back
        server.serviceState = 408;
        feedback.inputEt.setText("再试一次");
        idle();
        feedback.submitBtn.performClick();
        waitUntil("the failure", () -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.submitBtn.isEnabled());
    }

    @Test
    public void screenRecreatedBySystemShowsItsChapterListAgain() throws Exception {
        CourseFlow.login("13800000001");
        ActivityController<CourseVideoActivity> controller = CourseFlow.video(1, 11, "基础护理学", 0, 0);
        // as after a change of the system's settings, the system restores the tab pages itself
        controller.recreate();
        idle();
        // The assertion message is the full text list, so a failure shows what the rebuilt screen
        // held instead.
        assertTrue(texts(controller.get()).toString(), texts(controller.get()).contains("1.2 护理程序"));
    }

    /**
     * The first tap queues video 1102, writes its 4096-byte file and records chapter 111; the view
     * button opens VideoDownloadActivity, and a second tap is refused without adding a row.
     */
    @Test
    public void downloadAddsTheVideoOnceAndFetchesItsFile() throws Exception {
        CourseFlow.login("13800000001");
        CourseVideoActivity video = CourseFlow.video(1, 11, "基础护理学", 0, 1).get();
        video.download_img.performClick();
        waitUntil("the dialog", () -> dialog(video) != null);
        assertTrue(texts(dialog(video)).contains("已成功加入下载队列"));
        VideoDownloadManager db = VideoDownloadManager.getInstance();
        // The row appears only after the fetch, so the list is polled until it holds one entry.
        waitUntil("the file", () -> db.getDownloadList(false).size() == 1);
        VideoDownloadBean row = db.getDownloadList(false).get(0);
        assertEquals("vid-1102", row.getVideoId());
        assertEquals(4096, new File(row.getVideoPath()).length());
        assertEquals(111, row.getChapterId());

        CourseFlow.tap(dialog(video), "查看");
        assertEquals(VideoDownloadActivity.class.getName(), waitForStart().getComponent().getClassName());
        video.download_img.performClick();
        waitUntil("the second dialog", () -> dialog(video) != null);
        assertTrue(texts(dialog(video)).contains("该视频已在下载列表中"));
        // Summing both lists counts the row wherever it is filed, which shows the second tap added
        // nothing.
        assertEquals(1, db.getDownloadList(false).size() + db.getDownloadList(true).size());
    }

    /**
     * After the first account has fetched three files, the second account's tap on the same video
     * still succeeds and gets its own row with user id 1002, so that video id now has two rows.
     */
    @Test
    public void anotherUserDownloadingTheSameVideoGetsARowOfTheirOwn() throws Exception {
        CourseFlow.login("13800000001");
        // The whole book is queued for the first account, and its three files are awaited before
        // the account is switched.
        CourseFlow.downloadBook(1, 11, "基础护理学");
        waitUntil("the files", () -> VideoDownloadManager.getInstance().getDownloadList(false).size() == 3);

        CourseFlow.login("13800000002");
        CourseVideoActivity video = CourseFlow.video(1, 11, "基础护理学", 0, 1).get();
        video.download_img.performClick();
        waitUntil("the dialog", () -> dialog(video) != null);
        assertTrue(texts(dialog(video)).contains("已成功加入下载队列"));
        List<VideoDownloadBean> mine = VideoDownloadManager.getInstance().getDownloadList(false);
        assertEquals(1, mine.size());
        assertEquals(1002, mine.get(0).getUserId());
        assertEquals(2, VideoDownloadManager.getInstance().getVideosByUrl("vid-1102").size());
    }

    /**
     * A tourist, logged in with null, gets the login prompt instead of a download. On the locked
     * screen, both the download button and a locked point in the list show the open prompt, and
     * point 1.1 keeps playing.
     */
    @Test
    public void downloadNeedsAnAccountAndLockedPointsStayLocked() throws Exception {
        CourseFlow.login(null);
        CourseVideoActivity tourist = CourseFlow.video(1, 11, "基础护理学", 0, 0).get();
        tourist.download_img.performClick();
        assertTrue(texts(dialog(tourist)).contains("您当前是游客身份，请登录后使用此功能"));

        CourseFlow.login("13800000001");
        CourseVideoActivity locked = CourseFlow.video(2, 21, null, 0, 0).get();
        locked.download_img.performClick();
        List<String> dialog = texts(dialog(locked));
        // The prompt must carry the activity's own dialogContent next to the open button.
        assertTrue(dialog.toString(), dialog.contains("去开通") && dialog.contains(locked.dialogContent));
        CourseFlow.tap(dialog(locked), "取消");
        // nor does the list play a locked point
        CourseFlow.tapPoint(locked.listFragment.expandableLV, 0, 1);
        assertTrue(texts(dialog(locked)).contains("去开通"));
        idle();
        assertEquals("1.1 高频考点串讲", locked.videoBean.getVideoMeta().getTitle());
        // Neither refused tap queued a download.
        assertTrue(VideoDownloadManager.getInstance().getDownloadList(true).isEmpty());
    }
}
