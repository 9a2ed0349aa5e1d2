package com.pellatra.order;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pellatra.R;
import com.pellatra.dialog.PeiCaiDialog;
import com.pellatra.entity.BaseUnit;
import com.pellatra.entity.Base_DishUnit;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 菜单页面
 */
public class MenuViewAdapter extends BaseViewAdapter {
    private AlertDialog     customDialog;
    private LocalOrder      localOrder;      // 本地订单封装类
    private List<Pcenity> list; // 配菜列表


    private String AddDishGuid;
    private double AddPlMoney;


    String dishunit;

    private GridView    list_zuofa;
    private EditText    serch_zuofa;


    private List<PcDish> PcList;// 配菜列表
    private boolean iseditpeiliao;
    private String DishGuid;


    void CreateUnitDialog(final Dish dish, final EditText ed_goodnum, final EditText ed_money_per, final List<Base_DishUnit> DishUnits) {
        CreateUnitDialog(dish, ed_goodnum, ed_money_per, DishUnits, null);
    }


    void CreateUnitDialog(final Dish dish, final EditText ed_goodnum, final EditText ed_money_per, final List<Base_DishUnit> DishUnits, final Runnable runnable) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View sc_view = layoutInflater.inflate(R.layout.zuofalist, null);
        GridView gridView = ((GridView) sc_view.findViewById(R.id.list_zuofa));
        serch_zuofa = (EditText) sc_view.findViewById(R.id.serch_zuofa);
        CheckBox checkBox = (CheckBox) sc_view.findViewById(R.id.checkbox);
        LinearLayout ll_all = (LinearLayout) sc_view.findViewById(R.id.linerallzuofa);
        // The shared list layout's search box, checkbox and select-all row are hidden; the unit
        // picker does not use them.
        serch_zuofa.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        ll_all.setVisibility(View.GONE);
        gridView.setAdapter(new UnitAdapter(context, DishUnits));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Base_DishUnit dishUnit = DishUnits.get(position);

                // ed_money_per gets the chosen unit's price and ed_goodnum gets its unit name.
                ed_money_per.setText(dishUnit.DishMoney + "");
                String unitNameByID = SharedData.getUnitNameByID(dishUnit.Unit_ID2);
                ed_goodnum.setText(unitNameByID);
                dishunit = unitNameByID;
                dish.JD_NAME = unitNameByID;
                // Unit name and unit ID are set together so the dish's two unit fields always
                // match.
                dish.Dish_Unit_ID = dishUnit.Unit_ID2;
                // Dismissed before the callback, so the callback sees the new unit name, unit ID
                // and price already set.
                customDialog.dismiss();
                if (runnable != null) {
                    runnable.run();
                }


            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择单位");
        builder.setView(sc_view);
        builder.setCancelable(true);
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // customDialog always refers to the dialog shown last; opening another picker replaces it.
        customDialog = builder.create();
        customDialog.show();
    }


    /**
     * 单位选择弹出框
     *
     * @param ed_dishunit 用于显示所选择的单位的EditText
     */
    void CreateBaseUnitChooseDialog(final EditText ed_dishunit, final Dish dish) {
        CreateBaseUnitChooseDialog(ed_dishunit, dish, null);
    }


    /**
     * 单位选择弹出框
     *
     * @param ed_dishunit 用于显示所选择的单位的EditText
     */
    void CreateBaseUnitChooseDialog(final EditText ed_dishunit, final Dish dish, final Runnable runnable) {
        try {
            // Units come from the JSON stored under "baseUnit"; with none stored, only a toast is
            // shown and no dialog opens.
            final List<BaseUnit> baseUnits = CommonTool.ConverList((String) SharedPreferencesUtil.getData("baseUnit", ""), BaseUnit.class);
            if (baseUnits == null || baseUnits.size() == 0) {
                ToastUtils.show("暂无单位信息，请在设置中更新基础数据");
                return;
            }
            final String[] names;
            names = new String[baseUnits.size()];
            for (int i = 0; i < baseUnits.size(); i++) {
                names[i] = baseUnits.get(i).getUnitName();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("选择单位");
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // names and baseUnits share one order, so the tapped index selects the
                    // matching unit ID.
                    String name = names[i];
                    ed_dishunit.setText(name);
                    dishunit = name;
                    dish.JD_NAME = dishunit;
                    dish.Dish_Unit_ID = baseUnits.get(i).getUID();
                    ed_dishunit.clearFocus();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ed_dishunit.clearFocus();
                }
            });
            customDialog = builder.create();
            customDialog.show();
        } catch (Exception e) {
            ToastUtils.show("加载单位失败");
        }
    }

    // 弹出配菜
    void SelectPcDish(final boolean isFastFood, final EditText ed_pc, EditText ed_goodnum, EditText et_pc_money, final Dish dish, String mainDishGuid) {
        // 查找订单里面的相应配菜
        try {
            JSONArray orderItems = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            if (orderItems.length() != 0) {
                for (int j = 0; j < orderItems.length(); j++) {
                    JSONObject jsonObject = orderItems.getJSONObject(j);
                    // Only entries flagged as side items (ifadddish 1) whose adddishguid is this
                    // main dish are collected. A missing key throws, and the catch below still
                    // opens the dialog with whatever was gathered.
                    if (jsonObject.getInt("ifadddish") == 1 && mainDishGuid.equals(jsonObject.getString("adddishguid"))) {
                        PcDish pcDish = new PcDish();
                        pcDish.setSelectDishGuid(jsonObject.getString("dishguid"));
                        pcDish.setSelectDishNum(jsonObject.getString("num"));
                        pcDish.setSelectDishID(jsonObject.getString("ID"));
                        pcDish.setSelectDishName(jsonObject.getString("name"));
                        pcDish.setSelectDishMoney(jsonObject.getDouble("price"));
                        // Appends to what PcList already holds; only the onSure handler clears it.
                        PcList.add(pcDish);
                    }
                    // Side items of this main dish are removed from the stored order once copied
                    // into PcList; SavePcDish writes the entries in PcList back.
                    RemovePcDish(mainDishGuid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is given PcList itself, preloaded with the side items found above.
        PeiCaiDialog peicai = new PeiCaiDialog(context, PcList, dish.Dish_ID);
        peicai.showDialog();
        peicai.setCancelListener(new PeiCaiDialog.CancelListener() {
            @Override
            public void cancel() {
                Log.e("取消时候", PcList.toString() + "个");
                ed_pc.clearFocus();
            }
        });

        peicai.setOnSurelistener(new PeiCaiDialog.OnSureListener() {
            @Override
            public void onSure(List<PcDish> PcEnitcies) {
                Log.e("确定时候", PcEnitcies.size() + "个");
                // Rebuilt on every confirm as a comma-joined guid list with a trailing comma, each
                // guid kept once; guids A, B, A give "A,B,".
                AddDishGuid = "";

                PcList.clear();

                PcList.addAll(PcEnitcies);

                String Pcstt = "";
                for (int i = 0; i < PcEnitcies.size(); i++) {
                    PcDish pcDish = PcEnitcies.get(i);
                    // Each item adds "name x num," to the text; "Egg" with num "2" then "Rice"
                    // with num "1" give "Eggx2,Ricex1,".
                    Pcstt = Pcstt + pcDish.getSelectDishName() + "x" + pcDish.getSelectDishNum() + ",";
                    pcDish.getSelectDishMoney().doubleValue();
                    Double.parseDouble(pcDish.getSelectDishNum());
                    if (!AddDishGuid.contains(pcDish.getSelectDishGuid()))
                        AddDishGuid = AddDishGuid + pcDish.getSelectDishGuid() + ",";

                }
                Log.e("确定时候AddDishGuid", AddDishGuid);
                ed_pc.setText(Pcstt + "");
                ed_pc.clearFocus();

                // Tells SavePcDish to remove the old side items under DishGuid before adding the
                // new list.
                iseditpeiliao = true;

            }
        });
    }


    // 移除配菜
    void RemovePcDish(String AddDishGuid) {
        // 查找订单里面的相应配菜
        try {
            JSONArray orderItems = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            if (orderItems.length() != 0) {
                for (int j = 0; j < orderItems.length(); j++) {
                    JSONObject jsonObject = orderItems.getJSONObject(j);
                    if (jsonObject.getInt("ifadddish") == 1 && AddDishGuid.equals(jsonObject.getString("adddishguid"))) {
                        localOrder.removeJsonOrderItem1(MenuTabActivity.deskId, jsonObject.getString("dishguid"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 保存配菜
    void SavePcDish() {
        Logger.w("savePcDish:");
        // Without an edit, or with an empty DishGuid, nothing is removed and the PcList entries
        // are added on top of what the order holds.
        if (iseditpeiliao && !TextUtils.isEmpty(DishGuid)) {
            RemovePcDish(DishGuid);
        }
        // 添加配菜
        double mult_money = 0;
        for (int i = 0; i < PcList.size(); i++) {
            PcDish pcDish = PcList.get(i);
            // Total is price times parsed count per item; 3.5 x 2 plus 1.0 x 1 gives 8.0. A count
            // that is not a number throws here, after earlier items were already added.
            mult_money += pcDish.getSelectDishMoney() * Double.parseDouble(pcDish.getSelectDishNum());
            Dish pc_dish = SharedData.getDish(pcDish.getSelectDishID());
            JSONObject cartItem = createLocalOrderItem1(SharedData.operatorId, pc_dish, pcDish.getSelectDishMoney(), pcDish.getSelectDishName(), "", "", Double.parseDouble(pcDish.getSelectDishNum()), 0.0F, 0.0, "", "", "", false, 0.0, "", "", true, pc_dish.JD_NAME, pcDish.getSelectDishGuid(), DishGuid, 1, "", 0.0, "", "");
            localOrder.addJsonOrderItem(MenuTabActivity.deskId, cartItem);
        }
        // Total price of all side items just saved.
        AddPlMoney = mult_money;
    }
}
