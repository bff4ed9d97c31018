// Stand-in for UMeng's share SDK entry point (com.umeng.socialize.UMShareAPI): no share platform
// is installed, so there is no platform result to hand on; onActivityResult only takes the call.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Screens pass their activity results here so a platform's share result can reach its
     * callback. No platform activity is started by this stand-in, so no result belongs to it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
