package com.pellatra.jiesuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellatra.AppTestBase;
import com.pellatra.R;

import backoffice.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 23: settling a table's bill through JieSuanMainActivity and JieSuanOrderActivity. */
public class SettleJobsTest extends AppTestBase {

    /** Behind the login of operator 001 (U1, cash and discount rights), with the base data downloaded. */
    @Before
    public void behindLogin() {
        loggedIn();
    }



    /** The list of my open tables → tap the table → the bill screen with the order's data. */
    private JieSuanOrderActivity openBill(String tableName) {
        JieSuanMainActivity main = Robolectric.buildActivity(JieSuanMainActivity.class).setup().get();
        final GridView grid = main.findViewById(R.id.gv_desks);
        waitFor("my open tables", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        View cell = null;
        for (int i = 0; i < grid.getAdapter().getCount() && cell == null; i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (tableName.equals(((TextView) v.findViewById(R.id.tv_desk_name)).getText().toString())) cell = v;
        }
        assertNotNull(tableName + " listed", cell);
        cell.performClick();
        // Screens the login left started are passed over; the bill screen is the one wanted.
        final Intent[] started = new Intent[1];
        waitFor("bill screen started", () -> {
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && JieSuanOrderActivity.class.getName().equals(i.getComponent().getClassName())) started[0] = i;
            }
            return started[0] != null;
        });
        Intent intent = started[0];
        ActivityController<JieSuanOrderActivity> c = Robolectric.buildActivity(JieSuanOrderActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    /** Lays out a dialog's list and clicks the row whose text contains the given word. */
    private static void clickRow(RecyclerView rv, String word) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(word)) {
                rv.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + word + " in " + texts(rv));
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** 结算 → ChoosePayDialog → 现金 → cash keypad: received amount typed, change shown, 确定. */
    private void payCash(JieSuanOrderActivity bill, String received) {
        click(bill, R.id.btnJieSuan);
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        clickRow(findRecycler(choose.getWindow().getDecorView()), "现金");
        Dialog cash = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(cash);
        ((TextView) cash.findViewById(R.id.et_cash_Receivables)).setText(received);
        lastChange = ((TextView) cash.findViewById(R.id.tv_cash_Givechang)).getText().toString();
        cash.findViewById(R.id.btn_cash_ok).performClick();
    }

    private String lastChange;

    @Test
    public void settleTableWithCashAndChange_tableIsFreeAfter() {
        Store.Order order = openTableWithDishes("T01");
        JieSuanOrderActivity bill = openBill("A1");
        assertEquals("¥68.00", text(bill, R.id.tv_zongji));
        assertEquals("共2条", text(bill, R.id.tv_zongshu));
        waitFor("amount due", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥68.0"));

        payCash(bill, "100");
        assertEquals("¥32.00", lastChange);
        waitFor("bill screen closed", bill::isFinishing);

        assertTrue(order.settled);
        assertFalse(backOffice.store.open.containsKey("T01"));
        JsonObject pay = order.pays.get(0);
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
        waitFor("discounted bill", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥61.2"));
        assertEquals("¥6.80", text(bill, R.id.tv_zhekou));
        assertEquals("折扣(九折)", text(bill, R.id.tv_zhekoushuoming));

        // 优免: 6 is within U1's limit (20, at most 10% of the bill) and comes off what is due.
        click(bill, R.id.ym_btn);
        waitFor("youmian keypad", () -> ShadowDialog.getLatestDialog() != zk && ShadowDialog.getLatestDialog().isShowing());
        Dialog ym = ShadowDialog.getLatestDialog();
        ((TextView) ym.findViewById(R.id.et_money)).setText("6");
        ym.findViewById(R.id.btn_18).performClick();
        assertEquals("¥6.00", text(bill, R.id.tv_youmian));
        assertEquals("还需支付：￥55.2", text(bill, R.id.tv_zhifu));

        payCash(bill, "60");
        assertEquals("¥4.80", lastChange);
        waitFor("bill screen closed", bill::isFinishing);
        assertTrue(order.settled);
        assertEquals(6.0, order.youMian, 0.001);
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
        ym.findViewById(R.id.btn_18).performClick();
        assertEquals("优免金额过大！", ShadowToast.getTextOfLatestToast());
        assertEquals("还需支付：￥68.0", text(bill, R.id.tv_zhifu));

        // 50 cash of 68: the line is kept, the table stays open and 18 is still due.
        payCash(bill, "50");
        assertEquals("¥-18.00", lastChange);
        waitFor("rest due", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥18.0"));
        assertFalse(bill.isFinishing());
        assertFalse(order.settled);
        assertEquals(50.0, order.paid(), 0.001);

        // 已结算 → FsPayTypeDialog → the cash line → confirm: the line is reversed, 68 due again.
        click(bill, R.id.btn_zongji);
        waitFor("payment lines", () -> ShadowDialog.getLatestDialog() instanceof com.pellatra.dialog.FsPayTypeDialog);
        Dialog fs = ShadowDialog.getLatestDialog();
        clickRow(findRecycler(fs.getWindow().getDecorView()), "现金");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitFor("reversed", () -> "支付反结算成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(order.pays.isEmpty());
        // The screen re-reads the whole bill a second after the reversal broadcast.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitFor("full amount due again", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥68.0"));
        assertTrue(backOffice.store.open.containsKey("T03"));
    }
}
