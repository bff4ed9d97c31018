// Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent): page statistics for an
// analytics service this app cannot reach. The served SDK (com.umeng.umsdk:common) fails bytecode
// verification on the test host, so page starts and ends are taken and nothing is sent.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
