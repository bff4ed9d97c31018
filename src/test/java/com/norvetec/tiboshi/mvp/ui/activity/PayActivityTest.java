/*
 * Exercises the recharge screen against a local replacement server whose MineCalls records orders
 * and recharge attempts. A test opens the screen after login, waits for the online tab's price
 * list, finds a goods row by name and taps its buttons. The shared pay helper then checks the
 * pay-type dialog, pays by Alipay and confirms that exactly one new, still unpaid order was
 * stored. The tests cover a single purchase, a per-subject package, an upgrade priced at the
 * difference once the cheaper goods is marked paid, and activate mode with its code tab.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.dialog;
import static com.norvetec.tiboshi.AppTestSupport.startApp;
import static com.norvetec.tiboshi.AppTestSupport.tap;
import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.config.AppConfig;

import com.norvetec.tiboshi.AppTestSupport;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.fragment.PayFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.MineCalls;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private ReplacementServer server;
    private MineCalls mine;
    /**
     * Kept so that a test can drive the screen's lifecycle after it is open, as the upgrade test
     * does.
     */
    private ActivityController<PayActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        mine = MineCalls.of(server);
        AppTestSupport.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PayActivity openPay() throws Exception {
        // The default price list holds three goods.
        return openPay(new Intent(), 3);
    }

    /**
     * Logs in, builds the screen with the given intent and waits until the online tab's adapter
     * holds the expected number of goods; any other count ends in a timed-out wait.
     */
    private PayActivity openPay(Intent intent, int goods) throws Exception {
        startApp(true);
        screen = Robolectric.buildActivity(PayActivity.class, intent).setup();
        PayActivity pay = screen.get();
        PayFragment online = online(pay);
        waitUntil("the price list", () -> online.payAdapter.getCount() == goods);
        return pay;
    }

    private static PayFragment online(PayActivity pay) {
        return (PayFragment) pay.fragments.get(PayActivity.TAB_ONLINE_PAY);
    }

    /** The goods row with this name */
    private static View row(PayActivity pay, String verName) {
        // Rows are built from the adapter with no recycled view, so the lookup does not depend on
        // the ListView having been laid out; an unknown name fails with that name.
        ListView list = online(pay).pay_lv;
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(verName)) return row;
        }
        throw new AssertionError("no goods " + verName);
    }

    /** Taps 购买 on the goods row with this name */
    private static void buy(PayActivity pay, String verName) {
        tap(row(pay, verName).findViewById(R.id.buy_tv));
    }

    /** The pay-type dialog: checks what it shows, pays and waits for the answer of the payment */
    private MineCalls.Order pay(PayActivity pay, String title, String price) throws Exception {
        // The dialog is found by its Alipay view, and WeChat pay must be hidden in it.
        View dialog = dialog(pay, R.id.alipay_tv);
        assertEquals(title, texts(dialog.findViewById(R.id.title_tv)).get(0));
        assertEquals(price, texts(dialog.findViewById(R.id.price_tv)).get(0));
        assertEquals(View.GONE, dialog.findViewById(R.id.wechat_pay_tv).getVisibility());
        // Counting the orders before the tap proves that the tap created exactly one order.
        int before = mine.orders.size();
        tap(dialog.findViewById(R.id.to_pay_btn));
        // Here the payment ends with a 充值失败 dialog, which is closed before the order is read.
        waitUntil("the payment's answer", () -> dialog(pay, "充值失败") != null);
        tap(dialog(pay, "充值失败").findViewById(R.id.define_tv));
        assertEquals(before + 1, mine.orders.size());
        // The new order is taken at index before, which expects orders to iterate in creation
        // order.
        MineCalls.Order order = mine.orders.values().toArray(new MineCalls.Order[0])[before];
        assertFalse(order.paid);
        assertEquals("alipay_app", order.payType);
        return order;
    }

    @Test
    public void buyingCreatesAnOrderThatStaysUnpaid() throws Exception {
        PayActivity pay = openPay();
        assertTrue(texts(pay).containsAll(Arrays.asList("护士执业资格", "13800000001", "在线充值", "充值码激活",
                "经典题库", "¥98.0", "冲刺题库", "¥198.0", "分科套餐", "¥150.0")));
        tap(row(pay, "分科套餐").findViewById(R.id.detail_tv));
        // The package has no details and only shows a toast, while the classic goods opens a
        // screen for its price image served by the local server.
        assertEquals("暂无课程详情~", ShadowToast.getTextOfLatestToast());
        tap(row(pay, "经典题库").findViewById(R.id.detail_tv));
        assertEquals(server.url() + "/files/price-101-1.png", shadowOf(pay).getNextStartedActivity().getStringExtra(AppConfig.intentDataKey));
        buy(pay, "经典题库");
        MineCalls.Order order = pay(pay, "经典题库", "98.0");
        // vn is the version bought; the paid-order list stays empty because the order was never
        // paid.
        assertEquals(1, order.vn);
        assertEquals(98.0, order.amount, 0);
        assertTrue(mine.paidOrders(1001, 101).isEmpty());
        pay.finish();
        // With nothing paid, the result intent carries no type extra.
        assertFalse(shadowOf(pay).getResultIntent().hasExtra(AppConfig.intentTypeKey));
    }

    @Test
    public void subjectChoiceSumsThePartsAndRecordsEachOnTheOrder() throws Exception {
        PayActivity pay = openPay();
        buy(pay, "分科套餐");
        // Paying with no subject chosen is refused with a toast.
        tap(dialog(pay, R.id.selectAll_iv).findViewById(R.id.to_pay_btn));
        assertEquals("请选择购买的科目", ShadowToast.getTextOfLatestToast());

        buy(pay, "分科套餐");
        View subjects = dialog(pay, R.id.selectAll_iv);
        assertTrue(texts(subjects).containsAll(Arrays.asList("基础护理学", "¥60.0", "外科护理学", "原价¥240.0")));
        ListView list = subjects.findViewById(R.id.listView);
        // Rows 0 and 2 are chosen: 基础护理学 at ¥60.0 plus a ¥40.0 subject gives the ¥100.0 total,
        // against the ¥240.0 original price.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        assertEquals("¥100.0", online(pay).payHelper.priceText.getText().toString()); // the dialog's total
        tap(subjects.findViewById(R.id.to_pay_btn));
        MineCalls.Order order = pay(pay, "分科套餐", "100.0");
        // The order records the chosen subjects' ids, 11 and 13, both as children and as
        // vipChildren.
        assertEquals(Arrays.asList(11, 13), order.children);
        assertEquals(Arrays.asList(11, 13), order.vipChildren);
        assertEquals(100.0, order.amount, 0);

        // the whole package afterwards shows and pays its own price, not the last partial sum
        assertTrue(texts(row(pay, "分科套餐")).contains("¥150.0"));
        buy(pay, "分科套餐");
        View whole = dialog(pay, R.id.selectAll_iv);
        // Select all switches to the package price of ¥150.0, which is neither the ¥240.0 sum of
        // the parts nor the earlier ¥100.0.
        tap(whole.findViewById(R.id.selectAll_iv));
        assertEquals("¥150.0", online(pay).payHelper.priceText.getText().toString());
        tap(whole.findViewById(R.id.to_pay_btn));
        assertEquals(150.0, pay(pay, "分科套餐", "150.0").amount, 0);
    }

    @Test
    public void anOrderMarkedPaidByTheTestOffersTheUpgrade() throws Exception {
        PayActivity pay = openPay();
        buy(pay, "经典题库");
        MineCalls.Order classic = pay(pay, "经典题库", "98.0");
        // markOrderPaid changes only the server's record; the screen learns of it on the reload
        // below.
        mine.markOrderPaid(classic.orderID);
        screen.pause().stop().restart().start().resume(); // coming back reloads the list
        // Row 1 is 冲刺题库, and it gains an upgrade once the classic order is paid.
        waitUntil("the upgrade offered", () -> online(pay).payAdapter.getData().get(1).getUpgrade() != null);
        buy(pay, "冲刺题库");
        View notice = dialog(pay, "继续升级");
        // A notice explains the upgrade first, and confirming it leads to the normal pay dialog.
        assertTrue(texts(notice).get(0), texts(notice).get(0).startsWith("您正在补差价升级冲刺题库"));
        tap(notice.findViewById(R.id.define_tv));
        // The upgrade costs the difference, ¥198.0 − ¥98.0 = ¥100.0, and goes from version 1 to 2;
        // only the classic order counts as paid, because the upgrade is left unpaid.
        MineCalls.Order upgrade = pay(pay, "冲刺题库", "100.0");
        assertEquals(1, upgrade.fromVn);
        assertEquals(2, upgrade.vn);
        assertEquals(1, mine.paidOrders(1001, 101).size());
    }

    @Test
    public void secretPurchaseListsItsGoodsAndAnUnknownCodeIsRefused() throws Exception {
        // the 送分秘笈 screen opens the recharge in activate mode: its own goods only
        PayActivity pay = openPay(new Intent().putExtra(AppConfig.intentTagFromKey, 1), 1);
        assertEquals("送分秘笈", online(pay).payAdapter.getData().get(0).getVerName());
        // The test switches to the code tab and waits until its fragment has set recharge_et.
        pay.mViewPager.setCurrentItem(PayActivity.TAB_CODE_ACTIVATE);
        PayFragment code = (PayFragment) pay.fragments.get(PayActivity.TAB_CODE_ACTIVATE);
        waitUntil("the code tab", () -> code.recharge_et != null);
        assertEquals(View.VISIBLE, code.recharge_et.getVisibility());
        // The field shows the input in groups of four separated by spaces; 19 characters keep the
        // button disabled and the 20th enables it.
        code.recharge_et.setText("ABCD1234EFGH5678IJK");
        assertEquals("ABCD 1234 EFGH 5678 IJK", code.recharge_et.getText().toString());
        assertFalse(code.btm_fr.isEnabled());
        code.recharge_et.setText("ABCD1234EFGH5678IJKL");
        assertTrue(code.btm_fr.isEnabled());
        tap(code.btm_fr);
        // The wait needs both the server's record of the attempt and the button enabled again; the
        // code reaches the server without the display spaces, and nothing becomes paid.
        waitUntil("the refusal", () -> !mine.rechargeAttempts.isEmpty() && code.btm_fr.isEnabled());
        assertEquals("激活码无效或已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals("ABCD1234EFGH5678IJKL", mine.rechargeAttempts.get(0).get("regCode"));
        assertTrue(mine.paidOrders(1001, 101).isEmpty());
    }
}
