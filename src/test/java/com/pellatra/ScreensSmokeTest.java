/*
 * Launches every activity listed in the app's manifest and opens a fixed set of dialogs and popup
 * windows, checking that each comes up under Robolectric without throwing. Each launch is wrapped
 * on its own, so describe() turns a failure into one line and the run carries on, and a single
 * assertion at the end reports the whole list. extras() supplies the intent data that specific
 * activities read, and coupon() builds the coupon value used by those extras and by several
 * dialogs. Both launch tests call loggedIn() first. A separate test drives the update screen and
 * checks that the typed server address receives the update request.
 */
package com.pellatra;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pellatra.cmmcouponverify.CmmCouponVerfyDialog;
import com.pellatra.couponverify.AutoChooseCouponVerifyDialog;
import com.pellatra.couponverify.ChooseCouponPackageDialog;
import com.pellatra.couponverify.HandChooseCouponVerifyDialog;
import com.pellatra.couponverify.PreThirdCouponVerifyDialog;
import com.pellatra.couponverify.PreThridCouponChooseUseConutDialog;
import com.pellatra.couponverify.ThirdCouponVerifyDialog;
import com.pellatra.couponverify.ThridCouponChooseUseConutDialog;
import com.pellatra.couponverify.entity.ConvertedTrirdPlatformCoupon;
import com.pellatra.customview.SelectWaiterPopwindow;
import com.pellatra.dialog.*;
import com.pellatra.entity.CardInfo;
import com.pellatra.entity.Dish;
import com.pellatra.entity.SysGroupUser;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.WeiXinOrderDish;
import com.pellatra.entity.ZheKou;
import com.pellatra.lib.MyinputDialog;
import com.pellatra.model.MemberModel;
import com.pellatra.model.PayParamsModel;
import com.pellatra.newdiancai.dialog.NewOrderDishDialog;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderJieSuan;
import com.pellatra.order.InputZtNum;
import com.pellatra.order.PcDish;
import com.pellatra.base.NumDialog;
import com.pellatra.base.Updata;
import com.pellatra.lib.SharedData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Every Activity of the manifest starts (with the extras its callers pass) and every
 * dialog of the sources opens the way the app opens it, without a missing resource or a failed
 * inflation. All failures are collected and reported together.
 */
public class ScreensSmokeTest extends AppTestBase {

    /** Extras the callers put into the intents of the screens that read them. */
    private static Bundle extras(String activity) {
        // The switch keys are the class names with the "com.pellatra." prefix cut off by its
        // length, e.g. "com.pellatra.order.TaoCanTab" becomes "order.TaoCanTab". A name shorter
        // than the prefix throws, and the caller's catch records that as the activity's failure.
        Bundle b = new Bundle();
        switch (activity.substring("com.pellatra.".length())) {
            case "act.CouponDetailsActivity":
                b.putSerializable("allDishPlatformBySkuId", new ArrayList<String>());
                b.putSerializable("convertedTrirdPlatformCoupon", coupon());
                b.putInt("count", 1);
                b.putString("deskId", "T1");
                b.putString("memo7", "");
                b.putString("orderId", "O1");
                b.putString("couponcode", "123456");
                b.putInt("COUPONTYPE", 3);
                break;
            case "jiesuan.JieSuanOrderActivity":
                // A minimal order document: one order info object whose two money fields are both
                // 10, and empty dish and settlement arrays.
                b.putString("orderdata", "{\"orderInfo\":{\"UID\":\"O1\",\"OrderCode\":\"C1\",\"OrderShiJiMoney\":10,"
                        + "\"OrderYuanShiMoney\":10},\"orderDishList\":[],\"orderJieSuanList\":[]}");
                b.putString("ztname", "A1");
                b.putString("ztid", "T1");
                break;
            case "jiesuan.JieSuanResult":
                b.putString("OrderID", "O1");
                b.putString("OrderCode", "C1");
                b.putString("DeskName", "A1");
                b.putString("TotleMoney", "10.0");
                b.putString("ZT_ID", "T1");
                break;
            // The two screens share one case by fall-through and receive the same single DishID
            // extra.
            case "mdorder.InputNumActivity":
            case "mdorder.ZfDialog":
                b.putString("DishID", "D1");
                break;
            case "mdorder.LoginDiaog": // nothing starts it; "sign" picks its title
                b.putString("sign", "submit");
                break;
            case "yudiancai.Save_Dish_Content": // nothing starts it; a stored pre-order by id and name
                b.putString("Save_ID", "S1");
                b.putString("Save_Name", "预点菜");
                break;
            case "order.SongDanTcDish":
                b.putString("tcdishs", "[]");
                b.putString("ScomName", "套餐");
                b.putString("Orderztdishid", "OD1");
                b.putString("come", "0");
                break;
            case "order.TaoCanTab":
                b.putString("ScomId", "");
                b.putString("ScomName", "套餐");
                b.putString("deskId", "T1");
                break;
            // Both screens fall through to the same table extras, in which deskStatus is the only
            // int.
            case "order.YiDianCai":
            case "order.MenuTabActivity":
                b.putString("deskid", "T1");
                b.putString("yd_id", "");
                b.putString("erweima", "");
                b.putString("deskName", "A1");
                b.putInt("deskStatus", 0);
                b.putString("deskpeople", "2");
                b.putString("tmlc", "");
                break;
            // Any other activity gets an empty Bundle, so putExtras adds nothing to its intent.
            default:
        }
        return b;
    }

    /**
     * Builds a new coupon on each call, so the activity extras get their own instance.
     * everyDialogOpens builds one and shares it among all its coupon dialogs.
     */
    private static ConvertedTrirdPlatformCoupon coupon() {
        return new ConvertedTrirdPlatformCoupon(3, "sku", "券", 1, "代金券", 50, 60, 1, "token", 1, 50, 1, "");
    }

    @Test
    public void everyDeclaredActivityStarts() throws Exception {
        // The logged-in state is set up once, before the loop, and every activity launched below
        // shares it.
        loggedIn();
        List<String> failures = new ArrayList<>();
        // The list comes from the package info read with GET_ACTIVITIES, so the test covers
        // whatever the manifest declares rather than a hand-kept list.
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : declared) {
            String name = info.name;
            try {
                // Class.forName sits inside the try, so a declared class that cannot be loaded
                // ends up as a ClassNotFoundException failure line. A class that loads but is not
                // an Activity is reported and skipped before the unchecked cast below.
                if (!Activity.class.isAssignableFrom(Class.forName(name))) {
                    failures.add(name + ": declared as an activity but is no Activity");
                    continue;
                }
                Intent intent = new Intent(app, Class.forName(name)).putExtras(extras(name));
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
                // setup() drives the activity through create, start, post-create, resume and
                // becoming visible, so an error in any of those callbacks surfaces here.
                Robolectric.buildActivity(cls, intent).setup();
                // Runs work the activity posted to the main looper, so a crash in posted work is
                // charged to this activity and not to a later one.
                ShadowLooper.idleMainLooper();
            } catch (Throwable t) {
                // Any Throwable, errors such as NoClassDefFoundError included, becomes one line,
                // and the loop moves on to the next activity.
                failures.add(describe(name, t));
            }
        }
        // The message leads with the number of declared activities, then one line per failure; the
        // assertion passes only when no failure was recorded.
        assertTrue(declared.length + " activities; failed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** base.Updata: the update check goes to the intranet server address typed on the screen. */
    @Test
    public void updateCheckAsksTheTypedAddress() {
        SharedData.ip = null; // no server address saved yet, only its port
        // The port comes from the test back office, so the typed host together with this port
        // reaches it.
        SharedData.port = String.valueOf(backOffice.port());
        Updata u = Robolectric.buildActivity(Updata.class).setup().get();
        ((EditText) u.findViewById(R.id.Ip_adress)).setText("127.0.0.1");
        u.findViewById(R.id.fram2).performClick();
        // Polls the back office's recorded calls until the update handler's path appears, rather
        // than checking once right after the click.
        waitFor("update check", () -> backOffice.calls.toString().contains("/WebServer/Files/fileupdate.ashx"));
    }

    @Test
    public void everyDialogOpens() {
        loggedIn();
        // A bare Activity, not the screen that normally opens each dialog, is built once, and
        // every dialog and popup below is shown on its window.
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Fixtures with just ids and names set. They are shared by several entries below, so a
        // dialog that changes one passes the change on to later entries in map order.
        Dish dish = new Dish();
        dish.Dish_ID = "D1";
        dish.Dish_Name = "test";
        TaoCan taoCan = new TaoCan();
        taoCan.Scomb_ID = "TC1";
        taoCan.Scomb_Name = "双人套餐";
        TaoCanDish taoCanDish = new TaoCanDish();
        taoCanDish.Scomb_ID = "TC1";
        MyOrderInfo order = new MyOrderInfo();
        ConvertedTrirdPlatformCoupon coupon = coupon();
        // A LinkedHashMap keeps insertion order, so dialogs open and failures are listed in the
        // order written; putting the same name twice would replace the earlier entry and drop it
        // from the count. Each value is a Callable, so construction happens inside the loop's try
        // one dialog at a time, and checked exceptions such as JSONException from JSONObject.put
        // need no handling here.
        Map<String, Callable<Object>> dialogs = new LinkedHashMap<>();
        dialogs.put("SelectReadCardModelDialog", () -> new SelectReadCardModelDialog(host, null).showDialog());
        dialogs.put("WeiXinOrderDetailDialog", () -> new WeiXinOrderDetailDialog(host,
                Collections.singletonList(new WeiXinOrderDish()), "10.0", "会员").showDialog());
        dialogs.put("GuQingDialog", () -> new GuQingDialog(host).showDialog());
        dialogs.put("OpenCardDialog", () -> new OpenCardDialog(host, "张三", "13800000000").showDialog());
        dialogs.put("PeiCaiDialog", () -> new PeiCaiDialog(host, Collections.singletonList(new PcDish()), "D1").showDialog());
        dialogs.put("ChooseCouponVerifyDialog", () -> new ChooseCouponVerifyDialog(host, "O1", "T1").showDialog());
        dialogs.put("CalculatorDialog", () -> new CalculatorDialog(host).showDialog());
        dialogs.put("OrderRemarkDialog", () -> new OrderRemarkDialog(host).showDialog());
        dialogs.put("ContinueOrderDialog", () -> new ContinueOrderDialog(host, null).showDialog());
        dialogs.put("TipsListDialog", () -> new TipsListDialog(host, Collections.singletonList("提示")).showDialog());
        dialogs.put("ChooseSpescDialog", () -> new ChooseSpescDialog(host, Collections.singletonList(dish)).showDialog());
        dialogs.put("DeleteAllDishDialog", () -> new DeleteAllDishDialog(host, "标题", "内容").showDialog());
        dialogs.put("QiCuiDialog", () -> new QiCuiDialog(host).showDialog());
        dialogs.put("TipsDialog", () -> new TipsDialog(host).showDialog());
        dialogs.put("LoginDialog", () -> new LoginDialog(host, null).showDialog());
        dialogs.put("TaoCaiChangeDialog", () -> new TaoCaiChangeDialog(host).showDialog());
        dialogs.put("Dialog_Select_Printer", () -> new Dialog_Select_Printer(host, null).showDialog());
        dialogs.put("PayDialog", () -> new PayDialog(host, new PayParamsModel("1", "T1", 0, "0", 10, "O1", "C1", "",
                "", "W1", 2)).showDialog());
        // Wrapped in show() so the entry yields the shown Dialog itself for the loop's isShowing
        // check.
        dialogs.put("InputFaPiaoDialog", () -> show(new InputFaPiaoDialog(host, 10, 10, null)));
        dialogs.put("CancelZengSongDialog", () -> new CancelZengSongDialog(host).showDialog());
        dialogs.put("FsReasonDialog", () -> new FsReasonDialog(host).showDialog());
        dialogs.put("HuaDanDialog", () -> new HuaDanDialog(host, new JSONObject()
                .put("dishnum", "1").put("lsdishName", "test").put("DishUnit", "份")).showDialog());
        dialogs.put("SetDishTypeShowDialog", () -> new SetDishTypeShowDialog(host).showDialog());
        dialogs.put("CwDialog", () -> new CwDialog(host, "test", "1").showDialog());
        dialogs.put("ChooseMemberCardDialgo", () -> new ChooseMemberCardDialgo(host,
                new ArrayList<CardInfo.DataBean>(), null).showDialog());
        dialogs.put("SelectZuoFaByPackageItemDishDialog", () -> new SelectZuoFaByPackageItemDishDialog(host,
                taoCanDish, null).showDialog());
        dialogs.put("GuDingTaoCanDishChooseZuoFaDialog", () -> new GuDingTaoCanDishChooseZuoFaDialog(host,
                Collections.singletonList(taoCanDish), null).showDialog());
        dialogs.put("NewGuqingDialog", () -> show(new NewGuqingDialog(host, "1", null)));
        dialogs.put("DianCaiGnDialog", () -> new DianCaiGnDialog(host).showDialog());
        dialogs.put("DishOperationSheetDialog", () -> new DishOperationSheetDialog(host, "test",
                new ArrayList<>(Collections.singletonList("催菜"))).showDialog(null));
        dialogs.put("TipsEditDialog", () -> new TipsEditDialog(host).showDialog());
        // RecordingDialog is opened through showRecording(), and the Callable returns the dialog
        // so the loop can check and dismiss it like the rest.
        dialogs.put("RecordingDialog", () -> {
            RecordingDialog d = new RecordingDialog(host);
            d.showRecording();
            return d;
        });
        dialogs.put("NewYoumianDialog", () -> show(new NewYoumianDialog(host, 10, 9, "[]", null)));
        dialogs.put("ZheKouDialog", () -> new ZheKouDialog(host, new ArrayList<ZheKou>()).showDialog());
        dialogs.put("SetTmlcShowDialog", () -> new SetTmlcShowDialog(host).showDialog());
        dialogs.put("ChoosePayDialog", () -> new ChoosePayDialog(host, 10, order, "T1").showDialog());
        dialogs.put("InputGuQingNumDialog", () -> new InputGuQingNumDialog(host).showDialog());
        dialogs.put("TaoCaiDishDialog", () -> new TaoCaiDishDialog(host).showDialog());
        dialogs.put("CodeDialog", () -> new CodeDialog(host, "13800000000", "10").showDialog());
        dialogs.put("RelateMemberDialog", () -> new RelateMemberDialog(host, new ArrayList<MemberModel>()).showDialog());
        // The loop casts any result that is not a Dialog to PopupWindow, so this popup passes only
        // if it is one. It is anchored to the host's decor view.
        dialogs.put("AIAssistantPopup", () -> {
            AIAssistantPopup p = new AIAssistantPopup(host);
            p.showAtBottom(host.getWindow().getDecorView());
            return p;
        });
        dialogs.put("NewDianTaoCanDialog", () -> show(new NewDianTaoCanDialog(host, taoCan, null)));
        dialogs.put("YdDetailsDialog", () -> new YdDetailsDialog(host, "{}").showDialog());
        dialogs.put("NewTaoCanChooseZuofaDialog", () -> new NewTaoCanChooseZuofaDialog(host, taoCanDish, null).showDialog());
        dialogs.put("MemberDialog", () -> new MemberDialog(host).showDialog());
        dialogs.put("YdSetDialog", () -> new YdSetDialog(host).showDialog());
        dialogs.put("FsPayTypeDialog", () -> new FsPayTypeDialog(host, new ArrayList<MyOrderJieSuan>()).showDialog());
        dialogs.put("ChooseZuoFaDialog", () -> new ChooseZuoFaDialog(host, dish, 1, null).showDialog());
        dialogs.put("SelectWaiterDialog", () -> new SelectWaiterDialog(host, null).showDialog());
        dialogs.put("ChangePriceDialog", () -> new ChangePriceDialog(host, dish, null).showDialog());
        dialogs.put("RefundResultDialog", () -> new RefundResultDialog(host, "{}").showDialog());
        dialogs.put("RelateListMemberDialog", () -> new RelateListMemberDialog(host, new ArrayList<MemberModel>()).showDialog());
        dialogs.put("InputZtNum", () -> show(new InputZtNum(host, "A1", null)));
        dialogs.put("CmmCouponVerfyDialog", () -> new CmmCouponVerfyDialog(host, "O1").showDialog());
        dialogs.put("ThridCouponChooseUseConutDialog", () -> new ThridCouponChooseUseConutDialog(host, coupon, "qian",
                null).showDialog());
        dialogs.put("PreThridCouponChooseUseConutDialog", () -> new PreThridCouponChooseUseConutDialog(host, coupon,
                null).showDialog());
        dialogs.put("ChooseCouponPackageDialog", () -> new ChooseCouponPackageDialog(host,
                Collections.singletonList(taoCan), coupon, null).showDialog());
        dialogs.put("AutoChooseCouponVerifyDialog", () -> show(new AutoChooseCouponVerifyDialog(host, "O1", "T1", "hou")));
        dialogs.put("ThirdCouponVerifyDialog", () -> new ThirdCouponVerifyDialog(host, "O1", 10, 1, "T1").showDialog());
        dialogs.put("HandChooseCouponVerifyDialog", () -> show(new HandChooseCouponVerifyDialog(host, "O1", "T1", "hou")));
        dialogs.put("PreThirdCouponVerifyDialog", () -> new PreThirdCouponVerifyDialog(host, "O1", 0.0, 1, "T1").showDialog());
        dialogs.put("NewOrderDishDialog", () -> new NewOrderDishDialog(host, dish, null).showDialog());
        // NumDialog gets a fresh EditText built on the host and not attached to any layout.
        dialogs.put("NumDialog", () -> show(new NumDialog(host, new EditText(host))));
        dialogs.put("MyinputDialog", () -> popup(host, new MyinputDialog(host, new EditText(host))));
        dialogs.put("SelectWaiterPopwindow", () -> popup(host, new SelectWaiterPopwindow(host,
                Collections.singletonList(new SysGroupUser("U1", "001", "张三", 1)), null)));

        List<String> failures = new ArrayList<>();
        for (Map.Entry<String, Callable<Object>> e : dialogs.entrySet()) {
            try {
                // call() builds and shows the dialog; anything it throws, a failed inflation
                // included, is recorded under the map key.
                Object d = e.getValue().call();
                // Idling lets posted show work finish before isShowing() is read.
                ShadowLooper.idleMainLooper();
                // A result that is neither a Dialog nor a PopupWindow fails the cast, and a null
                // result fails with a NullPointerException; both are caught and recorded.
                boolean showing = d instanceof Dialog ? ((Dialog) d).isShowing() : ((PopupWindow) d).isShowing();
                if (!showing) failures.add(e.getKey() + ": not showing");
                // Each window is dismissed after the check, so the next entry opens on a host with
                // no earlier dialog or popup still up.
                if (d instanceof Dialog) ((Dialog) d).dismiss();
                else ((PopupWindow) d).dismiss();
            } catch (Throwable t) {
                failures.add(describe(e.getKey(), t));
            }
        }
        // Same reporting as the activity test: the number of entries, then one line per failure.
        assertTrue(dialogs.size() + " dialogs; failed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /**
     * For dialogs opened with plain Dialog.show(): shows the dialog and returns it, so a map entry
     * stays a single expression.
     */
    private static Dialog show(Dialog d) {
        d.show();
        return d;
    }

    /**
     * Shows the popup centred over the host's decor view with no offset, and returns it for the
     * loop's check.
     */
    private static PopupWindow popup(Activity host, PopupWindow p) {
        p.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return p;
    }

    private static String describe(String name, Throwable t) {
        // Follows getCause() to the innermost cause, stopping when a throwable names itself as its
        // cause so the loop cannot spin on that self-reference.
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        StackTraceElement at = null;
        // Picks the first stack frame from the app's package, which the test classes share,
        // pointing at an app line instead of a framework line. Example: a RuntimeException
        // wrapping an InflateException wrapping a Resources.NotFoundException is reported as the
        // NotFoundException at its first com.pellatra frame.
        for (StackTraceElement el : root.getStackTrace()) {
            if (el.getClassName().startsWith("com.pellatra")) {
                at = el;
                break;
            }
        }
        // When no frame comes from the package, only the name and the root throwable's toString()
        // are reported.
        return name + ": " + root + (at == null ? "" : " at " + at);
    }
}
