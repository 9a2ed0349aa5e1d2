/*
 * Tests the non-cash payment flows behind a logged-in operator: locally kept payments that were
 * not yet posted, a card terminal that answers unpaid, scan-to-pay confirmed by polling the pay
 * centre, and a member card used twice to pay one bill. Orders are opened directly in
 * backOffice.store, the app's screens and dialogs are driven as a user would, and the order's
 * payment lines, its settled flag and the store's open tables are checked. payFromBill and
 * scanCard chain screens in the order the app opens them. The scan-pay test swaps RxJava's
 * computation scheduler for a TestScheduler so that its polling timers move only when the test
 * advances them.
 */
package com.pellatra.jiesuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.pellatra.AppTestBase;
import com.pellatra.Pay_Done_StateActivity;
import com.pellatra.R;
import com.pellatra.act.New_LauncherActNormal;
import com.pellatra.act.ScanActivity;
import com.pellatra.act.ScanMemberPayAct;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.base.ScanPayActivity;
import com.pellatra.dialog.ChoosePayDialog;
import com.pellatra.model.DonePayOrder;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.utils.ClickProxy;
import com.pellatra.utils.CommonUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import backoffice.Store;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The ways of paying besides cash. */
public class PaymentJobsTest extends AppTestBase {

    /** Behind the login of operator 001, with the base data (payment ways) downloaded. */
    @Before
    public void behindLogin() {
        loggedIn();
    }

    /**
     * Pay order and trade numbers are the order id with PO- and TN- prefixes, so a test can
     * predict them; table T04 and way P2 are the same for every record.
     */
    private static DonePayOrder done(String orderId, String type, double money, String time) {
        DonePayOrder d = new DonePayOrder();
        d.setOrderID(orderId);
        d.setPay_OrderID("PO-" + orderId);
        d.setZt_ID("T04");
        d.setBackPayType(type);
        d.setShiShouMoney(money);
        d.setOutTradeNo("TN-" + orderId);
        d.setWayUID("P2");
        d.setDateTime(time);
        d.save();
        return d;
    }

    /** Payments taken but not yet on the back office: list, filter by day, delete, sync. */
    @Test
    public void paidButUnsyncedPayments_listFilterDeleteSync() {
        // The order is opened on the back office with one dish and a 28 payment, so syncing has a
        // real order to attach the line to.
        Store.Order order;
        synchronized (backOffice.store) {
            order = backOffice.store.openTable("T04", 2, "U1");
            JsonObject d = new JsonObject();
            d.addProperty("dishID", "D1");
            d.addProperty("num", "1");
            backOffice.store.addDish(order, d, "U1");
        }
        MyOrderInfo info = new MyOrderInfo();
        info.UID = order.id;
        info.save();
        done(order.id, "1", 28, "2026-03-05 12:30:00");
        // This second record has an id the back office does not know and a much older time, so
        // only it falls inside the filter below.
        done("OLD", "0", 15, "2020-01-02 10:00:00");

        Pay_Done_StateActivity screen = Robolectric.buildActivity(Pay_Done_StateActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_Pay_Done_State);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row for the 28 payment shows the way from its type and the amount with two decimals.
        assertEquals("状态：已用(微信)支付:￥28.00元", ((TextView) row.findViewById(R.id.tv_pay_done_state_money)).getText().toString());

        // 筛选: from 2020-01-02 09:00 to the end of that day shows the old payment only.
        screen.findViewById(R.id.tv_filtrate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 0 is January.
        date.updateDate(2020, 0, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the date opens a time picker, and the time chosen there completes the
        // filter's start.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("订单号：PO-OLD", ((TextView) row.findViewById(R.id.tv_pay_done_state_order_id)).getText().toString());

        // 删除 removes it for good.
        row.findViewById(R.id.btn_pay_done_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // Deleting removes the record from the database as well as from the list, so one record is
        // left.
        assertEquals(1, SQLite.select().from(DonePayOrder.class).queryList().size());

        // 同步: the payment becomes a payment line of its order, and the local record goes.
        screen = Robolectric.buildActivity(Pay_Done_StateActivity.class).setup().get();
        ListView list2 = screen.findViewById(R.id.lv_Pay_Done_State);
        assertEquals(1, list2.getAdapter().getCount());
        // Syncing runs asynchronously, so the waits below poll the order's paid total and the
        // local table.
        list2.getAdapter().getView(0, null, list2).findViewById(R.id.btn_pay_done_state_done).performClick();
        assertEquals(0, list2.getAdapter().getCount());
        final Store.Order o = order;
        waitFor("payment line on the back office", () -> o.paid() == 28.0);
        waitFor("local record cleared", () -> SQLite.select().from(DonePayOrder.class).queryList().isEmpty());
        assertEquals("TN-" + order.id, o.pays.get(0).get("TradeNo").getAsString());
        // The 28 line covers the order, so the back office marks it settled.
        assertTrue(o.settled);
    }

    /** 银联商务 hands the amount to the card terminal; its stand-in answers unpaid, so nothing is booked. */
    @Test
    public void unionPayTerminalUnpaid_noPaymentLine() {
        Store.Order order;
        synchronized (backOffice.store) {
            order = backOffice.store.openTable("T01", 2, "U1");
        }
        MyOrderInfo info = new MyOrderInfo();
        info.UID = order.id;
        // 68 is both the amount the dialog is given and the order's actual money.
        info.OrderShiJiMoney = 68;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChoosePayDialog choose = new ChoosePayDialog(host, 68, info, "T01").showDialog();
        // The terminal answers unpaid, so the dialog closes with a toast and no payment line is
        // booked.
        clickRow(findRecycler(choose.getWindow().getDecorView()), "银联商务");
        assertEquals("银联刷卡未完成支付", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isShowing());
        assertTrue(order.pays.isEmpty());
        // The table is still open on the back office.
        assertTrue(backOffice.store.open.containsKey("T01"));
    }



    /** JieSuanMainActivity → the table → the bill (the amount due shown) → 结算 → ChoosePayDialog → the way named. */
    private JieSuanOrderActivity payFromBill(String tableName, String due, String way) {
        JieSuanOrderActivity bill = openBill(tableName);
        // The shown due must match the text exactly, so callers pass the amount as the screen
        // formats it, for example 68.0 and not 68.00.
        waitFor("amount due", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥" + due));
        click(bill, R.id.btnJieSuan);
        // The latest dialog is the pay-way picker that 结算 opened; clickRow picks the row by its
        // label.
        clickRow(findRecycler(ShadowDialog.getLatestDialog().getWindow().getDecorView()), way);
        return bill;
    }

    /**
     * 微支付 on the bill → ScanPayActivity; the camera's decoder hands it the customer's code
     * (134…: WeChat) → PayDialog → TPay at the pay centre. Unpaid, the polls book nothing; once the
     * customer has paid, the next poll books the payment line and the table is free.
     */
    @Test
    public void scanPayWeChatCode_bookedOnlyOncePaid() {
        // The home screen the login leads to fetches the pay centre's address.
        Robolectric.buildActivity(New_LauncherActNormal.class).setup();
        // The launcher fetches PayURL asynchronously; the scan flow has no pay centre address
        // until this wait ends.
        waitFor("pay centre address", () -> !BaseApplication.PayURL.isEmpty());
        // What CommonUtils takes from the saved server settings when the app starts (its class is
        // loaded once for all test classes here, with an earlier stand-in's port).
        CommonUtils.PAY_URL = backOffice.url();
        // Opens table T02 with dishes worth 68 in total, the amount the bill below expects.
        Store.Order order = openTableWithDishes("T02");
        JieSuanOrderActivity bill = payFromBill("A2", "68.0", "微支付");
        // startedScreen gives the intent the bill started for ScanPayActivity, and the screen is
        // built from it.
        ScanPayActivity scan = Robolectric.buildActivity(ScanPayActivity.class,
                startedScreen(bill, ScanPayActivity.class)).setup().get();

        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now runs on this clock, and RxJavaPlugins.reset in
        // finally restores the default scheduler for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            // The code is handed straight to the decoder callback, so no camera is involved.
            scan.handleDecode(new Result("134567890123456789", null, null, BarcodeFormat.QR_CODE), null);
            // The pay centre keys each request by order id.
            waitFor("pay centre asked", () -> backOffice.store.payCentre.containsKey(order.id));
            JsonObject p = backOffice.store.payCentre.get(order.id);
            assertEquals("134567890123456789", p.get("bar").getAsString());
            // paytype 1 and way P2 are what the request carries for this code and the 微支付 way; the
            // total is the bill's 68.
            assertEquals("1", p.get("paytype").getAsString());
            assertEquals("P2", p.get("cwkmid").getAsString());
            assertEquals(68.0, Double.parseDouble(p.get("totalmoney").getAsString()), 0.001);
            waitForToast("用户支付中");

            // The polls (5 s on, then every 10 s) find it unpaid: nothing booked.
            ShadowToast.reset();
            // Each round moves the clock one second, so the first poll at five seconds is reached
            // after a few rounds; the reset toast list makes only a poll's toast match.
            waitFor("unpaid poll", () -> {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                return "用户支付中".equals(ShadowToast.getTextOfLatestToast());
            });
            // The poll is a PayQuery request to the pay centre's AjaxHandler.ashx.
            assertTrue(backOffice.calls.contains("/AjaxHandler.ashx PayQuery"));
            assertTrue(order.pays.isEmpty());

            // The customer pays; the next poll books it.
            p.addProperty("Paid", true);
            // The next poll may be up to ten seconds after the last, so the loop keeps advancing
            // until a payment line appears.
            waitFor("payment line", () -> {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                return !order.pays.isEmpty();
            });
            assertTrue(ShadowToast.showedToast("支付成功 "));
        } finally {
            RxJavaPlugins.reset();
        }
        waitFor("settled", () -> order.settled);
        JsonObject pay = order.pays.get(0);
        assertEquals(68.0, pay.get("PayMoney").getAsDouble(), 0.001);
        assertEquals("P2", pay.get("CWKMUID").getAsString());
        // The trade number booked is the one the pay centre assigned to this request.
        assertEquals(backOffice.store.payCentre.get(order.id).get("OutTradeNo").getAsString(), pay.get("TradeNo").getAsString());
        assertFalse(backOffice.store.open.containsKey("T02"));
    }

    /** ScanMemberPayAct started from the bill; the scanner answers member card 8800001. */
    private static ScanMemberPayAct scanCard(JieSuanOrderActivity bill) {
        // ScanMemberPayAct starts ScanActivity at once; receiveResult returns the card number
        // under SCAN_RESULT, as the scanner would.
        ScanMemberPayAct pay = Robolectric.buildActivity(ScanMemberPayAct.class,
                startedScreen(bill, ScanMemberPayAct.class)).setup().get();
        Intent scanner = shadowOf(pay).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(pay).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8800001"));
        // The card lookup is asynchronous; the card info shows a balance once it has finished.
        waitFor("card shown", () -> text(pay, R.id.tv_card_info).contains("余额"));
        return pay;
    }

    /**
     * 会员卡 with scanning set (cardset 2) → ScanMemberPayAct → the scanner's answer looks
     * the card up; more than is due is refused, a wrong password is refused by CardPay and leaves
     * the balance. 30 of 55.30 is booked and the bill stays open with 25.30 due; the rest by card
     * settles the bill and frees the table.
     */
    @Test
    public void memberCardPayByScannedCard_refusalsPartThenRest() throws InterruptedException {
        // Card mode 2 reads the card by scanning, which sends the 会员卡 way to ScanMemberPayAct.
        AndroidUtils.saveGlobalSetting(app, "cardset", "2");
        Store.Order order = backOffice.store.openTable("T03", 2, "U1");
        JsonObject fish = item("D6", 1); // 时价鲈鱼 at 55.30
        // The price is set on the item, so the bill is due 55.3.
        fish.addProperty("price", "55.3");
        backOffice.store.addDish(order, fish, "U1");
        JieSuanOrderActivity bill = payFromBill("A3", "55.3", "会员卡");
        ScanMemberPayAct pay = scanCard(bill);
        // The amount field starts at the full due, with two decimals.
        assertEquals("55.30", text(pay, R.id.et_card_pay_money));

        // 70 is more than the 55.30 due and is refused with a toast.
        type(pay, R.id.et_card_pay_money, "70");
        click(pay, R.id.btn_card_pay);
        assertEquals("支付金额不能大于应付金额", ShadowToast.getTextOfLatestToast());

        type(pay, R.id.et_card_pay_money, "30");
        type(pay, R.id.et_card_pwd, "111111");
        click(pay, R.id.btn_card_pay);
        waitForToast("密码错误");
        assertTrue(order.pays.isEmpty());
        // A balance still at 500 proves the refused payment took no money from the card.
        assertEquals(500.0, backOffice.store.find("members", "CardNo", "8800001").get("Balance").getAsDouble(), 0.001);

        type(pay, R.id.et_card_pwd, "888888");
        click(pay, R.id.btn_card_pay);
        waitForToast("会员卡支付成功");
        assertTrue(pay.isFinishing());
        // 55.30 minus 30 leaves 25.30, which the reloaded bill shows as 25.3.
        waitFor("bill reloaded", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥25.3"));
        assertFalse(bill.isFinishing());
        JsonObject line = order.pays.get(0);
        assertEquals("P3", line.get("CWKMUID").getAsString());
        assertEquals("8800001", line.get("CardNo").getAsString());
        assertEquals(30.0, line.get("PayMoney").getAsDouble(), 0.001);
        assertFalse(order.settled);

        // ClickProxy ignores a second 结算 within MIN_INTERVAL of the first, so the test waits that
        // long before clicking again.
        Thread.sleep(ClickProxy.MIN_INTERVAL); // 结算 takes one click a second
        click(bill, R.id.btnJieSuan);
        clickRow(findRecycler(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "会员卡");
        ScanMemberPayAct rest = scanCard(bill);
        // The second card screen starts at the remaining 25.30.
        assertEquals("25.30", text(rest, R.id.et_card_pay_money));
        type(rest, R.id.et_card_pwd, "888888");
        click(rest, R.id.btn_card_pay);
        waitFor("settled", () -> order.settled);
        assertFalse(backOffice.store.open.containsKey("T03"));
        // 500 minus 30 minus 25.30 leaves 444.70 on the card.
        assertEquals(444.7, backOffice.store.find("members", "CardNo", "8800001").get("Balance").getAsDouble(), 0.001);
    }
}
