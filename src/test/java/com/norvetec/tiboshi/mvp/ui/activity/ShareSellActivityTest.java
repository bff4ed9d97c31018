/*
 * Checks that one ShareSellActivity class serves as three screens, chosen by the intent it is
 * built with. Built plainly, it shows the reward counts. Built from the intents that its taps
 * start, it shows the withdrawal tips or the invitation page. The order is marked paid on the
 * server before the app starts. The outcome of a share is set in advance with
 * ShareAction.setNextResult, and the success dialog is looked up afterwards by its text.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.startApp;
import static com.norvetec.tiboshi.AppTestSupport.tap;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitForStart;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.config.AppConfig;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.ShareSellBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MineCalls;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ShareSellActivityTest {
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

    @Test
    public void rewardCountsTipsAndInvitingFriends() throws Exception {
        // This must run before startApp and before the screen is built, so that the buy count and
        // the reward include the paid order.
        MineCalls.of(server).markOrderPaid("TBS0000000001");
        startApp(true);
        ShareSellActivity reward = Robolectric.buildActivity(ShareSellActivity.class).setup().get();
        // 13800000001 invited 13800000002, whose order the test marks paid: 10% of 98.0
        waitUntil("the counts", () -> texts(reward).contains("9.8"));
        assertEquals("1", reward.myReward_registerNum_tv.getText().toString());
        assertEquals("1", reward.myReward_buyNum_tv.getText().toString());
        assertTrue(texts(reward).contains("我的奖励"));

        tap(reward.findViewById(R.id.myReward_tips_tv));
        // The tips screen is built from the intent the tips tap started, and its description frame
        // must be visible.
        ShareSellActivity tips = Robolectric.buildActivity(ShareSellActivity.class, waitForStart()).setup().get();
        assertTrue(texts(tips).contains("提现说明"));
        assertEquals(View.VISIBLE, tips.description_fr.getVisibility());

        tap(reward.myReward_invite_tv);
        Intent open = waitForStart();
        ShareSellBean bean = open.getParcelableExtra(AppConfig.intentDataKey);
        // The invite link is the server URL plus /files/invite.html?code= followed by the share
        // code the server holds under key 1001.
        assertEquals(server.url() + "/files/invite.html?code=" + MineCalls.of(server).shareCodes.get(1001), bean.getEventLink());
        ShareSellActivity invite = Robolectric.buildActivity(ShareSellActivity.class, open).setup().get();
        assertTrue(texts(invite).containsAll(Arrays.asList("邀请好友", "立即邀请好友")));

        tap(invite.shareSell_share_tv); // no share app answers: the share is cancelled
        assertNull(dialog(invite, "分享成功"));
        // With WEIXIN set as the next result, the second tap succeeds, and the success dialog
        // exists once the looper has run.
        ShareAction.setNextResult(SHARE_MEDIA.WEIXIN);
        tap(invite.shareSell_share_tv);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog(invite, "分享成功") != null);
    }
}
