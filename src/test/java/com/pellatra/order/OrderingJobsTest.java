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

/** Jobs 12, 13: ordering dishes on the 点菜 tab and sending them from the 已点 tab. */
public class OrderingJobsTest extends AppTestBase {

    private static final String TABLE = "T02";
    private MenuTabActivity menu;

    /** Behind the login, the table opened (as the tables screen leaves it) and its order screen started. */
    @Before
    public void openOrderScreen() {
        synchronized (backOffice.store) {
            backOffice.store.open.clear();
        }
        loggedIn();
        new LocalOrder(app).prefs.edit().clear().commit();
        YiDianCai.SongdanNum = 0; // the app's static count of sent dishes outlives an earlier test's screens
        Intent i = new Intent(app, MenuTabActivity.class);
        i.putExtra("deskid", TABLE);
        i.putExtra("deskname", "A2");
        i.putExtra("deskpeople", "2");
        i.putExtra("deskStatus", 3);
        i.putExtra("yd_id", "");
        i.putExtra("tmlc", "F1");
        i.putExtra("erweima", "");
        i.putExtra("MereID", "");
        i.putExtra("OrderID", backOffice.store.openTable(TABLE, 2, "U1").id);
        menu = Robolectric.buildActivity(MenuTabActivity.class, i).setup().get();
    }

    /**
     * One of the order screen's tabs, started with the extras MenuTabActivity gives it (Robolectric
     * does not run a TabActivity's embedded activities).
     */
    private <T extends Activity> T tab(Class<T> cls) {
        Intent i = new Intent(app, cls);
        for (String k : new String[] {"deskid", "yd_id", "erweima", "tmlc", "deskpeople"}) {
            i.putExtra(k, menu.getIntent().getStringExtra(k));
        }
        i.putExtra("deskName", menu.getIntent().getStringExtra("deskname"));
        i.putExtra("deskStatus", menu.getIntent().getIntExtra("deskStatus", 0));
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private DianCai dianCai() {
        DianCai dc = tab(DianCai.class);
        ListView list = dc.findViewById(R.id.listViewMenu);
        waitFor("menu", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return dc;
    }

    /** Taps the 点菜 button of the named dish's row. */
    private static void order(DianCai dc, String dish) {
        ListView list = dc.findViewById(R.id.listViewMenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (dish.equals(((TextView) row.findViewById(R.id.txtName)).getText().toString())) {
                row.findViewById(R.id.btnOrder).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no dish " + dish);
    }

    private JSONArray cart() {
        return new LocalOrder(app).getJsonOrderItems(TABLE);
    }

    private String badge() {
        ShadowLooper.idleMainLooper();
        return ((TextView) menu.findViewById(R.id.tv_cart_badge)).getText().toString();
    }

    private static void confirm(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        assertEquals(message, String.valueOf(shadowOf(d).getMessage()));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void plainDishGoesToCartAndBadgeCounts() throws Exception {
        DianCai dc = dianCai();
        order(dc, "拍黄瓜");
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
        d.findViewById(R.id.btn_setting_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请至少选择一种做法！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart().length());
        d.dismiss();
        order(dc, "宫保鸡丁");
        d = ShadowDialog.getLatestDialog();
        Text.click(d, "加份量");
        Text.click(d, "少盐");
        d.findViewById(R.id.btn_setting_confirm).performClick();
        ShadowLooper.idleMainLooper();
        org.json.JSONObject item = cart().getJSONObject(0);
        assertEquals("D1", item.getString("ID"));
        assertEquals("加份量,", item.getString("zuofaname"));
        assertEquals(5, item.getDouble("zuofajiajia"), 0.001);
        assertEquals("少盐,", item.getString("kouweiname"));
        assertEquals("1", badge());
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

    @Test
    public void sendPrintsAndListsTheDishesAndClearsTheCart() throws Exception {
        DianCai dc = dianCai();
        order(dc, "拍黄瓜");
        YiDianCai yd = tab(YiDianCai.class);
        yd.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        confirm("确定送单吗？");
        waitFor("sent", () -> !backOffice.store.open.get(TABLE).dishes.isEmpty());
        JsonObject sent = backOffice.store.open.get(TABLE).dishes.get(0);
        assertEquals("D3", sent.get("DishID").getAsString());
        assertEquals("拍黄瓜", sent.get("DishName").getAsString());
        assertEquals(1, sent.get("DishNum").getAsDouble(), 0.001);
        assertTrue(sent.get("KitchenPrinted").getAsBoolean());
        waitFor("cart cleared", () -> cart().length() == 0);
        waitFor("sent dishes read back", () -> com.pellatra.lib.SharedData.sddish != null
                && com.pellatra.lib.SharedData.sddish.toString().contains("拍黄瓜"));
    }

    @Test
    public void sendWithoutPrinting() throws Exception {
        DianCai dc = dianCai();
        order(dc, "拍黄瓜");
        YiDianCai yd = tab(YiDianCai.class);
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
        assertEquals("尚未点菜，不能送单", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(backOffice.store.open.get(TABLE).dishes.isEmpty());
    }

    static class Text {
        static void click(android.app.Dialog d, String text) {
            View v = find(d.getWindow().getDecorView(), text);
            if (v == null) throw new AssertionError("no " + text + " in " + of(d));
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            ShadowLooper.idleMainLooper();
        }

        static View find(View v, String text) {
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
            StringBuilder sb = new StringBuilder();
            collect(d.getWindow().getDecorView(), sb);
            return sb.toString();
        }

        static void collect(View v, StringBuilder sb) {
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId())).append('=').append(((TextView) v).getText()).append('|');
            if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }
}
