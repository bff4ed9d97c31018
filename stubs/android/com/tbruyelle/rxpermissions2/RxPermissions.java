// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions): asks for runtime
// permissions through the Activity (a headless fragment receives the system's answer) and reports
// one Permission per name; permissions already held are reported granted without asking.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits one Permission per name, in the given order for those already held and then in the
     * system's order for those asked. Must be subscribed on the main thread.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Permission> held = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    held.add(new Permission(name, true, false));
                } else {
                    toAsk.add(name);
                }
            }
            if (toAsk.isEmpty()) {
                return Observable.fromIterable(held);
            }
            ReplaySubject<Permission> answers = ReplaySubject.create();
            requestFragment().request(toAsk.toArray(new String[0]), answers);
            return Observable.concat(Observable.fromIterable(held), answers);
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment that makes the request and receives the answer. */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 42;

        private ReplaySubject<Permission> pending;

        public RequestFragment() {
        }

        void request(String[] permissions, ReplaySubject<Permission> answers) {
            pending = answers;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            ReplaySubject<Permission> answers = pending;
            pending = null;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                answers.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            answers.onComplete();
        }
    }
}
