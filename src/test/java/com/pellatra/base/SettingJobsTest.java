/*
 * Exercises the settings screens (SettingActivity, the older BasedataSetting and SettingXunDian
 * for switching stores) against the back office in AppTestBase, whose seed data in
 * backOffice.store a test can change before starting a download. Downloads are started through the
 * screens' buttons; afterwards the tests clear SharedData's in-memory fields and call its read
 * methods, so the assertions see what was stored rather than what is still in memory. Dialogs are
 * reached through Robolectric's latest-dialog shadows. Several tests zero Tools.lastClickTime
 * first so a click is not dropped by the screens' double-tap guard.
 */
package com.pellatra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pellatra.AppTestBase;
import com.pellatra.entity.Dish;
import com.pellatra.lib.SharedData;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.pellatra.act.AboutOurActivity;
import com.pellatra.entity.XunDianBean;
import com.pellatra.lib.Tools;
import com.pellatra.dialog.DianCaiGnDialog;
import com.pellatra.dialog.YdSetDialog;
import com.pellatra.model.DianCaiGongNengModel;
import com.pellatra.entity.SettlementWay;
import com.pellatra.model.Printer;
import com.pellatra.model.YdSetModel;
import com.pellatra.utils.SharedPreferencesUtil;
import com.raizlabs.android.dbflow.sql.language.Select;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.customview.IPEditTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class SettingJobsTest extends AppTestBase {

    /**
     * Runs all queued main-thread work after the click, so that listeners and toasts posted by a
     * dialog button have finished before the caller checks anything.
     */
    private static void press(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Throws NullPointerException if SharedData.dishes is still null, so it must be called only
     * after readBaseData has filled it.
     */
    private static List<String> dishNames() {
        List<String> names = new ArrayList<>();
        for (Dish d : SharedData.dishes) names.add(d.getDish_Name());
        return names;
    }

    /** 更新数据 stores the stand-in's base data; a dish added there shows after the next download. */
    @Test
    public void baseDataDownloadStoresTheBackOfficeData() throws Exception {
        // The config is 1 during the download and changed to 0 after saving; still reading 1 shows
        // the value was copied into the global settings at that time and is not read from the
        // server later.
        backOffice.store.obj("configs").addProperty("IsAllowZeroForKaiTaiRenShu", "1");
        click(downloadBaseData(), R.id.settingsave);   // system configs are kept by 保存
        backOffice.store.obj("configs").addProperty("IsAllowZeroForKaiTaiRenShu", "0");
        assertEquals("1", AndroidUtils.getGlobalSetting(app, "IsAllowZeroForKaiTaiRenShu"));
        assertTrue(ShadowToast.showedToast("更新基础数据成功"));
        assertTrue(ShadowToast.showedToast("更新桌台数据成功"));
        // Nulling the field means the names checked below come from what readBaseData loads from
        // storage.
        SharedData.dishes = null;
        assertTrue(SharedData.readBaseData());
        assertTrue(dishNames().contains("宫保鸡丁"));
        // Each stored list must match its source list in size, so nothing was dropped or
        // duplicated on the way.
        assertEquals(backOffice.store.list("ListDishType").size(), SharedData.dishTypes.size());
        assertEquals(backOffice.store.list("ListZuoFa").size(), SharedData.allZuofa.size());
        assertEquals(backOffice.store.list("ListKouWei").size(), SharedData.kouwei.size());
        assertTrue(SharedData.readZtBaseData());
        assertEquals(backOffice.store.list("tables").size(), SharedData.Allzt.length());
        assertTrue(SharedData.readTaoCanBaseData());
        assertTrue(SharedData.taocan.size() > 0);
        assertTrue(new Select().from(SettlementWay.class).queryList().size() > 0);

        JsonObject dish = backOffice.store.list("ListAllDishNew").get(0).getAsJsonObject();
        dish.addProperty("UID", "D99");
        dish.addProperty("DishName", "新菜");
        // The seed is changed under the store's lock, the same lock the other tests take whenever
        // they change the store.
        synchronized (backOffice.store) {
            backOffice.store.seed.getAsJsonArray("ListAllDishNew").add(dish);
        }
        // The second download must replace what is stored, so the dish added to the seed shows
        // after the next read.
        downloadBaseData();
        SharedData.dishes = null;
        assertTrue(SharedData.readBaseData());
        assertTrue(dishNames().contains("新菜"));
    }

    /** The floor-price update loads the floors, then each floor's dish prices, over SOAP. */
    @Test
    public void floorPriceUpdateStoresFloorsAndTheirPrices() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Toasts from the screen's start are dropped so that the wait below only sees messages
        // from this update.
        ShadowToast.reset();
        click(s, R.id.updatatmlc);
        // The wait also ends on either failure toast, so a failure stops it early and the
        // assertions below then report which step failed.
        waitFor("floor prices", () -> ShadowToast.showedToast("加载成功") || ShadowToast.showedToast("加载厅面楼层菜异常")
                || ShadowToast.showedToast("加载厅面楼层数据异常"));
        assertTrue(ShadowToast.showedToast("加载厅面楼层数据成功"));
        assertTrue(ShadowToast.showedToast("加载成功"));
        // gettmlc reads the floors stored on the device; their count must equal the seeded floors.
        assertEquals(backOffice.store.list("ListTingMian").size(), new com.pellatra.sqlite.UseDatabase(app).gettmlc().size());
        android.database.sqlite.SQLiteDatabase db = com.pellatra.sqlite.DatabaseHelper.getInstance(app).getReadableDatabase();
        // Only one floor-dish price is seeded, so exactly one row must come back, holding that
        // dish, floor and price as text.
        try (android.database.Cursor c = db.rawQuery("SELECT Dish_ID, TMLC_ID, TMLCDish_DishPrice FROM TmlcDish", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("D3", c.getString(0));
            assertEquals("F2", c.getString(1));
            assertEquals("15", c.getString(2));
        }
    }

    /** The older settings screen updates only the modules chosen, keeps an option at once, and saves. */
    @Test
    public void olderSettingsUpdateTheChosenModules() {
        BasedataSetting b = Robolectric.buildActivity(BasedataSetting.class).setup().get();
        ShadowToast.reset();
        // An empty call log lets the loop below prove that no dish list was requested.
        backOffice.calls.clear();
        click(b, R.id.btn_updata);
        AlertDialog modules = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0, the base data, stays unchecked, so only the tables and the set meals are
        // fetched.
        modules.getListView().setItemChecked(1, true);   // 更新桌台数据
        modules.getListView().setItemChecked(2, true);   // 更新套餐数据
        press(modules.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("chosen modules", () -> ShadowToast.showedToast("更新桌台数据成功") && ShadowToast.showedToast("更新套餐数据成功"));
        assertFalse(ShadowToast.showedToast("更新基础数据成功"));
        // Each call is a path, a space and a method name, which is why the match includes the
        // leading space.
        for (String call : backOffice.calls) assertFalse(call, call.endsWith(" ListAllDishNew"));
        // Nulled so that readZtBaseData must load the tables again from storage.
        SharedData.Allzt = null;
        assertTrue(SharedData.readZtBaseData());
        assertEquals(backOffice.store.list("tables").size(), SharedData.Allzt.length());
        assertEquals(backOffice.store.list("ListAllTaoCan").size(), SharedData.taocan.size());
        assertEquals(backOffice.store.list("ListPackageDish").size(), SharedData.taocandish.size());

        // This option is written as soon as it is clicked, before 保存 is pressed.
        click(b, R.id.main_tab_noguqing);
        assertEquals("no", AndroidUtils.getGlobalSetting(app, "ifguqing"));
        click(b, R.id.btn_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());
    }

    /** Login → 设置 → IP, port, printer count → 保存; the login screen then reads them. */
    @Test
    public void serverSettingsAreSavedAndReadByLogin() {
        // A cleared store makes sure the values checked below come only from this save.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get(), R.id.setting);
        // The setting screen is built from the intent the login screen started, so it gets
        // whatever extras that click passes.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(login.get()).getNextStartedActivity()).setup().get();
        ((IPEditTextView) setting.findViewById(R.id.et_ip_2)).setText("127.0.0.1");
        // The back office's own port is entered, so requests made with these settings reach it.
        type(setting, R.id.et_port, String.valueOf(backOffice.port()));
        type(setting, R.id.et_dayin, "2");
        click(setting, R.id.settingsave);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        assertEquals("127.0.0.1", AndroidUtils.getGlobalSetting(app, "server.address"));
        assertEquals(String.valueOf(backOffice.port()), AndroidUtils.getGlobalSetting(app, "server.port"));
        assertEquals("2", AndroidUtils.getGlobalSetting(app, "printnumber"));
        // Pausing and resuming the login screen makes it read the saved server settings into
        // SharedData again.
        login.pause().resume();
        assertEquals("127.0.0.1", SharedData.ip);
        assertEquals(String.valueOf(backOffice.port()), SharedData.port);
    }

    /** Bluetooth printer from the paired list, network receipt printer, Wi-Fi whitelist, card-reader mode, a feature switch. */
    @Test
    public void deviceSettings() throws Exception {
        // The shadows supply exactly one bonded device and one Wi-Fi scan result, so each picker
        // list has one entry and item 0 is that entry.
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = bt.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("BT-58");
        shadowOf(bt).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        ScanResult shop = new ScanResult();
        shop.SSID = "Shop-WiFi";
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(shop));
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();

        click(s, R.id.btn_bluetooth);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("已绑定BT-58", text(s, R.id.btn_bluetooth));
        assertEquals("00:11:22:33:44:55", app.getSharedPreferences("ConfigFile", 0).getString("bluetoothdeviceaddress", ""));

        // Zeroed so this click is not taken as the second tap of a double tap after the earlier
        // clicks.
        ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);   // the screen's double-tap guard
        click(s, R.id.linBlueToothPrinter);
        Dialog printers = ShadowDialog.getLatestDialog();
        ((RadioButton) printers.findViewById(R.id.rb_net)).setChecked(true);
        ((EditText) printers.findViewById(R.id.et_net_ip)).setText("127.0.0.300");
        press(printers.findViewById(R.id.btn_print_save));
        assertEquals("ip地址输入有误", ShadowToast.getTextOfLatestToast());
        ((EditText) printers.findViewById(R.id.et_net_ip)).setText("127.0.0.1");
        press(printers.findViewById(R.id.btn_print_save));
        // A valid address closes the dialog and becomes the saved network printer.
        assertFalse(printers.isShowing());
        assertEquals("127.0.0.1", Printer.getPrint(app).getAddress());
        assertEquals("已设置:(网络)127.0.0.1", text(s, R.id.txtBTPrinterName));

        click(s, R.id.btn_wifi);
        AlertDialog wifi = ShadowAlertDialog.getLatestAlertDialog();
        wifi.getListView().setItemChecked(0, true);
        press(wifi.getButton(DialogInterface.BUTTON_POSITIVE));
        // The whitelist is saved as one string; with one network chosen it is that SSID after a <>
        // marker.
        assertEquals("<>Shop-WiFi", AndroidUtils.getGlobalSetting(app, "wifilist"));
        assertEquals("1个", text(s, R.id.wifitext));

        ((RadioButton) s.findViewById(R.id.rb3)).setChecked(true);
        // Checking rb3 stores card mode 2 at once.
        assertEquals("2", AndroidUtils.getGlobalSetting(app, "cardset"));
        ((RadioButton) s.findViewById(R.id.rb2)).setChecked(true);   // NFC card reading on a device without NFC
        assertEquals("您的设备无NFC，不支持会员卡读卡支付!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", AndroidUtils.getGlobalSetting(app, "cardset"));

        ((CompoundButton) s.findViewById(R.id.sc_sendBack)).setChecked(true);
        click(s, R.id.settingsave);
        assertEquals("true", AndroidUtils.getGlobalSetting(app, "isSendBack"));
    }

    /** 切换门店 → SettingXunDian lists the stored stores; the update needs one picked, then loads its data. */
    @Test
    public void storePatrolUpdatesThePickedStore() {
        // With store switching turned on, the login screen offers the 切换门店 link.
        AndroidUtils.saveGlobalSetting(app, "isOpenXunDian", true);
        LoginActivity login = startLogin();
        XunDianBean store = new XunDianBean();
        store.setStoreId(1001);
        store.setStoreName("示例餐厅");
        store.setIp("127.0.0.1");
        store.setPort(String.valueOf(backOffice.port()));
        store.setUsername("002");
        store.setPassword("456");
        // The saved XunDianBean is the only store that SettingXunDian can list.
        store.save();
        // A wrong port is saved first, so the later check proves that the update copied the picked
        // store's port into the global settings.
        AndroidUtils.saveGlobalSetting(app, "server.port", "1");
        click(login, R.id.tv_qiehuanmendian);
        SettingXunDian patrol = Robolectric.buildActivity(SettingXunDian.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView stores = patrol.findViewById(R.id.rl_xundian);
        assertEquals(1, stores.getAdapter().getItemCount());
        // Updating with no store picked is refused with a toast.
        click(patrol, R.id.btn_updata);
        assertEquals("请先选择门店号", ShadowToast.getTextOfLatestToast());
        // A RecyclerView creates no child views until it has been measured and laid out; without
        // this, getChildAt(0) would be null.
        stores.measure(0, 0);
        stores.layout(0, 0, 480, 800);
        press(stores.getChildAt(0));
        click(patrol, R.id.btn_updata);
        assertEquals(String.valueOf(backOffice.port()), AndroidUtils.getGlobalSetting(app, "server.port"));
        // The picked store's username is saved under the pellatra preferences as name.
        assertEquals("002", Tools.getPreferencesValue("pellatra", "name", ""));
        // The data downloads finish asynchronously; the set meal update is awaited and the base
        // data update is then checked.
        waitFor("store data", () -> ShadowToast.showedToast("更新套餐数据成功"));
        assertTrue(ShadowToast.showedToast("更新基础数据成功"));
    }

    /** 关于我们 opens AboutOurActivity. */
    @Test
    public void aboutOpens() {
        // Reset so the 关于我们 click is not swallowed by the double-tap guard.
        ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(s, R.id.ll_guanyuwomen);
        Intent about = shadowOf(s).getNextStartedActivity();
        assertEquals(AboutOurActivity.class.getName(), about.getComponent().getClassName());
        // The About screen must start from that intent without finishing itself at once.
        assertFalse(Robolectric.buildActivity(AboutOurActivity.class, about).setup().get().isFinishing());
    }

    /** The reservation-menu setup opens by itself until saved; the ordering-function setup saves its list. */
    @Test
    public void menuSetupDialogsSave() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // SettingActivity opens YdSetDialog by itself while no reservation setup has been saved.
        Dialog yd = ShadowDialog.getLatestDialog();
        assertTrue(yd instanceof YdSetDialog);
        press(yd.findViewById(R.id.sure_btn));
        waitFor("reservation setup saved", () -> !yd.isShowing());
        // Confirming stores YdSetModel rows through DBFlow, which is what stops the dialog from
        // opening again.
        assertTrue(new Select().from(YdSetModel.class).queryList().size() > 0);

        ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);
        click(s, R.id.ll_dcgn_set);
        Dialog dc = ShadowDialog.getLatestDialog();
        assertTrue(dc instanceof DianCaiGnDialog);
        press(dc.findViewById(R.id.sure_btn_dc));
        // The ordering-function list is saved into shared preferences under DianCaiGongNeng.
        assertFalse(SharedPreferencesUtil.getListData("DianCaiGongNeng", DianCaiGongNengModel.class).isEmpty());
    }
}
