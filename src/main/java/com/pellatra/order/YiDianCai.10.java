package com.pellatra.order;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.Dish;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.SharedData;
import java.util.Calendar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener {
    public String deskId = "";
    View view;
    ZuoTaiAdapter ztadapter;
    GridView listdesk;
    EditText serchdesk;
    SimpleDialog sdlg;
    AlertDialog customDialog;
    String deskName;
    ImageView btn_back;
    LocalOrder localOrder;
    int deskStatus;
    Dialog dialog;

    /**
     * Returns the SharedData.yddish entries whose ParentYDDish_ID equals the argument, in their
     * original order. A JSONException stops the scan and returns the matches found so far. A null
     * argument throws NullPointerException, which is not caught here.
     */
    public JSONArray PerTaoDish(String parentyddishid) {
        JSONArray kk = new JSONArray();
        try {
            for (int i = 0; i < SharedData.yddish.length(); i++) {
                JSONObject json = (JSONObject) SharedData.yddish.get(i);
                if (parentyddishid.equals(json.getString("ParentYDDish_ID"))) {
                    kk.put(json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return kk;
    }

    /**
     * Builds one order item per set dish, each with a fresh dishguid and the current time. A
     * missing required key ends the loop, returning only the items built before it.
     */
    JSONArray TcDishitems(JSONArray tcDishs) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < tcDishs.length(); i++) {
                JSONObject jsonItem = new JSONObject();
                JSONObject dishInfo = (JSONObject) tcDishs.get(i);
                jsonItem.put("operatorID", SharedData.operatorId)
                        .put("dishguid", CommonTool.NewGuid())
                        .put("adddishguid", "")
                        .put("ifadddish", 0)
                        .put("ccfsID", "")
                        .put("name", dishInfo.getString("Dish_Name"))
                        .put("tzs", dishInfo.getString("Dish_TZS"))
                        .put("addTime", Utils.stringifyDate(Calendar.getInstance()))
                        .put("ID", dishInfo.getString("Dish_ID"))
                        .put("kouweiid", dishInfo.getString("kw_id"))
                        .put("zuofaid", dishInfo.getString("zf_id"))
                        .put("zuofajiajia", "0")
                        .put("zuofaname", dishInfo.getString("zf_name"))
                        .put("kouweiname", dishInfo.getString("kw_name"))
                        .put("qitayaoqiu", dishInfo.optString("qitayaoqiu")) // 可能不存在
                        .put("price", dishInfo.getString("Dish_Price"))
                        .put("num", dishInfo.getString("Dish_Num"))
                        .put("numOK", true)
                        .put("zzkouweiid", "")
                        .put("zqitayaoqiu", "")
                        .put("dishunit", "")
                        .put("pcname", "")
                        .put("pcmoney", 0);
                jsonArray.put(jsonItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Asks for confirmation, then stores the combined item list as JSON under "allcopy", together
     * with the source desk id and name read back by ZhengzhuoNianTie.
     */
    void ZhengzhuoCopy() {
        sdlg.showConfirmDialog("您确定要整桌复制吗？", new String[0], new SimpleDialog.DialogCallback() {
            @Override
            public void onPositive(Object data) {
                try {
                    // The copy starts from this desk's local items, so the stored result holds
                    // both those and the items rebuilt from SharedData.sddish below.
                    JSONArray CopyItems = localOrder.getJsonOrderItems(deskId);
                    if (SharedData.sddish != null) {
                        JSONArray youDishs = new JSONArray();
                        JSONArray tcDishs = new JSONArray();
                        // First pass: entries with dishstatus "1" and an empty orderscombdetailid
                        // go to youDishs. Every other entry, including set members, goes to
                        // tcDishs, where pertcdish finds them by orderztdishid.
                        for (int j = 0; j < SharedData.sddish.length(); j++) {
                            JSONObject jsonObject = (JSONObject) SharedData.sddish.get(j);
                            // Any server entry without "kouweiname" aborts the whole copy before
                            // anything is stored, and the user is told the server cannot do this.
                            if (!jsonObject.has("kouweiname")) {
                                showInfoDialog("当前服务器版本暂不支持此功能");
                                return;
                            }
                            //有点菜
                            if (jsonObject.has("dishstatus")
                                    && jsonObject.getString("dishstatus").equals("1")
                                    && jsonObject.getString("orderscombdetailid").equals("")) {
                                youDishs.put(jsonObject);
                            } else {
                                tcDishs.put(jsonObject);
                            }
                        }
                        for (int i = 0; i < youDishs.length(); i++) {
                            JSONObject jsonObject = (JSONObject) youDishs.get(i);

                            //有点菜
                            if (jsonObject.has("dishstatus")
                                    && jsonObject.getString("dishstatus").equals("1")) {

                                // Only the exact string "0" yields false; any other IfScomb value,
                                // even an empty one, counts as true.
                                boolean ifThisOutSideDish = jsonObject.getString("IfScomb").equals("0") ? false : true;
                                String ccfs_id;
                                // DishDesc maps to a ccfs id as follows. "即" gives an empty id.
                                // Values containing "整桌", or equal to "等叫", are looked up
                                // unchanged. Any other value gets "菜" appended unless it already
                                // contains it, so "A" is looked up as "A菜". Any exception in the
                                // lookup falls back to an empty id.
                                try {
                                    if (jsonObject.getString("DishDesc").equals("即")) {
                                        ccfs_id = "";
                                    } else {
                                        if (jsonObject.getString("DishDesc").contains("整桌")) {
                                            ccfs_id = SharedData.getChuCaiFangshiName(jsonObject.getString("DishDesc")).ChuCaiFangShi_ID;
                                        } else if (jsonObject
                                                .getString("DishDesc")
                                                .equals("等叫")) {
                                            ccfs_id = SharedData.getChuCaiFangshiName(jsonObject.getString("DishDesc")).ChuCaiFangShi_ID;
                                        } else {
                                            ccfs_id = SharedData.getChuCaiFangshiName(
                                                    (jsonObject.getString("DishDesc").contains("菜"))
                                                            ? jsonObject.getString("DishDesc")
                                                            : jsonObject.getString("DishDesc") + "菜").ChuCaiFangShi_ID;
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    ccfs_id = "";
                                }


                                // youDishs already holds only rows with an empty
                                // orderscombdetailid, so in practice the branch is chosen by
                                // IfScomb alone.
                                if (jsonObject.getString("orderscombdetailid")
                                        .equals("")
                                        && !ifThisOutSideDish) {//普通点菜单
                                    Dish getThisDish = SharedData
                                            .getDish(jsonObject.getString("dishID"));
                                    String orderdishguid = jsonObject.getString("orderztdishid");
                                    String adddishguid = jsonObject.getString("adddishguid");
                                    double zsl = jsonObject.optDouble("dishnum");
                                    int ifadddish = jsonObject.getInt("ifadddish");
                                    String guid = orderdishguid;
                                    String pcstring = getPcStr(guid, youDishs);
                                    double pcprice = getPcMoeny(guid, zsl, youDishs);
                                    boolean numok = jsonObject.getString("DishNumOK").equals("0") ? false : true;
                                    // The copied item keeps the server row's orderztdishid and
                                    // adddishguid as its own guids rather than fresh ones.
                                    JSONObject lo = MenuViewAdapter.createLocalOrderItem1(
                                            SharedData.operatorId, getThisDish,
                                            jsonObject.getDouble("dealPrice"),
                                            jsonObject.getString("lsdishName"),
                                            jsonObject.getString("zuofaid"),
                                            jsonObject.getString("kouweiid"),
                                            jsonObject.getDouble("dishnum"), 0,
                                            jsonObject
                                                    .getDouble("pricezuofa"),
                                            jsonObject
                                                    .getString("zuofaname"),
                                            jsonObject
                                                    .getString("kouweiname"),
                                            ccfs_id,
                                            ifThisOutSideDish, jsonObject
                                                    .getDouble("tzs"),
                                            "", "", numok,
                                            getThisDish.JD_NAME,
                                            orderdishguid,
                                            adddishguid,
                                            ifadddish,
                                            pcstring,
                                            pcprice,
                                            "",
                                            "");
                                    CopyItems.put(lo);
                                } else { //套餐
                                    // Set row: its members are the tcDishs entries sharing this
                                    // row's orderztdishid, each rebuilt by pertcdish.
                                    Double totalPrice = (double) 0;
                                    Double pricezuofa2 = (double) 0;
                                    String Tclsdishname = jsonObject.getString("lsdishName");
                                    String tcdishid = jsonObject.getString("dishID");
                                    String tcorderztdishguid = jsonObject.getString("orderztdishid");
                                    // dealPrice and dishnum are parsed from strings; a non-numeric
                                    // value throws NumberFormatException, and the outer catch
                                    // turns that into the failure message for the whole copy.
                                    Double tcdealprice = Double.parseDouble(jsonObject.getString("dealPrice"));
                                    Double tcshuliang = Double.parseDouble(jsonObject.getString("dishnum"));
                                    String ZBfangshi = jsonObject.getString("DishDesc");
                                    JSONObject loc = MenuViewAdapter.creatLinshiTaoCanItem(SharedData.operatorId, Tclsdishname, tcdishid, tcdealprice, true, tcshuliang, pertcdish(tcorderztdishguid, tcDishs), ccfs_id);
                                    CopyItems.put(loc);
                                }

                            }
                        }
                    }
                    // copydesk and copydeskname are written only if the allcopy commit succeeded.
                    // A non-empty MenuTabActivity.MereID is stored in preference to deskId.
                    if (localOrder.prefs.edit().putString("allcopy", CopyItems.toString()).commit()) {
                        if (!Utils.isEmpty(MenuTabActivity.MereID)) {
                            localOrder.prefs.edit().putString("copydesk", MenuTabActivity.MereID).commit();
                        } else {
                            localOrder.prefs.edit().putString("copydesk", deskId).commit();
                        }
                        localOrder.prefs.edit().putString("copydeskname", deskName).commit();
                        showInfoDialog("复制成功");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showInfoDialog("整桌复制失败");
                }
            }
        });
    }

    /**
     * Checked box: full copy including server items, through ZhengzhuoCopy and its own
     * confirmation. Unchecked: only this desk's local items are stored, with the same three keys
     * and the same commit order.
     */
    void NewZhengzhuoCopy() {
        View CopyView1 = LayoutInflater.from(context).inflate(R.layout.fuzhi_layout, null);
        final CheckBox mycheck = (CheckBox) CopyView1.findViewById(R.id.bt_desk_check);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("整桌复制").setView(CopyView1).setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mycheck.isChecked())
                    ZhengzhuoCopy();
                else {
                    JSONArray CopyItems = localOrder.getJsonOrderItems(deskId);
                    if (localOrder.prefs.edit().putString("allcopy", CopyItems.toString()).commit()) {
                        if (!Utils.isEmpty(MenuTabActivity.MereID)) {
                            localOrder.prefs.edit().putString("copydesk", MenuTabActivity.MereID).commit();
                        } else {
                            localOrder.prefs.edit().putString("copydesk", deskId).commit();
                        }
                        localOrder.prefs.edit().putString("copydeskname", deskName).commit();
                        showInfoDialog("复制成功");
                    }
                }
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Returns one fresh guid, comma-terminated, for each entry with ifadddish "1" whose
     * adddishguid equals parentguid. Two matches give "g1,g2,"; no match gives "". Entries missing
     * a key stop the scan and keep what was built.
     */
    String getpcadddishguid(String newguid, String parentguid, JSONArray jsonArray) {
        String adddishguid = "";
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getString("ifadddish").equals("1")) {
                    String newguid1 = CommonTool.NewGuid();
                    String odguid = jsonObject.getString("adddishguid");
                    if (odguid.equals(parentguid)) {
                        adddishguid += newguid1 + ",";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adddishguid;
    }

    /**
     * Mutates the given objects in place: rows with ifadddish "0" get a new dishguid and a freshly
     * built adddishguid list.
     */
    void copy(JSONArray jsonArray) {
        try {
            JSONArray newArray = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String oldguid = jsonObject.getString("dishguid");
                String newguid = CommonTool.NewGuid();
                if (jsonObject.getString("ifadddish").equals("0")) {
                    // This must run before dishguid is overwritten, because the lookup matches
                    // add-ons against the old guid.
                    jsonObject.put("adddishguid", getpcadddishguid(newguid, oldguid, jsonArray));
                    jsonObject.put("dishguid", newguid);
                }
                newArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void ZhengzhuoNianTie() {
        // Paste is offered only when "allcopy" holds a non-empty string; the checkbox state is
        // passed straight to NiantieNew.
        if (!localOrder.prefs.getString("allcopy", "").equals("")) {
            View CopyView1 = LayoutInflater.from(context).inflate(R.layout.niantie_layout, null);
            final CheckBox mycheck = (CheckBox) CopyView1.findViewById(R.id.bt_desk_check);
            TextView copyname = (TextView) CopyView1.findViewById(R.id.bt_text);
            copyname.setText("菜品复制来源:" + localOrder.prefs.getString("copydeskname", ""));
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("整桌黏贴").setView(CopyView1).setCancelable(true);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (mycheck.isChecked()) {
                        new NiantieNew(true).execute();
                    } else {
                        new NiantieNew(false).execute();
                    }
                }
            });
            builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            customDialog = builder.create();
            customDialog.show();
        } else {
            showInfoDialog("没有可以粘贴的菜品");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.order_setting, menu);
        menu.findItem(R.id.refershzt).setTitle("刷新桌台状态");
        menu.findItem(R.id.huantai).setTitle("换台");
        menu.findItem(R.id.peoplenum).setTitle("修改人数");
        menu.findItem(R.id.allcopy).setTitle("整桌复制");
        menu.findItem(R.id.allpast).setTitle("整桌粘贴");
        menu.findItem(R.id.allfanbei).setTitle("整桌加倍");
        menu.findItem(R.id.chadan).setTitle("查单");
        menu.findItem(R.id.jiazhuo).setTitle("加桌");
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Status 1 passes 1 and statuses 2 and 3 pass 3; any other status does nothing.
            case R.id.peoplenum:
                if (deskStatus == 1) {
                    UpdatePeopleNum(1);
                } else if (deskStatus == 3 || deskStatus == 2) {
                    UpdatePeopleNum(3);
                }
                break;
            case R.id.HuiYuanPrice:
                // Member prices can be fetched only for status 3.
                if (deskStatus != 3) {
                    CommonTool.showtoast(context, "只有开台桌台才能查看会员价");
                } else {
                    new GetHuiYuanPrice().execute();
                }
                break;
            case R.id.huantai:
                // At status 1 the placeholder desks FirstDcID and MulSelDeskID cannot be moved;
                // any other status opens the picker with ifkaitai true.
                if (deskStatus == 1) {
                    if (deskId.equals(Constants.FirstDcID) || deskId.equals(Constants.MulSelDeskID)) {
                        showInfoDialog("未选择桌台，不能换台操作");
                    } else {
                        ToastHuanTai(false);
                    }
                } else {
                    ToastHuanTai(true);
                }
                break;
            case R.id.allcopy:
                NewZhengzhuoCopy();
                break;
            case R.id.allpast:
                ZhengzhuoNianTie();
                break;
            case R.id.allfanbei:
                ToastFanBei();
                break;
            case R.id.chadan:
                startActivity(new Intent(context, QueryZhangDan.class));
                break;
            case R.id.jiazhuo:
                // At least one local item is needed first, and MulSelDeskID already sends to
                // several desks.
                if (localOrder.getJsonOrderItems(deskId).length() == 0) {
                    showInfoDialog("请您先点好菜品，再加桌");
                } else {
                    if (deskId.equals(Constants.MulSelDeskID)) {
                        CommonTool.showtoast(context, "此桌台可选多个桌台送单，不用加桌");
                    } else {
                        MulToastZtDialog(true);
                    }
                }
                break;
            case R.id.refershzt:
                // Placeholder desk ids are never queried from the server.
                if (deskId.equals(Constants.FirstDcID) || deskId.equals(Constants.MulSelDeskID)) {
                    CommonTool.showtoast(context, "临时桌台状态为空台");
                } else {
                    new GetZtStatus().execute();
                }
                break;
            default:
                break;
        }
        // Returns false for every item, handled or not.
        return false;
    }

    /**
     * Rebuilds the members of one set row. Each gets a fresh guid, empty adddishguid, ifadddish 0
     * and no add-ons. numok defaults to true when DishNumOK is absent. An exception stops the loop
     * and returns the members built so far.
     */
    JSONArray pertcdish(String orderztguid, JSONArray jsonArray) {
        JSONArray kk = new JSONArray();
        JSONArray newArray = new JSONArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                if (orderztguid.equals(jsonObject.getString("orderztdishid"))) {
                    kk.put(jsonObject);
                }
            }
            for (int j = 0; j < kk.length(); j++) {
                JSONObject jsonObject = (JSONObject) kk.get(j);
                String ccfs_id;
                try {
                    // Same DishDesc to ccfs id mapping as in ZhengzhuoCopy, with the same empty-id
                    // fallback.
                    if (jsonObject.getString("DishDesc").equals("即")) {
                        ccfs_id = "";
                    } else {
                        if (jsonObject.getString("DishDesc").contains(
                                "整桌")) {
                            ccfs_id = SharedData
                                    .getChuCaiFangshiName(
                                            jsonObject
                                                    .getString("DishDesc"))
                                    .ChuCaiFangShi_ID;
                        } else if (jsonObject
                                .getString("DishDesc").equals("等叫")) {
                            ccfs_id = SharedData
                                    .getChuCaiFangshiName(
                                            jsonObject
                                                    .getString("DishDesc"))
                                    .ChuCaiFangShi_ID;
                        } else {
                            ccfs_id = SharedData
                                    .getChuCaiFangshiName(
                                            (jsonObject
                                                    .getString("DishDesc")
                                                    .contains("菜")) ? jsonObject
                                                    .getString("DishDesc")
                                                    : jsonObject
                                                    .getString("DishDesc")
                                                    + "菜")
                                    .ChuCaiFangShi_ID;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ccfs_id = "";
                }
                Dish getThisDish = SharedData
                        .getDish(jsonObject.getString("dishID"));
                boolean numok = true;
                if (jsonObject.has("DishNumOK")) {
                    numok = jsonObject.getString("DishNumOK")
                            .equals("0") ? false : true;
                }
                JSONObject lo = MenuViewAdapter.createLocalOrderItem1(
                        SharedData.operatorId, getThisDish,
                        jsonObject.getDouble("dealPrice"),
                        jsonObject.getString("lsdishName"), jsonObject
                                .getString("zuofaid"), jsonObject
                                .getString("kouweiid"),
                        jsonObject.getDouble("dishnum"), 0, jsonObject
                                .getDouble("pricezuofa"), jsonObject
                                .getString("zuofaname"), jsonObject
                                .getString("kouweiname"), ccfs_id, false,
                        jsonObject.getDouble("tzs"), "", "", numok,
                        jsonObject.getString("DishUnit"),
                        CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                newArray.put(lo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newArray;
    }

    /**
     * Shows a desk picker for moving this desk. ifkaitai is passed unchanged to GetZtInfoHt.
     */
    void ToastHuanTai(boolean ifkaitai) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_mulselect_desk, null);
        listdesk = (GridView) view.findViewById(R.id.list_zuotai);
        serchdesk = (EditText) view.findViewById(R.id.serch_zuotai);
        Button btn_save = (Button) view.findViewById(R.id.btn_save);
        Button btn_back = (Button) view.findViewById(R.id.btn_back);
        final RelativeLayout title_id = (RelativeLayout) view.findViewById(R.id.title_id);
        final Button hastmlc = (Button) view.findViewById(R.id.has_selecttmlc);
        final Button mulxztmlc = (Button) view.findViewById(R.id.mul_selecttmlc);
        btn_save.setVisibility(View.GONE);
        btn_back.setText("取消");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field lets the next call build a new dialog instead of returning
                // early.
                dialog.dismiss();
                dialog = null;
            }
        });
        ztadapter = new ZuoTaiAdapter(context, SharedData.Allzt);
        listdesk.setAdapter(ztadapter);
        serchdesk.addTextChangedListener(new Ztwatcher());
        listdesk.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    JSONObject jsonObject = (JSONObject) ztadapter.ZtArray.get(position);
                    final String ztid = jsonObject.getString("ZT_ID");
                    final String tmlcid = jsonObject.getString("TMLC_ID");
                    // The current desk cannot be its own target.
                    if (ztid.equals(deskId)) {
                        showInfoDialog("不能选择相同桌台，请选择其他桌台");
                        return;
                    }
                    new GetZtInfoHt(ztid, tmlcid, ifkaitai).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // If a picker is already showing, no second dialog is created, but the adapter and view
        // fields above have already been replaced.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new Dialog(this, R.style.dialog);
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        setParams(params);
        dialog.show();
        initPopWindow();
        mulxztmlc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                title_id.getLocationOnScreen(location);
                int x = location[0];
                showPop(title_id, x, 0, hastmlc, false);//标题
            }
        });
    }


    /**
     * Moves local items to newdeskid: each is added there first, then the old desk's key is
     * removed. An item that throws is skipped, and the old key is still removed.
     */
    void CopyhtDish(String newdeskid) {
        JSONArray currdesk = new JSONArray();
        JSONArray desk01 = localOrder.getJsonOrderItems(deskId);
        for (int j = 0; j < desk01.length(); j++) {
            try {
                JSONObject jsonObject = (JSONObject) desk01.get(j);
                localOrder.addJsonOrderItem(newdeskid, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        localOrder.prefs.edit().remove(deskId).commit();
        // All three deskId holders must point to the new desk before saveJsonOrderInfo1 and init
        // run, so they read the new id.
        MenuTabActivity.deskId = newdeskid;
        DianCai.deskId = newdeskid;
        deskId = newdeskid;
        localOrder.saveJsonOrderInfo1(newdeskid);
        init();
    }

}
