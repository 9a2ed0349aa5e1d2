/*
 * Drives one table's bill from opening to payment against the shared back office. Each test opens
 * a table with dishes, opens its bill with the base class's helpers, then works the screen's
 * buttons and dialogs. It checks both the screen's texts and the order record the back office
 * keeps. Screen updates arrive asynchronously, so waitFor polls until a text or state shows, and
 * delayed re-reads are reached by advancing the main looper. The dishes from openTableWithDishes
 * are 2 x 28 and 1 x 12, so the bill is 68, and every amount below is worked from it.
 */
package com.pellatra.jiesuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellatra.AppTestBase;
import com.pellatra.R;
import com.pellatra.lib.Share;

import backoffice.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Settling a table's bill through JieSuanMainActivity and JieSuanOrderActivity. */
public class SettleJobsTest extends AppTestBase {

    /** Behind the login of operator 001 (U1, cash and discount rights), with the base data downloaded. */
    @Before
    public void behindLogin() {
        loggedIn();
    }

    /** The stand-in is shared by the class: every test leaves all tables free. */
    @After
    public void freeTables() {
        // Locks the store, as the hand-built order further down does, so the clearing does not
        // interleave with other use of it.
        synchronized (backOffice.store) {
            backOffice.store.open.clear();
        }
    }


    /** 结算 → ChoosePayDialog → 现金 → cash keypad: received amount typed, change shown, 确定. */
    private void payCash(JieSuanOrderActivity bill, String received) {
        // Needs the bill already loaded. Afterwards the screen either closes when the bill is
        // fully paid or stays open with the rest due.
        click(bill, R.id.btnJieSuan);
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        clickRow(findRecycler(choose.getWindow().getDecorView()), "现金");
        Dialog cash = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(cash);
        ((TextView) cash.findViewById(R.id.et_cash_Receivables)).setText(received);
        // Read right after typing and before 确定: the shown change is the received amount minus
        // what is due, e.g. 100 − 68 gives ¥32.00 and 50 − 68 gives ¥-18.00.
        lastChange = ((TextView) cash.findViewById(R.id.tv_cash_Givechang)).getText().toString();
        cash.findViewById(R.id.btn_cash_ok).performClick();
    }

    /**
     * Change text from the latest payCash, kept so a test can check it after the dialog is gone;
     * each call overwrites it.
     */
    private String lastChange;

    @Test
    public void settleTableWithCashAndChange_tableIsFreeAfter() {
        // T01 gets 2 x 28 and 1 x 12, so 68 over two lines, as 共2条 shows.
        Store.Order order = openTableWithDishes("T01");
        JieSuanOrderActivity bill = openBill("A1");
        assertEquals("¥68.00", text(bill, R.id.tv_zongji));
        assertEquals("共2条", text(bill, R.id.tv_zongshu));
        // The amount due is filled in after the bill loads, so it is polled rather than read once.
        waitFor("amount due", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥68.0"));

        payCash(bill, "100");
        assertEquals("¥32.00", lastChange);
        // Paying in full closes the bill screen; the back office then marks the order settled and
        // drops T01 from the open tables.
        waitFor("bill screen closed", bill::isFinishing);

        assertTrue(order.settled);
        assertFalse(backOffice.store.open.containsKey("T01"));
        JsonObject pay = order.pays.get(0);
        // The cash line records what was due (68), what was received (100) and the change (32).
        assertEquals(68.0, pay.get("ShiShouMoney").getAsDouble(), 0.001);
        assertEquals(100.0, pay.get("ShouDaoMoney").getAsDouble(), 0.001);
        assertEquals(32.0, pay.get("ZhaoLingMoney").getAsDouble(), 0.001);
        assertEquals("P1", pay.get("CWKMUID").getAsString());
    }

    @Test
    public void discountThenRoundingOffThenCash_paysTheReducedBill() {
        Store.Order order = openTableWithDishes("T02");
        JieSuanOrderActivity bill = openBill("A2");
        waitFor("amount due", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥68.0"));

        // 折扣: the 九折 template (rights for U1, meal period CB1) takes 10% off 68.
        click(bill, R.id.tv_zhekou1);
        Dialog zk = ShadowDialog.getLatestDialog();
        clickRow(findRecycler(zk.getWindow().getDecorView()), "九折");
        zk.findViewById(R.id.zksure).performClick();
        // 68 − 6.80 leaves 61.2 due; the bill is recalculated asynchronously, hence the wait.
        waitFor("discounted bill", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥61.2"));
        assertEquals("¥6.80", text(bill, R.id.tv_zhekou));
        assertEquals("折扣(九折)", text(bill, R.id.tv_zhekoushuoming));

        // 优免: 6 is within U1's limit (20, at most 10% of the bill) and comes off what is due.
        click(bill, R.id.ym_btn);
        // The discount dialog stays the latest one until the keypad appears, so the wait looks for
        // a different dialog that is showing.
        waitFor("youmian keypad", () -> ShadowDialog.getLatestDialog() != zk && ShadowDialog.getLatestDialog().isShowing());
        Dialog ym = ShadowDialog.getLatestDialog();
        ((TextView) ym.findViewById(R.id.et_money)).setText("6");
        // btn_18 confirms the typed amount and the bill updates at once, so there is no wait: 61.2
        // − 6 = 55.2.
        ym.findViewById(R.id.btn_18).performClick();
        assertEquals("¥6.00", text(bill, R.id.tv_youmian));
        assertEquals("还需支付：￥55.2", text(bill, R.id.tv_zhifu));

        payCash(bill, "60");
        // 60 − 55.2 = 4.80 change.
        assertEquals("¥4.80", lastChange);
        waitFor("bill screen closed", bill::isFinishing);
        assertTrue(order.settled);
        assertEquals(6.0, order.youMian, 0.001);
        // paid() totals the reduced 55.2, not the 68 of the dishes.
        assertEquals(55.2, order.paid(), 0.001);
        assertFalse(backOffice.store.open.containsKey("T02"));
    }

    @Test
    public void tooMuchRoundingOffRefused_partCashLeavesTableOpen_reversalRestoresDue() {
        Store.Order order = openTableWithDishes("T03");
        JieSuanOrderActivity bill = openBill("A3");
        waitFor("amount due", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥68.0"));

        // 优免 above 10% of 68 is refused and changes nothing.
        click(bill, R.id.ym_btn);
        waitFor("youmian keypad", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ym = ShadowDialog.getLatestDialog();
        ((TextView) ym.findViewById(R.id.et_money)).setText("7");
        // 7 is above 6.8, a tenth of 68, so a toast refuses it and the amount due stays the same.
        ym.findViewById(R.id.btn_18).performClick();
        assertEquals("优免金额过大！", ShadowToast.getTextOfLatestToast());
        assertEquals("还需支付：￥68.0", text(bill, R.id.tv_zhifu));

        // 50 cash of 68: the line is kept, the table stays open and 18 is still due.
        payCash(bill, "50");
        // A short payment shows negative change: 50 − 68.
        assertEquals("¥-18.00", lastChange);
        waitFor("rest due", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥18.0"));
        assertFalse(bill.isFinishing());
        assertFalse(order.settled);
        // The partial cash line stays on the order, so paid() is 50 while settled stays false.
        assertEquals(50.0, order.paid(), 0.001);

        // 已结算 → FsPayTypeDialog → the cash line → confirm: the line is reversed, 68 due again.
        click(bill, R.id.btn_zongji);
        // Waits for the dialog by its type, since the payment list opens only after the lines
        // load.
        waitFor("payment lines", () -> ShadowDialog.getLatestDialog() instanceof com.pellatra.dialog.FsPayTypeDialog);
        Dialog fs = ShadowDialog.getLatestDialog();
        clickRow(findRecycler(fs.getWindow().getDecorView()), "现金");
        // The confirmation is the latest dialog, opened by clicking the cash line.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitFor("reversed", () -> "支付反结算成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reversal removes the line from the order at once, before the screen refreshes.
        assertTrue(order.pays.isEmpty());
        // The screen re-reads the whole bill a second after the reversal broadcast.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitFor("full amount due again", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥68.0"));
        // The table stays open, ready to be paid again.
        assertTrue(backOffice.store.open.containsKey("T03"));
    }

    @Test
    public void weighedDishWeightChangedOnBill_totalFollows() {
        Store.Order order = openTableWithDishes("T04");
        // With DishNumOK false the bill treats the weight as unconfirmed and opens the weight
        // dialog while loading.
        order.dishes.get(1).addProperty("DishNumOK", false); // 1 x 12, weight not confirmed yet
        JieSuanOrderActivity bill = openBill("牡丹厅");
        // The bill opens the weight dialog by itself; 1.5 of 12 is 18.
        AlertDialog weight = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.00", ((TextView) weight.findViewById(R.id.order_et_zhongliang)).getText().toString());
        ((TextView) weight.findViewById(R.id.order_et_zhongliang)).setText("");
        // An empty weight is refused with a toast; the dialog stays open and DishNum keeps 1.
        weight.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("请输入正确的重量");
        assertFalse(bill.isFinishing());
        assertEquals(1.0, order.dishes.get(1).get("DishNum").getAsDouble(), 0.001);
        ((TextView) weight.findViewById(R.id.order_et_zhongliang)).setText("1.5");
        weight.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 56 + 1.5 × 12 = 74; the confirmed weight is written back as DishNum, with DishNumOK set
        // true.
        waitFor("total follows the weight", () -> text(bill, R.id.tv_zongji).equals("¥74.00"));
        assertEquals("还需支付：￥74.0", text(bill, R.id.tv_zhifu));
        assertEquals(1.5, order.dishes.get(1).get("DishNum").getAsDouble(), 0.001);
        assertTrue(order.dishes.get(1).get("DishNumOK").getAsBoolean());
    }

    /** The 退菜 button of the bill's row for this dish. */
    private static void returnButton(JieSuanOrderActivity bill, int row) {
        // The row is built from the adapter with no recycled view. The looper is then idled so the
        // dialog or toast the click posts is shown before the caller checks it.
        View v = bill.lvOrdered.getAdapter().getView(row, null, bill.lvOrdered);
        v.findViewById(R.id.btn_jiesuan_tuicai).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void returnFromBill_countBetweenOneAndOrdered_amountDueDrops() {
        Store.Order order = openTableWithDishes("T04");
        JieSuanOrderActivity bill = openBill("牡丹厅");
        waitFor("amount due", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥68.0"));

        returnButton(bill, 0); // 2 x 28
        AlertDialog tc = ShadowAlertDialog.getLatestAlertDialog();
        // The count starts at the ordered 2, so + is refused.
        tc.findViewById(R.id.iv_jia).performClick();
        assertEquals("不能大于已要物品数量", ShadowToast.getTextOfLatestToast());
        tc.findViewById(R.id.iv_jian).performClick();
        // The first − lowers the count to 1 and the second is refused, leaving 1 × 28 to return.
        tc.findViewById(R.id.iv_jian).performClick();
        assertEquals("已剩一件了,不能再减了", ShadowToast.getTextOfLatestToast());
        assertEquals("需退金额：￥28.00", ((TextView) tc.findViewById(R.id.tv_tui_money)).getText().toString());
        tc.findViewById(R.id.tv_ok).performClick();
        waitForToast("退菜成功");
        // One of the two dishes is recorded as returned, together with the reason the dialog
        // supplies.
        assertEquals(1.0, order.dishes.get(0).get("DishTuiCaiNum").getAsDouble(), 0);
        assertEquals("客人不要了", Store.str(order.dishes.get(0), "TuiCaiReason"));
        // The bill re-reads the table a second after the return's broadcast.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // 68 − 28 = 40.
        waitFor("amount due drops", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥40.0"));
    }

    @Test
    public void returnFromBillRefused_alreadyReturned_couponDish_noRight() {
        Store.Order order = openTableWithDishes("T04");
        // Dish 0 has nothing left (0 ordered, 2 returned). Dish 1 gets a Memo7 value, which makes
        // its return refused as a coupon-checked dish.
        order.dishes.get(0).addProperty("DishNum", 0);
        order.dishes.get(0).addProperty("DishTuiCaiNum", 2);
        order.dishes.get(1).addProperty("Memo7", "QJ001");
        JieSuanOrderActivity bill = openBill("牡丹厅");
        // Runs the main looper a second ahead so whatever the bill posts after loading is done
        // before the latest dialog is taken as the baseline.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        returnButton(bill, 0);
        assertEquals("已退单，请勿重复操作", ShadowToast.getTextOfLatestToast());
        returnButton(bill, 1);
        assertEquals("前置验券菜品不能退菜！", ShadowToast.getTextOfLatestToast());
        // Taking away the operator's return right makes the same row refused for rights instead.
        Share.istcrights = false;
        returnButton(bill, 1);
        assertEquals("您没有此权限", ShadowToast.getTextOfLatestToast());
        // None of the three refusals opened a return dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
    }

    @Test
    public void invoiceAmountWithinBill_sentWithPayment() {
        Store.Order order = openTableWithDishes("T04");
        JieSuanOrderActivity bill = openBill("牡丹厅");
        waitFor("amount due", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥68.0"));

        click(bill, R.id.tv_setfapiao);
        Dialog fp = ShadowDialog.getLatestDialog();
        TextView money = fp.findViewById(R.id.et_money);
        // The amount field starts at the bill's total.
        assertEquals("68.0", money.getText().toString());
        money.setText("68.5");
        fp.findViewById(R.id.btn_14).performClick();
        // 68.5 is above 68 and is refused.
        assertEquals("输入的金额不能大于当前订单金额", ShadowToast.getTextOfLatestToast());
        money.setText("0");
        fp.findViewById(R.id.btn_14).performClick();
        assertEquals("发票金额不能为0!", ShadowToast.getTextOfLatestToast());
        money.setText("50");
        fp.findViewById(R.id.btn_14).performClick();
        // 50 is accepted: the dialog closes and the bill shows the amount.
        assertFalse(fp.isShowing());
        assertEquals("¥50.00", text(bill, R.id.tv_fapiao));

        // With 打印发票码 on, the invoice amount goes with the payment.
        ((android.widget.Switch) bill.findViewById(R.id.sc_isprintfp)).setChecked(true);
        // With the switch on, paying the full 68 closes the screen and the payment line carries
        // FaPiaoMoney 50.
        payCash(bill, "68");
        waitFor("bill screen closed", bill::isFinishing);
        assertTrue(order.settled);
        assertEquals(50.0, order.pays.get(0).get("FaPiaoMoney").getAsDouble(), 0.001);
    }

    @Test
    public void sideDishRowRedrawn_quantityScaledByMainDishOnce() {
        // Builds the order by hand under the store lock. The side dish is marked by ifadddish 1
        // and linked to its main dish by adddishguid, which holds the main dish's UID.
        synchronized (backOffice.store) {
            Store.Order order = backOffice.store.openTable("T04", 2, "U1");
            JsonObject main = backOffice.store.addDish(order, item("D1", 2), "U1");
            JsonObject side = item("D3", 1); // 1 x 12 with each of the 2 main dishes
            side.addProperty("ifadddish", "1");
            side.addProperty("adddishguid", Store.str(main, "UID"));
            backOffice.store.addDish(order, side, "U1");
        }
        JieSuanOrderActivity bill = openBill("牡丹厅");
        // Each getView draws the side row again; its total must stay 1 × 12 × 2 = 24 every time,
        // whereas scaling again on a redraw would give 48.
        for (int i = 0; i < 3; i++) {
            View row = bill.lvOrdered.getAdapter().getView(1, null, bill.lvOrdered);
            assertEquals("¥24.00", ((TextView) row.findViewById(R.id.tv_total)).getText().toString());
        }
    }
}
