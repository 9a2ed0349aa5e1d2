/*
 * Robolectric tests that drive real screens of the ordering app against an in-process back office,
 * whose Store the tests also read and change directly. Setup closes every open order, empties the
 * sold-out map and opens table T01 with two sent dish lines, so each test starts from one known
 * order kept in a field. Helpers tap grid cells, pick entries from bottom sheets and wait on the
 * base class's conditions for asynchronous loads, dialogs or toasts. Assertions then compare the
 * Store, the back office's recorded calls and the shown views. Print tests save printer settings,
 * then rebuild the home screen so it reloads print rights into static fields, and the @After
 * method resets the printer fields.
 */
package com.pellatra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backoffice.Store;

import com.google.gson.JsonObject;
import com.pellatra.AppTestBase;
import com.pellatra.R;
import com.pellatra.act.HuanTaiActivity;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.act.New_LauncherActNormal;
import com.pellatra.base.LcMessageActivity;
import com.pellatra.base.SettingActivity;
import com.pellatra.dialog.MemberDialog;
import com.pellatra.dialog.NewGuqingDialog;
import com.pellatra.dialog.RelateMemberDialog;
import com.pellatra.entity.Dish;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Changing the table, linking a member, printing the bill and clearing the table, looking up a bill, sold-out dishes. */
public class TableJobsTest extends AppTestBase {

    /**
     * The order opened in setup. Screens change this same Store object, so tests read its dishes,
     * memberCard, pays and total() after acting, and compare it with what the Store holds under a
     * table key.
     */
    private Store.Order order;

    @Before
    public void tableWithSentDishes() {
        behindLogin();
        Store s = backOffice.store;
        // The Store is locked while it is reset and refilled, and tests lock it the same way
        // whenever they change it, because the back office serving the app's requests works on the
        // same object.
        synchronized (s) {
            // The open orders are copied into a new list before closing so the loop does not
            // iterate the map that close may be changing.
            for (Store.Order o : new ArrayList<>(s.open.values())) s.close(o, false);
            s.guQing.clear();
            // Table T01 is shown on screens as A1, which is why later tests tap or long-press "A1"
            // and expect T02 to appear as A2.
            order = s.openTable("T01", 2, "U1");
            // Two dish lines, D1 with quantity 2 and D2 with quantity 1; the ordered and bill
            // lists below expect exactly these two rows.
            s.addDish(order, item("D1", 2), "U1");
            s.addDish(order, item("D2", 1), "U1");
        }
    }

    /** The print settings the home screen copied into CommonUtils stay with this class's tests. */
    @After
    public void forgetPrinter() {
        // These are static fields, so a network printer saved by the statement test would
        // otherwise stay set for every later test run in the same JVM.
        CommonUtils.isLocalPrint = false;
        CommonUtils.PRINT_ADDRESS = "";
    }

    /** Behind login (with the open-table right the home screen asks for, 2001). */
    private void behindLogin() {
        loggedIn();
        AndroidUtils.saveGlobalSetting(app, "KaiTai_Style", "first");
    }

    private static void tap(GridView grid, int position) {
        // The clicked view is built from the adapter at the same position, so the click does not
        // depend on the grid having laid out children; the position is also passed as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Click handlers can post work to the main looper; idling it makes any dialog they open
        // exist before the caller looks for it.
        ShadowLooper.idleMainLooper();
    }

    private static int position(GridView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matching on a substring of the item's string lets callers pass either a table id
            // such as "T01" or a shown name such as "A2", whichever that string contains; the
            // first match wins.
            if (String.valueOf(grid.getAdapter().getItem(i)).contains(text)) return i;
        }
        // Failing with the searched text gives a clearer message than an out-of-range position
        // would.
        throw new AssertionError(text + " not listed");
    }

    private HuanTaiActivity changeTableScreen() {
        // The static list is reset before the screen starts so entries left by other tests do not
        // reach it.
        SharedData.tmlc = new ArrayList<>();
        Intent i = new Intent(app, HuanTaiActivity.class).putExtra("zt_id", "T01");
        HuanTaiActivity a = Robolectric.buildActivity(HuanTaiActivity.class, i).setup().get();
        GridView grid = a.findViewById(R.id.gv_desks);
        // Three cells are expected while only T01 is open, whereas the tables screen lists four.
        waitFor("free tables", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        return a;
    }

    @Test
    public void changeTableMovesTheOrder() {
        HuanTaiActivity a = changeTableScreen();
        GridView grid = a.findViewById(R.id.gv_desks);
        tap(grid, position(grid, "A2"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names both shown names, from A1 to A2.
        assertEquals("确定要从A1换到A2吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("转台成功");
        // On success the Store holds the same order under T02 and nothing under T01, with both
        // dish lines kept, and the screen finishes.
        assertNull(backOffice.store.open.get("T01"));
        assertEquals(order, backOffice.store.open.get("T02"));
        assertEquals(2, order.dishes.size());
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeToATableOpenedMeanwhileShowsTheServerReason() {
        HuanTaiActivity a = changeTableScreen();
        // Opening T02 in the Store after the grid was loaded makes the list stale, so the app only
        // learns of the conflict from the server's reply, whose reason the toast shows.
        backOffice.store.openTable("T02", 1, "U2");
        GridView grid = a.findViewById(R.id.gv_desks);
        tap(grid, position(grid, "A2"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("目标桌台已开台");
        assertEquals(order, backOffice.store.open.get("T01"));
        // On the refusal the order stays on T01 and the screen stays open so another table can be
        // picked.
        assertFalse(a.isFinishing());
    }

    @Test
    public void billLookupShowsTheSentDishesReadOnly() {
        loadTables();
        QueryZhangDan q = Robolectric.buildActivity(QueryZhangDan.class).setup().get();
        // Typing "a1" narrows the grid to a single cell, the open table T01.
        type(q, R.id.inputSearch, "a1");
        GridView grid = q.findViewById(R.id.gv_desks);
        assertEquals(1, grid.getAdapter().getCount());
        tap(grid, position(grid, "T01"));
        // The tap starts the bill screen asynchronously, so the test waits until an intent has
        // been started before taking it.
        waitFor("bill screen", () -> shadowOf(q).peekNextStartedActivity() != null);
        Intent next = shadowOf(q).getNextStartedActivity();
        assertEquals(ResultZhangDan.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start the next activity itself, so the recorded intent is replayed
        // into a fresh ResultZhangDan.
        ResultZhangDan bill = Robolectric.buildActivity(ResultZhangDan.class, next).setup().get();
        ListView list = bill.findViewById(R.id.ydc_list);
        waitFor("bill dishes", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The total is shown with two decimals, so a total of 82.0 must read 合计：￥82.00.
        assertEquals("合计：￥" + String.format("%.2f", order.total()), text(bill, R.id.ydc_total));
        // Read-only is checked two ways: the built row has no click listener, and no new dialog
        // appeared compared with the one captured before the row was built.
        Dialog before = ShadowDialog.getLatestDialog();
        View row = list.getAdapter().getView(0, null, list);
        assertFalse(row.hasOnClickListeners());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void billLookupOfAFreeTableSaysThereIsNoBill() {
        loadTables();
        QueryZhangDan q = Robolectric.buildActivity(QueryZhangDan.class).setup().get();
        GridView grid = q.findViewById(R.id.gv_desks);
        tap(grid, position(grid, "T03"));
        // String.valueOf turns a missing message into "null" instead of throwing, so the wait
        // simply keeps polling until the message is set.
        waitFor("info dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "该桌台未开台没有账单".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // For a free table only the dialog appears and no bill screen is started.
        assertNull(shadowOf(q).peekNextStartedActivity());
    }

    @Test
    public void soldOutCountIsSetAndShown() {
        Robolectric.buildActivity(New_LauncherActNormal.class).setup();   // home writes the downloaded dishes into the Dish table
        LcMessageActivity a = Robolectric.buildActivity(LcMessageActivity.class).setup().get();
        ListView right = a.findViewById(R.id.lv_right);
        waitFor("dishes of the first type", () -> right.getAdapter() != null && right.getAdapter().getCount() > 0);
        View row = right.getAdapter().getView(0, null, right);
        // The dish id is read from the adapter's first item so the Store's sold-out map can be
        // checked for that same dish.
        String dishId = ((Dish) right.getAdapter().getItem(0)).Dish_ID;
        row.findViewById(R.id.tv_gq).performClick();
        ShadowLooper.idleMainLooper();
        NewGuqingDialog d = (NewGuqingDialog) ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_num)).setText("5");
        // The count 5 typed above is submitted through btn_14.
        d.findViewById(R.id.btn_14).performClick();
        // The Store keeps the count as a Double, so it is compared with Double.valueOf(5), and the
        // list shows it as "5.0".
        waitFor("sold-out stored", () -> Double.valueOf(5).equals(backOffice.store.guQing.get(dishId)));
        // The row is rebuilt from the adapter because the view built earlier still holds the text
        // from before the change.
        waitFor("count shown", () -> "5.0".equals(((TextView) right.getAdapter().getView(0, null, right)
                .findViewById(R.id.lc_gudes)).getText().toString()));
        assertNotNull(backOffice.store.guQing.get(dishId));
    }

    /** The ordered-dishes tab of an open table, with its sent dishes loaded. */
    private YiDianCai orderedTab() {
        // deskid and deskName match the setup table T01 shown as A1, and deskpeople the 2 guests
        // it was opened with.
        Intent i = new Intent(app, YiDianCai.class).putExtra("deskid", "T01").putExtra("deskName", "A1")
                .putExtra("deskpeople", "2").putExtra("deskStatus", 3).putExtra("tmlc", "F1")
                .putExtra("yd_id", "").putExtra("erweima", "");
        YiDianCai tab = Robolectric.buildActivity(YiDianCai.class, i).setup().get();
        ListView list = tab.findViewById(R.id.listViewOrdered);
        // Waits for the two dish lines sent in setup before any test acts on the tab.
        waitFor("sent dishes", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return tab;
    }

    private static MemberDialog memberDialog(YiDianCai tab) {
        click(tab, R.id.btn_huiyuan);
        // The cast fails the test if the member button opened any other dialog.
        return (MemberDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void memberIsLinkedToTheOrder() {
        YiDianCai tab = orderedTab();
        MemberDialog d = memberDialog(tab);
        ((TextView) d.findViewById(R.id.et_num)).setText("13800000001");
        d.findViewById(R.id.btn_sure).performClick();
        waitFor("member shown", () -> ShadowDialog.getLatestDialog() instanceof RelateMemberDialog);
        // The back office found the card 8800001 for the phone number and linked it to the very
        // order object from setup.
        assertEquals("8800001", order.memberCard);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the member dialog closes it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Linked now: the member button shows the member instead of asking again.
        click(tab, R.id.btn_huiyuan);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RelateMemberDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownMemberIsReportedAndNothingLinked() {
        YiDianCai tab = orderedTab();
        MemberDialog d = memberDialog(tab);
        // An empty number is refused first, then an unknown one, and the order's card stays the
        // empty string.
        d.findViewById(R.id.btn_sure).performClick();
        waitForToast("输入不能为空");
        ((TextView) d.findViewById(R.id.et_num)).setText("999");
        d.findViewById(R.id.btn_sure).performClick();
        waitForToast("未找到相关会员卡！");
        assertEquals("", order.memberCard);
    }

    /**
     * SettingActivity: printer count 1, bills printed by the back office or on this device → 保存;
     * then the home screen reads the printer and the print rights (2005, 2006) as after a login.
     */
    private void printSettings(boolean local) {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        type(setting, R.id.et_dayin, "1");
        ((RadioButton) setting.findViewById(local ? R.id.rdoLocalprint : R.id.rdoNolocalprint)).setChecked(true);
        if (local) {
            click(setting, R.id.linBlueToothPrinter);
            Dialog printer = ShadowDialog.getLatestDialog();
            // A network printer at the loopback address is chosen, matching the ServerSocket the
            // statement test opens.
            printer.findViewById(R.id.rb_net).performClick();
            ((TextView) printer.findViewById(R.id.et_net_ip)).setText("127.0.0.1");
            printer.findViewById(R.id.btn_print_save).performClick();
        }
        click(setting, R.id.settingsave);
        waitForToast("保存成功");
        // Both flags are cleared before the home screen is rebuilt, so the wait proves that this
        // launch set them rather than an earlier one.
        Share.isPrintKeYong = Share.isPrintDuiZhang = false;
        Robolectric.buildActivity(New_LauncherActNormal.class).setup();
        // printnumber must become "1", the printer count typed above.
        waitFor("print rights", () -> Share.isPrintKeYong && Share.isPrintDuiZhang && "1".equals(SharedData.printnumber));
    }

    /** 已点 tab → 打印 → the bill picked in the bottom sheet. */
    private void printBill(YiDianCai tab, String which) {
        click(tab, R.id.btn_print);
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.ll_container);
        // Only direct TextView children of the sheet are searched, by exact text; the first match
        // is clicked and the method returns.
        for (int i = 0; i < sheet.getChildCount(); i++) {
            View v = sheet.getChildAt(i);
            if (v instanceof TextView && which.equals(((TextView) v).getText().toString())) {
                v.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Failing names the bill entry the sheet did not offer.
        throw new AssertionError(which + " not offered");
    }

    /** The tables screen with its tables listed. */
    private DesksActivity tablesScreen() {
        DesksActivity desks = Robolectric.buildActivity(DesksActivity.class).setup().get();
        GridView grid = desks.findViewById(R.id.gv_desks);
        // Four tables are expected in all, T01 open and the others free.
        waitFor("tables listed", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        return desks;
    }

    /** Tables screen: long press on an open table → bottom sheet → the item picked. */
    private static void pickOnTable(DesksActivity desks, String table, String item) {
        GridView grid = desks.findViewById(R.id.gv_desks);
        int p = position(grid, table);
        // The grid's item long-click listener is called directly with a view built from the
        // adapter.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(p, null, grid), p, p);
        ShadowLooper.idleMainLooper();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.ll_container);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            View v = sheet.getChildAt(i);
            // Unlike printBill, every matching entry is clicked and a missing one fails nothing
            // here; callers check the outcome.
            if (v instanceof TextView && item.equals(((TextView) v).getText().toString())) v.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Tables screen: long press on an open table → bottom sheet → 清台 → 确定. */
    private DesksActivity clearTable(String table) {
        DesksActivity desks = tablesScreen();
        pickOnTable(desks, table, "清台");
        // Confirms the clearing in the alert the sheet entry opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return desks;
    }

    @Test
    public void guestBillIsPrintedByTheBackOfficeAndThePaidTableCleared() {
        printSettings(false);
        YiDianCai tab = orderedTab();
        printBill(tab, "客用单");
        waitForToast("客用单打印成功");
        // The guest bill was printed by the back office, as the recorded request path shows.
        assertTrue(backOffice.calls.contains("/javasqlliteremote PrintKeYongDan"));

        clearTable("A1");
        // With no payment recorded the table cannot be cleared and the order stays on T01.
        waitForToast("桌台有未结账的菜品,不能清台");
        assertEquals(order, backOffice.store.open.get("T01"));

        // A cash payment equal to the order's total is added straight to the order under the
        // Store's lock, so the order counts as paid for the next attempt.
        synchronized (backOffice.store) {
            JsonObject pay = new JsonObject();
            pay.addProperty("UID", "P1");
            pay.addProperty("CWKMName", "现金");
            pay.addProperty("CWKMCode", "01");
            pay.addProperty("PayMoney", order.total());
            order.pays.add(pay);
        }
        clearTable("A1");
        // The second attempt removes T01 from the open orders.
        waitFor("table cleared", () -> backOffice.store.open.get("T01") == null);
    }

    @Test
    public void guestBillOfATableClosedMeanwhileIsReportedAsNotPrinted() {
        printSettings(false);
        DesksActivity desks = tablesScreen();
        synchronized (backOffice.store) {
            backOffice.store.close(order, false);   // closed on another device after the list was loaded
        }
        pickOnTable(desks, "A1", "客用单");
        // The back office was asked to print but the order was already closed, so the app reports
        // a print error and never a success toast.
        waitForToast("打印异常");
        assertTrue(backOffice.calls.contains("/javasqlliteremote PrintKeYongDan"));
        assertFalse(ShadowToast.showedToast("打印成功"));
    }

    @Test
    public void statementIsPrintedOnTheNetworkPrinter() throws Exception {
        // The app's network printer listens on the raw-print port 9100 of the address set above.
        try (ServerSocket printer = new ServerSocket(9100, 1, InetAddress.getLoopbackAddress())) {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            // The reader thread keeps every byte until the app closes the connection; writes and
            // the test's reads lock the same buffer so a poll never sees a half-written chunk.
            Thread keep = new Thread(() -> {
                try (Socket c = printer.accept(); InputStream in = c.getInputStream()) {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) {
                        synchronized (received) {
                            received.write(b, 0, n);
                        }
                    }
                } catch (Exception ignored) {
                    // the test reads what arrived
                }
            });
            // The listener starts before the settings are saved so the app's connection is
            // accepted whenever printing begins.
            keep.start();
            printSettings(true);
            YiDianCai tab = orderedTab();
            printBill(tab, "对账单");
            waitFor("statement printed", () -> {
                synchronized (received) {
                    // The bytes are decoded as GB2312 so the Chinese heading, the dish line for
                    // quantity 2 and the total of 82.0 from the setup dishes can be matched as
                    // text.
                    String text = new String(received.toByteArray(), Charset.forName("GB2312"));
                    return text.contains("对账单") && text.contains("宫保鸡丁 x2.0 56.0") && text.contains("合计:82.0");
                }
            });
            // After printing on the device the app reports the finished statement to the back
            // office and does not ask the back office to print it.
            waitFor("statement reported", () -> backOffice.calls.contains("/javasqlliteremote FinishPrintDuiZhangDan"));
            assertFalse(backOffice.calls.contains("/javasqlliteremote PrintDuiZhangDan"));
        }
    }
}
