package com.pellatra.order;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.dialog.ChoosePayDialog;
import com.pellatra.dialog.MemberDialog;
import com.pellatra.dialog.QiCuiDialog;
import com.pellatra.dialog.RelateListMemberDialog;
import com.pellatra.dialog.RelateMemberDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.CaiWuType;
import com.pellatra.entity.Desk;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.jiesuan.PayLoadingDialog;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.utils.CommonUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener {

    Button btn_jiesuan;
    Button lstaocan;
    TextView hyinfo;
    SlidingMenu slideMenu;    //侧滑菜单栏

    EditText txtSearchKey;
    Dialog pDialog;
    public String deskId = "";

    AlertDialog customDialog;
    TextView title;
    String deskName;
    String deskpeople;
    Dialog dialog;
    LocalOrder localOrder;

    private MyBroadcastReceiver myBroadcastReceiver;
    private ChoosePayDialog choosePayDialog;
    private MemberDialog memberDialog;
    private QiCuiDialog qiCuiDialog;
    private RelateListMemberDialog relateListMemberDialog;
    private RelateMemberDialog relateMemberDialog;
    private TipsDialog tipsDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (slideMenu.isMenuShowing()) {
                    slideMenu.toggle();
                    flag = true;
                } else {
                    // Leaving by back resets the static gift totals; closing the side menu does
                    // not, and returning true there keeps the activity open.
                    YiDianCai.SondanMoney = 0;
                    YiDianCai.SongdanNum = 0;
                }
                break;
        }
        return flag;
    }

    /**
     * Refreshes the order list without a full reload whenever an "update_yidian_cai" broadcast
     * arrives.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_yidian_cai")) {
                updateOrderListView(false);
            }
        }
    }

    /**
     * Static, so the totals outlive this activity and are shared with any other screen that reads
     * them until back resets them.
     */
    public static double SondanMoney;//赠送金额
    public static int SongdanNum;//赠品份数
    String Order_ZtId;

    /**
     * In status 1 only the local count and title change; otherwise the server is updated, fetching
     * the order first when its id is not yet known.
     */
    void UpdatePeopleNum(final int deskStatus) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.updatezt_people, null);
        final EditText tvZtCode = layout.findViewById(R.id.et_zuotainame);
        final EditText Zt_People = layout.findViewById(R.id.update_people);
        tvZtCode.setText(deskName);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("修改桌台人数");
        builder.setIcon(android.R.drawable.ic_menu_info_details);
        builder.setView(layout);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Builder buttons close the dialog on their own, so after this message the user
                // must reopen it to retry.
                if (Zt_People.getText().toString().equals("")) {
                    showInfoDialog("必须输入人数");
                    return;
                }

                int ktRs = Integer.parseInt(Zt_People.getText().toString());
                if (deskStatus == 1) {
                    deskpeople = "" + ktRs;
                    MenuTabActivity.KtRenshu = ktRs;
                    title.setText(deskName + "(" + deskpeople + ")");
                } else {
                    if (Order_ZtId != null) {
                        new UpdateZtPeople(ktRs).execute();
                    } else {
                        new GetOrderInfoByZt(ktRs).execute();
                    }

                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Moves every side item (ifadddish 1) of addDishGuid under dishguid, gives each a fresh guid
     * and adds it to the local order. The array's objects are changed in place. Returns the new
     * guids, each followed by a comma, e.g. "g1,g2,"; an exception stops the loop and returns what
     * was built so far.
     */
    String getStringGuid(String addDishGuid, String dishguid, JSONArray sddishs) {
        String strPcguid = "";
        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                int IfAddDish = dish.getInt("ifadddish");
                if (IfAddDish == 1) {
                    String adddishguid = dish.getString("adddishguid");
                    if (addDishGuid.equals(adddishguid)) {
                        dish.getString("dishguid");

                        String newdishguid = com.pellatra.lib.CommonTool.NewGuid();
                        dish.put("adddishguid", dishguid);
                        dish.put("dishguid", newdishguid);
                        strPcguid += newdishguid + ",";
                        localOrder.addJsonOrderItem(deskId, dish);

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strPcguid;
    }


    Button btnChucai;

    void ToastFanBei() {

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.fanbei, null);
        final EditText fanbei = layout.findViewById(R.id.fanbei);

        // Starts at 1 so confirming without editing leaves quantities unchanged.
        fanbei.setText(1 + "");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请输入倍数");
        builder.setIcon(android.R.drawable.ic_menu_info_details);
        builder.setView(layout);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 点击确定按钮之后，获取输入的倍数
                try {
                    double fanBeiNum = Double.parseDouble(fanbei.getText().toString());
                    fanBei(fanBeiNum);
                    if (customDialog != null && customDialog.isShowing()) {
                        customDialog.dismiss();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        customDialog = builder.create();
        customDialog.show();
    }



    /**
     * Scales every item's num by xx, e.g. 2 × 1.5 gives 3, stored back as a formatted string.
     * Objects from getJsonOrderItems are changed in place, and a main dish's side name and money
     * are rebuilt from that same array.
     */
    void fanBei(double xx) {

        try {
            JSONArray sddishs = new JSONArray();
            JSONArray osddishs = localOrder.getJsonOrderItems(deskId);
            for (int i = 0; i < osddishs.length(); i++) {
                JSONObject dish = osddishs.getJSONObject(i);
                //賬本费不参与倍数
                if (dish.has("IsPrecoupon") && "yes".equals(dish.optString("IsPrecoupon") )&& dish.has("Memo7")
                        && !TextUtils.isEmpty(dish.optString("Memo7")))  {
                    continue;
                }

                double num = dish.getDouble("num");
                String fanbeiNum = CommonTool.getFormat(num * xx);
                dish.put("num", fanbeiNum);

                // Rows marked "2" carry a summary of their side items, which must follow the new
                // quantities.
                if (dish.getString("ifadddish").equals("2")) {
                    String guid = dish.getString("dishguid");
                    String pcname = dish.getString("pcname");

                    dish.optDouble("pcmoney", 0);
                    pcname = pcfanBei(guid, osddishs, xx);
                    String pcmoney = CommonTool.getFormat(pcfanBeiMoney(guid, osddishs, xx));
                    dish.put("pcname", pcname);
                    dish.put("pcmoney", pcmoney);
                }

                localOrder.updateJsonOrderItem(deskId, dish);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs even after an exception, so the list shows whatever was updated before the failure.
        init();


    }


    /**
     * Lists the side items of guid as "name x scaled num", e.g. "Rice x2,Egg x1"; the trailing
     * comma is dropped. Returns "" when none match.
     */
    String pcfanBei(String guid, JSONArray sddishs, double xx) {
        String name = "";
        String pcname = "";

        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                if (dish.getString("ifadddish").equals("1")) {
                    String dishGuid = dish.getString("adddishguid");
                    String dishname = dish.getString("name");
                    String dishnum = CommonTool.getFormat(dish.getDouble("num") * xx);
                    if (dishGuid.equals(guid)) {

                        name += dishname + "x" + dishnum + ",";
                    }

                    if (!name.equals("")) {
                        pcname = name.substring(0, name.length() - 1);

                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return pcname;
    }


    //获取配菜金额
    double pcfanBeiMoney(String guid, JSONArray sddishs, double xx) {
        double pcprice = 0;
        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                if (dish.getString("ifadddish").equals("1")) {
                    String dishGuid = dish.getString("adddishguid");
                    String name = dish.getString("name");
                    String num = dish.getString("num");
                    if (dishGuid.equals(guid)) {
                        Double dishPrice = dish.getDouble("price") * dish.getDouble("num") * xx;
                        pcprice += dishPrice;
                    }


                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return pcprice;
    }

    private boolean isPaySucess = false;

    void InputRsDialog(final Desk desk, final boolean isprint, final boolean issduan) {

        InputZtNum zt = new InputZtNum(context, desk.ZT_Name,
                new com.pellatra.andex.Callback<String>() {

                    @Override
                    public void invoke(String ZT_ID) {
                        if (ZT_ID.equals("取消")) {
                            return;
                        }
                        new KaiTaiByLinshi(issduan, desk.TMLC_ID, desk.ZT_ID, ZT_ID, isprint, desk, "KaiTaiByMobile").execute();
                    }

                    @Override
                    public void invoke() {

                    }

                    @Override
                    public void invoke(Object... args) {

                    }
                });
        zt.show();


    }


    /**
     * Same matching as pcfanBei but unscaled, and the trailing comma is kept.
     */
    String getwsdPcStr(String guid, JSONArray sddishs) {
        String strPcguid = "";//配菜字符串
        String name, num;
        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                int IfAddDish = dish.getInt("ifadddish");
                if (IfAddDish == 1) {
                    String dishGuid = dish.getString("adddishguid");

                    if (dishGuid.equals(guid)) {
                        name = dish.getString("name");
                        num = dish.getString("num");
                        strPcguid += name + "x" + num + ",";
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strPcguid;
    }

    //获配菜名
    String getPcStr(String guid, JSONArray sddishs) {
        String strPcguid = "";//配菜字符串
        String name, num;
        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                int IfAddDish = dish.getInt("ifadddish");
                if (IfAddDish == 1) {
                    String dishGuid = dish.getString("adddishguid");

                    if (dishGuid.equals(guid)) {
                        name = dish.getString("lsdishName");
                        num = dish.getString("dishnum");
                        strPcguid += name + "x" + num + ",";
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strPcguid;
    }

    double getwsdPcMoeny(String guid, JSONArray sddishs) {
        double pcprice = 0;
        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                int IfAddDish = dish.getInt("ifadddish");
                if (IfAddDish == 1) {
                    String dishGuid = dish.getString("adddishguid");
                    if (dishGuid.equals(guid)) {
                        Double dishPrice = dish.getDouble("price") * dish.getDouble("num");
                        pcprice += dishPrice;
                    }


                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return pcprice;
    }

    /**
     * Side money from dealPrice × dishnum. In mode "0" it is per one main dish and is multiplied
     * by the main quantity: sides of 5 with num 3 give 15, otherwise 5.
     */
    double getPcMoeny(String guid, Double num, JSONArray sddishs) {
        double pcprice = 0;
        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                int IfAddDish = dish.getInt("ifadddish");
                if (IfAddDish == 1) {
                    String dishGuid = dish.getString("adddishguid");
                    if (dishGuid.equals(guid)) {
                        Double dishPrice = dish.getDouble("dealPrice") * dish.getDouble("dishnum");
                        pcprice += dishPrice;
                    }

                }

            }
            if ("0".equals(CommonUtils.PEICAI_MODE)) {
                pcprice = pcprice * num;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return pcprice;
    }


    /**
     * Only ordered items with status "1" that are not inside a combo and not side items count.
     * Duplicates are removed only as far as CaiWuType's equals and hashCode allow, and the HashSet
     * does not keep the original order.
     */
    List<CaiWuType> getAllCaiwuType() {
        List<CaiWuType> lstType = new ArrayList<CaiWuType>();
        try {
            if (SharedData.sddish == null) {
                return lstType;
            }
            List<CaiWuType> akks = new ArrayList<CaiWuType>();
            for (int i = 0; i < SharedData.sddish.length(); i++) {
                JSONObject dish = SharedData.sddish.getJSONObject(i);
                CaiWuType type;
                if (dish.getString("dishstatus").equals("1") && dish.getString("orderscombdetailid").equals("")
                        && dish.has("ifadddish") && !dish.getString("ifadddish").equals("1")) {
                    type = new CaiWuType();
                    type.CaiWuLeiXingID = dish.getString("CaiWuLeiXingID");
                    type.CaiWuLeiXingName = dish.getString("CaiWuLeiXingName");
                    akks.add(type);
                }
            }
            Set<CaiWuType> tset = new HashSet<CaiWuType>();
            tset.addAll(akks);
            for (CaiWuType type : tset) {
                lstType.add(type);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lstType;
    }


    /**
     * Same filter as getAllCaiwuType. Names are made unique keeping first-seen order; rows without
     * an ifadddish key are skipped.
     */
    List<String> getAllDishType() {

        List<String> lstTypeGroup = new ArrayList<String>();

        try {
            if (SharedData.sddish == null) {
                return lstTypeGroup;
            }

            List<String> lstType = new ArrayList<String>();

            for (int i = 0; i < SharedData.sddish.length(); i++) {
                JSONObject dish = SharedData.sddish.getJSONObject(i);

                if (dish.getString("dishstatus").equals("1") && dish.getString("orderscombdetailid").equals("")
                        && dish.has("ifadddish") && !dish.getString("ifadddish").equals("1")) {
                    String dishTypeName = dish.getString("DishTypeName");
                    lstType.add(dishTypeName);
                }
            }
            for (String data : lstType) {
                int count = Collections.frequency(lstTypeGroup, data);
                if (count < 1) {
                    lstTypeGroup.add(data);
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lstTypeGroup;
    }

    //是否存在临时套餐，实现“生成套餐”或“解除套餐”按钮的显示或隐藏
    private void isExistLsTc() {
        try {
            JSONArray sdDishArray = localOrder.getJsonOrderItems(deskId);

            boolean isExistLsTc = false;
            for (int i = 0; i < sdDishArray.length(); i++) {
                JSONObject sdDish = sdDishArray.getJSONObject(i);

                // A temporary set meal is one flagged isTaoCan that has no ID yet.
                if (sdDish.has("isTaoCan") && sdDish.getBoolean("isTaoCan") &&
                        sdDish.getString("ID").equals("")) {
                    isExistLsTc = true;
                    break;
                }
            }

            if (isExistLsTc) {
                lstaocan.setText("解除套餐");
            } else {
                lstaocan.setText("生成套餐");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rounds away from zero to two decimals: 1.231 gives 1.24 and -1.231 gives -1.24. Grouping is
     * off so parseDouble never sees thousands separators.
     */
    public double formatDouble(double d) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);

        nf.setRoundingMode(RoundingMode.UP);

        nf.setGroupingUsed(false);

        return Double.parseDouble(nf.format(d));

    }

    private List<String> MulSelectZtID = new ArrayList<String>();//已开台的ztid集合
    private List<String> MulSelectZtName = new ArrayList<String>();//已开台的zt_name集合
    private List<String> MulSelelctTmlcID = new ArrayList<String>();//已开台的tmlc_id集合


    /**
     * 提供(相对)精确的加法计算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    private double sum(double v1, double v2) {
        // Going through Double.toString keeps the decimal as printed, so 0.1 + 0.2 gives 0.3
        // instead of 0.30000000000000004. Results are rounded half up to two decimals.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private double sum(double v1, double v2, double v3) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal b3 = new BigDecimal(Double.toString(v3));
        return b1.add(b2).add(b3).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Rounded half up to two decimals, e.g. 1.005 × 1 gives 1.01.
     */
    public double multiplyWithPrecision(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.multiply(b2).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Names, each followed by a space, of items whose ordered plus gifted quantity is zero; ""
     * when there are none.
     */
    private String getNumZeroDish() {
        String zeroDish = "";
        try {
            JSONArray sddish = localOrder.getJsonOrderItems(deskId);
            for (int i = 0; i < sddish.length(); i++) {
                JSONObject sdDish = sddish.getJSONObject(i);

                Double num = sdDish.getDouble("num");
                if (sdDish.has("zengsongNum")) {
                    num = sum(sdDish.getDouble("num"), sdDish.getDouble("zengsongNum"));
                }

                // Exact comparison is reliable here because sum has already rounded to two
                // decimals.
                if (num == 0.0) {
                    zeroDish += sdDish.getString("name") + " ";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return zeroDish;
    }

    private void setEditfoucs() {
        // Created on the thread running onResume, so the focus request runs 500 ms later on that
        // thread.
        Handler mHandler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                txtSearchKey.setFocusable(true);
                txtSearchKey.setFocusableInTouchMode(true);
                txtSearchKey.requestFocus();
            }
        };
        mHandler.postDelayed(r, 500);
    }

    private void clearMulselectID() {
        // The static list is set to null after clearing, so every reader must check it for null.
        if (OdViewAdapter.MulSelectID != null) {
            OdViewAdapter.MulSelectID.clear();
            OdViewAdapter.MulSelectID = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.w("YidianCai onDestroy");
        // The dialogs are dismissed before the window goes away so none is left attached to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (pDialog != null) {
            pDialog.dismiss();
        }
        if (customDialog != null) {
            customDialog.dismiss();
        }
        if (memberDialog != null){
            memberDialog.dismiss();
        }
        if (tipsDialog != null){
            tipsDialog.dismiss();
        }
        if (relateListMemberDialog != null){
            relateListMemberDialog.dismiss();
        }
        if (relateMemberDialog != null){
            relateMemberDialog.dismiss();
        }
        if (choosePayDialog != null){
            choosePayDialog.dismiss();
        }
        if (qiCuiDialog != null){
            qiCuiDialog.dismiss();
        }
        if (dialog != null){
            dialog.dismiss();
        }

        clearMulselectID();
        MulSelectZtID.clear();
        MulSelectZtName.clear();
        MulSelelctTmlcID.clear();

        // Static member and shared order data are cleared so the next desk does not start with
        // this desk's values.
        MenuTabActivity.MereID = "";
        MenuTabActivity.WxOpenID = "";

        SharedData.sddish = null;
        SharedData.gqdish = null;
        SharedData.yddish = null;
        SharedData.tjsddish = null;

            PayLoadingDialog.PayLoadingDialog_hide();


        // Null means the receiver was never registered, and unregistering it would throw.
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Saved before init so the rebuilt list reads the stored order.
            localOrder.saveJsonOrderInfo1(deskId);
            List<String> akktype = getAllDishType();

            init(); //更新整个订单列表
            isExistLsTc(); //更新套餐
            btnChucai.setText("出菜方式");
            if (isusebluetooth) {
                setEditfoucs();

            }
            if (!Utils.isEmpty(MenuTabActivity.hy_name)) {
                hyinfo.setVisibility(View.VISIBLE);
                hyinfo.setText("会员: " + MenuTabActivity.hy_name);
            }
            updateOrderListView(false);

            // Clicked after the list is refreshed so checkout starts from the current order.
            if (MenuTabActivity.consumePendingCheckout()) {
                btn_jiesuan.performClick();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    private boolean isusebluetooth = false;

    private void jiesuanDialog(final String deskID, String deskName) {

        // Reset before the double-click check, so a rejected fast click still clears the flag.
        isPaySucess = false;

        if (Tools.isFastDoubleClick()) {
            return;
        }

        new GetOrderRelatedInfo(deskID, deskName, false).execute();

    }

    private void sendprint() {
        // Uses the same request as checkout, for the current desk.
        new GetOrderRelatedInfo(deskId, deskName, false).execute();
    }

}
