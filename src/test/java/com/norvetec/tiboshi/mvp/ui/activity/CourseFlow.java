/*
 * Shared setup and actions for the course-area tests. start and stop bracket each test. They bring
 * the server up, mount external storage and reset the VideoDownloadManager and VideoDownloader
 * singletons, so that no downloader state carries over from another test. login logs an account in
 * straight through CommonHttpUtils instead of the screens and caches the reply the way the app
 * does. The remaining helpers build course intents, open the chapter screen with its menu loaded,
 * tap a point past the double-tap guard, open a point's video, start a book download, and press a
 * dialog button found by its text.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.util.RxTransformers;
import app.util.StringUtils;
import app.util.UserLoginCache;
import app.util.VideoDownloadManager;
import app.util.VideoDownloader;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.google.gson.JsonParser;
import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.bean.CourseIntentBean;
import com.norvetec.tiboshi.network.CommonHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import server.ReplacementServer;

/** The course area's tests share: login, the download singletons, the chapter screen, dialogs. */
public final class CourseFlow {

    private CourseFlow() {
    }

    /** Server up, and the app started again with its storage mounted and no downloader left by another test */
    public static ReplacementServer start() throws Exception {
        ReplacementServer server = AppTestSupport.startServer();
        // The download code needs mounted external storage, which Robolectric does not mount
        // unless told to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Nulling both singletons makes the next getInstance build them fresh for this test.
        VideoDownloadManager.instance = null;
        VideoDownloader.instance = null;
        // Runs the application's startup again so it initialises against the reset singletons and
        // storage.
        RuntimeEnvironment.getApplication().onCreate();
        return server;
    }

    /** Drops the downloader's tasks and singletons, so no other test sees them */
    public static void stop(ReplacementServer server) {
        // Unfinished downloads are removed before the singletons go, so none keep running into the
        // next test.
        for (AliyunDownloadMediaInfo info : VideoDownloader.getInstance().getUnfinishedDownloads()) {
            VideoDownloader.getInstance().removeDownload(info);
        }
        // The manager's database is closed only if a test created the manager.
        if (VideoDownloadManager.instance != null) VideoDownloadManager.instance.videoDao.getDatabase().close();
        VideoDownloadManager.instance = null;
        VideoDownloader.instance = null;
        server.stop();
    }

    /** Logs an account in at the server (a tourist if phone is null), with subject 101, and keeps the reply as the app does */
    public static void login(String phone) {
        CommonHttpUtils http = new CommonHttpUtils();
        Map<String, Object> p = new HashMap<>();
        p.put("username", phone);
        p.put("password", StringUtils.md5String("123456"));
        p.put("phoneSerial", "course-test");
        // Kept as a Supplier so the same login can be repeated after the subject change.
        Supplier<String> call = () -> (phone != null ? http.requestLogin(p) : http.touristLogin(p))
                .compose(RxTransformers.handleResult()).blockingFirst();
        String json = call.get();
        // When the reply's appID is not 101, subject 101 is pushed for the account's guid and the
        // login is repeated, so the cached reply always carries subject 101.
        if (JsonParser.parseString(json).getAsJsonObject().get("appID").getAsInt() != 101) {
            Map<String, Object> subject = new HashMap<>();
            subject.put("guid", JsonParser.parseString(json).getAsJsonObject().get("guid").getAsString());
            subject.put("appID", 101);
            http.pushNewSubject(subject).compose(RxTransformers.handleResult()).blockingFirst();
            json = call.get();
        }
        // Cached as the app caches its own login reply, so screens see a logged-in user.
        UserLoginCache.getInstance(RuntimeEnvironment.getApplication()).saveLoginJson(json);
        // the app marks a tourist's reply itself (WelcomeLoginPresenter)
        UserLoginCache.getInstance(RuntimeEnvironment.getApplication()).getLoginInfo().setTraveler(phone == null);
    }

    /** The course as the course list hands it on (course 1 has books, course 2 has one unnamed book) */
    public static CourseIntentBean course(int courseID) {
        CourseIntentBean bean = new CourseIntentBean();
        bean.setCourseID(courseID);
        // Only course 1 has books and versions 2 and 3; every other id gets one book, 21, with no
        // name.
        bean.setCourseName(courseID == 1 ? "护士资格精讲班" : "护士资格考前冲刺");
        bean.setHasBook(courseID == 1);
        bean.setVnJson(courseID == 1 ? "{\"vns\":[2,3]}" : "{\"vns\":[2]}");
        if (courseID != 1) bean.setBookID(21);
        return bean;
    }

    /** The chapter screen of a book as the book list opens it, its menu loaded */
    public static CourseChapterActivity chapters(int courseID, int bookID, String bookName) throws Exception {
        CourseIntentBean bean = course(courseID);
        // With a book name the course opens that book; with null it keeps course()'s own book, if
        // any.
        if (bookName != null) {
            bean.setBookID(bookID);
            bean.setBookName(bookName);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseChapterActivity.class)
                .putExtra("intent_data", bean);
        CourseChapterActivity chapter = Robolectric.buildActivity(CourseChapterActivity.class, intent).setup().get();
        // Waits for a menu with at least one group, so callers can expand and tap at once.
        waitUntil("the chapter menu", () -> chapter.chapterMenu != null && chapter.adapter.getGroupCount() > 0);
        return chapter;
    }

    /** Taps a knowledge point in an expandable chapter list (its chapter opened first) */
    public static void tapPoint(ExpandableListView list, int group, int child) throws InterruptedException {
        // A collapsed group's children have no flat list position, so the group is expanded first.
        if (!list.isGroupExpanded(group)) list.expandGroup(group);
        shadowOf(Looper.getMainLooper()).idle();
        // The guard compares real clock time, so the test sleeps instead of idling the looper.
        Thread.sleep(550); // past the double-tap guard
        long packed = ExpandableListView.getPackedPositionForChild(group, child);
        // The packed position is turned into the flat index that performItemClick and getView
        // take.
        int flat = list.getFlatListPosition(packed);
        list.performItemClick(list.getAdapter().getView(flat, null, list), flat, flat);
    }

    /** The video screen of a point, opened from its chapter screen, with the point's video loaded */
    public static ActivityController<CourseVideoActivity> video(int courseID, int bookID, String bookName, int group, int child) throws Exception {
        tapPoint(chapters(courseID, bookID, bookName).expandableLV, group, child);
        ActivityController<CourseVideoActivity> video = Robolectric.buildActivity(CourseVideoActivity.class, waitForStart()).setup();
        // Waits until the video screen has loaded its videoBean.
        waitUntil("the video", () -> video.get().videoBean != null);
        return video;
    }

    /** Downloads a whole book from its chapter screen ("下载"); waits for the dialog that says it was added */
    public static void downloadBook(int courseID, int bookID, String bookName) throws Exception {
        CourseChapterActivity chapter = chapters(courseID, bookID, bookName);
        chapter.toolbarRightText.performClick();
        waitUntil("the download dialog", () -> dialog(chapter) != null);
        // Fails with the dialog's texts when it does not confirm that the book was added.
        if (!AppTestSupport.texts(dialog(chapter)).contains("已成功加入下载队列")) {
            throw new AssertionError(AppTestSupport.texts(dialog(chapter)).toString());
        }
    }

    /** Taps the dialog's button with this text */
    public static void tap(View dialog, String text) {
        // Clicks the first touchable TextView whose text matches exactly and fails, listing the
        // dialog's texts, if there is none.
        for (View v : dialog.getTouchables()) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text + " in " + AppTestSupport.texts(dialog));
    }
}
