package com.pellatra.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellatra.AppTestBase;
import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.cmmcouponverify.CmmCouponVerfyDialog;
import com.pellatra.couponverify.AutoChooseCouponVerifyDialog;
import com.pellatra.couponverify.ThridCouponChooseUseConutDialog;
import com.pellatra.dialog.ChoosePayDialog;
import com.pellatra.dialog.RefundResultDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.BaseDishPlatform;
import com.pellatra.jiesuan.JieSuanOrderActivity;
import com.pellatra.entity.PreThridCouponInfo;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MenuTabActivity;
import com.pellatra.order.YiDianCai;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import backoffice.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/** Coupons, shift bills, the deposit refund kiosk. */
public class CouponShiftJobsTest extends AppTestBase {

    /** Typed number → 确认 → the confirm prompt's 确定 → the refund's result dialog. */
    private static Dialog refund(ZiZhuActivity kiosk, String number) {
        // Fills the kiosk's number field and presses 确认; the assertion fails early if no confirm
        // prompt appears.
        type(kiosk, R.id.edit, number);
        click(kiosk, R.id.tv_sure);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog);
        tips.findViewById(R.id.btn_sure).performClick();
        // The result dialog appears only after the server answers, so this polls; whatever dialog
        // is latest then is returned.
        waitFor("refund result", () -> ShadowDialog.getLatestDialog() instanceof RefundResultDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * With isZiZhu set the login leads to the kiosk; a deposit is refunded once, a second
     * refund of it is refused, and an empty number is not sent.
     */
    @Test
    public void depositRefundKiosk_refundsOnce() {
        loggedIn();
        // The kiosk is built directly once the setting is saved; the login's redirect itself is
        // not driven here.
        AndroidUtils.saveGlobalSetting(app, "isZiZhu", true);
        ZiZhuActivity kiosk = Robolectric.buildActivity(ZiZhuActivity.class).setup().get();

        // An empty number is refused with a toast at once, and no confirm prompt may be the latest
        // dialog.
        click(kiosk, R.id.tv_sure);
        assertEquals("押金单号不可为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof TipsDialog));

        Dialog done = refund(kiosk, "YJ20260301001");
        assertEquals("退款成功", ((TextView) done.findViewById(R.id.tv_tips)).getText().toString());
        // A successful refund clears the number field.
        assertEquals("", text(kiosk, R.id.edit));
        // The store marks the deposit Refunded, which is why the second attempt with the same
        // number fails with the already-refunded reason.
        assertTrue(backOffice.store.find("deposits", "DepositNo", "YJ20260301001").get("Refunded").getAsBoolean());

        Dialog again = refund(kiosk, "YJ20260301001");
        assertEquals("退款失败，请重试", ((TextView) again.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("押金已退", ((TextView) again.findViewById(R.id.tv_rf_tips)).getText().toString());
    }

    // ------------------------------------------------------------------ coupons



    /** JieSuanMainActivity → the table → its bill (68 due). */
    private JieSuanOrderActivity bill(String tableName) {
        JieSuanOrderActivity bill = openBill(tableName);
        // Every bill test starts from 68 due; the coupon and voucher amounts below are checked
        // against it.
        waitFor("amount due", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥68.0"));
        return bill;
    }

    /** On the bill: 结算 → ChoosePayDialog → the way named. */
    private static void choosePay(JieSuanOrderActivity bill, String way) {
        // Remembers the dialog shown before, so a pay-way dialog left from an earlier call does
        // not count.
        final Dialog before = ShadowDialog.getLatestDialog();
        // 结算 passes one click a second (ClickProxy): click until the pay ways show.
        waitFor("pay ways", () -> {
            // The click sits inside the polled condition, so 结算 is pressed again on every poll
            // until the throttle lets one through.
            click(bill, R.id.btnJieSuan);
            return ShadowDialog.getLatestDialog() instanceof ChoosePayDialog && ShadowDialog.getLatestDialog() != before;
        });
        // The pay way is picked by its row text in the dialog's RecyclerView.
        clickRow(findRecycler(ShadowDialog.getLatestDialog().getWindow().getDecorView()), way + "|");
    }

    /** 扫码 on the coupon dialog → ZxingActivity → the scanner hands back this code. */
    private static void scan(Activity host, Dialog couponDialog, int scanButton, String code) {
        couponDialog.findViewById(scanButton).performClick();
        // The scan button made host start ZxingActivity; startedScreen hands back that intent so
        // the screen can be built.
        Activity zxing = Robolectric.buildActivity(com.pellatra.act.ZxingActivity.class,
                startedScreen(host, com.pellatra.act.ZxingActivity.class)).setup().get();
        Intent scanner = shadowOf(zxing).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scanner.getComponent().getClassName());
        // ZxingActivity starts ScanActivity; its result carrying SCAN_RESULT stands in for a
        // camera read.
        shadowOf(zxing).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        // ZxingActivity must close once it has received a code.
        assertTrue(zxing.isFinishing());
    }

    /**
     * Third-party group-buy coupons on the settle screen: 美团验券 → scan. An unknown code and
     * a used one are refused by the platform's answer; a good one asks how many, is verified, and
     * its face value shows as a payment line of the bill.
     */
    @Test
    public void groupBuyCouponScannedOnBill_verifiedOrRefused() {
        loggedIn();
        // Waits until the login's sync has stored two coupon-to-dish bindings locally, before any
        // coupon is scanned.
        waitFor("coupon bindings", () -> SQLite.select().from(BaseDishPlatform.class).queryList().size() == 2);
        Store.Order order = openTableWithDishes("T01");
        JieSuanOrderActivity bill = bill("A1");
        choosePay(bill, "美团验券");
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertTrue(coupon instanceof AutoChooseCouponVerifyDialog);

        scan(bill, coupon, R.id.scan, "123456789");
        // An unknown code and then a used one are each refused with the platform's reason.
        waitForToast("查券失败:券码不存在");
        scan(bill, coupon, R.id.scan, "202603150002");
        waitForToast("查券失败:该券已使用");
        // Neither refusal books a payment on the order.
        assertTrue(order.pays.isEmpty());

        scan(bill, coupon, R.id.scan, "202603150001");
        waitFor("count chooser", () -> ShadowDialog.getLatestDialog() instanceof ThridCouponChooseUseConutDialog);
        Dialog count = ShadowDialog.getLatestDialog();
        assertEquals("宫保鸡丁单人券", ((TextView) count.findViewById(R.id.tv_dy_juanming)).getText().toString());
        // The count starts at 2, which is this coupon's maximum; pressing iv_dy_jianum there only
        // toasts the limit.
        assertEquals("2", ((TextView) count.findViewById(R.id.ed_dy_select_juan_num)).getText().toString());
        count.findViewById(R.id.iv_dy_jianum).performClick();
        assertEquals("最大使用张数为2张", ShadowToast.getTextOfLatestToast());
        count.findViewById(R.id.btn_dy_coupon).performClick();
        waitForToast("验券成功！");
        // Two coupons book 56.0 against the 68 due, leaving 68 − 56 = 12, and the coupon dialog
        // closes.
        waitFor("bill refreshed", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥12.0"));
        assertFalse(coupon.isShowing());
        JsonObject line = order.pays.get(0);
        assertEquals("美团验券", line.get("CWKMName").getAsString());
        assertEquals(56.0, line.get("PayMoney").getAsDouble(), 0.001);
        // The store's first third-party coupon now counts 2 uses.
        assertEquals(2, backOffice.store.seed.getAsJsonArray("thirdCoupons").get(0).getAsJsonObject().get("Used").getAsInt());
    }

    /**
     * Group-buy coupon before ordering (isPreCoupon): the order screen asks for the coupon;
     * the scanned coupon's dish is shown, put in the cart and sent; once sent the coupon is verified
     * against the order and its payment line is booked.
     */
    @Test
    public void groupBuyCouponBeforeOrdering_dishSentThenVerified() {
        loggedIn();
        waitFor("coupon bindings", () -> SQLite.select().from(BaseDishPlatform.class).queryList().size() == 2);
        // With isPreCoupon on, the order screen asks for a coupon before any dish is ordered.
        AndroidUtils.saveGlobalSetting(app, "isPreCoupon", true);
        new LocalOrder(app).prefs.edit().clear().commit();
        YiDianCai.SongdanNum = 0; // the app's static count of sent dishes outlives earlier screens
        Store.Order order;
        synchronized (backOffice.store) {
            // T04 is dropped from the open tables so openTable starts it empty.
            backOffice.store.open.remove("T04");
            order = backOffice.store.openTable("T04", 2, "U1");
        }
        try {
            MenuTabActivity menu = Robolectric.buildActivity(MenuTabActivity.class, menuTab("T04", "牡丹厅", order.id)).setup().get();
            // The tab host does not start its tab contents here, so the 已点菜品 tab's activity is
            // built from the intent of its spec.
            TabHost.TabSpec spec = shadowOf(menu.getTabHost()).getSpecByTag("已点菜品");
            // The 已点菜品 tab: it sends the cart when the coupon's dish is ordered (event 910).
            Robolectric.buildActivity(YiDianCai.class, ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent()).setup();
            // Once the tabs are up, the latest dialog must be the coupon dialog.
            Dialog coupon = ShadowDialog.getLatestDialog();
            assertTrue(coupon instanceof AutoChooseCouponVerifyDialog);

            scan(menu, coupon, R.id.scan, "202603150003");
            waitFor("count chooser", () -> ShadowDialog.getLatestDialog() instanceof ThridCouponChooseUseConutDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dy_coupon).performClick();
            // Confirming the count makes the menu screen start the coupon's details screen, built
            // here from that intent.
            CouponDetailsActivity details = Robolectric.buildActivity(CouponDetailsActivity.class,
                    startedScreen(menu, CouponDetailsActivity.class)).setup().get();
            assertEquals("美团", text(details, R.id.tv_couponType));
            assertEquals("拍黄瓜", text(details, R.id.tv_name));
            // Nothing is paid yet, because the coupon is verified only after its dish has been
            // sent.
            assertTrue(order.pays.isEmpty());

            click(details, R.id.tv_commit);
            waitFor("dish sent", () -> order.dishes.size() == 1);
            // The coupon's dish, D3, is the only dish sent.
            assertEquals("D3", order.dishes.get(0).get("DishID").getAsString());
            waitForToast("验券成功！");
            waitFor("payment line", () -> order.pays.size() == 1);
            assertEquals("美团验券", order.pays.get(0).get("CWKMName").getAsString());
            assertEquals(12.0, order.pays.get(0).get("PayMoney").getAsDouble(), 0.001);
            // The locally stored pre-order coupon rows are gone once the coupon is used.
            assertEquals(0, SQLite.select().from(PreThridCouponInfo.class).queryList().size());
        } finally {
            // Closes the order without settling it, in finally, so T04 does not stay open for
            // later tests even when an assertion fails.
            backOffice.store.close(order, false);
        }
    }

    /**
     * The chain's own coupons: 验券 on the bill → the member's coupons by phone, none before a phone
     * is typed; one whose minimum spend the bill misses is refused with the server's reason; two of
     * the other are used.
     */
    @Test
    public void chainCouponOnBill_minimumSpendRefusedThenUsed() {
        loggedIn();
        Store.Order order = openTableWithDishes("T02");
        JieSuanOrderActivity bill = bill("A2");
        // The member coupon button sits on the bill itself, not in the pay-way dialog.
        click(bill, R.id.btn_yanquan);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CmmCouponVerfyDialog);

        // Confirming with no coupon chosen toasts at once.
        d.findViewById(R.id.btn_surecoupone).performClick();
        assertEquals("请先搜索或扫描优惠券", ShadowToast.getTextOfLatestToast());

        RecyclerView list = d.findViewById(R.id.rl_couponlist);
        d.findViewById(R.id.btn_yanquansousuo).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Searching without a phone number lists nothing.
        assertEquals(0, list.getAdapter().getItemCount());
        ((TextView) d.findViewById(R.id.ed_phone)).setText("13800000000");
        d.findViewById(R.id.btn_yanquansousuo).performClick();
        waitFor("coupons listed", () -> list.getAdapter().getItemCount() == 2);
        // The second listed coupon needs a minimum spend of 200, which the 68 bill misses; the
        // server's refusal is shown and nothing is booked.
        laidOut(list).getChildAt(1).findViewById(R.id.tv_cmmcoupon_jia_by_no_use).performClick();
        d.findViewById(R.id.btn_surecoupone).performClick();
        waitForToast("未达到最低消费200元");
        assertTrue(order.pays.isEmpty());

        // Searching again reloads the list before the next choice.
        d.findViewById(R.id.btn_yanquansousuo).performClick();
        waitFor("coupons listed again", () -> list.getAdapter().getItemCount() == 2);
        View row = laidOut(list).getChildAt(0);
        assertEquals("满50减20券", ((TextView) row.findViewById(R.id.tv_cmmcoupon_name)).getText().toString());
        row.findViewById(R.id.tv_cmmcoupon_jia_by_no_use).performClick();
        // Selecting row 0 and then pressing its plus raises the count to 2.
        laidOut(list).getChildAt(0).findViewById(R.id.tv_cmmcoupon_jia).performClick();
        assertEquals("2", ((TextView) laidOut(list).getChildAt(0).findViewById(R.id.tv_cmmcoupon_usenum)).getText().toString());
        d.findViewById(R.id.btn_surecoupone).performClick();
        waitForToast("核销成功");
        assertFalse(d.isShowing());
        JsonObject line = order.pays.get(0);
        assertEquals("优惠券", line.get("CWKMName").getAsString());
        // Two coupons at 20 off book 40.0, carrying the server's trade number.
        assertEquals(40.0, line.get("PayMoney").getAsDouble(), 0.001);
        assertEquals("CMM0001", line.get("TradeNo").getAsString());
    }

    /**
     * Vouchers: 抵用券 → how many the order may take → two of 20 are booked and the bill
     * shows 28 still due; below the voucher's minimum spend none can be used.
     */
    @Test
    public void vouchersOnBill_bookedThenBelowMinimumRefused() {
        loggedIn();
        Store.Order order = openTableWithDishes("T03");
        JieSuanOrderActivity bill = bill("A3");
        choosePay(bill, "抵用券");
        // The voucher dialog is recognised by its count field, since its class is not checked.
        waitFor("voucher count dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.et_use_count) != null);
        Dialog input = ShadowDialog.getLatestDialog();
        assertEquals("可用数量：3", ((TextView) input.findViewById(R.id.tv_can_use_count)).getText().toString());
        ((TextView) input.findViewById(R.id.et_use_count)).setText("2");
        // Of 3 usable vouchers, 2 are used.
        input.findViewById(R.id.btn_confirm).performClick();
        // 2 × 20 = 40 booked against the 68 due, leaving 28.
        waitFor("bill refreshed", () -> text(bill, R.id.tv_zhifu).equals("还需支付：￥28.0"));
        JsonObject line = order.pays.get(0);
        assertEquals("P4", line.get("CWKMUID").getAsString());
        assertEquals(40.0, line.get("PayMoney").getAsDouble(), 0.001);

        // Clears the toast record, so the next wait cannot match an older toast.
        ShadowToast.reset();
        choosePay(bill, "抵用券");
        waitForToast("暂无可用抵用券");
        // The refused second try adds no payment line.
        assertEquals(1, order.pays.size());
    }

    // ------------------------------------------------------------------ shift bills

    /** Opens T04, sends dishes, pays them in cash and settles the order. */
    private Store.Order settled(String... dishes) {
        // Builds a settled order straight in the store, with no screens. Each dish is added once
        // by U1, one cash line pays o.total(), and close(o, true) settles the order. Every call
        // reopens T04 after the previous one closed it.
        synchronized (backOffice.store) {
            Store.Order o = backOffice.store.openTable("T04", 2, "U1");
            for (String id : dishes) {
                JsonObject j = new JsonObject();
                j.addProperty("dishID", id);
                j.addProperty("num", "1");
                backOffice.store.addDish(o, j, "U1");
            }
            JsonObject p = new JsonObject();
            p.addProperty("UID", backOffice.store.nextId("PAY"));
            p.addProperty("CWKMName", "现金");
            p.addProperty("PayMoney", o.total());
            o.pays.add(p);
            backOffice.store.close(o, true);
            return o;
        }
    }

    /**
     * 班次明细 lists the shift's settled orders; the search matches order code or table name
     * in part and the amount only whole; 补打 has the back office re-print; 查看 shows the bill.
     */
    @Test
    public void shiftBills_listSearchReprintView() {
        loggedIn();
        Store.Order a = settled("D1", "D3");
        Store.Order b = settled("D4");
        int settledCount = 0;
        // The list shows every settled order in the store, including earlier tests' orders, so the
        // expected count is taken from the store.
        for (Store.Order o : backOffice.store.orders.values()) if (o.settled) settledCount++;
        final int all = settledCount;

        BanCiDetailsAct screen = Robolectric.buildActivity(BanCiDetailsAct.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv);
        waitFor("shift orders", () -> rv.getAdapter().getItemCount() == all);

        // A lower-cased order code still finds b, so matching ignores case.
        type(screen, R.id.inputSearchZd, b.code.toLowerCase());
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = laidOut(rv).getChildAt(0);
        assertEquals("牡丹厅", ((TextView) row.findViewById(R.id.tvZt)).getText().toString());
        assertEquals("张经理", ((TextView) row.findViewById(R.id.tvMd)).getText().toString());
        assertEquals("8.0", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        type(screen, R.id.inputSearchZd, "8");
        // 8 finds nothing although b's amount is 8.0, because amounts match only in full.
        assertEquals(0, rv.getAdapter().getItemCount());
        type(screen, R.id.inputSearchZd, "40.0");
        // 40.0 finds a, whose two dishes total 40.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(a.code, ((TextView) laidOut(rv).getChildAt(0).findViewById(R.id.tv_uid)).getText().toString());
        type(screen, R.id.inputSearchZd, "牡丹");
        // 牡丹 matches both orders by part of their table name.
        assertEquals(2, rv.getAdapter().getItemCount());
        click(screen, R.id.clearinfobtn);
        // Clearing the search brings back the full list.
        assertEquals(all, rv.getAdapter().getItemCount());

        type(screen, R.id.inputSearchZd, a.code);
        laidOut(rv).getChildAt(0).findViewById(R.id.tv_btn).performClick();
        waitForToast("补打成功");
        // 补打 makes the back office reprint the settled bill.
        assertTrue(backOffice.calls.contains("/javasqlliteremote PrintJieZhangDanSupplementary"));

        // 查看 (its own screen: the rows' clicks are throttled to one a second).
        BanCiDetailsAct view = Robolectric.buildActivity(BanCiDetailsAct.class).setup().get();
        RecyclerView rv2 = view.findViewById(R.id.rv);
        waitFor("shift orders", () -> rv2.getAdapter().getItemCount() == all);
        type(view, R.id.inputSearchZd, a.code);
        laidOut(rv2).getChildAt(0).findViewById(R.id.tv_info_more).performClick();
        waitFor("bill dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_content) != null);
        LinearLayout bill = ShadowDialog.getLatestDialog().findViewById(R.id.ll_content);
        String shown = texts(bill);
        // The bill's texts come out joined by |: store name, title, order code and table, then
        // each dish line, then the total and its cash payment.
        assertTrue(shown, shown.startsWith("示例餐厅|结账单|单号:" + a.code + "|桌台:牡丹厅|"));
        assertTrue(shown, shown.contains("宫保鸡丁|1份|28.00|"));
        assertTrue(shown, shown.contains("合计:40.00|现金:40.00|"));
    }
}
