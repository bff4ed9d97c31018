/*
 * Requests runtime permissions through RxPermissions and waits until every result is in. Refusals
 * are sorted into those that can be asked again and those marked not to be asked again, and the
 * callback is then called once for each group that has entries.
 */
package app.util;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请
 */
public class PermissionUtils {

    /**
     * 申请权限，全部结果返回后按结果回调(已授权的权限不再询问)
     */
    public static void request(final PermissionCallback callback, RxPermissions rxPermissions, String... permissions) {
        // requestEach emits one Permission per name, and buffer groups them into a single list, so
        // the checks below run once over all results. At least one permission must be passed,
        // because buffer rejects a count of 0.
        rxPermissions.requestEach(permissions)
                .buffer(permissions.length)
                .subscribe(results -> {
                    List<String> denied = new ArrayList<>();
                    List<String> neverAskAgain = new ArrayList<>();
                    for (Permission p : results) {
                        if (!p.granted) {
                            // A refusal with the rationale flag set can be asked again; without
                            // it, the permission goes to neverAskAgain. With CAMERA granted and
                            // STORAGE refused with the rationale flag set, only
                            // onDenied([STORAGE]) is called.
                            if (p.shouldShowRequestPermissionRationale) {
                                denied.add(p.name);
                            } else {
                                neverAskAgain.add(p.name);
                            }
                        }
                    }
                    // Mixed refusals can trigger both onDenied and onNeverAskAgain for one
                    // request, while onGranted is called only when both lists are empty.
                    if (!denied.isEmpty()) {
                        callback.onDenied(denied);
                    }
                    if (!neverAskAgain.isEmpty()) {
                        callback.onNeverAskAgain(neverAskAgain);
                    }
                    if (denied.isEmpty() && neverAskAgain.isEmpty()) {
                        callback.onGranted();
                    }
                });
    }

    public interface PermissionCallback {
        /* 全部授权 */
        void onGranted();

        /* 被拒绝 */
        void onDenied(List<String> permissions);

        /* 被拒绝且不再询问 */
        void onNeverAskAgain(List<String> permissions);
    }
}
