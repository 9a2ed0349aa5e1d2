/*
 * Robolectric tests that drive a table's order screen: dishes are tapped on the 点菜 tab, land in
 * the local cart, and are sent from the 已点 tab to the back office's store. Before each test,
 * openOrderScreen empties the store's open tables and the local cart, resets YiDianCai.SongdanNum,
 * opens table T02 and builds the MenuTabActivity that every test reads from. tab() starts a tab's
 * activity from the intent on its TabSpec, and order() taps a dish row by name. Cart state is read
 * back through LocalOrder, and dialogs through Robolectric's latest-dialog shadows. The nested
 * Text helper finds views by their first line of text and clicks the nearest clickable ancestor,
 * so tests can press labelled options without knowing view ids.
 */
package com.pellatra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellatra.AppTestBase;
import com.pellatra.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadow.api.Shadow;

/** Ordering dishes on the 点菜 tab and sending them from the 已点 tab. */
public class OrderingJobsTest extends AppTestBase {

    /**
     * The same key opens the table, names the intent, reads the cart and looks up store.open, so
     * all four refer to the one table the screen works on.
     */
    private static final String TABLE = "T02";
    /**
     * Set by openOrderScreen before each test; tab() reads its TabHost specs and badge() reads its
     * cart badge.
     */
    private MenuTabActivity menu;

    /** Behind the login, the table opened (as the tables screen leaves it) and its order screen started. */
    @Before
    public void openOrderScreen() {
        // Cleared while holding the store's monitor, so the clear cannot interleave with other
        // code that synchronizes on the same store object.
        synchronized (backOffice.store) {
            backOffice.store.open.clear();
        }
        loggedIn();
        // Clearing LocalOrder's preferences empties any cart left by an earlier test, so cart()
        // starts at length 0 and indexes 0 and 1 in the tests refer to lines this test added.
        new LocalOrder(app).prefs.edit().clear().commit();
        YiDianCai.SongdanNum = 0; // the app's static count of sent dishes outlives an earlier test's screens
        // The third menuTab argument is the id returned when table T02 is opened for 2 with "U1";
        // setup() takes the activity through create, start and resume, so its tab specs exist
        // before tab() looks them up.
        menu = Robolectric.buildActivity(MenuTabActivity.class, menuTab(TABLE, "A2", backOffice.store.openTable(TABLE, 2, "U1").id)).setup().get();
    }

    /**
     * One of the order screen's tabs, started from the intent MenuTabActivity put on its tab.
     * Robolectric's ShadowTabHost keeps the added TabSpecs in its own list and never starts their
     * intents (no LocalActivityManager runs), so the test starts the tab's activity itself.
     */
    private <T extends Activity> T tab(Class<T> cls) {
        // Only two tags are mapped: DianCai gives 点菜 and any other class gives 已点菜品, so another
        // class fails the component check below.
        String tag = cls == DianCai.class ? "点菜" : "已点菜品";
        TabHost.TabSpec spec = shadowOf(menu.getTabHost()).getSpecByTag(tag);
        assertNotNull("tab " + tag, spec);
        // The intent comes from the spec's shadow, and the check on its component class makes sure
        // the tab really launches cls before that activity is built from it.
        Intent i = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private DianCai dianCai() {
        // Waits until the menu list has an adapter with at least one row, because order() walks
        // the adapter's rows and would otherwise fail with "no dish".
        DianCai dc = tab(DianCai.class);
        ListView list = dc.findViewById(R.id.listViewMenu);
        waitFor("menu", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return dc;
    }

    /** Taps the 点菜 button of the named dish's row. */
    private static void order(DianCai dc, String dish) {
        ListView list = dc.findViewById(R.id.listViewMenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, and the dish name must match
            // txtName exactly; only the first matching row is tapped.
            View row = list.getAdapter().getView(i, null, list);
            if (dish.equals(((TextView) row.findViewById(R.id.txtName)).getText().toString())) {
                row.findViewById(R.id.btnOrder).performClick();
                // Idling runs work posted by the tap, such as dialogs and cart writes, before the
                // caller inspects them.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no dish " + dish);
    }

    private JSONArray cart() {
        // A new LocalOrder is built on every call, so each read reflects what the app has
        // committed to preferences at that moment.
        return new LocalOrder(app).getJsonOrderItems(TABLE);
    }

    private String badge() {
        // Idles first so any pending update to tv_cart_badge has run before its text is read.
        ShadowLooper.idleMainLooper();
        return ((TextView) menu.findViewById(R.id.tv_cart_badge)).getText().toString();
    }

    private static void confirm(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        // The message must match exactly; the positive button then lets the send flow continue
        // past its confirmation.
        assertEquals(message, String.valueOf(shadowOf(d).getMessage()));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void plainDishGoesToCartAndBadgeCounts() throws Exception {
        DianCai dc = dianCai();
        order(dc, "拍黄瓜");
        // A second tap on the same plain dish merges into the existing line: 2 taps give one line
        // with num 2 at the unit price 12.
        order(dc, "拍黄瓜");
        assertEquals(1, cart().length());
        assertEquals("拍黄瓜", cart().getJSONObject(0).getString("name"));
        assertEquals(2, cart().getJSONObject(0).getDouble("num"), 0.001);
        assertEquals(12, cart().getJSONObject(0).getDouble("price"), 0.001);
        assertEquals("1", badge()); // the badge counts unsent lines (plus sent dishes)
    }

    @Test
    public void cookingMethodRequiredThenWithTaste() throws Exception {
        DianCai dc = dianCai();
        order(dc, "鱼香肉丝");
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Confirming 鱼香肉丝 with no cooking method picked is refused with a toast, and the cart
        // stays empty.
        d.findViewById(R.id.btn_setting_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请至少选择一种做法！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart().length());
        // Dismissed so that the next getLatestDialog returns 宫保鸡丁's dialog and not this one.
        d.dismiss();
        order(dc, "宫保鸡丁");
        d = ShadowDialog.getLatestDialog();
        Text.click(d, "加份量");
        Text.click(d, "少盐");
        d.findViewById(R.id.btn_setting_confirm).performClick();
        ShadowLooper.idleMainLooper();
        org.json.JSONObject item = cart().getJSONObject(0);
        assertEquals("D1", item.getString("ID"));
        // Picked names are stored with a trailing comma each; one method, 加份量, gives "加份量,"
        // together with its surcharge of 5 in zuofajiajia.
        assertEquals("加份量,", item.getString("zuofaname"));
        assertEquals(5, item.getDouble("zuofajiajia"), 0.001);
        assertEquals("少盐,", item.getString("kouweiname"));
        assertEquals("1", badge());
    }

    /** A bracket typed into the taste and method pickers' searches is looked for as plain text. */
    @Test
    public void bracketInThePickerSearches() {
        DianCai dc = dianCai();
        order(dc, "宫保鸡丁");
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        Text.click(d, "口味");
        // Focusing edit_kouwei is what opens the taste picker, which becomes the latest dialog
        // once the looper idles.
        assertTrue(d.findViewById(R.id.edit_kouwei).requestFocus());
        ShadowLooper.idleMainLooper();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((TextView) picker.findViewById(R.id.serch_kouwei)).setText("(");
        // Searching for "(" must match no taste instead of failing, which shows the bracket is
        // treated as a plain character.
        assertEquals(0, ((ListView) picker.findViewById(R.id.list_kouwei)).getAdapter().getCount());
        picker.dismiss();
        Text.click(d, "做法");
        assertTrue(d.findViewById(R.id.edit_zuofa).requestFocus());
        // Waits until the latest dialog is the method picker, since right after the focus it can
        // still be a dialog without serch_zuofa.
        waitFor("method picker", () -> ShadowDialog.getLatestDialog().findViewById(R.id.serch_zuofa) != null);
        picker = ShadowDialog.getLatestDialog();
        ((TextView) picker.findViewById(R.id.serch_zuofa)).setText("(");
        assertEquals(0, ((android.widget.GridView) picker.findViewById(R.id.list_zuofa)).getAdapter().getCount());
    }

    @Test
    public void weightAndOpenPrice() throws Exception {
        DianCai dc = dianCai();
        order(dc, "时价鲈鱼");
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        Text.click(d, "微辣");
        ((TextView) d.findViewById(R.id.os_et_zhongliang)).setText("1.5");
        ((TextView) d.findViewById(R.id.os_et_price)).setText("60");
        d.findViewById(R.id.btn_setting_confirm).performClick();
        ShadowLooper.idleMainLooper();
        org.json.JSONObject item = cart().getJSONObject(0);
        assertEquals("D6", item.getString("ID"));
        assertEquals(1.5, item.getDouble("num"), 0.001);
        assertEquals(60, item.getDouble("price"), 0.001);
    }

    /** A main dish with a side dish sent: both listed on 已点, the side dish on its main dish's line. */
    @Test
    public void sendPrintsAndListsTheDishesAndClearsTheCart() throws Exception {
        orderWithSideDish(dianCai());
        YiDianCai yd = tab(YiDianCai.class);
        yd.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        confirm("确定送单吗？");
        // Sending is asynchronous; the main dish and its side dish arrive in the store as 2
        // separate dishes.
        waitFor("sent", () -> backOffice.store.open.get(TABLE).dishes.size() == 2);
        java.util.List<JsonObject> dishes = backOffice.store.open.get(TABLE).dishes;
        // The store's dish order is not fixed, so the main dish is picked by DishID D1 and the
        // side dish is whichever remains.
        JsonObject sent = dishes.get(0).get("DishID").getAsString().equals("D1") ? dishes.get(0) : dishes.get(1);
        JsonObject side = sent == dishes.get(0) ? dishes.get(1) : dishes.get(0);
        assertEquals("", sent.get("ParentID").getAsString());
        assertEquals(1, sent.get("DishNum").getAsDouble(), 0.001);
        assertTrue(sent.get("KitchenPrinted").getAsBoolean());
        assertEquals("D7", side.get("DishID").getAsString());
        // The side dish is tied to its main dish by ParentID equalling the main dish's UID, while
        // the main dish's own ParentID is empty.
        assertEquals(sent.get("UID").getAsString(), side.get("ParentID").getAsString());
        waitFor("cart cleared", () -> cart().length() == 0);
        ListView list = yd.findViewById(R.id.listViewOrdered);
        // After sending, 已点 lists one row, because the side dish is shown on its main dish's row
        // and not as a row of its own.
        waitFor("sent dishes listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("宫保鸡丁", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        // The side dish appears in txtOther with its count: two 加米饭 read as "配*加米饭x2".
        assertTrue(((TextView) row.findViewById(R.id.txtOther)).getText().toString().contains("配*加米饭x2"));
    }

    @Test
    public void sendWithoutPrinting() throws Exception {
        DianCai dc = dianCai();
        order(dc, "拍黄瓜");
        YiDianCai yd = tab(YiDianCai.class);
        // The no-print send has its own button and its own confirmation text, and it stores
        // KitchenPrinted as false.
        View noPrint = yd.findViewById(R.id.songdannoprint);
        noPrint.performClick();
        ShadowLooper.idleMainLooper();
        confirm("（送单不打印）确定送单吗？");
        waitFor("sent", () -> !backOffice.store.open.get(TABLE).dishes.isEmpty());
        assertFalse(backOffice.store.open.get(TABLE).dishes.get(0).get("KitchenPrinted").getAsBoolean());
    }

    @Test
    public void nothingToSend() {
        YiDianCai yd = tab(YiDianCai.class);
        yd.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        // With an empty cart, send is refused by a toast and nothing reaches the store.
        assertEquals("尚未点菜，不能送单", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(backOffice.store.open.get(TABLE).dishes.isEmpty());
    }

    /** A dish with specs opens the spec dialog; the chosen spec goes to the cart at its own price. */
    @Test
    public void specChosenInTheSpecDialog() throws Exception {
        DianCai dc = dianCai();
        order(dc, "酸梅汤");
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Ordering a dish with specs opens ChooseSpescDialog instead of the dish dialog.
        assertTrue(d instanceof com.pellatra.dialog.ChooseSpescDialog);
        Text.click(d, "大杯");
        d.findViewById(R.id.sure_btn).performClick();
        ShadowLooper.idleMainLooper();
        org.json.JSONObject item = cart().getJSONObject(0);
        assertEquals("D5", item.getString("ID"));
        assertEquals("酸梅汤(大杯)", item.getString("name"));
        assertEquals(12, item.getDouble("price"), 0.001);
        // The chosen spec D5 becomes its own cart line named "dish(spec)" at its own price 12, and
        // SpecsDishUID points back to the dish ordered, D4.
        assertEquals("D4", item.getString("SpecsDishUID"));
        order(dc, "酸梅汤");
        // Confirming without picking takes the first spec, which is D4 itself at 8.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();   // the first spec: the dish itself
        ShadowLooper.idleMainLooper();
        assertEquals("D4", cart().getJSONObject(1).getString("ID"));
        assertEquals(8, cart().getJSONObject(1).getDouble("price"), 0.001);
        // The two spec lines are separate cart lines, so the badge shows 2.
        assertEquals("2", badge());
    }

    /** One special of a dish limited to one per table does not use up another limited dish's special. */
    @Test
    public void specialLimitCountsOnlyTheSameDish() throws Exception {
        DianCai dc = dianCai();
        com.pellatra.entity.Dish drink = com.pellatra.lib.SharedData.getDish("D4");
        com.pellatra.entity.Dish cucumber = com.pellatra.lib.SharedData.getDish("D3");
        // MaxCount 1 with an OriginPrice above the selling price marks each dish as a special
        // limited to one: the drink sells at 8 against 10, the cucumber at 12 against 15.
        drink.MaxCount = cucumber.MaxCount = 1;   // as the back office sends a special: sold below OriginPrice
        drink.OriginPrice = 10;
        cucumber.OriginPrice = 15;
        order(dc, "酸梅汤");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(8, cart().getJSONObject(0).getDouble("price"), 0.001);
        order(dc, "拍黄瓜");
        assertEquals("D3", cart().getJSONObject(1).getString("ID"));
        // The cucumber still gets its special price of 12, although another special, the drink, is
        // already in the cart.
        assertEquals(12, cart().getJSONObject(1).getDouble("price"), 0.001);
        YiDianCai yd = tab(YiDianCai.class);   // 已点: 拍黄瓜's edit dialog saved as it opens keeps its one unit
        ListView list = yd.findViewById(R.id.listViewOrdered);
        waitFor("cart listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Only the row whose name starts with 拍黄瓜 is tapped, which opens that line's edit
            // dialog.
            if (((TextView) row.findViewById(R.id.txtName)).getText().toString().startsWith("拍黄瓜")) row.performClick();
        }
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_setting_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // Saving the edit dialog of a limited special leaves its quantity at 1.
        assertEquals(1, cart().getJSONObject(1).getDouble("num"), 0.001);
    }

    /** 宫保鸡丁 (加份量) with two 加米饭 picked in its dish dialog; home keeps the dishes in the database first. */
    private DianCai orderWithSideDish(DianCai dc) {
        Robolectric.buildActivity(com.pellatra.act.New_LauncherActNormal.class).setup();
        order(dc, "宫保鸡丁");
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        Text.click(d, "加份量");
        // The side dish's row is found by its tag; Text.of puts every visible text of the dialog
        // into the failure message.
        View side = d.getWindow().getDecorView().findViewWithTag("加米饭");
        assertNotNull("side dish offered: " + Text.of(d), side);
        // Two taps on the row's "+" pick 2 portions of 加米饭.
        Text.click(side, "+");
        Text.click(side, "+");
        d.findViewById(R.id.btn_setting_confirm).performClick();
        ShadowLooper.idleMainLooper();
        return dc;
    }

    /** A side dish picked in the dish dialog joins the cart as an added line of the main dish. */
    @Test
    public void sideDishJoinsTheMainDish() throws Exception {
        orderWithSideDish(dianCai());
        JSONArray cart = cart();
        assertEquals(cart.toString(), 2, cart.length());
        // Cart order is not fixed, so the main dish is found by ID D1 and the added line is the
        // other one.
        org.json.JSONObject main = cart.getJSONObject(0).getString("ID").equals("D1") ? cart.getJSONObject(0) : cart.getJSONObject(1);
        org.json.JSONObject added = main == cart.getJSONObject(0) ? cart.getJSONObject(1) : cart.getJSONObject(0);
        assertEquals("D7", added.getString("ID"));
        assertEquals(1, added.getInt("ifadddish"));
        // The side dish is a separate line flagged ifadddish 1, linked by adddishguid to the main
        // line's dishguid.
        assertEquals(main.getString("dishguid"), added.getString("adddishguid"));
        assertEquals(2, added.getDouble("num"), 0.001);
        assertEquals(2, added.getDouble("price"), 0.001);
    }

    /** Set meals from the 套餐 type: a fixed one at its price; an N-choose-N one needs its group filled and adds the markup. */
    @Test
    public void setMealsFixedAndChooseN() throws Exception {
        DianCai dc = dianCai();
        ListView types = dc.findViewById(R.id.lv_Menu_Option);
        // list_id holds the type ids in row order, so the index of DT4 is the row position of the
        // 套餐 type; clicking that row lists the set meals.
        int pos = ((MyMenuOptionAdapter) types.getAdapter()).list_id.indexOf("DT4");
        types.performItemClick(null, pos, pos);
        ShadowLooper.idleMainLooper();
        order(dc, "双人套餐");
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof com.pellatra.dialog.NewDianTaoCanDialog);
        // Committing the fixed meal needs no choice; it enters the cart as TC1 with isTaoCan
        // stored as the string "true", at 60 with its 3 items.
        d.findViewById(R.id.tv_commit).performClick();
        ShadowLooper.idleMainLooper();
        org.json.JSONObject fixed = cart().getJSONObject(0);
        assertEquals("TC1", fixed.getString("ID"));
        assertEquals("true", fixed.getString("isTaoCan"));
        assertEquals(60, fixed.getDouble("price"), 0.001);
        assertEquals(3, fixed.getJSONArray("items").length());

        order(dc, "商务套餐");
        d = ShadowDialog.getLatestDialog();
        // Committing 商务套餐 with its choice group unfilled is refused with a toast, and the cart
        // still holds only the first meal.
        d.findViewById(R.id.tv_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("有菜品还未选择", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart().length());
        // Picking 酸梅汤 fills the group, and the meal's price takes that replacement's markup.
        Text.click(d, "酸梅汤");
        d.findViewById(R.id.tv_commit).performClick();
        ShadowLooper.idleMainLooper();
        org.json.JSONObject chosen = cart().getJSONObject(1);
        assertEquals("TC2", chosen.getString("ID"));
        assertEquals(41, chosen.getDouble("price"), 0.001);   // 38 and the replacement's markup 3
        assertTrue(chosen.getJSONArray("items").toString(), chosen.getJSONArray("items").toString().contains("酸梅汤"));
        assertEquals("2", badge());
    }

    /** 宫保鸡丁's edit dialog on 点菜, then on 已点, its side-dish picker opened and cancelled: left or saved, its 2 加米饭 stay. */
    @Test
    public void sideDishKeptByTheEditDialog() throws Exception {
        ListView[] lists = {orderWithSideDish(dianCai()).findViewById(R.id.listViewMenu), null};
        // Four passes: passes 0 and 1 use the 点菜 list, and passes 2 and 3 use the 已点 list started
        // on pass 2; even passes cancel the dialog and odd passes save it. For example, pass 3
        // uses lists[1] and btn_setting_confirm.
        for (int pass = 0; pass < 4; pass++) {
            if (pass == 2) lists[1] = tab(YiDianCai.class).findViewById(R.id.listViewOrdered);
            ListView list = lists[pass / 2];
            int button = pass % 2 == 0 ? R.id.btn_setting_cancel : R.id.btn_setting_confirm;
            waitFor("listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (((TextView) row.findViewById(R.id.txtName)).getText().toString().startsWith("宫保鸡丁")) row.performClick();
            }
            ShadowLooper.idleMainLooper();
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            Text.click(d, "配菜");
            // Focusing edit_peiliao opens the side-dish picker, which btnNegative then cancels
            // before the edit dialog itself is closed.
            assertTrue(d.findViewById(R.id.edit_peiliao).requestFocus());
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
            d.findViewById(button).performClick();
            ShadowLooper.idleMainLooper();
            JSONArray cart = cart();
            assertEquals(cart.toString(), 2, cart.length());
            // Whether the edit dialog is left or saved, the cart must still hold 2 lines and the
            // D7 line must keep num 2.
            org.json.JSONObject added = cart.getJSONObject(0).getString("ID").equals("D7") ? cart.getJSONObject(0) : cart.getJSONObject(1);
            assertEquals(2, added.getDouble("num"), 0.001);
        }
    }

    /** A dish found by the search on the 套餐 type is listed there and can be ordered. */
    @Test
    public void searchOnTheSetMealTypeListsDishes() throws Exception {
        DianCai dc = dianCai();
        ListView types = dc.findViewById(R.id.lv_Menu_Option);
        int pos = ((MyMenuOptionAdapter) types.getAdapter()).list_id.indexOf("DT4");
        types.performItemClick(null, pos, pos);
        ShadowLooper.idleMainLooper();
        // The search runs while the 套餐 type is selected, yet a plain dish from another type must
        // be listed and orderable.
        type(dc, R.id.txtSearchKey, "拍黄瓜");
        order(dc, "拍黄瓜");
        assertEquals("D3", cart().getJSONObject(0).getString("ID"));
    }

    /**
     * Finds views by their visible text and clicks them, so tests can press labelled options
     * inside dialogs.
     */
    static class Text {
        static void click(android.app.Dialog d, String text) {
            click(d.getWindow().getDecorView(), text);
        }

        static void click(View root, String text) {
            // The first match in a depth-first walk of the tree wins.
            View v = find(root, text);
            if (v == null) throw new AssertionError("no " + text);
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            ShadowLooper.idleMainLooper();
        }

        static View find(View v, String text) {
            // Only the first line of the text is compared, so a label with more lines below its
            // name still matches that name.
            if (v instanceof TextView && ((TextView) v).getText().toString().split("\n")[0].equals(text)) return v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                    if (f != null) return f;
                }
            }
            return null;
        }

        static String of(android.app.Dialog d) {
            // Builds a dump of the dialog's visible texts, used only to explain a failed lookup.
            StringBuilder sb = new StringBuilder();
            collect(d.getWindow().getDecorView(), sb);
            return sb.toString();
        }

        static void collect(View v, StringBuilder sb) {
            // Each visible TextView adds "entryName=text|", with an empty name when the view has
            // no id; its visibility is checked on the view itself, not on its parents.
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId())).append('=').append(((TextView) v).getText()).append('|');
            if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }
}
