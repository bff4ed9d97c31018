/*
 * Exercises the home screen against a replacement server: the subject title and bottom tabs, page
 * switching, the quit dialog, the version offer and its download, the announcement and activity
 * popups, and the red dots. Each test starts a fresh server, grants permissions and reads user
 * 13800000001's guid, which the later notice and badge queries on the server are keyed by. Network
 * replies arrive off the main thread, so tests poll with waitUntil. They also idle the main looper
 * after taps, so that fragment transactions and posted work finish before the assertions.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.openHome;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.config.AppConfig;
import app.util.ApkDownloader;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import server.MineCalls;
import server.QuestionCalls;
import server.ReplacementServer;
import server.SecretCalls;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ReplacementServer server;
    /**
     * Server-side guid of the test user, set in setUp; readNotices, badges and setBadge all take
     * it as their key.
     */
    private String guid;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.grantPermissions();
        guid = server.userByPhone("13800000001").guid;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Polls until a dialog on the activity holds a view with the given id and returns that
     * dialog's view. The one-slot array carries the found view out of the lambda, which can only
     * capture effectively final locals. The resource entry name makes a timeout readable, for
     * example "a dialog with update_tv".
     */
    static View waitForDialog(FragmentActivity activity, int id) throws InterruptedException {
        View[] found = new View[1];
        waitUntil("a dialog with " + activity.getResources().getResourceEntryName(id),
                () -> (found[0] = dialog(activity, id)) != null);
        return found[0];
    }

    @Test
    public void homeShowsSubjectAndTabsSwitchesPagesAndAsksBeforeQuitting() throws Exception {
        MainActivity main = openHome(true).get();
        assertEquals("护士执业资格", main.toolbar_title.getText().toString());
        // the subject has courses (request 6), so the course tab joins the bar
        waitUntil("the course tab", () -> main.mBottomNavigationBar.getChildCount() == 3);
        assertEquals(Arrays.asList("题库", "课程", "我的"), texts(main.mBottomNavigationBar));

        // With three tabs, index 1 is 课程; the idle lets the show/hide transaction commit before
        // isVisible and isHidden are read.
        main.mBottomNavigationBar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.courseFragment.isVisible());
        assertTrue(main.questionBankFragment.isHidden());
        // getMyTab is used instead of an index because 我的 sits at index 2 with courses and at
        // index 1 without them, as the next test shows.
        main.getMyTab().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.myFragment.isVisible());
        assertTrue(main.courseFragment.isHidden());

        // Tapping the subject title opens the subject chooser, TypeJobActivity.
        main.toolbar_title.performClick();
        assertEquals(TypeJobActivity.class.getName(), waitForStart().getComponent().getClassName());

        // Back does not finish the home screen; it raises the quit dialog, and only its define_tv
        // button finishes the activity.
        main.onBackPressed();
        View ask = waitForDialog(main, R.id.define_tv);
        assertTrue(texts(ask).contains(main.getString(R.string.quit_msg)));
        ask.findViewById(R.id.define_tv).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void subjectWithoutCoursesHasTwoTabsAndTheSecondIsMine() throws Exception {
        // Moving the user to appID 121 gives a subject with no courses, so the bar must stay at
        // two tabs.
        server.userByPhone("13800000001").appID = 121;
        MainActivity main = openHome(false).get();
        // the course request went out first; the bank's four replies come after it
        waitUntil("the bank and the course reply", () -> main.announcementRequested);
        // announcementRequested only says the replies have been handled; the course flag is read
        // after it so the check sees the final state.
        assertFalse(main.isCourseEnabled());
        assertEquals(Arrays.asList("题库", "我的"), texts(main.mBottomNavigationBar));
        main.mBottomNavigationBar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The course fragment is never created in this case, so index 1 now reaches myFragment.
        assertNull(main.courseFragment);
        assertTrue(main.myFragment.isVisible());
    }

    /** Version 2.0 published, a device with its storage mounted and the app's folder on it, and the home screen */
    private MainActivity openHomeOfferingVersion2(File apk) throws Exception {
        MineCalls.of(server).publishVersion("2.0", "新增错题本导出", false);
        // Any APK left by an earlier test is deleted, so the download checks start with no file.
        apk.delete();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage root is set to the folder above APK_DIR, so APK_DIR lies directly under the
        // mounted external storage.
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
        // Creates APK_DIR so the downloader has a folder to write into.
        apk.getParentFile().mkdirs();
        return openHome(true).get();
    }

    @Test
    public void newerVersionIsOfferedDownloadedFromTheServerAndHandedToTheInstaller() throws Exception {
        // The local name the downloader is expected to write for version 2.0.
        File apk = new File(ApkDownloader.APK_DIR, "yuekao-v2.0.apk");
        MainActivity main = openHomeOfferingVersion2(apk);
        View offer = waitForDialog(main, R.id.update_tv);
        assertTrue(texts(offer).containsAll(Arrays.asList("2.0", "新增错题本导出")));
        // The version was published with forced set to false, so the skip button must be visible.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.no_update_tv).getVisibility());

        offer.findViewById(R.id.update_tv).performClick();
        // pgs_constraint is the progress area, shown as soon as the download starts.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.pgs_constraint).getVisibility());
        Intent install = waitForStart();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must hold exactly the bytes served, "APK 2.0\n", read back as UTF-8. This
        // proves the whole download reached disk by the time the installer intent was sent.
        assertEquals("APK 2.0\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        waitUntil("the progress", () -> "100%".equals(((android.widget.TextView) offer.findViewById(R.id.pgs_tv)).getText().toString()));
        // no announcement while the update runs
        assertNull(dialog(main, R.id.dial_btn_know));
    }

    @Test
    public void aDownloadTheServerRefusesIsNotHandedToTheInstaller() throws Exception {
        File apk = new File(ApkDownloader.APK_DIR, "yuekao-v2.0.apk");
        MainActivity main = openHomeOfferingVersion2(apk);
        // Removing the file from the server's file map makes the download request fail with a 404.
        server.files.remove("tiboshi-v2.0.apk");
        waitForDialog(main, R.id.update_tv).findViewById(R.id.update_tv).performClick();
        Thread.sleep(1000); // the 404 is back by then
        shadowOf(Looper.getMainLooper()).idle();
        // A failed download must start no installer, leave no partial file behind and keep the
        // home screen open.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(apk.exists());
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBeSkippedAndSkippingAnotherMovesOnToTheAnnouncement() throws Exception {
        // installed as 1.10, older than 2.0
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.10";
        // The third argument true publishes 2.0 as a forced update, and 2.0 is newer than the
        // installed 1.10.
        MineCalls.of(server).publishVersion("2.0", "必须更新", true);
        MainActivity main = openHome(true).get();
        // A forced update hides no_update_tv, so the user has no way to skip it.
        assertEquals(View.GONE, waitForDialog(main, R.id.update_tv).findViewById(R.id.no_update_tv).getVisibility());
        // Finishing this home screen lets the next openHome build a new one that checks the
        // version again, now against 2.1.
        main.finish();

        MineCalls.of(server).publishVersion("2.1", "可以稍后", false);
        main = openHome(true).get();
        // Skipping 2.1 with no_update_tv must move straight on to the announcement and close the
        // update dialog.
        waitForDialog(main, R.id.update_tv).findViewById(R.id.no_update_tv).performClick();
        waitForDialog(main, R.id.dial_btn_know);
        assertNull(dialog(main, R.id.update_tv));
    }

    @Test
    public void announcementIsMarkedReadWhenClosedThenTheActivityPopupSendsDontRemind() throws Exception {
        MainActivity main = openHome(true).get();
        View notice = waitForDialog(main, R.id.dial_btn_know);
        assertTrue(texts(notice).containsAll(Arrays.asList("系统公告", "考前冲刺课程已上线，欢迎使用。")));
        // Closing the announcement with dial_btn_know reports notice 702 as read on the server
        // under 101.
        notice.findViewById(R.id.dial_btn_know).performClick();
        waitUntil("the announcement marked read", () -> SecretCalls.of(server).readNotices(guid, 101).contains(702));

        // The activity popup appears only after the announcement has been closed.
        View popup = waitForDialog(main, R.id.activity_close);
        View hint = popup.findViewById(R.id.activity_dialog_hint);
        // activity_dialog_hint is the "don't remind" option. Tapping it and then closing the popup
        // sends 801 as read.
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        popup.findViewById(R.id.activity_close).performClick();
        waitUntil("don't remind sent", () -> SecretCalls.of(server).readNotices(guid, 101).contains(801));
    }

    @Test
    public void readAnnouncementIsSkippedAndTappingThePopupOpensItsPageWithoutMarkingIt() throws Exception {
        // read on an earlier start: straight to the popup
        MainActivity main = openHome(true).get();
        // Closing with the dial_iv_close icon marks 702 read just as dial_btn_know does, so the
        // next start skips the announcement.
        waitForDialog(main, R.id.dial_btn_know).findViewById(R.id.dial_iv_close).performClick();
        waitUntil("read", () -> SecretCalls.of(server).readNotices(guid, 101).contains(702));
        main.finish();

        main = openHome(true).get();
        View popup = waitForDialog(main, R.id.activity_bg);
        assertNull(dialog(main, R.id.dial_btn_know));
        // Tapping the popup's image opens DetailActivity with the activity's link and title as
        // extras.
        popup.findViewById(R.id.activity_bg).performClick();
        Intent page = waitForStart();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/activity/801", page.getStringExtra(AppConfig.intentDataKey));
        assertEquals("考前冲刺活动", page.getStringExtra(AppConfig.intentTagTitleKey));
        // Only one page starts even though the popup has several links.
        assertNull("one page for its several links", shadowOf(main).getNextStartedActivity());
        // Opening the page does not count as "don't remind", so 801 stays unread.
        assertFalse(SecretCalls.of(server).readNotices(guid, 101).contains(801));
    }

    @Test
    public void redDotsFollowTheServerAndClearingIsReportedBack() throws Exception {
        SecretCalls secrets = SecretCalls.of(server);
        // only the question log is new, and the user has read every update in it
        for (int hit : new int[]{0, 4, 7}) secrets.setBadge(guid, 101, hit, 0);
        // Marking update 2 read for question state 1001/101 is what leaves no unread update in the
        // question log, as the comment above says.
        QuestionCalls.of(server).state(1001, 101).readVersions.add(2);
        ActivityController<MainActivity> home = openHome(true);
        MainActivity main = home.get();
        waitUntil("the course tab", () -> main.mBottomNavigationBar.getChildCount() == 3);
        // Child 1 of the 我的 tab is its red dot view.
        View dot = main.getMyTab().getChildAt(1);
        waitUntil("the red dot on 我的", () -> dot.getVisibility() == View.VISIBLE);

        main.getMyTab().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = main.myFragment.my_lv;
        // Row 1 has no badge and row 2, the question log, has one, which matches the badges set on
        // the server above.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.badge_iv).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.badge_iv).getVisibility());

        Thread.sleep(600); // past the fast-click guard
        // Row 2 opens UpdateLogActivity; the intent it starts is used to build that screen.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Intent log = waitForStart();
        UpdateLogActivity logScreen = Robolectric.buildActivity(UpdateLogActivity.class, log).setup().get();
        // Leaving the update log clears TestLogHit, and that clear is reported back to the server,
        // which the wait checks.
        logScreen.onBackPressed();
        waitUntil("the clearing reported", () -> secrets.badges(guid, 101).get("TestLogHit") == 0);
        // Pausing and resuming makes the home screen read the badges again, so both the tab dot
        // and the row badge hide.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.badge_iv).getVisibility());
    }
}
