/*
 * Gives each screen test a local BackOffice server for the whole test class. Before each test it
 * stores that server's address in the app's settings and reports a connected Wi-Fi network. The
 * helpers drive Robolectric activities under a paused main looper: waitFor idles that looper and
 * polls until work done on real threads becomes visible, while click, clickRow and the screen
 * openers idle after each step. loggedIn chains downloadBaseData and startLogin, then writes the
 * login state straight into the app's statics and settings. Robolectric only records started
 * screens, so startedScreen pulls the recorded intents and the next activity is built from them.
 */
package com.pellatra;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pellatra.R;
import com.pellatra.base.LoginActivity;
import com.pellatra.base.SettingActivity;
import com.pellatra.entity.Operator;
import com.pellatra.jiesuan.JieSuanMainActivity;
import com.pellatra.jiesuan.JieSuanOrderActivity;
import com.pellatra.lib.Constants;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.model.UserModel;
import com.pellatra.order.DesksActivity;
import com.pellatra.order.MenuTabActivity;
import com.pellatra.newentity.SysGroupUser;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;

import backoffice.BackOffice;
import backoffice.Store;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up of the screen tests: one back-office stand-in per test class, the app's settings
 * pointed at it, and Wi-Fi connected. The cloud hosts the code names go to the stand-in through
 * the JVM's proxy setting, set before the application starts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    /**
     * Static so the class-level start and stop methods can reach it. One server serves every test
     * of a subclass, so its store and call log carry over from test to test.
     */
    protected static BackOffice backOffice;

    @BeforeClass
    public static void startBackOffice() {
        backOffice = new BackOffice().start();
        // Plain and TLS proxy properties point at the same local port, so any request that honours
        // the JVM proxy settings reaches BackOffice whatever host it names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backOffice.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backOffice.port()));
    }

    @AfterClass
    public static void stopBackOffice() {
        // Runs once after every test of the class has finished with the shared server.
        backOffice.stop();
    }

    /**
     * Robolectric's application for the current test, fetched again before each test because a new
     * one is made per test.
     */
    protected Application app;

    @Before
    public void pointAppAtBackOffice() {
        app = RuntimeEnvironment.getApplication();
        // These are the preferences named after the package. commit writes synchronously, so the
        // address and port are stored before any activity the test builds can read them.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("server.address", "127.0.0.1")
                .putString("server.port", String.valueOf(backOffice.port()))
                .commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadowed ConnectivityManager now reports an active, connected Wi-Fi network, so any
        // connectivity check in the app passes without a real network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The list of my open tables → tap the table → the bill screen with the order's data. */
    protected static JieSuanOrderActivity openBill(String tableName) {
        // setup runs create, start and resume. The table list fills later from background calls,
        // which is why the wait follows.
        JieSuanMainActivity main = Robolectric.buildActivity(JieSuanMainActivity.class).setup().get();
        final GridView grid = main.findViewById(R.id.gv_desks);
        waitFor("my open tables", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        View cell = null;
        // getView with a null convertView builds a fresh cell for each position. The loop stops at
        // the first cell whose tv_desk_name text equals tableName exactly.
        for (int i = 0; i < grid.getAdapter().getCount() && cell == null; i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (tableName.equals(((TextView) v.findViewById(R.id.tv_desk_name)).getText().toString())) cell = v;
        }
        assertNotNull(tableName + " listed", cell);
        // The click fires the listener the adapter attached to that cell. Robolectric records the
        // resulting startActivity without launching it, so the bill screen is built from that
        // intent below.
        cell.performClick();
        // Screens the login left started are passed over; the bill screen is the one wanted.
        ActivityController<JieSuanOrderActivity> c = Robolectric.buildActivity(JieSuanOrderActivity.class,
                startedScreen(main, JieSuanOrderActivity.class)).setup();
        // Runs work the bill screen posted during setup before it is returned.
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    /** MenuTabActivity's intent for an open table of 2, as the tables screen starts it (floor F1, no reservation). */
    protected Intent menuTab(String table, String name, String orderId) {
        // deskStatus is put as an int and deskpeople as a String. Android's typed getters return
        // their default when asked for the other type.
        return new Intent(app, MenuTabActivity.class).putExtra("deskid", table).putExtra("deskname", name)
                .putExtra("deskpeople", "2").putExtra("deskStatus", 3).putExtra("yd_id", "").putExtra("tmlc", "F1")
                .putExtra("erweima", "").putExtra("MereID", "").putExtra("OrderID", orderId);
    }

    /** Runs the main looper until the condition holds (background calls finish on real threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // A wall-clock deadline of 15 seconds, because the awaited work runs on real threads and
        // not on the paused looper.
        long end = System.currentTimeMillis() + 15000;
        // An Exception thrown by the condition, or an interrupted sleep, ends the wait at once,
        // wrapped in an AssertionError named after what. An AssertionError thrown inside the
        // condition is an Error, so it passes through unwrapped.
        try {
            while (System.currentTimeMillis() < end) {
                // Runs the callbacks those threads posted to the main looper, then tests the
                // condition. A false result sleeps 20 ms so the threads can progress.
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        // On timeout the message adds the latest toast and at most the last eight back-office
        // calls. With 20 calls logged it shows subList(12, 20); with 3 calls, subList(0, 3).
        List<String> calls = backOffice == null ? null : backOffice.calls;
        throw new AssertionError("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast()
                + "; last calls: " + (calls == null ? "" : calls.subList(Math.max(0, calls.size() - 8), calls.size())) + ")");
    }

    /**
     * Waits until a toast with this text shows. A later toast may already cover it when the
     * looper runs several answers at once, so a text not shown before the wait counts wherever it is.
     */
    protected static void waitForToast(final String text) {
        // Fixed once, before waiting. If the text was shown before, it counts only while it is the
        // latest toast, so an older toast further back is not taken for the awaited one.
        final boolean shownBefore = ShadowToast.showedToast(text);
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast())
                || !shownBefore && ShadowToast.showedToast(text));
    }

    protected static void click(Activity activity, int id) {
        // findViewById returns null for an id outside the layout, and performClick then throws a
        // NullPointerException.
        View view = activity.findViewById(id);
        view.performClick();
        // Runs what the click listener posted to the paused looper before the caller checks any
        // state.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the text directly: no key events are sent and the looper is not idled, though TextView
     * still calls its text watchers.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of every TextView in the view and under it, each followed by '|'. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Collects the texts depth first, parent before children. TextView subclasses such as
        // EditText and Button count too, so a row showing A1 and 2 gives A1|2|.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The first RecyclerView in the view or under it, or null. */
    protected static RecyclerView findRecycler(View v) {
        // Checks the view itself before its children, so the first match in child order wins and a
        // list nested inside a RecyclerView is never reached.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Lays the list out so its rows exist as views. */
    protected static RecyclerView laidOut(RecyclerView rv) {
        // Measures at exactly 1000 by 4000 pixels. Rows that fit in that height get child views;
        // rows beyond it are not bound and cannot be found by clickRow.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv;
    }

    /** Lays the list out and clicks the row whose text contains the given word. */
    protected static void clickRow(RecyclerView rv, String word) {
        laidOut(rv);
        // Searches only the children the layout created, in order, and clicks the first whose
        // texts contain word as a substring. A1 would also match a row A10.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(word)) {
                rv.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // The error lists the texts of the whole list, each followed by '|'.
        throw new AssertionError("no row " + word + " in " + texts(rv));
    }

    /** Starts the LAUNCHER screen as the app does (it sets the app's data folder and reads the server settings). */
    protected static LoginActivity startLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling here runs what was posted during setup, so that work has finished when the screen
        // is returned.
        ShadowLooper.idleMainLooper();
        return login;
    }

    /**
     * Login → 设置 → SettingActivity → 更新数据 against the stand-in, waiting until the whole chain
     * (base data, tables, set meals, payment ways) has reported and closed its loading dialogs.
     */
    protected SettingActivity downloadBaseData() {
        LoginActivity login = startLogin();
        click(login, R.id.setting);
        // Built from the intent the settings click recorded on the login screen's shadow.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // Clears earlier toasts so that only this download's toasts satisfy showedToast below.
        ShadowToast.reset();
        // Dialogs shown before the click are left out; only those from index before onward are
        // checked.
        final int before = ShadowDialog.getShownDialogs().size();
        click(setting, R.id.btn_updata);
        waitFor("base data download", () -> {
            // Thrown straight out of waitFor, since its catch takes only Exceptions.
            if (ShadowToast.showedToast("更新基础数据失败")) throw new AssertionError("更新基础数据失败");
            List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
            // Any dialog of this download still showing means the chain has not finished.
            for (int i = before; i < shown.size(); i++) if (shown.get(i).isShowing()) return false;
            // Both of the toasts named here are required, so an early success toast alone does not
            // end the wait.
            return ShadowToast.showedToast("更新套餐数据成功") && ShadowToast.showedToast("更新付款方式成功");
        });
        return setting;
    }

    /** loggedIn("001", "123"): the stand-in's manager. */
    protected void loggedIn() {
        loggedIn("001", "123");
    }

    /**
     * The state LoginActivity's success path leaves, set directly (the device licence is refused
     * here, so no test passes it): base data downloaded and read back, the cloud hosts of login,
     * the operator from the stand-in's GetOperatorByPwd in the settings, Share, SharedData and
     * CommonUtils, and the rights the login and the home screen ask for.
     */
    protected void loggedIn(String user, String password) {
        // Base data is downloaded first, through the real settings screen; the returned
        // SettingActivity is not used.
        downloadBaseData();
        LoginActivity login = startLogin();
        // ReflectionHelpers calls resetDomainToV2 on this instance whatever its visibility.
        ReflectionHelpers.callInstanceMethod(login, "resetDomainToV2");
        // The operator JSON comes from BackOffice through RemoteTool. It is parsed twice: with
        // SysGroupUser.class and cast to Operator for Share and the settings, and into a UserModel
        // for CommonUtils.
        String json = RemoteTool.callRemote(login, "GetOperatorByPwd", new String[]{user, password});
        Operator op = (Operator) RemoteTool.toObject(json, SysGroupUser.class, true);
        // Chained assignment gives both statics one value; MD_ID and CP_ID below are set the same
        // way.
        Share.operatorId = SharedData.operatorId = op.Operator_ID;
        Share.operatorPSD = op.Operator_Password;
        Share.operatorName = op.Operator_Name;
        Share.Operator_Code = op.Operator_Code;
        Share.MD_ID = Constants.MD_ID = op.MD_ID;
        Share.CP_ID = Constants.BIZ_CAIPU_ID = op.CP_ID;
        // Keys are written exactly as spelled, Opreator_Code included, so a reader must use the
        // same strings. The password saved is the argument, not op.Operator_Password.
        AndroidUtils.saveGlobalSetting(app, "Operator_ID", op.Operator_ID);
        AndroidUtils.saveGlobalSetting(app, "Opreator_Code", op.Operator_Code);
        AndroidUtils.saveGlobalSetting(app, "Operator_Name", op.Operator_Name);
        AndroidUtils.saveGlobalSetting(app, "Operator_Password", password);
        AndroidUtils.saveGlobalSetting(app, "Md_ID", op.MD_ID);
        AndroidUtils.saveGlobalSetting(app, "Cp_ID", op.CP_ID);
        Tools.savePreferences("pellatra", "name", user);
        Tools.savePreferences("pellatra", "password", password);
        UserModel u = new Gson().fromJson(json, UserModel.class);
        CommonUtils.StoreID = u.getStoreID() + "";
        CommonUtils.GroupID = u.getGroupID() + "";
        CommonUtils.UID = CommonUtils.USERUID = u.getUID();
        // The group id times 100, as text: group 7 gives 700.
        CommonUtils.ZBStroeID = (u.getGroupID() * 100) + "";
        CommonUtils.UserName = u.getTrueName();
        CommonUtils.USERID = u.getUserID();
        // The cookie value is derived from the operator JSON by CommonTool.getOsDisplay and is
        // saved below together with the store and group ids.
        CommonUtils.cookie = "EasyTimeStudio_CurrentUser=" + com.pellatra.lib.CommonTool.getOsDisplay(json);
        SharedPreferencesUtil.putData("storeid", CommonUtils.StoreID);
        SharedPreferencesUtil.putData("groupid", CommonUtils.GroupID);
        SharedPreferencesUtil.putData("cookie", CommonUtils.cookie);
        // Rights are read from the BackOffice store directly rather than over the network. Each
        // flag is true only if the store grants this user the right code given.
        Share.isMemberFaKa = backOffice.store.hasRight(user, "3016");
        Share.isMeberChongZhi = backOffice.store.hasRight(user, "3003");
        Share.isSettlement = backOffice.store.hasRight(user, "JieSuan");
        Share.isCashrights = backOffice.store.hasRight(user, "Cash");
        // and the rights the home screen then asks for (hasUserRights → GetRightByUserID)
        Share.istcrights = backOffice.store.hasRight(user, "2013");
        Share.isZsrights = backOffice.store.hasRight(user, "2003");
        Share.isTuiDan = backOffice.store.hasRight(user, "2030");
        Share.isFanJiesuan = backOffice.store.hasRight(user, "2008");
        Share.isPrintKeYong = backOffice.store.hasRight(user, "2005");
        Share.isPrintDuiZhang = backOffice.store.hasRight(user, "2006");
        Share.isCanGuQing = backOffice.store.hasRight(user, "2016");
        Share.isCanKaiTai = backOffice.store.hasRight(user, "2001");
        // Drains every screen the application recorded as started, so later getNextStartedActivity
        // calls see only screens the test itself starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // LoginActivity's permission requests are not the tests' screens
        }
        // Reads the three stored data sets back. && stops at the first that fails, and one error
        // covers all three.
        if (!SharedData.readBaseData() || !SharedData.readZtBaseData() || !SharedData.readTaoCanBaseData()) {
            throw new AssertionError("base data not stored");
        }
    }

    /** Opens a table in the stand-in with 2 x 28 and 1 x 12 = 68 sent. */
    protected static Store.Order openTableWithDishes(String table) {
        // Holds the store's lock, so any thread that also locks it sees the table only with both
        // dishes already added.
        synchronized (backOffice.store) {
            Store.Order o = backOffice.store.openTable(table, 2, "U1");
            // Each row is dish id, count and price, all put into the JSON as strings.
            for (String[] d : new String[][]{{"D1", "2", "28"}, {"D3", "1", "12"}}) {
                JsonObject j = new JsonObject();
                j.addProperty("dishID", d[0]);
                j.addProperty("num", d[1]);
                j.addProperty("price", d[2]);
                backOffice.store.addDish(o, j, "U1");
            }
            return o;
        }
    }

    /** A dish line as SongDan sends it: the dish and its count. */
    protected static JsonObject item(String dishId, double num) {
        JsonObject i = new JsonObject();
        i.addProperty("dishID", dishId);
        // The count is converted with String.valueOf of a double, so 2 is sent as 2.0 and 0.5 as
        // 0.5.
        i.addProperty("num", String.valueOf(num));
        return i;
    }

    /** The tables screen loads every table into SharedData.Allzt, as before any table screen. */
    protected static void loadTables() {
        // Building the tables screen is what fills SharedData.Allzt; the activity itself is not
        // kept.
        DesksActivity desks = Robolectric.buildActivity(DesksActivity.class).setup().get();
        GridView grid = desks.findViewById(R.id.gv_desks);
        // Exactly 4 tables are required, so a store listing any other number makes the wait time
        // out.
        waitFor("tables listed", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
    }

    /** The last started screen of this class among those an activity started. */
    protected static Intent startedScreen(Activity from, Class<?> screen) {
        // A one-element array, so the lambda can hand its result out.
        final Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName() + " started", () -> {
            // Each poll takes every intent the activity has recorded, so intents for other classes
            // are consumed and lost. If two matching intents were recorded, the later one is
            // returned.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
