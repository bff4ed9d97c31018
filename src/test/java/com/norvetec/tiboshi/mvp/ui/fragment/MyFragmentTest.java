/*
 * Tests the my tab of MainActivity for a logged-in account and for a tourist. It covers the header
 * fields, the menu rows and what they open, the share banner and a reply that arrives late, and
 * the visitor dialogs. It also covers changing the head picture, either to a preset or to an album
 * picture that is cropped, saved and uploaded. openMyTab starts the app, has a tourist pick a
 * subject through the search in TypeJobActivity, builds MainActivity from the resulting Intent and
 * clicks the my tab. openRow and startedClass read the next Intent Robolectric recorded, so each
 * check consumes one started activity.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.startApp;
import static com.norvetec.tiboshi.AppTestSupport.tap;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import app.config.AppConfig;
import app.presenter2.ShareSellPresenter;
import app.presenter2.UserHeadPresenter;
import app.util.AvatarHelper;
import app.util.BadgeManager;
import app.util.SpUtils;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.ShareSellBean;
import com.norvetec.tiboshi.mvp.ui.activity.LoginRegisteredActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MainActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MyMessageActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MyProfileActivity;
import com.norvetec.tiboshi.mvp.ui.activity.SettingActivity;
import com.norvetec.tiboshi.mvp.ui.activity.ShareSellActivity;
import com.norvetec.tiboshi.mvp.ui.activity.TypeJobActivity;
import com.norvetec.tiboshi.mvp.ui.activity.UpdateLogActivity;
import com.norvetec.tiboshi.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MineCalls;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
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

    /** Starts the app and opens the my tab */
    public static MyFragment openMyTab(boolean account) throws Exception {
        // startApp returns the Intent of the screen after the splash: main for an account, the
        // subject picker for a tourist.
        Intent next = startApp(account);
        if (!account) { // a tourist picks a subject first
            TypeJobActivity pick = Robolectric.buildActivity(TypeJobActivity.class, next).setup().get();
            // Waits for the presenter's subject list so the search has data to filter.
            waitUntil("the subjects", () -> pick.presenter.allJobs != null);
            pick.typejob_search_et.setText("护士");
            waitUntil("the subjects found", () -> pick.searchAdapter.getItemCount() > 0);
            // A RecyclerView creates no view holders until it is measured and laid out, so it gets
            // a size before row 0 is asked for.
            pick.typejob_search_rlv.measure(0, 0);
            pick.typejob_search_rlv.layout(0, 0, 480, 800);
            tap(pick.typejob_search_rlv.findViewHolderForAdapterPosition(0).itemView);
            next = waitForStart();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits for BadgeManager's badge, so the tab is clicked only after that request has
        // completed.
        waitUntil("the badges", () -> BadgeManager.getInstance().badge != null);
        main.getMyTab().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.myFragment;
    }

    public static String startedClass(Activity a) {
        // Consumes the next recorded start of this activity; returns null when nothing was
        // started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static int row(MyFragment my, String title) {
        // Finds the row by its title rather than a fixed position, and throws when no row matches.
        for (int i = 0; i < my.adapter.getCount(); i++) {
            if (title.equals(my.adapter.getItems().get(i).getTitle())) return i;
        }
        throw new AssertionError("no row " + title);
    }

    private static String openRow(MyFragment my, String title) {
        // Resetting the shared click time lets back-to-back clicks pass the repeat-click guard
        // without sleeping.
        CommonUtils.lastClickTime = 0;
        int i = row(my, title);
        // Position and id are both the row index; no view is passed.
        my.my_lv.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return startedClass(my.getActivity());
    }

    private static int headRes(MyFragment my) {
        // The resource id the drawable was created from tells the preset heads apart.
        return shadowOf(my.head_iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loggedInHeaderMenuRowsAndShareBanner() throws Exception {
        // An earlier login day on the server, plus the one the splash records, gives the 2 days
        // checked below.
        server.userByPhone("13800000001").loginDays.add("2026-01-05"); // an earlier day; the splash's login adds today
        MyFragment my = openMyTab(true);
        waitUntil("the share banner", () -> my.shareSell_iv.getVisibility() == View.VISIBLE);
        assertEquals("张三", my.name_tv.getText().toString());
        assertEquals("学习天数 2 天", my.days_tv.getText().toString());
        assertEquals(View.GONE, my.login_tv.getVisibility());
        waitUntil("the seeded profile's preset head 3", () -> headRes(my) == R.drawable.head_kaixin);

        assertEquals(MyProfileActivity.class.getName(), openRow(my, "我的资料"));
        assertEquals(MyMessageActivity.class.getName(), openRow(my, "我的消息"));
        assertEquals(UpdateLogActivity.class.getName(), openRow(my, "更新日志"));
        assertEquals(SettingActivity.class.getName(), openRow(my, "设置"));

        // The reward button opens the share screen. The banner opens it too, with type 2 and a
        // bean whose link ends with this user's share code.
        tap(my.getView().findViewById(R.id.reward_iv));
        Intent reward = shadowOf(my.getActivity()).getNextStartedActivity();
        assertEquals(ShareSellActivity.class.getName(), reward.getComponent().getClassName());
        tap(my.shareSell_iv);
        Intent invite = shadowOf(my.getActivity()).getNextStartedActivity();
        assertEquals(2, invite.getIntExtra(AppConfig.intentTypeKey, 0));
        ShareSellBean bean = invite.getParcelableExtra(AppConfig.intentDataKey);
        assertTrue(bean.getEventLink(), bean.getEventLink().endsWith("invite.html?code="
                + MineCalls.of(server).shareCodes.get(1001)));
    }

    @Test
    public void aShareBannerReplyArrivingAfterTheHomeScreenIsGoneIsIgnored() throws Exception {
        // The controller is kept so the activity can be destroyed while its presenter lives on.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, startApp(true)).setup();
        waitUntil("the badges", () -> BadgeManager.getInstance().badge != null);
        home.get().getMyTab().performClick();
        MyFragment my = home.get().myFragment;
        waitUntil("the share banner", () -> my.shareSell_iv.getVisibility() == View.VISIBLE);
        ShareSellPresenter banner = my.presenter.shareSellPresenter;
        home.pause().stop().destroy();
        ShadowToast.reset();
        // Clearing shareSell lets the wait below tell when the new reply has been handled.
        banner.shareSell = null;
        banner.requestShareSell(); // its reply comes when the screen is gone
        waitUntil("the late reply", () -> banner.shareSell != null);
        // The reply is handled after the screen is gone without showing any toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * The dialog text that every visitor-only action shows.
     */
    private static final String VISITOR = "您当前是游客身份，请登录后使用此功能";

    @Test
    public void touristSeesLoginPromptAndLoginDialogs() throws Exception {
        MyFragment my = openMyTab(false);
        assertEquals(View.VISIBLE, my.login_tv.getVisibility());
        assertEquals(View.GONE, my.days_tv.getVisibility());
        assertEquals(View.GONE, my.shareSell_iv.getVisibility());
        FragmentActivity main = my.getActivity();
        // For a tourist, profile and messages start nothing and only show the visitor dialog,
        // which is cancelled each time.
        for (String row : new String[]{"我的资料", "我的消息"}) {
            assertNull(openRow(my, row));
            tap(dialog(main, VISITOR).findViewById(R.id.cancel_tv));
        }
        // The update log is open to tourists.
        assertEquals(UpdateLogActivity.class.getName(), openRow(my, "更新日志"));
        tap(my.head_iv);
        assertNull(startedClass(main));
        // Confirming the visitor dialog raised from the head leads to login, and so does the login
        // text.
        tap(dialog(main, VISITOR).findViewById(R.id.define_tv));
        assertEquals(LoginRegisteredActivity.class.getName(), startedClass(main));
        tap(my.login_tv);
        assertEquals(LoginRegisteredActivity.class.getName(), startedClass(main));
    }

    @Test
    public void avatarPresetIsSavedAndAlbumPictureIsCroppedUploadedAndShown() throws Exception {
        // External storage is marked mounted so the album picture and the crop files can be
        // written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyFragment my = openMyTab(true);
        MainActivity main = (MainActivity) my.getActivity();
        waitUntil("the head", () -> headRes(my) == R.drawable.head_kaixin);
        MineCalls mine = MineCalls.of(server);

        tap(my.head_iv);
        // Chooses the preset pictures from the head dialog, then item 5 of the grid. The server
        // stores it as UserHeadID 5 and the view shows head_shangxin.
        tap(dialog(main, R.id.system_picture_tv).findViewById(R.id.system_picture_tv));
        GridView grid = dialog(main, R.id.gridView).findViewById(R.id.gridView);
        grid.performItemClick(null, 5, 5);
        waitUntil("the head saved", () -> mine.profiles.get(1001).UserHeadID == 5);
        assertEquals(R.drawable.head_shangxin, headRes(my));

        // album: a picture its provider gives no file for is not cropped, the head stays
        tap(my.head_iv);
        tap(dialog(main, R.id.photo_album_tv).findViewById(R.id.photo_album_tv));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.photos/image/1")));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(R.drawable.head_shangxin, headRes(my));

        // album: the picked picture goes to the crop, the cropped one is saved and uploaded to OSS
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/me.jpg");
        // A 400 by 400 JPEG is written where the album result will point.
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tap(my.head_iv);
        tap(dialog(main, R.id.photo_album_tv).findViewById(R.id.photo_album_tv));
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The album button starts ACTION_PICK, and its result is answered with this file's Uri.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop asks for a 300-pixel-wide output written to CROP_FILE in the head directory.
        assertEquals(300, crop.getIntExtra("outputX", 0));
        File cropped = new File(AvatarHelper.headDir, UserHeadPresenter.CROP_FILE);
        assertEquals(Uri.fromFile(cropped), crop.getParcelableExtra("output"));
        // No crop activity runs, so the test writes the 300 by 300 red cropped file itself before
        // returning RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Handling the crop result leaves a non-empty file in the Icon folder and stores its path
        // under HEAD_URI_KEY.
        File saved = new File(AvatarHelper.headDir, "Icon/" + AvatarHelper.HEAD_ICON_FILE_NAME);
        assertTrue(saved.length() > 0);
        assertEquals(saved.getPath(), SpUtils.getString(AvatarHelper.HEAD_URI_KEY));
        // The server then records UserHeadID -1, and the upload under head/1001.jpg holds the same
        // bytes as the saved file.
        waitUntil("the custom head reported", () -> mine.profiles.get(1001).UserHeadID == -1);
        assertArrayEquals(Files.readAllBytes(saved.toPath()), server.files.get("head/1001.jpg"));
        // the next start shows the head downloaded from OSS
        MyFragment again = openMyTab(true);
        // the layout's default head is a picture too: wait for the one made from the saved file
        Bitmap expected = BitmapFactory.decodeFile(saved.getPath());
        waitUntil("the downloaded head", () -> again.head_iv.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) again.head_iv.getDrawable()).getBitmap().sameAs(expected));
    }
}
