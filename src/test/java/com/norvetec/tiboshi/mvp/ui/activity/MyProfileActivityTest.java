/*
 * Drives the profile screen end to end under Robolectric against a replacement server that is
 * started before each test and stopped after it. The first test reaches the screen from the My tab
 * and edits one row of each editor kind: the inline text box, the option popup, the date dialog
 * and the year dialog. It then leaves with back and checks both the stored profile and the name
 * shown on the tab. The second test opens the screen directly and checks the text editor's
 * empty-input rule, and that back closes the editor before it closes the screen. The helpers click
 * a row or a popup option, then flush the main looper so that posted UI work has run before the
 * asserts.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.startApp;
import static com.norvetec.tiboshi.AppTestSupport.tap;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static com.norvetec.tiboshi.mvp.ui.fragment.MyFragmentTest.openMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.fragment.MyFragment;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import server.MineCalls;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    /**
     * Started in setUp and stopped in tearDown; the saving test reads the stored profile back from
     * this instance through MineCalls.
     */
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

    /**
     * Passes the position as both position and id, then idles the main looper so the editor or
     * dialog the click opens exists before the caller looks for it.
     */
    private static void openRow(MyProfileActivity p, int row) {
        p.listview.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the drawn rows */
    private static List<String> rows(MyProfileActivity p) {
        List<String> out = new ArrayList<>();
        // Each row view is built from the adapter with no recycled view, so a row adds its label
        // and then its value; nine rows give eighteen texts.
        for (int i = 0; i < p.adapter.getCount(); i++) out.addAll(texts(p.adapter.getView(i, null, p.listview)));
        return out;
    }

    /**
     * Clicks every entry of the latest popup's listView whose item equals the text, then requires
     * the popup to have closed, which shows that a pick dismisses it.
     */
    private static void choose(String option) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = popup.getContentView().findViewById(R.id.listView);
        for (int i = 0; i < options.getCount(); i++) {
            if (option.equals(options.getItemAtPosition(i))) options.performItemClick(null, i, i);
        }
        assertFalse(popup.isShowing());
    }

    private static void confirmPicker() {
        // Presses OK on the newest alert dialog (the date or year picker) and idles the looper so
        // the row is updated before the next step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editsEveryKindOfRowSavesOnLeavingAndHomeShowsTheNewName() throws Exception {
        MyFragment my = openMyTab(true);
        Activity main = my.getActivity();
        // lastClickTime is a static field that persists between tests, so it is reset before the
        // first tap here.
        CommonUtils.lastClickTime = 0;
        my.my_lv.performItemClick(null, 0, 0); // 我的资料
        // The intent the My tab fired is used both to build the profile screen and later to hand
        // its result back.
        Intent open = shadowOf(main).getNextStartedActivity();
        MyProfileActivity p = Robolectric.buildActivity(MyProfileActivity.class, open).setup().get();
        // The rows arrive from an asynchronous load, so the test waits for all nine before reading
        // them.
        waitUntil("the profile rows", () -> p.adapter.getCount() == 9);
        assertEquals(Arrays.asList("昵称", "张三", "性别", "女", "出生日期", "1996-05-20", "在校/兼职", "在职",
                "是否愿意兼职？", "愿意", "最高学历", "本科", "毕业学校", "协和护理学院", "所学专业", "护理学", "毕业年份", "2018"),
                rows(p));

        // Row 0 (nickname) opens the inline editor prefilled with the current value, and the save
        // button hides it again.
        openRow(p, 0);
        assertEquals(View.VISIBLE, p.input_linear.getVisibility());
        assertEquals("张三", p.input_edit.getText().toString());
        p.input_edit.setText("王五");
        tap(p.input_btn);
        assertEquals(View.GONE, p.input_linear.getVisibility());
        // Rows 1, 4 and 5 (gender, part-time wish, education) each open an option popup.
        openRow(p, 1);
        choose("男");
        openRow(p, 4);
        choose("不愿意");
        openRow(p, 5);
        choose("硕士");
        // Row 2 opens a date dialog; DatePicker months count from zero, so updateDate(2001, 2, 9)
        // is 9 March and the row shows 2001-03-09.
        openRow(p, 2);
        ((DatePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).updateDate(2001, 2, 9);
        confirmPicker();
        openRow(p, 8);
        confirmPicker(); // the year picker opens on 2019
        assertTrue(rows(p).containsAll(Arrays.asList("王五", "男", "不愿意", "硕士", "2019",
                    "2001-03-09")));

        // Back saves and finishes. The save reaches the server asynchronously, so the test waits
        // on one field before reading the others.
        p.onBackPressed();
        assertTrue(p.isFinishing());
        MineCalls.Profile saved = MineCalls.of(server).profiles.get(1001);
        waitUntil("the profile saved", () -> Integer.valueOf(1).equals(saved.Sex));
        // Options are stored as codes: 男 became Sex 1, 不愿意 WillPartTime 0 and 硕士
        // EducationalBackground 2, while the untouched 在职 stays Stage 2.
        assertEquals(Integer.valueOf(0), saved.WillPartTime);
        assertEquals(Integer.valueOf(2), saved.EducationalBackground);
        assertEquals("2019", saved.GraduatedTime);
        assertEquals("2001-03-09", saved.Birthday);
        assertEquals(Integer.valueOf(2), saved.Stage);
        // The finished screen's result is handed to the launching activity by hand, as the system
        // would do on finish; the tab then shows the new nickname.
        shadowOf(main).receiveResult(open, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals("王五", my.name_tv.getText().toString());
    }

    @Test
    public void emptyTextCannotBeSavedAndBackFirstClosesTheEditor() throws Exception {
        startApp(true);
        // Built without an intent, straight after login, instead of going through the My tab.
        MyProfileActivity p = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        waitUntil("the profile rows", () -> p.adapter.getCount() == 9);
        openRow(p, 6); // 毕业学校
        // The editor's hint repeats the row's label.
        assertEquals("毕业学校", p.edit_hint_tv.getText().toString());
        // Clearing the text disables save and hides the clear icon as INVISIBLE, so it keeps its
        // space; any character enables save again.
        tap(p.input_clean_iv);
        assertFalse(p.input_btn.isEnabled());
        assertEquals(View.INVISIBLE, p.input_clean_iv.getVisibility());
        p.input_edit.setText("x");
        assertTrue(p.input_btn.isEnabled());
        // With the editor open, toolbar back only returns to the list: the activity keeps running
        // and row 6 keeps its old value because the edit was never saved.
        tap(p.findViewById(R.id.common_toolbar_back));
        assertEquals(View.VISIBLE, p.listview.getVisibility());
        assertFalse(p.isFinishing());
        assertEquals("协和护理学院", p.adapter.getItems().get(6).getContent());
    }
}
