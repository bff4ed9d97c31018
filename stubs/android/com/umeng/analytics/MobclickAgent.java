// Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent): page statistics for an
// analytics service this app cannot reach. The served SDK (com.umeng.umsdk:common) fails bytecode
// verification on the test host, so page starts and ends are only kept in memory here.
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    /** Pages started and not yet ended, in order */
    public static final List<String> openPages = new ArrayList<>();

    public static void onPageStart(String page) {
        openPages.add(page);
    }

    public static void onPageEnd(String page) {
        openPages.remove(page);
    }
}
