/*
 * Drives the downloads screen under Robolectric against a replacement server. Each test logs a
 * student in, queues a book's videos through CourseFlow, and waits on the VideoDownloadManager
 * lists until the downloads settle. It then opens VideoDownloadActivity and walks its levels by
 * tapping rows. The tests treat getDownloadList(false) as the finished rows and
 * getDownloadList(true) as the unfinished ones, and read both to time their checks. Each level
 * starts the next through an Intent that tapRow hands back, so a test builds the following screen
 * itself from that Intent.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.api.video.VideoAuthApi;
import app.util.VideoDownloadManager;
import app.util.VideoDownloader;

import com.norvetec.tiboshi.bean.VideoDownloadBean;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CourseCalls;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadActivityTest {

    /**
     * Created fresh for each test by CourseFlow.start. Tests take entries out of its files map to
     * make downloads fail and put them back to make restarts succeed, and set holdFiles to stall
     * file replies.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = CourseFlow.start();
        // Logs in as the seeded student with this phone, so the download rows belong to the
        // current user.
        CourseFlow.login("13800000001");
    }

    @After
    public void tearDown() {
        CourseFlow.stop(server);
    }

    private static VideoDownloadActivity open(Intent intent) {
        // The same activity class shows courses, books, chapters or videos, depending on the
        // extras the previous level put in the Intent; setup takes it through its full start-up.
        return Robolectric.buildActivity(VideoDownloadActivity.class, intent).setup().get();
    }

    /** Taps a row (past the double-tap guard) and opens the screen it starts */
    private static Intent tapRow(VideoDownloadActivity screen, int row) throws InterruptedException {
        // This is a real sleep, not a looper idle. The direct clicks later in this class repeat
        // the same 550 ms wait for the same reason.
        Thread.sleep(550);
        shadowOf(screen.listView).performItemClick(row);
        // The started Intent is handed back so the caller can build the next screen from it.
        return waitForStart();
    }

    private static List<VideoDownloadBean> done() {
        // Finished downloads only; the tests count this list to know how many files have landed.
        return VideoDownloadManager.getInstance().getDownloadList(false);
    }

    @Test
    public void downloadsGoFromCoursesThroughBooksAndChaptersToTheirVideos() throws Exception {
        CourseFlow.downloadBook(1, 11, "基础护理学");
        // Book 21 of course 2 must be unlocked for user 1001 before it can be queued; its
        // downloadBook call passes no book name.
        CourseCalls.of(server).unlockBook(1001, 21);
        CourseFlow.downloadBook(2, 21, null);
        // Three videos from book 11 plus two from book 21 make five finished rows.
        waitUntil("five files", () -> done().size() == 5);

        VideoDownloadActivity courses = open(new Intent(RuntimeEnvironment.getApplication(), VideoDownloadActivity.class));
        List<String> shown = texts(courses);
        // Course rows sum their videos at 4.00KB each: 3 videos give 12.00KB and 2 give 8.00KB,
        // and none has been studied yet.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("下载课程", "护士资格精讲班", "3个视频  12.00KB  已学0个",
                "护士资格考前冲刺", "2个视频  8.00KB  已学0个")));
        // The storage line totals every finished file: 12.00KB + 8.00KB = 20.00KB.
        assertTrue(courses.ram_tv.getText().toString().startsWith("已缓存20.00KB, 剩余"));

        VideoDownloadActivity books = open(tapRow(courses, 0));
        assertTrue(texts(books).containsAll(Arrays.asList("护士资格精讲班", "基础护理学", "3个视频  12.00KB  已学0个")));
        VideoDownloadActivity chapters = open(tapRow(books, 0));
        assertTrue(texts(chapters).containsAll(Arrays.asList("第一章 护理学概论", "2个视频  8.00KB  已学0个", "第二章 医院和住院环境")));
        VideoDownloadActivity videos = open(tapRow(chapters, 0));
        assertTrue(texts(videos).containsAll(Arrays.asList("1.1 护理学的发展", "1.2 护理程序", "4.00KB  已学0%")));
        // Row 1 of the chapter's videos is 1.2, so the player is asked for vid-1102.
        Intent play = tapRow(videos, 1);
        assertEquals(VideoLocalActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vid-1102", play.getStringExtra(VideoDownloadActivity.VIDEO_ID));

        // a course without books goes straight to its chapters
        VideoDownloadActivity sections = open(tapRow(courses, 1));
        assertTrue(texts(sections).containsAll(Arrays.asList("冲刺第一讲 基础护理", "2个视频  8.00KB  已学0个")));
    }

    @Test
    public void failedDownloadsRestartFromTheDownloadingList() throws Exception {
        // With both files gone from the server those two downloads fail while the third succeeds.
        // The bytes are kept so they can be put back later.
        byte[] first = server.files.remove("vid-1101.mp4");
        byte[] second = server.files.remove("vid-1102.mp4");
        CourseFlow.downloadBook(1, 11, "基础护理学");
        VideoDownloadManager db = VideoDownloadManager.getInstance();
        // Waits until one row is finished and two remain unfinished, the second already in state
        // 3, which the list below shows as 下载失败.
        waitUntil("one file and two failures", () -> done().size() == 1 && db.getDownloadList(true).size() == 2
                && db.getDownloadList(true).get(1).getDownloadState() == 3);

        VideoDownloadActivity courses = open(new Intent(RuntimeEnvironment.getApplication(), VideoDownloadActivity.class));
        // Row 0 of the courses list is the unfinished downloads: it shows their count and overall
        // progress, and tapping it opens the downloading list.
        assertTrue(texts(courses).contains("2个视频  0%"));
        VideoDownloadActivity downloading = open(tapRow(courses, 0));
        assertEquals(View.VISIBLE, downloading.pauseAll_tv.getVisibility());
        assertEquals(Arrays.asList("下载失败", "下载失败"), Arrays.asList(texts(downloading.listView.getChildAt(0)).get(1),
                texts(downloading.listView.getChildAt(1)).get(1)));

        // Putting the files back lets a restart succeed.
        server.files.put("vid-1101.mp4", first);
        server.files.put("vid-1102.mp4", second);
        Thread.sleep(550);
        // Tapping a failed row restarts that one download only.
        shadowOf(downloading.listView).performItemClick(0);
        waitUntil("the restarted file", () -> done().size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list refreshes every second
        // After the refresh, only the other failed row remains in the adapter.
        assertEquals(1, downloading.adapter.getCount());

        // Pausing all flips the label to 全部开始. The 1100 ms sleep and idle let the one-second
        // refresh run before the label is flipped back.
        downloading.pauseAll_tv.performClick();
        assertEquals("全部开始", downloading.pauseAll_tv.getText().toString());
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        downloading.pauseAll_tv.performClick();
        assertEquals("全部暂停", downloading.pauseAll_tv.getText().toString());
        // Starting all resumes the remaining failed row, bringing the finished count to three.
        waitUntil("every file", () -> done().size() == 3);
    }

    @Test
    public void editSelectAllDeletesRowsAndFilesThenTheEmptyListSaysSo() throws Exception {
        CourseFlow.downloadBook(1, 11, "基础护理学");
        waitUntil("three files", () -> done().size() == 3);
        // The first finished row's file must exist on disk, so the delete can be shown to remove
        // it.
        File file = new File(done().get(0).getVideoPath());
        assertTrue(file.exists());

        VideoDownloadActivity courses = open(new Intent(RuntimeEnvironment.getApplication(), VideoDownloadActivity.class));
        Thread.sleep(550);
        // The toolbar's right text enters edit mode: it becomes 取消 and the select-all and delete
        // bar appears.
        courses.toolbarRightText.performClick();
        assertEquals("取消", courses.toolbarRightText.getText().toString());
        assertEquals(View.VISIBLE, courses.selectAllDelete_ll.getVisibility());
        Thread.sleep(550);
        // Select all marks every row; idling the looper lets the marks settle before delete.
        courses.selectAll_tv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(550);
        // Delete removes the rows from the manager along with their files, empties the adapter and
        // leaves edit mode, so the label reads 编辑 again.
        courses.delete_tv.performClick();
        assertTrue(done().isEmpty());
        assertFalse(file.exists());
        assertEquals(0, courses.adapter.getCount());
        assertEquals("编辑", courses.toolbarRightText.getText().toString());

        // A fresh screen with no downloads shows a dialog, and confirming it finishes the
        // activity.
        VideoDownloadActivity empty = open(new Intent(RuntimeEnvironment.getApplication(), VideoDownloadActivity.class));
        View dialog = dialog(empty);
        assertTrue(texts(dialog).contains("当前暂无下载内容"));
        CourseFlow.tap(dialog, "确定");
        assertTrue(empty.isFinishing());
    }

    @Test
    public void atMostThreeDownloadAtOnceTheOthersWait() throws Exception {
        // The latch makes the server hold file replies until it is counted down, so downloads stay
        // in progress long enough to look at the queue.
        server.holdFiles = new CountDownLatch(1);
        try {
            CourseFlow.downloadBook(1, 11, "基础护理学");
            CourseCalls.of(server).unlockBook(1001, 21);
            CourseFlow.downloadBook(2, 21, null);
            VideoDownloadManager db = VideoDownloadManager.getInstance();
            // Five videos are queued, but only three reach state 1 at once.
            waitUntil("three downloading", () -> db.getDownloadList(true).stream().filter(v -> v.getDownloadState() == 1).count() == 3);
            // A short real wait and a looper idle give any extra download the chance to start.
            // That way the next check proves the other two really stay in state 2.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList(1, 1, 1, 2, 2), db.getDownloadList(true).stream().map(VideoDownloadBean::getDownloadState).collect(Collectors.toList()));

            // Opens the course list, taps its first row, and opens the downloading list that tap
            // started.
            VideoDownloadActivity downloading = open(tapRow(open(new Intent(RuntimeEnvironment.getApplication(), VideoDownloadActivity.class)), 0));
            assertEquals("已暂停", texts(downloading.listView.getChildAt(3)).get(1));
            Thread.sleep(550);
            shadowOf(downloading.listView).performItemClick(3);
            // Tapping the fourth row, a waiting one, while three are active is refused with this
            // toast instead of starting it.
            assertEquals("您最多只能同时下载 3 个", ShadowToast.getTextOfLatestToast());
        } finally {
            // Counted down in finally so the held downloads can finish even when an assertion
            // fails, letting the final wait see all five files.
            server.holdFiles.countDown();
        }
        waitUntil("every file", () -> done().size() == 5);
    }

    @Test
    public void aDownloadWithoutAWorkingPlayAuthGetsAFreshOneFromTheServer() throws Exception {
        // Only vid-1101 fails, so two files finish and the first unfinished row ends in state 3.
        byte[] file = server.files.remove("vid-1101.mp4");
        CourseFlow.downloadBook(1, 11, "基础护理学");
        VideoDownloadManager db = VideoDownloadManager.getInstance();
        waitUntil("one failure", () -> done().size() == 2 && db.getDownloadList(true).get(0).getDownloadState() == 3);
        // as after a restart: the downloader has forgotten the task, and the row's play auth is gone
        VideoDownloader.getInstance().removeDownload(VideoDownloader.getInstance().buildMediaMap(false).get("vid-1101"));
        // Clearing the row's stored auth means a restart cannot reuse it; updateVideo persists the
        // change so the activity reads the row without it.
        VideoDownloadBean row = db.getDownloadList(true).get(0);
        row.setVideoAuth(null);
        db.updateVideo(row);
        server.files.put("vid-1101.mp4", file);

        VideoDownloadActivity downloading = open(tapRow(open(new Intent(RuntimeEnvironment.getApplication(), VideoDownloadActivity.class)), 0));
        Thread.sleep(550);
        // Tapping the failed row restarts it. With neither a downloader task nor an auth, the file
        // can only arrive once a fresh auth has been fetched.
        shadowOf(downloading.listView).performItemClick(0);
        waitUntil("the renewed file", () -> done().size() == 3);
        // The renewed download's file path is recorded for the current user, and the file is on
        // disk.
        assertTrue(new File(db.getVideoForCurrentUser("vid-1101").getVideoPath()).exists());
        // the server renews no auth of a locked video (book 12's second point)
        assertNull(VideoAuthApi.getPlayAuth("vid-1202"));
    }
}
