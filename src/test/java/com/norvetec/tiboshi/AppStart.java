/*
 * Drives the app's launch once and prints each screen it reaches instead of asserting anything. It
 * starts the replacement server, grants permissions, opens WelcomeActivity and runs the main
 * looper past the splash. Then, for at most three steps, it taps the agree button of any showing
 * dialog, builds the activity the app starts next and lets that activity's first requests settle.
 * The loop stops at the first screen that is not the splash.
 */
package com.norvetec.tiboshi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norvetec.tiboshi.mvp.ui.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/**
 * The app's start under Robolectric, its host: the launcher activity through the real Application,
 * against the replacement server in-process; prints each screen it reaches with its visible texts.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ReplacementServer server = AppTestSupport.startServer();
        AppTestSupport.grantPermissions();
        System.out.println("Replacement server: " + server.url());
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        print(screen);
        // This idles 3 s of looper time, not wall time, which is enough for the splash countdown
        // to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int step = 0; step < 3; step++) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                // Fragments whose dialog has not been created yet are skipped.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    View dialog = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                    System.out.println("  dialog: " + AppTestSupport.texts(dialog));
                    View agree = dialog.findViewById(R.id.btn_agree);
                    if (agree != null) {
                        System.out.println("  (tap 同意)");
                        agree.performClick();
                    }
                }
            }
            // If no activity starts within 10 s, waitForStart throws an AssertionError.
            Intent next = AppTestSupport.waitForStart();
            // The next screen is built from its intent's component class, so whatever activity the
            // app starts can be followed without being named here.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // the screen's first requests to the server
            for (int i = 0; i < 25; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            print(screen);
            // Only a splash leading to another splash goes round again, and the outer loop caps
            // that at three passes.
            if (!(screen instanceof WelcomeActivity)) break;
        }
        server.stop();
    }

    private static void print(Activity screen) {
        System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + AppTestSupport.texts(screen));
    }
}
