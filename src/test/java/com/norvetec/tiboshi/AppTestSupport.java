/*
 * Helpers the Robolectric tests share for running the real app against an in-process
 * ReplacementServer. startServer must come first: it points HttpManager at the server through the
 * system property that serverUrl reads on every request. startApp and openHome then go through the
 * splash and use waitForStart to reach later screens. Server replies arrive through the main
 * looper, so waitUntil alternates idling the looper with short real sleeps. dialog, texts and tap
 * read and drive screens as a user would.
 */
package com.norvetec.tiboshi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.RxTransformers;
import app.util.SpUtils;
import app.util.StringUtils;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.mvp.ui.activity.MainActivity;
import com.norvetec.tiboshi.mvp.ui.activity.WelcomeActivity;
import com.norvetec.tiboshi.network.CommonHttpUtils;
import com.norvetec.tiboshi.network.HttpManager;
import com.norvetec.tiboshi.util.CommonUtils;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.ReplacementServer;

/** What the job tests share: the replacement server, logging in, waiting for its replies, reading screens, tapping, dialogs. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** A fresh replacement server on a free port of 127.0.0.1, with the app pointed at it */
    public static ReplacementServer startServer() throws Exception {
        // FileProvider keeps the storage roots it first read for the whole JVM; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection needs setAccessible. Clearing the cache makes
        // FileProvider read its roots again for this test's application.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // start(0) takes any free port, and url() then reports the port actually bound.
        ReplacementServer server = new ReplacementServer().start(0);
        // The property is JVM-wide and stays set after the test, but each startServer call
        // overwrites it with the new server's URL.
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
        return server;
    }

    /** The permissions the splash asks for, granted as a user would */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front keeps the splash from stopping on a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** The splash as the launcher starts it, past its 2 s countdown */
    public static WelcomeActivity launchSplash() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // This idles 3 s of looper time, not real time, to pass the 2 s countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return welcome;
    }

    /**
     * Starts the app through its splash (with the stored account 13800000001 / 123456 it logs in;
     * without, the protocol agreed, it goes on as a tourist) and returns the screen it opens
     */
    public static Intent startApp(boolean account) throws InterruptedException {
        grantPermissions();
        if (account) {
            SpUtils.put("USER_ID", "13800000001");
            // The stored password is the MD5 of the plain text, the same form cacheLogin sends to
            // the server.
            SpUtils.put("USER_PSD", StringUtils.md5String("123456"));
        } else {
            // With protocol set to 1, the splash skips the privacy dialog; StartTest shows that
            // agreeing stores exactly this value.
            SpUtils.put("protocol", 1);
        }
        launchSplash();
        return waitForStart();
    }

    /** Logs 13800000001 in through the splash and opens the home screen it starts, if asked with its bank loaded */
    public static ActivityController<MainActivity> openHome(boolean bankLoaded) throws InterruptedException {
        Intent home = startApp(true);
        // The test fails here if the login leads anywhere other than MainActivity.
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity main = controller.get();
        if (bankLoaded) {
            // This reads MainActivity's fields directly and waits up to 10 s until the bank
            // adapter holds at least one item.
            waitUntil("the question bank", () -> main.questionBankFragment.questionBankAdapter.getItems().size() > 0);
        }
        return controller;
    }

    /** Logs an account in at the server (password 123456) and stores the reply where the app's login keeps it; returns its guid */
    public static String cacheLogin(String phone) {
        Map<String, Object> p = new HashMap<>();
        p.put("username", phone);
        p.put("password", StringUtils.md5String("123456"));
        // blockingFirst runs the request on the calling thread and returns the first emitted
        // string, which is then cached unchanged.
        String json = new CommonHttpUtils().requestLogin(p).compose(RxTransformers.handleResult()).blockingFirst();
        UserLoginCache.getInstance(RuntimeEnvironment.getApplication()).saveLoginJson(json);
        return UserLoginCache.getInstance(RuntimeEnvironment.getApplication()).getGuid();
    }

    /** A user's tap: past the app's fast-double-click guard (500 ms), then the looper idled; whether a listener took it */
    public static boolean tap(View view) {
        // Zeroing the shared timestamp makes isFastDoubleClick accept this tap however recently
        // the last one happened. performClick returns false when no click listener is attached.
        CommonUtils.lastClickTime = 0;
        boolean clicked = view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return clicked;
    }

    /** The screen's fragment of this type, or null */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // This returns the first match in fragment manager order.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** What a dialog fragment shows */
    public static View content(DialogFragment dialog) {
        // The fragment's dialog must already exist; this does not create it.
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** The content of the dialog on top of the screen (the looper idled first), or null */
    public static View dialog(FragmentActivity activity) {
        // Idling first commits any pending fragment transactions, so a dialog that was just shown
        // is found.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog(activity, null);
    }

    /**
     * The content of the showing dialog on the screen that holds this view id (an Integer), shows this text
     * (a String) or is of this type (a Class); the topmost such one, or null
     */
    public static View dialog(FragmentActivity activity, Object which) {
        View top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Non-dialog fragments, dialogs not yet created and dialogs not showing are all
            // skipped.
            if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null
                    || !((DialogFragment) f).getDialog().isShowing()) continue;
            View v = content((DialogFragment) f);
            // && binds tighter than ||, so each type test pairs with its own match, and a which of
            // any other type never matches. Later matches overwrite top, so the last matching
            // fragment in manager order is taken as the topmost.
            if (which == null || which instanceof Integer && v.findViewById((Integer) which) != null
                    || which instanceof String && texts(v).contains(which)
                    || which instanceof Class && ((Class<?>) which).isInstance(f)) top = v;
        }
        return top;
    }

    /** Runs the main looper until the condition holds (server replies arrive on it), at most 10 s */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The 10 s limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so one that becomes true on the last
            // pass still succeeds.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // The real sleep gives background network threads time to deliver before the next
            // idle.
            Thread.sleep(20);
        }
    }

    /** Waits for the next activity the app starts and returns its intent */
    public static Intent waitForStart() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array carries the result out of the lambda. getNextStartedActivity
        // consumes the intent, so each started activity is returned only once.
        Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The visible texts under a view, in layout order */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        // A view that is GONE or INVISIBLE cuts off its whole subtree, including children marked
        // visible.
        if (view.getVisibility() != View.VISIBLE) return;
        // The walk is depth-first, pre-order, and empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
