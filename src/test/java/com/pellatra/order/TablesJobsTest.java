/*
 * Checks the tables screen and each way of opening a table by driving DesksActivity, the
 * InputZtNum people dialog, the reservation dialog, LineDeskAct and ChooseDeskActivity under
 * Robolectric, then reading the backOffice store. Setup empties the open map and the seeded
 * reservations, so every test starts with four free tables unless it opens one on the store first.
 * openTables reaches the tables screen the way a user does, through the home screen's first tile
 * once the open-table right is set. The started, orderScreen and people helpers poll for intents
 * and dialogs instead of expecting them at once.
 */
package com.pellatra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pellatra.AppTestBase;
import com.pellatra.R;
import com.pellatra.act.LineDeskAct;
import com.pellatra.act.New_LauncherActNormal;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.dialog.YdDetailsDialog;
import com.pellatra.lib.Constants;
import com.pellatra.lib.Share;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The tables screen, opening a table (free, busy, booked, temporary, several), open-table-only mode. */
public class TablesJobsTest extends AppTestBase {

    /**
     * Only the open orders and the reservations seed entry are reset; nothing else in the store is
     * changed here.
     */
    @Before
    public void freeTables() {
        synchronized (backOffice.store) {
            backOffice.store.open.clear();
            backOffice.store.seed.remove("reservations");
        }
    }

    /** Behind the login: the home screen asks the open-table right, its first tile opens the tables. */
    private DesksActivity openTables() {
        loggedIn();
        AndroidUtils.saveGlobalSetting(app, "KaiTai_Style", "first");
        New_LauncherActNormal home = Robolectric.buildActivity(New_LauncherActNormal.class).setup().get();
        // The tile is clicked only after the home screen has set Share.isCanKaiTai.
        waitFor("open-table right", () -> Share.isCanKaiTai);
        ((ViewGroup) home.findViewById(R.id.mygrildlist)).getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DesksActivity.class.getName(), next.getComponent().getClassName());
        DesksActivity desks = Robolectric.buildActivity(DesksActivity.class, next).setup().get();
        // The four names are A1, A2, A3 and 牡丹厅, as the filter test lists them.
        waitFor("tables listed", () -> shown(desks).size() == 4);
        return desks;
    }

    /** The table names the grid shows. */
    private static java.util.List<String> shown(Activity screen) {
        GridView grid = screen.findViewById(R.id.gv_desks);
        java.util.List<String> names = new java.util.ArrayList<>();
        // The null check on the adapter is part of the loop condition, so a grid that has not
        // loaded yet gives an empty list.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // Names come from each built row's tv_desk_name, which is the text the user sees, not
            // the string form of the adapter item.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_desk_name)).getText().toString());
        }
        return names;
    }

    private static void tap(Activity screen, String table) {
        GridView grid = screen.findViewById(R.id.gv_desks);
        // Positions are looked up by displayed name, so any filter must leave the table visible
        // before it is tapped.
        int i = shown(screen).indexOf(table);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    /** Waits for the people-count dialog, keys the digits and confirms. */
    private static InputZtNum people(String digits) {
        // Both the type and isShowing are checked, because an InputZtNum already dismissed can
        // still be the latest dialog when a test taps again.
        waitFor("people dialog", () -> ShadowDialog.getLatestDialog() instanceof InputZtNum && ShadowDialog.getLatestDialog().isShowing());
        InputZtNum num = (InputZtNum) ShadowDialog.getLatestDialog();
        int[] keys = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
        // Each character picks its key by digit value, so "05" presses zero then five; only the
        // characters 0 to 9 are valid.
        for (char c : digits.toCharArray()) num.findViewById(keys[c - '0']).performClick();
        num.findViewById(R.id.numinput_btn_ok).performClick();
        return num;
    }

    /** The next screen the activity started, past the permission requests. */
    static Intent started(Activity from) {
        Intent i;
        // Intents without a component are skipped; the loop stops at the first intent that names a
        // class, or returns null when none is left.
        while ((i = shadowOf(from).getNextStartedActivity()) != null && i.getComponent() == null) {
        }
        return i;
    }

    private static Intent orderScreen(Activity from) {
        Intent[] found = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; every poll uses up
        // intents through started.
        waitFor("order screen", () -> (found[0] = started(from)) != null);
        assertEquals(MenuTabActivity.class.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    @Test
    public void statesFloorAndStatusFiltersAndSearch() {
        // A3 is opened for 5 people on the store before the screen loads, so the status filters
        // have one busy table to separate out.
        backOffice.store.openTable("T03", 5, "U2");
        DesksActivity desks = openTables();
        // btn_empty leaves the three free tables, and btn_area the busy A3, whose row shows 5/6人.
        click(desks, R.id.btn_empty);
        assertEquals(java.util.Arrays.asList("A1", "A2", "牡丹厅"), shown(desks));
        click(desks, R.id.btn_area);
        assertEquals(java.util.Arrays.asList("A3"), shown(desks));
        GridView grid = desks.findViewById(R.id.gv_desks);
        assertEquals("5/6人", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_people)).getText().toString());
        click(desks, R.id.btn_all_desks);
        // The floor tabs sit in ll_tmlc_tabs; choosing the second tab, 二楼包间, leaves only 牡丹厅.
        ViewGroup floors = desks.findViewById(R.id.ll_tmlc_tabs);
        assertEquals("二楼包间", ((TextView) floors.getChildAt(1)).getText().toString());
        floors.getChildAt(1).performClick();
        assertEquals(java.util.Arrays.asList("牡丹厅"), shown(desks));
        click(desks, R.id.btn_all_desks);
        // The grid's own search needs a wait, unlike SearchDesk below, and lowercase a matches A1
        // to A3.
        type(desks, R.id.inputSearch, "a");
        waitFor("search", () -> shown(desks).equals(java.util.Arrays.asList("A1", "A2", "A3")));

        click(desks, R.id.btn_ss);
        Intent search = started(desks);
        SearchDesk searchDesk = Robolectric.buildActivity(SearchDesk.class, search).setup().get();
        type(searchDesk, R.id.inputSearch, "牡丹");
        assertEquals(java.util.Arrays.asList("牡丹厅"), shown(searchDesk));
        // The input A( must give an empty grid and not an error.
        type(searchDesk, R.id.inputSearch, "A(");
        assertEquals(java.util.Collections.emptyList(), shown(searchDesk));
    }

    @Test
    public void freeTableOpensWithPeopleCount() {
        DesksActivity desks = openTables();
        tap(desks, "A1");
        // Three people on A1 opens T01 for U1, and the order screen receives the table id and the
        // new order's id.
        people("3");
        Intent order = orderScreen(desks);
        assertEquals(3, backOffice.store.open.get("T01").people);
        assertEquals("U1", backOffice.store.open.get("T01").operatorId);
        assertEquals("T01", order.getStringExtra("deskid"));
        assertEquals(backOffice.store.open.get("T01").id, order.getStringExtra("OrderID"));
        // Back on the tables screen, the area filter now lists A1.
        click(desks, R.id.btn_area);
        assertEquals(java.util.Arrays.asList("A1"), shown(desks));
    }

    @Test
    public void peopleCountRulesAndOpenRight() {
        DesksActivity desks = openTables();
        tap(desks, "A2");
        // A leading zero and a count of 0 are each refused with their own toast, and T02 stays
        // unopened.
        people("05");
        assertEquals("不要以0开头", ShadowToast.getTextOfLatestToast());
        tap(desks, "A2");
        people("0");
        assertEquals("人数不能小于1", ShadowToast.getTextOfLatestToast());
        assertNull(backOffice.store.open.get("T02"));
        // Clearing Share.isCanKaiTai after the screen has loaded is enough for the next tap to be
        // refused with a dialog.
        Share.isCanKaiTai = false;
        tap(desks, "A2");
        waitFor("no right", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您没有开台权限".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(backOffice.store.open.get("T02"));
    }

    @Test
    public void busyTableGoesToItsOrder() {
        backOffice.store.openTable("T03", 5, "U2");
        DesksActivity desks = openTables();
        // The calls are counted before the tap, so only requests the tap makes are checked, and
        // none of them may contain KaiTai.
        int calls = backOffice.calls.size();
        tap(desks, "A3");
        Intent order = orderScreen(desks);
        // An open table reaches the order screen with deskStatus 3 and its stored people count as
        // a string.
        assertEquals(3, order.getIntExtra("deskStatus", 0));
        assertEquals("5", order.getStringExtra("deskpeople"));
        assertFalse(backOffice.calls.subList(calls, backOffice.calls.size()).toString().contains("KaiTai"));
    }

    @Test
    public void bookedTableShowsReservationThenOpensForIt() {
        // A reservation on T04 (牡丹厅) for 8 people is seeded before the screen loads.
        JsonObject yd = new JsonObject();
        yd.addProperty("UID", "YD1");
        yd.addProperty("ZhuoTaiID", "T04");
        yd.addProperty("MemberName", "王先生");
        yd.addProperty("Tel", "13800000000");
        yd.addProperty("PeopleNum", 8);
        yd.addProperty("ZhuoTaiNames", "牡丹厅");
        yd.addProperty("ManagerName", "张经理");
        JsonArray all = new JsonArray();
        all.add(yd);
        backOffice.store.seed.add("reservations", all);
        DesksActivity desks = openTables();
        click(desks, R.id.btn_booked);
        assertEquals(java.util.Arrays.asList("牡丹厅"), shown(desks));
        tap(desks, "牡丹厅");
        waitFor("reservation", () -> ShadowDialog.getLatestDialog() instanceof YdDetailsDialog);
        Dialog info = ShadowDialog.getLatestDialog();
        // The dialog's texts are also the failure message, so a mismatch shows what the dialog
        // held.
        assertTrue(texts(info.getWindow().getDecorView()), texts(info.getWindow().getDecorView()).contains("预订人:王先生"));
        // Confirming the reservation leads to the people dialog; opening for 8 links the order to
        // YD1 and removes the reservation from the seed.
        info.findViewById(R.id.btn_sure).performClick();
        people("8");
        Intent order = orderScreen(desks);
        assertEquals("T04", order.getStringExtra("deskid"));
        assertEquals("YD1", order.getStringExtra("yd_id"));
        assertEquals(8, backOffice.store.open.get("T04").people);
        assertEquals(0, backOffice.store.seed.getAsJsonArray("reservations").size());
    }

    @Test
    public void temporaryTable() {
        DesksActivity desks = openTables();
        // diancai goes to the order screen with Constants.FirstDcID as table id and opens no order
        // on the store.
        click(desks, R.id.diancai);
        Intent order = orderScreen(desks);
        assertEquals(Constants.FirstDcID, order.getStringExtra("deskid"));
        assertEquals("临时桌", order.getStringExtra("deskname"));
        assertTrue(backOffice.store.open.isEmpty());
    }

    @Test
    public void severalTablesTogether() {
        DesksActivity desks = openTables();
        tap(desks, "A1");
        waitFor("people dialog", () -> ShadowDialog.getLatestDialog() instanceof InputZtNum);
        // line_kaitai in the people dialog starts LineDeskAct with T01 preselected.
        ShadowDialog.getLatestDialog().findViewById(R.id.line_kaitai).performClick();
        Intent line = started(desks);
        assertEquals("T01", line.getStringExtra("preselect_desk_id"));
        LineDeskAct act = Robolectric.buildActivity(LineDeskAct.class, line).setup().get();
        // Confirming with only the preselected table is refused.
        click(act, R.id.btn_sure);
        assertEquals("联台开台至少选中2个桌台", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = findRecycler(act.getWindow().getDecorView());
        // The RecyclerView is measured and laid out by hand so that its second child exists and
        // can be clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.getChildAt(1).performClick();
        click(act, R.id.btn_sure);
        people("6");
        // The order screen gets T02, T02 holds the 6 people, and T01's order id equals the
        // intent's OrderID.
        Intent order = orderScreen(act);
        assertEquals("T02", order.getStringExtra("deskid"));
        assertNotNull(backOffice.store.open.get("T01"));
        assertEquals(6, backOffice.store.open.get("T02").people);
        assertEquals(order.getStringExtra("OrderID"), backOffice.store.open.get("T01").id);
    }

    @Test
    public void openTableOnlyMode() {
        loggedIn();
        // With isOnlyKaiTai set, a free table is opened and the screen stays put, while a busy
        // table is only reported.
        AndroidUtils.saveGlobalSetting(app, "isOnlyKaiTai", "true");
        backOffice.store.openTable("T03", 2, "U2");
        ChooseDeskActivity choose = Robolectric.buildActivity(ChooseDeskActivity.class).setup().get();
        waitFor("tables listed", () -> shown(choose).size() == 4);
        tap(choose, "A2");
        people("4");
        waitForToast("开台成功");
        assertEquals(4, backOffice.store.open.get("T02").people);
        // started returns null when no activity was started, which is the expected result here.
        assertNull("stays on the tables", started(choose));
        tap(choose, "A3");
        waitFor("busy table told", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "当前桌台已开台".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull("no order screen in open-table-only mode", started(choose));
    }
}
