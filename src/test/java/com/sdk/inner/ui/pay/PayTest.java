/*
 * Drives the demo's Pay button against the server, whose config, account balances and order state
 * the tests set through stub calls. openPay taps Pay and waits for PayDialog, payWith picks a
 * channel row by its type and submits, and submitRole sends the role data that the red-pack
 * channel needs. The tests check the merge order's price, product and order prefix, the server's
 * channel list and each channel's outcome. Outcomes are read from toasts, from the balances left
 * on the server and from log lines, where a "-50===" line accompanies a failed or cancelled
 * payment. Each test ends with freshSdk so that orders and flags do not carry over.
 */
package com.sdk.inner.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.AppRun.*;

import android.widget.ListView;
import android.widget.TextView;

import com.fenrotix.appweb.bggameDemo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.ZwIDVerifyForceDialog;
import com.sdk.inner.ui.dialog.ZwYoubiPayConfirmDialog;
import com.sdk.inner.ui.dialog.ZwYoubiPayTipsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pay jobs from the demo's Pay button: the merge order, PayDialog and each pay channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @After
    public void fresh() {
        freshSdk();
    }

    /**
     * Returns null if PayDialog has not shown within 10 seconds.
     */
    static PayDialog openPay(bggameDemo demo) {
        tap(demo, "button_pay");
        idleUntil(10000, () -> dialog(PayDialog.class) != null);
        return dialog(PayDialog.class);
    }

    /** Selects the channel's row and submits. */
    static void payWith(PayDialog pay, String type) throws Exception {
        // Every row whose type matches is clicked; if no row matches, none is clicked and the
        // submit runs with whatever row is already selected.
        ListView list = (ListView) view(pay, "lv_paylist");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.sdk.inner.bean.PayChannelBean) list.getAdapter().getItem(i)).getType().equals(type)) {
                list.performItemClick(null, i, i);
            }
        }
        // The field is static, hence the null target; zeroing it keeps a value from an earlier
        // submit in the same test from affecting this one.
        java.lang.reflect.Field last = PayDialog.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        tap(pay, "pay_submit");
    }

    /**
     * extraData is set once the role data has reached the SDK.
     */
    static void submitRole(bggameDemo demo) {
        tap(demo, "button_submit");
        idleUntil(5000, () -> ControlCenter.getInstance().getBaseInfo().extraData != null);
    }

    @Test
    public void payOpensPayDialogWithTheMergeOrderAndTheServersChannels() {
        PayDialog pay = openPay(loggedInDemo("alice", "secret1"));
        assertNotNull(pay);
        // The demo asks for 6.0 yuan for the product, and the dialog shows both as given.
        assertEquals("6.0元", ((TextView) view(pay, "pay_charge_price")).getText().toString());
        assertEquals("100元宝", ((TextView) view(pay, "pay_charge_productname")).getText().toString());
        // The merge order created before the dialog opens has an order number starting with M.
        assertTrue(ControlCenter.getInstance().getBaseInfo().payParam.getCpOrder().startsWith("M"));
        ListView list = (ListView) view(pay, "lv_paylist");
        // The six channels come from the server, first of them type 3.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("3", ((com.sdk.inner.bean.PayChannelBean) list.getAdapter().getItem(0)).getType());
    }

    @Test
    public void anUnpaidOrderReportsAFailureAndAPaidOneThePayResult() throws Exception {
        bggameDemo demo = loggedInDemo("alice", "secret1");
        payWith(openPay(demo), "3");
        // Once the server has returned an order id, the channel's payment screen is open.
        assertTrue(idleUntil(10000, () -> ControlCenter.getInstance().getBaseInfo().payParam.getOrderId() != null));
        tap(topDialog(), "float_close");
        // Closing an unpaid order is reported to the game as a -50 failure.
        assertTrue(idleUntil(10000, () -> logged("-50===")));

        payWith(openPay(demo), "6");
        assertTrue(idleUntil(10000, () -> !topDialog().getClass().equals(PayDialog.class)));
        // Marks this order as paid on the server before closing, so the close sees it paid and
        // reports success.
        stub("pay", "order", ControlCenter.getInstance().getBaseInfo().payParam.getOrderId());
        tap(topDialog(), "float_close");
        assertTrue(idleUntil(10000, () -> "充值成功".equals(lastToast())));
        // A paid order also produces the upload log line with the price.
        assertTrue(idleUntil(10000, () -> logged("uploadmanager pay price")));
    }

    @Test
    public void weChatWithoutTheAppSaysSo() throws Exception {
        payWith(openPay(loggedInDemo("alice", "secret1")), "10");
        idle(200);
        // Type 10 checks for the WeChat app and, under Robolectric, finds it missing.
        assertEquals("未安装微信", lastToast());
    }

    @Test
    public void redPackBalancePaysWhenItIsEnough() throws Exception {
        bggameDemo demo = loggedInDemo("alice", "secret1");
        // The red-pack channel needs a submitted role.
        submitRole(demo);
        stub("account", "username", "alice", "red", "5");
        payWith(openPay(demo), "101");
        // A balance of 5 is below this order's price and is refused at once.
        assertEquals("余额不足", lastToast());
        tap(dialog(PayDialog.class), "float_close");
        stub("account", "username", "alice", "red", "10");
        payWith(openPay(demo), "101");
        assertTrue(idleUntil(10000, () -> "充值成功".equals(lastToast())));
        // The balance drops from 10 to 4, so the 6.0 yuan order used 6 of it.
        assertEquals(4, stub("account", "username", "alice").optInt("red"));
    }

    @Test
    public void coinsShortShowTheTipsAndEnoughConfirmAndPay() throws Exception {
        bggameDemo demo = loggedInDemo("alice", "secret1");
        stub("account", "username", "alice", "coins", "10");
        payWith(openPay(demo), "21");
        // 10 coins are too few, so the tips dialog shows instead of the confirm dialog.
        assertNotNull(dialog(ZwYoubiPayTipsDialog.class));
        tap(dialog(ZwYoubiPayTipsDialog.class), "btn_youbi_tips_ok");
        stub("account", "username", "alice", "coins", "100");
        payWith(openPay(demo), "21");
        tap(dialog(ZwYoubiPayConfirmDialog.class), "btn_youbi_confirm");
        assertTrue(idleUntil(10000, () -> "充值成功".equals(lastToast())));
        // 100 coins less the 40 left means the 6.0 yuan order cost 60 coins.
        assertEquals(40, stub("account", "username", "alice").optInt("coins"));
    }

    @Test
    public void closingCancelsPayBeforeLoginIsRefusedAndABadPriceIsRefused() {
        bggameDemo demo = startDemo();
        tap(demo, "button_pay");
        // Before login, Pay reports -50 without creating a pay order, so payParam stays null.
        assertTrue(idleUntil(10000, () -> logged("-50===")));
        assertEquals(null, ControlCenter.getInstance().getBaseInfo().payParam);
        demo = loggedInDemo("alice", "secret1");
        PayDialog pay = openPay(demo);
        // The count is taken before closing so the test can check that closing adds exactly one
        // failure line.
        int failures = count("-50===");
        tap(pay, "float_close");
        assertFalse(pay.isShowing());
        assertTrue(idleUntil(5000, () -> count("-50===") == failures + 1));
        ((TextView) demo.findViewById(id("text"))).setText("");
        tap(demo, "button_pay");
        // An empty price field makes Pay refuse with the invalid-amount toast and open no dialog.
        assertEquals("金额不合法", lastToast());
        assertNull(dialog(PayDialog.class));
    }

    @Test
    public void payRealNameSwitchAsksForTheIdOnce() {
        // Switch value 2 makes opening Pay demand an ID check first.
        stub("config", "login.pay_realname_switch", "2");
        openPay(loggedInDemo("alice", "secret1"));
        assertNotNull(dialog(ZwIDVerifyForceDialog.class));
        // Once asked, the switch is reset to 0, so the check is not asked for again.
        assertEquals(0, ControlCenter.getInstance().mPayTrueNameSwitch);
    }

    @Test
    public void aRefusedMergeOrderReportsMinus50() {
        // The server refuses the merge order with this message.
        stub("config", "merge.order_error", "订单创建失败");
        bggameDemo demo = loggedInDemo("alice", "secret1");
        tap(demo, "button_pay");
        // The refusal is logged with state 0 and reported to the game as -50.
        assertTrue(idleUntil(10000, () -> logged("获取订单失败. state = 0")));
        assertTrue(logged("-50==="));
    }
}
