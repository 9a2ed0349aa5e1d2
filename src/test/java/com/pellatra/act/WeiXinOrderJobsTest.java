/*
 * Runs the WeChat-order list and its push paths against the back office. Orders come from the
 * seed's weixinOrders array, tile 7 of the WeChat home opens the list, and moves and confirmations
 * are checked in the back office's open orders. Before each test, WX1 is reset to a waiting order
 * on T04 and open tables are cleared. After each test, the started service is destroyed and the
 * static connection flags are reset, since they outlive a test. Rows are found by their shown
 * texts joined with '|', and dialogs are answered through sure(). The scanner and MQTT tests enter
 * where the device or broker would, by calling the app's receiver or listener directly.
 */
package com.pellatra.act;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.pellatra.AppTestBase;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.mqtt.MqttManager;
import com.pellatra.mqtt.MqttMessageHandler;

import org.greenrobot.eventbus.EventBus;
import com.pellatra.utils.SharedPreferencesUtil;

import backoffice.Store;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.kdsserver.Kds_Service;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.service.NetCloudService;
import com.pellatra.service.WeiXinOrderService;
import com.pellatra.utils.CommonUtils;

import backoffice.Push;

import java.util.ArrayList;
import org.robolectric.shadows.ShadowToast;

/** WeChat orders, net-order mode, the MQTT refresh, the scanner's quick mark-served. */
public class WeiXinOrderJobsTest extends AppTestBase {

    /** Sends a code as the KP18D scanner does (its broadcast to the application's receiver). */
    private void scan(String code) throws Exception {
        // The receiver is a private field of the application, so it is reached by reflection and
        // called directly with the scanner's action and code extra.
        Field f = BaseApplication.class.getDeclaredField("resultBroadcast");
        f.setAccessible(true);
        ((BroadcastReceiver) f.get(app)).onReceive(app, new Intent("com.kte.scan.result").putExtra("code", code));
    }

    /**
     * The service a test started, kept so the after-hook can destroy it. It stays null for tests
     * that start none.
     */
    private ServiceController<?> service;

    /**
     * Resets the statics a test may leave set: the net-order flag, the relay singleton's
     * connection and the KDS connected flag that the push test waits on.
     */
    @After
    public void stopPushLinks() {
        if (service != null) service.destroy();
        BaseApplication.isNet = false;
        NetOrderSignalRServer.getInstance().stop();
        Kds_Service.isConnected = false;
    }

    /**
     * The same search as over members, by UID, returning the seed's own element or null.
     */
    private JsonObject weiXinOrder(String uid) {
        for (com.google.gson.JsonElement e : backOffice.store.seed.getAsJsonArray("weixinOrders")) {
            if (e.getAsJsonObject().get("UID").getAsString().equals(uid)) return e.getAsJsonObject();
        }
        return null;
    }

    @org.junit.Before
    public void waitingWeChatOrder() {
        // Holds the store's monitor while editing, so these edits don't interleave with other code
        // locking the same store.
        synchronized (backOffice.store) {
            backOffice.store.open.clear();
            // Drops WX2 (remove finds nothing when it is absent) and leaves WX1 waiting, status 0,
            // on T04 for every test.
            backOffice.store.seed.getAsJsonArray("weixinOrders").remove(weiXinOrder("WX2"));
            weiXinOrder("WX1").addProperty("Status", 0);
            weiXinOrder("WX1").addProperty("ZhuoTaiID", "T04");
        }
    }

    /** The WeChat-order home (which reads the user's bound tables) → 待确认账单. */
    private HandLingWeinXinOrderActivity weiXinOrders() {
        // The bound-table list is static. Emptying it lets the wait below see the home screen's
        // own load reach the user's two tables.
        CommonUtils.userBindZhuoTaiList = new ArrayList<>();
        New_LauncherAct home = Robolectric.buildActivity(New_LauncherAct.class).setup().get();
        waitFor("bound tables", () -> CommonUtils.userBindZhuoTaiList.size() == 2);
        ((ViewGroup) home.findViewById(R.id.mygrildlist)).getChildAt(7).performClick();
        // Robolectric never builds a started activity itself, so the list is built from the intent
        // the tile started, extras included.
        return Robolectric.buildActivity(HandLingWeinXinOrderActivity.class, next(home)).setup().get();
    }

    /**
     * Like started() in the home tests but returns the whole intent. Each poll consumes one
     * intent.
     */
    private static android.content.Intent next(Activity a) {
        final android.content.Intent[] i = new android.content.Intent[1];
        waitFor("a started screen", () -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** As texts(v), of the shown TextViews only. */
    private static String shownTexts(View v) {
        StringBuilder sb = new StringBuilder();
        // Only each TextView's own visibility counts. Every text ends with '|', so
        // contains("44.0|") fails on a text such as 44.05.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(shownTexts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The list's rows as text, once it shows n rows. */
    private static RecyclerView rows(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        // Waits for the adapter count, then lays out, because a RecyclerView has children only for
        // rows it has laid out.
        waitFor(n + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        laidOut(rv);
        return rv;
    }

    private static View row(RecyclerView rv, String word) {
        // Lays out again, since the adapter may have changed since rows(). A miss throws with the
        // whole list's text, to show what was there.
        laidOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) if (shownTexts(rv.getChildAt(i)).contains(word)) return rv.getChildAt(i);
        throw new AssertionError("no row " + word + " in " + shownTexts(rv));
    }

    /** Presses 确定 on the latest TipsDialog, once it is laid out (ButterKnife's click debounce re-arms through the attached view). */
    private static void sure() {
        // Idles first so the dialog is laid out and its button responds, and idles after so work
        // the click posts runs before the caller's checks.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The waiting WeChat order is listed, its dishes shown, moved to another table, confirmed onto it. */
    @Test
    public void weChatOrderListedMovedAndConfirmed() {
        loggedIn();
        HandLingWeinXinOrderActivity act = weiXinOrders();
        RecyclerView rv = rows(act, R.id.rl_weixinorder, 1);
        View order = row(rv, "WX20240101001");
        // The row for WX1 must show its table name and its 44.0 total, the same total the placed
        // order has after confirming.
        assertTrue(shownTexts(order), shownTexts(order).contains("牡丹厅|") && shownTexts(order).contains("44.0|"));
        // Tapping the row opens a dialog whose own list of dishes is laid out by hand before
        // reading.
        order.performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        RecyclerView dishes = detail.findViewById(R.id.rl_weixindish);
        laidOut(dishes);
        assertTrue(shownTexts(dishes), shownTexts(dishes).contains("宫保鸡丁") && shownTexts(dishes).contains("酸梅汤"));
        detail.dismiss();

        // The move button starts WeiXinOrderZhuanTaiActivity, built here from that intent. It
        // lists four tables, and A1 is picked.
        order.findViewById(R.id.btn_zhuantai).performClick();
        WeiXinOrderZhuanTaiActivity move = Robolectric.buildActivity(WeiXinOrderZhuanTaiActivity.class, next(act)).setup().get();
        row(rows(move, R.id.gv_desks, 4), "A1").performClick();
        sure();
        waitForToast("转台成功！");
        // After the move, the back office has the order on T01, the table the screen showed as A1.
        assertEquals("T01", weiXinOrder("WX1").get("ZhuoTaiID").getAsString());
        assertTrue(move.isFinishing());
        // rv is the list built earlier, so this shows the list reloads after the move and its row
        // names A1.
        waitFor("moved order listed", () -> shownTexts(row(rv, "WX20240101001")).contains("A1|"));

        row(rv, "WX20240101001").findViewById(R.id.btn_wxorder_submit).performClick();
        sure();
        waitForToast("确认订单成功！");
        // Confirming empties the list, opens T01 with the order's two dishes totalling 44.0, and
        // sets WX1 to status 1.
        assertEquals(0, rv.getAdapter().getItemCount());
        Store.Order placed = backOffice.store.open.get("T01");
        assertEquals(2, placed.dishes.size());
        assertEquals(44.0, placed.total(), 0.001);
        assertEquals(1, weiXinOrder("WX1").get("Status").getAsInt());
    }

    /** Orders on tables the user is not bound to come last and cannot be confirmed or moved from here. */
    @Test
    public void unboundTableOrdersComeLastWithoutActions() {
        // The copy differs from WX1 only in UID, order code and table T02.
        JsonObject other = weiXinOrder("WX1").deepCopy();
        other.addProperty("UID", "WX2");
        other.addProperty("OrderCode", "WX20240101002");
        other.addProperty("ZhuoTaiID", "T02");
        synchronized (backOffice.store) {
            com.google.gson.JsonArray orders = new com.google.gson.JsonArray();
            orders.add(other); // the back office lists it first
            orders.addAll(backOffice.store.seed.getAsJsonArray("weixinOrders"));
            // add with an existing name replaces the array with the reordered one.
            backOffice.store.seed.add("weixinOrders", orders);
        }
        loggedIn();
        // In two rows the bound order comes first, though the back office lists it second.
        RecyclerView rv = rows(weiXinOrders(), R.id.rl_weixinorder, 2);
        assertTrue(shownTexts(rv.getChildAt(0)).contains("WX20240101001"));
        View unbound = rv.getChildAt(1);
        assertTrue(shownTexts(unbound).contains("WX20240101002"));
        assertEquals(View.GONE, unbound.findViewById(R.id.btn_wxorder_submit).getVisibility());
        assertEquals(View.GONE, unbound.findViewById(R.id.btn_zhuantai).getVisibility());
        // The bound row keeps its confirm button, so the hidden buttons follow the binding and not
        // the layout.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.btn_wxorder_submit).getVisibility());
    }

    /** A new order pushed over the KDS link (WeiXinOrderService) brings up the reminder, which opens the list. */
    @Test
    public void pushedWeChatOrderIsAnnounced() {
        loggedIn();
        AndroidUtils.saveGlobalSetting(app, "server.address", "backoffice.lan"); // the KDS port is reached by host name
        startLogin();
        // Starts WeiXinOrderService, which opens the KDS link; pushing waits until the static flag
        // says it is connected.
        service = Robolectric.buildService(WeiXinOrderService.class).create().startCommand(0, 1);
        waitFor("KDS connected", () -> Kds_Service.isConnected);
        Robolectric.buildActivity(New_LauncherAct.class).setup();
        // The message names WX1, the order the before-hook left waiting.
        assertEquals(1, Push.of(backOffice).send("KDSConnection", "{\"OrderID\":\"WX1\"}"));
        waitFor("reminder", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你有一条新的微信订单待确认"));
        sure();
        // Launches are read from the application's queue. Each poll consumes an intent, so other
        // launches are skipped until the list screen appears.
        waitFor("list opened", () -> {
            android.content.Intent i = shadowOf(app).getNextStartedActivity();
            return i != null && HandLingWeinXinOrderActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }

    /** In net-order mode the same list and confirmation travel through the relay (NetCloudService). */
    @Test
    public void netOrderModeGoesThroughTheRelay() {
        loggedIn();
        // as BaseApplication reads the setting at start and login keeps the store for the relay
        AndroidUtils.saveGlobalSetting(app, "isOpenNetOrder", true);
        BaseApplication.isNet = true;
        NetOrderSignalRServer.signalRStoreid = 1001;
        service = Robolectric.buildService(NetCloudService.class).create().startCommand(0, 1);
        waitFor("relay connected", () -> NetOrderSignalRServer.isConnected);
        // Counts calls so far, so only those made by listing and confirming are searched.
        int before = backOffice.calls.size();
        HandLingWeinXinOrderActivity act = weiXinOrders();
        RecyclerView rv = rows(act, R.id.rl_weixinorder, 1);
        row(rv, "WX20240101001").findViewById(R.id.btn_wxorder_submit).performClick();
        sure();
        waitForToast("确认订单成功！");
        // The order lands on T04, where the before-hook put it, with its two dishes.
        assertEquals(2, backOffice.store.open.get("T04").dishes.size());
        String calls = backOffice.calls.subList(before, backOffice.calls.size()).toString();
        // Both list and confirm must travel through /relay, and the direct confirm must be absent,
        // so the relay is the only path taken.
        assertTrue(calls, calls.contains("/relay ListHandlingWeiXinOrder") && calls.contains("/relay ConfirmWeiXinOrder")
                && !calls.contains("javasqlliteremote ConfirmWeiXinOrder"));
    }

    @Test
    public void scannedNumberMarksDishServed() throws Exception {
        AndroidUtils.saveGlobalSetting(app, "isQuickSanHuaDanHao", true);
        // the KDS listens on the back office's host at 8088: a host name, so it reaches the stand-in
        AndroidUtils.saveGlobalSetting(app, "server.address", "backoffice.lan");
        // openTable returns the order, and addDish returns the dish record whose HuaCaiNum is the
        // code the scan sends.
        Store.Order o = backOffice.store.openTable("T02", 2, "U1");
        JsonObject item = new JsonObject();
        item.addProperty("dishID", "D1");
        item.addProperty("num", "2");
        JsonObject dish = backOffice.store.addDish(o, item, "U1");
        String ticketNo = dish.get("HuaCaiNum").getAsString();

        scan(ticketNo);
        waitForToast("划单成功！");
        // The assertion reads the record addDish returned, so the mark made by the back office
        // must show on it.
        assertEquals("1", dish.get("IsHuaCai").getAsString());

        // Clearing toasts makes the second waitForToast match only a toast from the second scan.
        ShadowToast.reset();
        scan(ticketNo);
        waitForToast("当前菜品已划，请勿重复扫描！");
    }

    @Test
    public void mqttUpdateMessageReloadsBaseData() throws Exception {
        synchronized (backOffice.store) {
            // A new unit added only in the back office. Finding UN9 in local base data afterwards
            // shows the data was fetched again.
            JsonObject unit = new JsonObject();
            unit.addProperty("UID", "UN9");
            unit.addProperty("UnitName", "打");
            backOffice.store.seed.getAsJsonArray("units").add(unit);
        }
        // one handler a process: the one an earlier test's application registered is replaced by this one's
        Field h = MqttMessageHandler.class.getDeclaredField("instance");
        h.setAccessible(true);
        // Unregistering from EventBus before clearing the field stops the old handler from
        // receiving events alongside the new one.
        if (h.get(null) != null) EventBus.getDefault().unregister(h.get(null));
        h.set(null, null);
        MqttMessageHandler.init(app);
        // as the broker's message reaches MqttManager's listener (set by BaseApplication)
        Field f = MqttManager.class.getDeclaredField("messageListener");
        f.setAccessible(true);
        ((MqttManager.OnMqttMessageListener) f.get(MqttManager.getInstance()))
                .onMessageReceived("LocalTopic", "{\"MessageType\":1,\"Data\":\"{\\\"TableNames\\\":[\\\"*\\\"]}\"}");
        // The message's Data is JSON text inside the JSON, hence the doubled escapes. The reload
        // counts as done once the saved baseUnit value contains UN9.
        waitFor("units reloaded", () -> String.valueOf(SharedPreferencesUtil.getData("baseUnit", "")).contains("UN9"));
    }
}
