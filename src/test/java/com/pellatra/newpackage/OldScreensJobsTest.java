/*
 * Drives the older screens one at a time under Robolectric. Each screen is started by hand from
 * the intent its predecessor recorded, and results are fed back through receiveResult, since no
 * screen is launched or answered automatically. rLogin() is the shared entry for most flows: it
 * forces a base-data update, checks a refused password and returns the launcher, whose grid tiles
 * lead by index to each area. The back office's store holds shared state such as open tables, the
 * device list and member balances. Tests change it to set up a case and assert on it afterwards,
 * and one test puts back in a finally block what later tests rely on. confirm(), indexOf(),
 * order() and confirmCard() cover the recurring alert, grid and keypad steps.
 */
package com.pellatra.newpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pellatra.AppTestBase;
import com.pellatra.R;
import com.pellatra.base.BaseApplication;
import com.pellatra.base.SettingActivity;
import com.pellatra.entity.Weneed;
import com.pellatra.jiesuan.JieSuanActivity;
import com.pellatra.jiesuan.JieSuanResult;
import com.pellatra.jiesuan.OrerZTRelationQuery;
import com.pellatra.lib.DandanLibActivity;
import com.pellatra.mdorder.InputNumActivity;
import com.pellatra.mdorder.MdOrder;
import com.pellatra.mdorder.ResultActivity;
import com.pellatra.mdorder.SelectDesk;
import com.pellatra.mdorder.WelcomeActivity;
import com.pellatra.mdorder.ZfDialog;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MenuTabActivity;
import com.pellatra.yudiancai.EditYdDish;
import com.pellatra.yudiancai.Save_DishActivity;
import com.pellatra.yudiancai.YuDianCai;
import com.pellatra.zike.MDadapter;
import com.pellatra.zike.Meiding;
import com.pellatra.zike.Yuding;
import com.pellatra.zike.Zk_MainActivity;

import backoffice.Store;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import rfid.ivrjack.IvrJackService;

/** The older screens, reaching the back office through SOAP only. */
public class OldScreensJobsTest extends AppTestBase {

    /** The request by which from started cls for a result (earlier requests passed over). */
    static ShadowActivity.IntentForResult forResult(Activity from, Class<?> cls) {
        // Each getNextStartedActivityForResult() call takes the next recorded request, so requests
        // for other classes are consumed and gone. For example, after MdOrder asked for ZfDialog
        // and then InputNumActivity, looking up InputNumActivity drops the ZfDialog request.
        // Running out gives null, which the assertion turns into a "not started" failure instead
        // of a NullPointerException on the next line.
        ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(from).getNextStartedActivityForResult();
            assertTrue(cls.getSimpleName() + " not started", r != null);
        } while (!r.intent.getComponent().getClassName().equals(cls.getName()));
        return r;
    }

    /** Starts the screen cls that from started. */
    static <T extends Activity> T start(Class<T> cls, Activity from) {
        // The intent that from started for cls is looked up, and that screen is built and run to
        // resumed.
        return start(cls, startedScreen(from, cls));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the n-th tile of a MyGridLayout. */
    static void tile(Activity activity, int grid, int n) {
        ((ViewGroup) activity.findViewById(grid)).getChildAt(n).performClick();
    }

    /**
     * The older screens' own login (R_LoginActivity), after the base data of the set-up: the back
     * office changed since, so the login first updates through SOAP; a wrong password is refused.
     */
    R_DandanLauncherActivity rLogin() {
        // Setting the back office's data time to now makes its data newer than the set-up
        // download, which is what makes the login update first.
        backOffice.store.dataTime = Store.now();
        // The update is counted by the ListDishRelation SOAP calls before and after the refused
        // attempt. Exactly one more shows the update ran even though the password was wrong.
        final int updates = java.util.Collections.frequency(backOffice.calls, "/webserver/WebService/BaseService.asmx ListDishRelation");
        R_LoginActivity login = Robolectric.buildActivity(R_LoginActivity.class).setup().get();
        type(login, R.id.et_user, "001");
        type(login, R.id.et_pwd, "999");
        click(login, R.id.btn_ok);
        waitForToast("用户名或者密码错误，请重试");
        assertEquals(updates + 1, java.util.Collections.frequency(backOffice.calls, "/webserver/WebService/BaseService.asmx ListDishRelation"));

        type(login, R.id.et_pwd, "123");
        click(login, R.id.btn_ok);
        // The correct password leads to the launcher, built from the intent the login recorded,
        // and the login screen finishes itself.
        R_DandanLauncherActivity launcher = start(R_DandanLauncherActivity.class, login);
        assertTrue(login.isFinishing());
        return launcher;
    }

    /** R_LoginActivity (SOAP login, base-data update) → launcher → 点菜 → 选择桌台 → the tables. */
    @Test
    public void rChainLogsInThroughSoapAndListsTables() throws Exception {
        // The base data must be downloaded before rLogin, which relies on it being older than the
        // back office's data.
        downloadBaseData();
        R_DandanLauncherActivity launcher = rLogin();

        // Tile indices follow the launcher's grid order: tile 0 here leads to R_MainActivity,
        // whose tile 1 leads to the desk list.
        tile(launcher, R.id.mygrildlist, 0);
        R_MainActivity main = start(R_MainActivity.class, launcher);
        tile(main, R.id.mygrildlist, 1);
        R_DesksActivity desks = start(R_DesksActivity.class, main);
        // T02 is opened only after the desk screen started, so the table data checked below comes
        // from the refresh click and not from the first load.
        backOffice.store.openTable("T02", 3, "U1");
        click(desks, R.id.diancai);
        waitForToast("刷新成功");
        GridView grid = desks.findViewById(R.id.gv_desks);
        assertEquals(4, grid.getAdapter().getCount());
        JSONObject a2 = (JSONObject) grid.getAdapter().getItem(1);
        assertEquals("A2", a2.getString("ZT_Name"));
        assertEquals(2, a2.getInt("ZT_OrderInfo"));

        click(desks, R.id.btn_empty);
        // btn_empty leaves out open tables: with only T02 open, 4 − 1 = 3 remain. Using
        // store.open.size() keeps the count right if earlier tests left other tables open.
        assertEquals(4 - backOffice.store.open.size(), ((GridView) desks.findViewById(R.id.gv_desks)).getAdapter().getCount());
    }

    /** R_LoginActivity asks ifexistMac first: a device the back office has not registered is refused. */
    @Test
    public void rLoginRefusesUnregisteredDevice() {
        // Removing this entry from the seeded devices makes the ifexistMac check fail. The finally
        // block puts it back so later tests can still log in.
        JsonPrimitive mac = new JsonPrimitive("02:00:00:00:00:00"); // what the app reads here
        backOffice.store.seed.getAsJsonArray("devices").remove(mac);
        try {
            R_LoginActivity login = Robolectric.buildActivity(R_LoginActivity.class).setup().get();
            type(login, R.id.et_user, "001");
            type(login, R.id.et_pwd, "123");
            click(login, R.id.btn_ok);
            // The refusal comes as an alert with a fixed message, polled until it appears, and the
            // login screen must stay open.
            waitFor("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "当前手机没有勾选权限，请先去勾选权限，数据维护---->手机登陆权限管理".equals(
                    String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            assertTrue(!login.isFinishing());
        } finally {
            backOffice.store.seed.getAsJsonArray("devices").add(mac);
        }
    }

    /** Types a dish code on MdOrder's keypad and orders it. */
    static void order(MdOrder md, String code) {
        // Key views are indexed by digit, so c - '0' maps '0' to '9' onto 0 to 9: "201" clicks
        // two, zero, one and then btn_order. A non-digit character indexes outside the array and
        // throws.
        int[] keys = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
        for (char c : code.toCharArray()) click(md, keys[c - '0']);
        click(md, R.id.btn_order);
    }

    /** 明档点菜 → SelectDesk (open a table) → WelcomeActivity → MdOrder (+InputNumActivity, ZfDialog) → ResultActivity → waiter login. */
    @Test
    public void counterOrderingOpensTableAndHandsTheCartToTheWaiter() throws Exception {
        SettingActivity setting = downloadBaseData();
        click(setting, R.id.main_md_yes);     // counter ordering on
        click(setting, R.id.main_tab_Number); // open the table first
        R_DandanLauncherActivity launcher = rLogin();
        // An order left open on T01 by another test is closed, so A1 can be opened here.
        Store.Order earlier = backOffice.store.open.get("T01");
        if (earlier != null) backOffice.store.close(earlier, false); // A1 free
        tile(launcher, R.id.mygrildlist, 1);
        SelectDesk select = start(SelectDesk.class, launcher);
        click(select, R.id.diancai);
        waitForToast("刷新成功");
        GridView desks = select.findViewById(R.id.gv_desks);
        int a1 = 0;
        while (!((JSONObject) desks.getAdapter().getItem(a1)).getString("ZT_ID").equals("T01")) a1++;
        desks.performItemClick(null, a1, 0);
        // Waits for a showing alert that has items, the people count list. Item 1 is chosen, and
        // the store then records 2 people for T01.
        waitFor("people count", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent welcome = startedScreen(select, WelcomeActivity.class);
        waitForToast("开台成功");
        assertEquals(2, backOffice.store.open.get("T01").people);

        WelcomeActivity w = start(WelcomeActivity.class, welcome);
        click(w, R.id.log);
        MdOrder md = start(MdOrder.class, w);
        order(md, "201"); // 拍黄瓜: no cooking method, ordered at once
        order(md, "101"); // 宫保鸡丁: its cooking methods first
        // MdOrder asked ZfDialog for a result. The test runs that dialog itself, picks the first
        // method, submits, and hands the dialog's result intent back to MdOrder.
        ShadowActivity.IntentForResult zf = forResult(md, ZfDialog.class);
        ZfDialog zfDialog = start(ZfDialog.class, zf.intent);
        GridView methods = zfDialog.findViewById(R.id.grildmenu);
        methods.performItemClick(methods.getAdapter().getView(0, null, methods), 0, 0);
        click(zfDialog, R.id.submit);
        shadowOf(md).receiveResult(zf.intent, Activity.RESULT_OK, shadowOf(zfDialog).getResultIntent());
        // For this dish the amount comes first: InputNumActivity gets 2 from its keypad. After
        // that result, MdOrder asks ZfDialog for the same DishID, which the assertion checks.
        order(md, "103"); // 时价鲈鱼: sold by weight, the amount first
        ShadowActivity.IntentForResult num = forResult(md, InputNumActivity.class);
        InputNumActivity input = start(InputNumActivity.class, num.intent);
        click(input, R.id.two);
        click(input, R.id.numinput_btn_ok);
        shadowOf(md).receiveResult(num.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertEquals(num.intent.getStringExtra("DishID"), forResult(md, ZfDialog.class).intent.getStringExtra("DishID")); // then its methods

        // Three cart lines in ordering order: the second carries the chosen method name with a
        // trailing comma, and the third the amount 2 typed above.
        JSONArray cart = new LocalOrder(app).getJsonOrderItems("T01");
        assertEquals(3, cart.length());
        assertEquals("微辣,", cart.getJSONObject(1).getString("zuofaname"));
        assertEquals(2.0, cart.getJSONObject(2).getDouble("num"), 0.001);

        click(md, R.id.myOK);
        ResultActivity result = start(ResultActivity.class, md);
        // The waiter login on ResultActivity refuses password 000 and accepts 456, after which
        // MenuTabActivity is started for T01 with erweima "mdorder".
        click(result, R.id.callorder);
        type(result, R.id.login_name, "002");
        type(result, R.id.login_password, "000");
        click(result, R.id.goule);
        waitForToast("用户名或者密码错误······");
        type(result, R.id.login_password, "456");
        click(result, R.id.goule);
        Intent menu = startedScreen(result, MenuTabActivity.class);
        assertEquals("T01", menu.getStringExtra("deskid"));
        assertEquals("mdorder", menu.getStringExtra("erweima"));
    }

    /** 预点菜 → YuDianCai (dishes kept under a new id) → back: named and stored → listed → EditYdDish with them. */
    @Test
    public void preOrderIsStoredListedAndOpenedForEditing() throws Exception {
        loggedIn();
        // The controller is kept so the list can be paused and resumed later, which reloads it.
        ActivityController<Save_DishActivity> list = Robolectric.buildActivity(Save_DishActivity.class).setup();
        Save_DishActivity saved = list.get();
        ListView rows = saved.findViewById(R.id.save_dishlist);
        final int before = rows.getAdapter().getCount();
        click(saved, R.id.save_order);
        YuDianCai pre = start(YuDianCai.class, saved);
        ListView menu = pre.findViewById(R.id.listViewMenu);
        waitFor("menu", () -> menu.getAdapter() != null && menu.getAdapter().getCount() > 2);
        // Clicks the order button on the third menu row, which is why the wait above needs more
        // than two rows.
        menu.getAdapter().getView(2, null, menu).findViewById(R.id.btnOrder).performClick();
        // The pre-order's new id is read from MenuTabActivity's static deskId, and the cart is
        // stored under that id.
        String id = MenuTabActivity.deskId;
        assertEquals(1, new LocalOrder(app).getJsonOrderItems(id).length());

        // The back key on YuDianCai asks to save. The idle before pressing the positive button
        // lets that alert appear.
        pre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("保存成功");
        assertTrue(pre.isFinishing());

        // Pausing and resuming reloads the list. One more row than before is expected, and the new
        // row at index before, the end, is clicked.
        list.pause().resume(); // back on the list: reloaded on resume
        assertEquals(before + 1, rows.getAdapter().getCount());
        rows.performItemClick(null, before, 0);
        Intent edit = startedScreen(saved, EditYdDish.class);
        // The editor is started with the pre-order id as deskid, and its ordered list must show
        // the one dish.
        assertEquals(id, edit.getStringExtra("deskid"));
        EditYdDish editor = start(EditYdDish.class, edit);
        ListView ordered = editor.findViewById(R.id.listViewOrdered);
        waitFor("the pre-order's dishes", () -> ordered.getAdapter() != null && ordered.getAdapter().getCount() == 1);

        click(editor, R.id.ydc_btn_send); // 送单 to A1 and the reserved A3: refused
        // The table chooser is found through its grid view; cells 0 and 2 are selected and saved.
        waitFor("the tables", () -> ShadowDialog.getLatestDialog().findViewById(R.id.list_zuotai) != null);
        Dialog tables = ShadowDialog.getLatestDialog();
        GridView grid = tables.findViewById(R.id.list_zuotai);
        for (int i : new int[]{0, 2}) grid.getAdapter().getView(i, null, grid).performClick();
        tables.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("所选桌台包含有预定桌台，请先开台后，再送到预定桌台", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Idles first so an alert shown from posted work exists, then presses its positive button;
     * with no alert shown, the call throws.
     */
    static void confirm() {
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Linear search by table name over the Weneed items. An absent name fails with an
     * AssertionError that names it, rather than returning -1.
     */
    static int indexOf(GridView desks, String name) {
        for (int i = 0; i < desks.getAdapter().getCount(); i++) {
            if (((Weneed) desks.getAdapter().getItem(i)).getZT_Name().equals(name)) return i;
        }
        throw new AssertionError(name + " not shown");
    }

    /** 咨客引导 → Yuding (reserved tables: guests arrived) and Meiding (walk-ins; an open table is refused). */
    @Test
    public void hostMarksGuestsArrived() throws Exception {
        downloadBaseData();
        R_DandanLauncherActivity launcher = rLogin();
        // Tile 4 leads to the host screens: button1 opens reservations, button2 walk-ins.
        tile(launcher, R.id.mygrildlist, 4);
        Zk_MainActivity zk = start(Zk_MainActivity.class, launcher);
        click(zk, R.id.button1);
        Yuding yuding = start(Yuding.class, zk);
        waitForToast("加载成功");
        ListView booked = yuding.findViewById(R.id.ydlist);
        // One reservation, A3, is listed; clicking it and confirming sets its ZT_JKStatus to "1".
        assertEquals(1, booked.getAdapter().getCount());
        assertEquals("A3", ((JSONObject) booked.getAdapter().getItem(0)).getString("ZT_Name"));
        booked.performItemClick(null, 0, 0);
        confirm();
        waitForToast("修改成功");
        assertEquals("1", ((JSONObject) booked.getAdapter().getItem(0)).getString("ZT_JKStatus"));

        // T01 must be open so that clicking A1 on the walk-in grid is refused.
        if (!backOffice.store.open.containsKey("T01")) backOffice.store.openTable("T01", 2, "U1");
        click(zk, R.id.button2);
        Meiding walkIn = start(Meiding.class, zk);
        GridView desks = walkIn.findViewById(R.id.gv_desks);
        waitFor("tables", () -> desks.getAdapter() != null && desks.getAdapter().getCount() == 4);
        // The walk-in grid shows A3 with status "jk", as the Yuding step left it; a free table
        // goes from "kong" to "jk" once confirmed.
        assertEquals("jk", ((Weneed) desks.getAdapter().getItem(indexOf(desks, "A3"))).getB()); // as Yuding left it
        desks.performItemClick(null, indexOf(desks, "A1"), 0);
        waitForToast("此桌台已经开台");
        int free = indexOf(desks, "牡丹厅");
        assertEquals("kong", ((Weneed) desks.getAdapter().getItem(free)).getB());
        desks.performItemClick(null, free, 0);
        confirm();
        waitForToast("修改成功");
        assertEquals("jk", ((Weneed) desks.getAdapter().getItem(free)).getB());
    }

    /** Meiding's grid: a reserved table without an eat time, drawn into another reserved table's cell, shows its own name and no time. */
    @Test
    public void walkInGridDrawsReservedTableWithoutEatTime() {
        // Both tables are reserved, but only A3 has an eat time. The cell built for A3 is passed
        // as convertView for position 1, so the reused view must have its name, status and time
        // reset for the second table.
        Weneed a3 = new Weneed("A3", "", "", "2024/01/01 18:30:00", "", "", "T03");
        Weneed b1 = new Weneed("牡丹厅", "", "", "", "", "", "T04");
        a3.setB("yd");
        b1.setB("yd");
        MDadapter grid = new MDadapter(new ArrayList<>(Arrays.asList(a3, b1)), app);
        View cell = grid.getView(1, grid.getView(0, null, null), null);
        assertEquals("牡丹厅", ((TextView) cell.findViewById(R.id.tv_desk_name)).getText().toString());
        assertEquals("预定", ((TextView) cell.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.tv_time).getVisibility());
    }

    /** lib.DandanLibActivity opens while its server cannot be reached: the sample calls run off the main thread. */
    @Test
    public void sampleCallsScreenOpensWithoutItsServer() throws Exception {
        // A socket bound to port 0 gets a free port and is closed at once, leaving a port nothing
        // listens on. Set as the HTTP proxy port, it makes every request through the proxy fail to
        // connect. The finally block restores the back office's port for later tests.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            // The screen must still be open after setup even though each of its calls fails.
            assertTrue(!Robolectric.buildActivity(DandanLibActivity.class).setup().get().isFinishing());
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(backOffice.port()));
        }
    }

    /** Device stand-in: an IvrJack audio-jack reader with a card on it whose data block holds the card number. */
    static final class CardOnReader extends IvrJackService {
        /**
         * Mutable, so the test can put another card on the same reader between swipes.
         */
        String card;

        CardOnReader(String card) {
            this.card = card;
        }

        @Override
        public int readTag() {
            // Sets the inherited cardType to 0 and returns 0; authentication likewise returns 0
            // for any sector and key.
            cardType = 0;
            return 0;
        }

        @Override
        public int tagAuthenticate(byte sector, byte[] key) {
            return 0;
        }

        @Override
        public int tagReadData(byte block, byte[] data) {
            // Left-justifies the card number in 16 characters padded with spaces and copies 16
            // bytes into the block: "9900009" becomes its 7 digits plus 9 spaces. Longer numbers
            // are cut to 16 bytes, and data must hold at least 16 bytes.
            System.arraycopy(String.format("%-16s", card).getBytes(StandardCharsets.UTF_8), 0, data, 0, 16);
            return 0;
        }
    }

    /** Waits for JieSuanResult's "card read" question and says yes. */
    static void confirmCard(String card) {
        // The question is found by the card number in the showing alert's message, then answered
        // with confirm().
        waitFor("card " + card + " read", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(card));
        confirm();
    }

    /**
     * 刷卡收银 → JieSuanActivity (open orders) → JieSuanResult: the launcher's audio-jack reader
     * is not recognized here; with a card on a reader: read the member card, charge it, settle.
     */
    @Test
    public void cardCheckoutChargesTheMemberAndSettles() throws Exception {
        downloadBaseData();
        R_DandanLauncherActivity launcher = rLogin();
        // T04 is opened and 2 of D3 are added straight in the store, giving the total of 24
        // checked on the pay screen.
        Store.Order order = backOffice.store.openTable("T04", 2, "U1");
        JsonObject item = new JsonObject();
        item.addProperty("dishID", "D3");
        item.addProperty("num", "2");
        backOffice.store.addDish(order, item, "U1"); // 2 × 拍黄瓜 12
        tile(launcher, R.id.mygrildlist, 7);
        JieSuanActivity desks = start(JieSuanActivity.class, launcher);
        GridView grid = desks.findViewById(R.id.grild_content);
        waitFor("open orders", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // row stays -1 if T04 is missing, and the item click below is then made at position -1.
        int row = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((OrerZTRelationQuery) grid.getAdapter().getItem(i)).ZT_ID.equals("T04")) row = i;
        }
        grid.performItemClick(null, row, 0);
        JieSuanResult pay = start(JieSuanResult.class, desks);
        assertEquals("总计24", text(pay, R.id.js_deskmoney));
        click(pay, R.id.btn_suaka);
        // The first swipe runs before any reader is installed on BaseApplication, so it shows the
        // device connection error.
        waitFor("reader refused", () -> text(pay, R.id.js_cardcode).equals("刷卡错误设备未能连接成功，请重试"));

        CardOnReader reader = new CardOnReader("9900009");
        BaseApplication.getInstance().reader = reader;
        click(pay, R.id.btn_suaka); // a card that is no member card
        confirmCard("9900009");
        waitForToast("读取会员信息失败");

        // The same reader now holds a member card: the swipe charges it, settles the order and
        // removes T04 from the open tables.
        reader.card = "8800001";
        click(pay, R.id.btn_suaka);
        confirmCard("8800001");
        waitForToast("结算完成");
        assertEquals("刷卡成功", text(pay, R.id.js_ok));
        assertEquals(476, backOffice.store.find("members", "CardNo", "8800001").get("Balance").getAsDouble(), 0.001);
        assertTrue(order.settled);
        assertTrue(!backOffice.store.open.containsKey("T04"));
    }

    /** MdOrder: a dish whose cooking method was cancelled is not ordered again with the next code. */
    @Test
    public void counterOrderingForgetsACancelledDish() throws Exception {
        loggedIn();
        MdOrder md = start(MdOrder.class, new Intent(app, MdOrder.class)); // KaiTai_Style "last": no desk
        order(md, "101"); // 宫保鸡丁: its cooking methods first
        ShadowActivity.IntentForResult zf = forResult(md, ZfDialog.class);
        // ZfDialog is cancelled with no result data, which must drop the pending 101 so the next
        // code orders only its own dish.
        shadowOf(md).receiveResult(zf.intent, Activity.RESULT_CANCELED, null);
        order(md, "201"); // 拍黄瓜
        // The cart holds a single line, D3, showing the cancelled dish did not come along with
        // 201.
        JSONArray cart = new LocalOrder(app).getJsonOrderItems("999001");
        assertEquals(1, cart.length());
        assertEquals("D3", cart.getJSONObject(0).getString("ID"));
    }
}
