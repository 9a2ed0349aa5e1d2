/*
 * Robolectric tests for what can be done to sent dishes and to a whole table. Setup closes every
 * open table, then opens T01 and adds D1 ×2 and D2 ×1 straight into the back office store as
 * already sent. Two screens reach those dishes: the return screen YdianCai, reached through
 * Tc_MainActivity's table grid, and the 已点 tab YiDianCai, started with desk extras. Operations
 * come from the DishOperationSheetDialog row menu, the count and reason dialogs that follow it,
 * and the table menu behind 更多. Results are read from the store's records under its lock, and the
 * tests using the 已点 menu entries call storeDishMenu first so those entries exist.
 */
package com.pellatra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backoffice.Store;

import com.google.gson.JsonObject;
import com.pellatra.AppTestBase;
import com.pellatra.R;
import com.pellatra.base.SettingActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pellatra.lib.Share;
import com.pellatra.tuicai.Tc_MainActivity;
import com.pellatra.tuicai.YdianCai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Actions on sent dishes and on the whole table. */
public class SentDishJobsTest extends AppTestBase {

    /**
     * The T01 order opened in setup; tests read its dishes list and its remark and people fields
     * after the screens act on it.
     */
    private Store.Order order;

    @Before
    public void tableWithSentDishes() {
        behindLogin();
        Store s = backOffice.store;
        synchronized (s) {
            // Loops over a copy of the open orders, so close can remove an order from open without
            // disturbing the loop.
            for (Store.Order o : new ArrayList<>(s.open.values())) s.close(o, false);
            order = s.openTable("T01", 2, "U1");
            // D1 and D2 become records 0 and 1 in the order they were added, which is what sent(0)
            // and sent(1) index.
            s.addDish(order, item("D1", 2), "U1");
            s.addDish(order, item("D2", 1), "U1");
        }
    }

    /** Behind login (with the return and gift rights the home screen asks for, 2013 and 2003). */
    private void behindLogin() {
        loggedIn();
    }

    /**
     * Returns a deep copy taken under the store's lock, so the assertion reads one snapshot rather
     * than the live record the app updates.
     */
    private JsonObject sent(int i) {
        synchronized (backOffice.store) {
            return order.dishes.get(i).deepCopy();
        }
    }

    /** Tc_MainActivity lists the open tables; tapping one opens YdianCai with its sent dishes. */
    private YdianCai openSentDishes() {
        Tc_MainActivity main = Robolectric.buildActivity(Tc_MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gv_desks);
        // Only T01 is open at this point, so the grid must show exactly one table.
        waitFor("open tables", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // YdianCai from that intent itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(YdianCai.class.getName(), next.getComponent().getClassName());
        YdianCai screen = Robolectric.buildActivity(YdianCai.class, next).setup().get();
        ListView list = screen.findViewById(R.id.ydc_list);
        // Waits for both sent dishes to be listed before any row is tapped.
        waitFor("sent dishes", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return screen;
    }

    /** Taps a dish row and picks an operation in DishOperationSheetDialog. */
    private static void operate(YdianCai screen, int row, String operation) {
        ListView list = screen.findViewById(R.id.ydc_list);
        ListAdapter a = list.getAdapter();
        // Clicking a freshly built row opens the operation sheet, which getLatestDialog then
        // returns.
        a.getView(row, null, list).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView ops = sheet.findViewById(R.id.lv_dish_operation);
        for (int i = 0; i < ops.getAdapter().getCount(); i++) {
            // The sheet's items are strings, matched exactly against the operation's name.
            if (operation.equals(ops.getAdapter().getItem(i))) {
                ops.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(operation + " not offered");
    }

    /** Picks a reason, then enters a count in the SimpleDialog that follows and confirms. */
    private static void reasonAndCount(int reason, String count) {
        // clickOnItem picks a reason by its index in the list; index 0 is stored as 客人不要了, as the
        // return test shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(reason);
        ShadowLooper.idleMainLooper();
        enterCount(count);
    }

    private static void enterCount(String count) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.order_et_zhongliang)).setText(count);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rushReturnAndGiftFromTheReturnScreen() {
        YdianCai screen = openSentDishes();
        operate(screen, 0, "催菜");
        waitForToast("催菜成功");
        assertEquals(1, sent(0).get("CuiCaiCount").getAsInt());
        operate(screen, 0, "起菜");
        waitForToast("起菜成功");
        assertEquals(1, sent(0).get("QiCaiCount").getAsInt());

        operate(screen, 0, "退菜");
        // Returning 1 of D1's 2 portions leaves DishNum 1 and DishTuiCaiNum 1, and the total drops
        // to one portion's 28.
        reasonAndCount(0, "1");
        waitForToast("退菜成功");
        assertEquals(1.0, sent(0).get("DishNum").getAsDouble(), 0);
        assertEquals(1.0, sent(0).get("DishTuiCaiNum").getAsDouble(), 0);
        assertEquals("客人不要了", sent(0).get("TuiCaiReason").getAsString());
        assertEquals(28.0, sent(0).get("DishTotalMoney").getAsDouble(), 0);
        // The total label must read 合计：￥ followed by order.total() with two decimals, which holds
        // only after the list reloads.
        waitFor("list reloaded", () -> text(screen, R.id.ydc_total).equals("合计：￥" + String.format("%.2f", order.total())));

        operate(screen, 1, "赠送");
        reasonAndCount(0, "1");
        waitForToast("赠菜成功");
        assertEquals(1.0, sent(1).get("DishZengSongNum").getAsDouble(), 0);
        // Gifting D2's single portion brings its total to 0.
        assertEquals(0.0, sent(1).get("DishTotalMoney").getAsDouble(), 0);
    }

    @Test
    public void returnMoreThanOrderedIsRefusedAndNeedsTheRight() {
        YdianCai screen = openSentDishes();
        operate(screen, 0, "退菜");
        // Asking to return 3 of 2 portions is refused and DishNum stays 2.
        reasonAndCount(0, "3");
        waitForToast("退菜数量不能超出已点的数量");
        assertEquals(2.0, sent(0).get("DishNum").getAsDouble(), 0);

        // With the static return right off, 退菜 is refused with a toast before any reason is asked,
        // and nothing is returned.
        Share.istcrights = false;
        operate(screen, 0, "退菜");
        waitForToast("您没有此权限");
        assertEquals(0.0, sent(0).get("DishTuiCaiNum").getAsDouble(), 0);
    }

    /** SettingActivity 预点设置 → YdSetDialog → 确定: stores the menu entries of the 已点 tab. */
    private void storeDishMenu() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.ll_yd_set);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.sure_btn).performClick();
        // The dialog closing is taken as the sign that the entries were stored.
        waitFor("menu stored", () -> !d.isShowing());
    }

    /** The 已点 tab of table T01 (A1) with its sent dishes loaded. */
    private YiDianCai orderedTab(int rows) {
        return orderedTab("T01", "A1", rows);
    }

    private YiDianCai orderedTab(String table, String name, int rows) {
        // The extras a YiDianCai tab is started with: desk id, name and people, status 3, tmlc F1
        // and empty yd_id and erweima.
        Intent i = new Intent(app, YiDianCai.class).putExtra("deskid", table).putExtra("deskName", name)
                .putExtra("deskpeople", "2").putExtra("deskStatus", 3).putExtra("tmlc", "F1")
                .putExtra("yd_id", "").putExtra("erweima", "");
        YiDianCai tab = Robolectric.buildActivity(YiDianCai.class, i).setup().get();
        ListView list = tab.findViewById(R.id.listViewOrdered);
        // Waits for exactly the expected number of rows, so a count of 0 also waits for an empty
        // adapter to appear.
        waitFor("sent dishes", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return tab;
    }

    private static View row(YiDianCai tab, int row) {
        ListView list = tab.findViewById(R.id.listViewOrdered);
        return list.getAdapter().getView(row, null, list);
    }

    /** The row of a dish as the list draws it (served dishes go to the end). */
    private static int rowOf(YiDianCai tab, String dishName) {
        ListView list = tab.findViewById(R.id.listViewOrdered);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on the start of the name, since the shown name may carry more after it.
            if (((TextView) row(tab, i).findViewById(R.id.txtName)).getText().toString().startsWith(dishName)) return i;
        }
        // A missing dish gives -1, which row() then turns into a failure.
        return -1;
    }

    private static TextView servedButton(YiDianCai tab, String dishName) {
        return row(tab, rowOf(tab, dishName)).findViewById(R.id.tv_huadan);
    }

    /** Taps a sent dish: the operations DishOperationSheetDialog offers. */
    private static List<String> menuOf(YiDianCai tab, int row) {
        row(tab, row).performClick();
        ShadowLooper.idleMainLooper();
        ListView ops = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dish_operation);
        List<String> names = new ArrayList<>();
        // The sheet's items are strings, collected in their shown order.
        for (int i = 0; i < ops.getAdapter().getCount(); i++) names.add((String) ops.getAdapter().getItem(i));
        return names;
    }

    private static void pick(YiDianCai tab, int row, String operation) {
        // menuOf taps the row and opens the sheet, and the click below goes to that same latest
        // sheet.
        int i = menuOf(tab, row).indexOf(operation);
        if (i < 0) throw new AssertionError(operation + " not offered");
        ListView ops = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dish_operation);
        ops.performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dishMenuFromTheSettingsMovesADishToAnotherOpenTable() {
        storeDishMenu();
        // A second open table is needed as the target of 移菜; loadTables makes the screens see it.
        Store.Order other = backOffice.store.openTable("T02", 1, "U1");
        loadTables();
        YiDianCai tab = orderedTab(2);
        // Every stored entry but 修改 (uid 1); 整桌退菜 only with isOpenZhengZhuoTuiCai.
        assertEquals(Arrays.asList("催菜", "起菜", "移菜", "退菜", "赠送", "整桌起菜", "整桌催菜", "整桌划菜"), menuOf(tab, 0));

        pick(tab, 0, "移菜");
        AlertDialog move = ShadowAlertDialog.getLatestAlertDialog();
        EditText table = move.findViewById(R.id.tc_et_zuotai);
        // Calls the focus listener directly to open the table picker; it lists only the other open
        // table, A2, which the pick writes into the field.
        table.getOnFocusChangeListener().onFocusChange(table, true);
        AlertDialog tables = ShadowAlertDialog.getLatestAlertDialog();
        GridView grid = tables.findViewById(R.id.list_zuotai);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("A2", table.getText().toString());
        ((EditText) move.findViewById(R.id.tc_et_num)).setText("");
        move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入数量", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) move.findViewById(R.id.tc_et_num)).setText("3");
        move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("输入数量不能大于已点的数量", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) move.findViewById(R.id.tc_et_num)).setText("1");
        move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("移菜成功");
        // D1 keeps 1 of its 2 portions and T02 gets a D1 record of 1.
        assertEquals(1.0, sent(0).get("DishNum").getAsDouble(), 0);
        synchronized (backOffice.store) {
            assertEquals(1, other.dishes.size());
            assertEquals("D1", other.dishes.get(0).get("DishID").getAsString());
            assertEquals(1.0, other.dishes.get(0).get("DishNum").getAsDouble(), 0);
        }
    }

    @Test
    public void markServedOneDishThenTheWholeTableAndCancelAGift() {
        storeDishMenu();
        synchronized (backOffice.store) {
            // D2 is marked as one gifted portion before the tab loads, so its menu offers 取消赠送
            // later.
            order.dishes.get(1).addProperty("DishZengSongNum", 1.0);
        }
        YiDianCai tab = orderedTab(2);
        TextView served = servedButton(tab, "宫保鸡丁");
        assertEquals("划", served.getText().toString());
        served.performClick();
        ShadowLooper.idleMainLooper();
        // Confirms marking 宫保鸡丁 served in the dialog that the 划 button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The list reloads after UpdateHuaDan and shows the dish served, after the others.
        ListView list = tab.findViewById(R.id.listViewOrdered);
        waitFor("marked served", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && "已划".equals(servedButton(tab, "宫保鸡丁").getText().toString()));
        // Served dishes are listed after the others, so 宫保鸡丁 moves to row 1 and its button is
        // disabled.
        assertEquals(1, rowOf(tab, "宫保鸡丁"));
        assertFalse(servedButton(tab, "宫保鸡丁").isEnabled());
        assertEquals("划", servedButton(tab, "鱼香肉丝").getText().toString());
        // Serving one dish leaves the other record, D2, without IsHuaCai.
        assertFalse(sent(1).has("IsHuaCai"));

        // 整桌划菜 is picked from the sheet of row 0, now 鱼香肉丝, and marks the whole table, setting
        // IsHuaCai on D2.
        pick(tab, 0, "整桌划菜");
        waitForToast("划菜成功！");
        assertEquals("1", sent(1).get("IsHuaCai").getAsString());

        waitFor("list reloaded", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int gifted = rowOf(tab, "鱼香肉丝");
        // A gifted dish's menu begins with 取消赠送; the sheet opened to check it is dismissed before
        // pick opens it again.
        assertEquals("取消赠送", menuOf(tab, gifted).get(0));
        ShadowDialog.getLatestDialog().dismiss();
        pick(tab, gifted, "取消赠送");
        Dialog cancel = ShadowDialog.getLatestDialog();
        // The cancel dialog is filled with the gifted count, 1.0.
        assertEquals("1.0", ((TextView) cancel.findViewById(R.id.et_num)).getText().toString());
        cancel.findViewById(R.id.btn_sure).performClick();
        waitForToast("取消赠送成功！");
        assertEquals(0.0, sent(1).get("DishZengSongNum").getAsDouble(), 0);
        // Cancelling the gift restores D2's total to 26.
        assertEquals(26.0, sent(1).get("DishTotalMoney").getAsDouble(), 0);
    }

    @Test
    public void weighedDishWeightIsChanged() {
        storeDishMenu();
        synchronized (backOffice.store) {
            // D6 is added as record 2 and row 2; only that dish is offered 修改重量.
            backOffice.store.addDish(order, item("D6", 1), "U1");
        }
        YiDianCai tab = orderedTab(3);
        assertFalse(menuOf(tab, 0).contains("修改重量"));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(menuOf(tab, 2).contains("修改重量"));
        ShadowDialog.getLatestDialog().dismiss();
        pick(tab, 2, "修改重量");
        enterCount("1.5");
        waitForToast("修改成功");
        assertEquals(1.5, sent(2).get("DishNum").getAsDouble(), 0);
        // A new weight of 1.5 sets DishNum to 1.5 and the total to 87.
        assertEquals(87.0, sent(2).get("DishTotalMoney").getAsDouble(), 0);
    }

    /** The 更多 button opens the table menu (DrawerView's right menu); taps one of its entries. */
    private static void tableMenu(YiDianCai tab, int entry) {
        click(tab, R.id.more_btn);
        // The sliding menu is held in the private field slideMenu, read by reflection, and its
        // entry is clicked directly.
        SlidingMenu menu = ReflectionHelpers.getField(tab, "slideMenu");
        menu.findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wholeTableRemarkPeopleCategoryRushAndAllServed() {
        YiDianCai tab = orderedTab(2);
        click(tab, R.id.remarkbtn);
        Dialog remark = ShadowDialog.getLatestDialog();
        ((TextView) remark.findViewById(R.id.et_num)).setText("不要香菜");
        remark.findViewById(R.id.btn_sure).performClick();
        waitForToast("整桌备注成功");
        // The remark entered lands on the order itself.
        assertEquals("不要香菜", order.remark);

        tableMenu(tab, R.id.xiugairenshu);
        AlertDialog people = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) people.findViewById(R.id.update_people)).setText("4");
        people.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("修改成功");
        // The people count entered, 4, lands on the order.
        assertEquals(4, order.people);

        // 类别起催: pick 热菜, then 催菜 in QiCuiDialog; only that category's dishes are hurried.
        synchronized (backOffice.store) {
            // D3 is added after the tab loaded; as the only record left with no CuiCaiCount, it
            // lies outside 热菜, while D1 and D2 lie inside it.
            backOffice.store.addDish(order, item("D3", 1), "U1");
        }
        tableMenu(tab, R.id.leibieqicai);
        Dialog types = ShadowDialog.getLatestDialog();
        GridView grid = types.findViewById(R.id.zhekougrild);
        int hot = -1;
        // Finds the grid position of 热菜; hot stays -1 if that category is missing.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) if ("热菜".equals(grid.getAdapter().getItem(i))) hot = i;
        grid.performItemClick(grid.getAdapter().getView(hot, null, grid), hot, hot);
        types.findViewById(R.id.zksure).performClick();
        ShadowLooper.idleMainLooper();
        // Confirms 催菜 in the QiCuiDialog that follows the category choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("催菜成功");
        assertEquals(1, sent(0).get("CuiCaiCount").getAsInt());
        assertEquals(1, sent(1).get("CuiCaiCount").getAsInt());
        assertFalse(sent(2).has("CuiCaiCount"));

        tableMenu(tab, R.id.zhengzhuoshangqi);
        waitForToast("上齐成功");
        // 整桌上齐 marks D2 served as well.
        assertEquals("1", sent(1).get("IsHuaCai").getAsString());
    }

    /** order.SongDanTcDish with the items of the sent set meal, each row by name. */
    private SongDanTcDish setMealItems(Intent opened) {
        SongDanTcDish items = Robolectric.buildActivity(SongDanTcDish.class, opened).setup().get();
        ListView list = items.findViewById(R.id.listViewTc);
        // Waits for the set meal's three items before rows are read.
        waitFor("set meal items", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return items;
    }

    private static View itemRow(SongDanTcDish items, String name) {
        ListView list = items.findViewById(R.id.listViewTc);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.txtName)).getText().toString());
            if (names.get(i).startsWith(name)) return row;
        }
        // The failure message lists every name seen.
        throw new AssertionError(name + " not in " + names);
    }

    @Test
    public void sentSetMealOpensItsItemsAndOneIsMarkedServed() {
        storeDishMenu();
        synchronized (backOffice.store) {
            // Adds the set meal TC1 as sent record 2.
            backOffice.store.addDish(order, item("TC1", 1), "U1");
        }
        YiDianCai tab = orderedTab(3);
        int setMeal = rowOf(tab, "双人套餐");
        // A set meal offers 套餐展开 and 退菜 instead of the single-dish entries 催菜, 退菜, 赠送.
        assertEquals(Arrays.asList("套餐展开", "起菜", "移菜", "整桌起菜", "整桌催菜", "整桌划菜", "退菜"), menuOf(tab, setMeal));
        ShadowDialog.getLatestDialog().dismiss();
        pick(tab, setMeal, "套餐展开");
        // The tap starts SongDanTcDish; its intent is built into a screen by setMealItems.
        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(SongDanTcDish.class.getName(), opened.getComponent().getClassName());

        SongDanTcDish items = setMealItems(opened);
        assertEquals("双人套餐", text(items, R.id.title));
        // The item row shows its unit price and count as 8.0 x 2.00.
        assertEquals("8.0 x 2.00", ((TextView) itemRow(items, "酸梅汤").findViewById(R.id.tv_price)).getText().toString());
        TextView served = itemRow(items, "拍黄瓜").findViewById(R.id.tv_huadan);
        assertEquals("划", served.getText().toString());
        served.performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitFor("item served", () -> {
            synchronized (backOffice.store) {
                // Marking one item served adds HuaCaiItems to the set meal's record.
                return order.dishes.get(2).has("HuaCaiItems");
            }
        });
        // Opened again, the item shows served and the set meal itself is not.
        items = setMealItems(opened);
        assertEquals("已划", ((TextView) itemRow(items, "拍黄瓜").findViewById(R.id.tv_huadan)).getText().toString());
        assertEquals("划", ((TextView) itemRow(items, "宫保鸡丁").findViewById(R.id.tv_huadan)).getText().toString());
        assertFalse(sent(2).has("IsHuaCai"));
        // A search key of ( leaves no rows listed.
        type(items, R.id.txtSearchKey1, "(");
        assertEquals(0, ((ListView) items.findViewById(R.id.listViewTc)).getAdapter().getCount());
    }

    /** A screen of the order, started with the extras its parent gives it (Robolectric runs no embedded tab activities). */
    private <T extends android.app.Activity> T child(Class<T> cls, Intent parent) {
        // Copies the parent's extras and sets deskName from the parent's lower-case deskname
        // extra, since the two keys differ in case.
        Intent i = new Intent(app, cls).putExtras(parent.getExtras());
        i.putExtra("deskName", parent.getStringExtra("deskname"));
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static void orderDish(ListView menu, String dish) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (dish.equals(((TextView) row.findViewById(R.id.txtName)).getText().toString())) {
                row.findViewById(R.id.btnOrder).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no dish " + dish);
    }

    @Test
    public void unsentSetMealGetsAnotherDishInTheSetMealScreens() throws Exception {
        LocalOrder cart = new LocalOrder(app);
        cart.prefs.edit().clear().commit();
        Intent m = menuTab("T01", "A1", order.id);
        // The MenuTabActivity is built but its tabs are not started, so DianCai is built by child
        // with the same extras.
        Robolectric.buildActivity(MenuTabActivity.class, m).setup();
        DianCai dc = child(DianCai.class, m);
        ListView types = dc.findViewById(R.id.lv_Menu_Option);
        waitFor("types", () -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
        int pos = ((MyMenuOptionAdapter) types.getAdapter()).list_id.indexOf("DT4");
        types.performItemClick(null, pos, pos);
        ShadowLooper.idleMainLooper();
        orderDish(dc.findViewById(R.id.listViewMenu), "双人套餐");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        ShadowLooper.idleMainLooper();
        // The set meal is still in the cart, unsent, with its three items.
        assertEquals(3, cart.getJsonOrderItems("T01").getJSONObject(0).getJSONArray("items").length());

        // Three rows: the two sent dishes plus the unsent set meal, whose menu offers only 套餐展开
        // and 修改.
        YiDianCai tab = orderedTab(3);
        int setMeal = rowOf(tab, "双人套餐");
        assertEquals(Arrays.asList("套餐展开", "修改"), menuOf(tab, setMeal));
        ShadowDialog.getLatestDialog().dismiss();
        pick(tab, setMeal, "套餐展开");
        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(TaoCanTab.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(TaoCanTab.class, opened).setup();

        // 套餐菜品 lists the set meal's dishes; 加菜 adds one more; 保存 writes the set meal back to the cart.
        TaoCanDish staged = Robolectric.buildActivity(TaoCanDish.class, new Intent(app, TaoCanDish.class).putExtras(opened.getExtras())).setup().get();
        ListView items = staged.findViewById(R.id.listViewTc);
        waitFor("set meal dishes", () -> items.getAdapter() != null && items.getAdapter().getCount() == 3);
        TcDianCai add = Robolectric.buildActivity(TcDianCai.class, new Intent(app, TcDianCai.class).putExtras(opened.getExtras())).setup().get();
        ListView menu = add.findViewById(R.id.listViewMenu);
        waitFor("dishes to add", () -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        orderDish(menu, "鱼香肉丝");
        // its count, price and cooking method as in the 点菜 tab, confirmed as they are
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        click(staged, R.id.tc_save);
        org.json.JSONArray saved = cart.getJsonOrderItems("T01").getJSONObject(0).getJSONArray("items");
        // Saving writes the set meal back to the cart with four items instead of three.
        assertEquals(4, saved.length());
        assertTrue(saved.toString().contains("鱼香肉丝"));
        // Saving also finishes the screen.
        assertTrue(staged.isFinishing());
    }

    @Test
    public void wholeTableCopiedPastedIntoAnotherTableAndTheUnsentCleared() throws Exception {
        YiDianCai from = orderedTab(2);
        tableMenu(from, R.id.zhengzhuofuzhi);
        AlertDialog copy = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.CheckBox) copy.findViewById(R.id.bt_desk_check)).setChecked(true); // the sent dishes too
        copy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要整桌复制吗？", String.valueOf(shadowOf(sure).getMessage()));
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The copy ends in an alert whose message is 复制成功.
        assertEquals("复制成功", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // T02 is opened with no sent dishes, so its tab waits for 0 rows.
        backOffice.store.openTable("T02", 2, "U1");
        YiDianCai to = orderedTab("T02", "A2", 0);
        tableMenu(to, R.id.zhengzhuoniantie);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = to.findViewById(R.id.listViewOrdered);
        // The two pasted dishes show as rows but go into T02's local cart, not into the store.
        waitFor("pasted", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        org.json.JSONArray cart = new LocalOrder(app).getJsonOrderItems("T02");
        assertEquals(2, cart.length());
        assertEquals("宫保鸡丁", cart.getJSONObject(0).getString("name"));
        assertEquals(2, cart.getJSONObject(0).getDouble("num"), 0);
        assertTrue(backOffice.store.open.get("T02").dishes.isEmpty());

        // 清空 asks first and then removes only the unsent lines.
        click(to, R.id.dishnumclear);
        AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定清空所有未送单的菜吗？", String.valueOf(shadowOf(clear).getMessage()));
        clear.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("cleared", () -> list.getAdapter() != null && list.getAdapter().getCount() == 0);
        // T02's cart is empty while T01's two sent dishes remain.
        assertEquals(0, new LocalOrder(app).getJsonOrderItems("T02").length());
        assertEquals(2, order.dishes.size());
    }

    /** 移菜 on the return screen with the count cleared asks for it (the empty count closed the app). */
    @Test
    public void moveOnTheReturnScreenWithTheCountClearedAsksForIt() {
        YdianCai screen = openSentDishes();
        Store.Order other = backOffice.store.openTable("T02", 1, "U1");
        loadTables();
        operate(screen, 0, "移菜");
        AlertDialog move = ShadowAlertDialog.getLatestAlertDialog();
        EditText table = move.findViewById(R.id.tc_et_zuotai);
        table.getOnFocusChangeListener().onFocusChange(table, true);
        GridView grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_zuotai);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("A2", table.getText().toString());
        ((EditText) move.findViewById(R.id.tc_et_num)).setText("");
        // Presses the dialog's own ok button; a count left empty is answered with a toast and T02
        // gets no dish.
        move.findViewById(R.id.btn_yicai_dialog_ok).performClick();
        assertEquals("请输入数量", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(other.dishes.isEmpty());
    }
}
