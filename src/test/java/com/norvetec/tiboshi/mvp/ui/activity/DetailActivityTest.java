/*
 * Checks DetailActivity in its web mode. Opened with TYPE_WEB, a title and a URL in its intent,
 * the screen shows the title and loads that URL with JavaScript enabled. It lets the page's own
 * resources of another scheme load in place, but hands a clicked link of another scheme to the
 * system as a browsable VIEW intent and then finishes.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.config.AppConfig;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/** The web page screen */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Started for each test, so a file put into its files map is served at its own URL.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheServersPageUnderItsTitleAndHandsOtherLinksToTheSystem() throws Exception {
        // The page is served by the test server under /files/, so the URL the web view loads
        // points at that server.
        server.files.put("guide.html", "<html><body>报名指南</body></html>".getBytes(StandardCharsets.UTF_8));
        String url = server.url() + "/files/guide.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(AppConfig.intentTypeKey, DetailActivity.TYPE_WEB)
                .putExtra(AppConfig.intentTagTitleKey, "报名指南")
                .putExtra(AppConfig.intentDataKey, url);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertTrue(texts(detail).contains("报名指南"));
        WebView web = detail.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // the page's own resources of another scheme load in place; a link of one goes to the system
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "data:image/png;base64,iVBORw0KGgo=");
        // Intercepting a data: resource must leave the screen open; only the override below
        // finishes it.
        assertFalse(detail.isFinishing());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business");
        // waitForStart hands back the next started intent: a VIEW of the exact link in the
        // browsable category, after which the screen is finishing.
        Intent out = waitForStart();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("weixin://dl/business"), out.getData());
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(detail.isFinishing());
    }
}
