package com.pellatra.order;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.dialog.ChooseSpescDialog;
import com.pellatra.entity.Dish;
import com.pellatra.events.CommentEvent;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import com.pellatra.sqlite.UseDatabase;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 菜单列表适配器
 */
public class MenuViewAdapter extends BaseViewAdapter {
    private UseDatabase usedatabase;
    String tmlc;
    private EditText txtSearchKey;
    private List<Pcenity> list;
    private boolean isChangePriceIsShowEdit;
    Boolean isGuiGe;
    private LocalOrder localOrder;
    private List<Dish> filterDishess;


    //上秤点菜
    public void weightDishDianCai(Dish dish, double wt) {
        // Computed once and held final so the spec dialog callback, which runs later, can use the
        // same weight as the direct path.
        final double weightNum = calcWeightNum(dish.getJD_NAME(), wt);
        Log.v("zzzczm", "计算后的重量weightNum = " + weightNum + "---dish.getJD_NAME()=" + dish.getJD_NAME());
        Log.w("MenuViewAdapter", "进入当前点菜步骤 " + "scan by weight");

        //已打对账单之后不可以再点菜
        isGuiGe = false;
        // Checked before any dialog opens. A table whose statement was printed, with the "printzd"
        // setting at "no", cannot take more dishes.
        if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no") && MenuTabActivity.isprint) {
            CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
            return;
        }
        if (dish != null && dish.Dish_ID != null) {
            //查找有没有相同菜名的第一个选择规格的菜
            List<Dish> dishList = new ArrayList<>();
            // Only a dish with no SpecsDishUID collects specs. These are the entries in
            // filterDishess whose SpecsDishUID matches this Dish_ID, ignoring case.
            if (CommonTool.isNull(dish.SpecsDishUID))
                for (Dish dish1 : filterDishess) {
                    if (dish1.SpecsDishUID.equalsIgnoreCase(dish.Dish_ID)) {
                        //这里要做一个处理 如果集合里面没有数据 将第一条默认添加
                        if (dishList == null || dishList.isEmpty()) {
                            // Gson round-trip gives an independent copy, so appending the spec
                            // name below changes only the entry shown in the dialog, not the
                            // scanned dish.
                            Gson gson = new Gson();
                            String toJson = gson.toJson(dish);
                            Dish dish2 = gson.fromJson(toJson, Dish.class);
                            //如果是默认的 不是规格的菜 为空的时候不拼接规格名称
                            if (!CommonTool.isNull(dish.SpecsName))
                                dish2.Dish_Name += "(" + dish2.SpecsName + ")";
                            dishList.add(dish2);
                        }
                        dishList.add(dish1);
                        Log.w("MenuViewAdapter", "dishList" + dishList.size());
                    }
                }
            // With no specs found, control goes to the else branch, which applies the same rules
            // directly to the scanned dish.
            if (!CommonTool.isNull(dishList)) {
                // The dialog shows the order set by sortSpesc, not the order found in
                // filterDishess.
                sortSpesc(dishList);
                Logger.w("规格___" + dishList.toString());
                final ChooseSpescDialog chooseSpescDialog = new ChooseSpescDialog(context, dishList);

                chooseSpescDialog.showDialog();
                chooseSpescDialog.setSureListener(new ChooseSpescDialog.SureListener() {
                    @Override
                    public void onsure(Dish dish) {
                        try {
                            isGuiGe = true;
                            String calNumForUnitWeight = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                            // Any value other than empty or "0" turns on unit weight handling. A
                            // dish measured in "根" with Dish_Weight 1 is then ordered at once and
                            // skips every dialog below.
                            if (calNumForUnitWeight != null && !TextUtils.isEmpty(calNumForUnitWeight) && !calNumForUnitWeight.equals("0")) {
                                //重量菜,包装成JsonObject
                                if (dish.JD_NAME.equals("根") && dish.Dish_Weight == 1) {
                                    JSONObject jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                    doDiancai(jsonclick, true);
                                    return;
                                }
                            }
                            Log.w("MenuViewAdapter", "dish_isper" + dish.toString());
                            // Order matters and the first match wins: customise, then garnish
                            // (MakeType 3 or 2), then cooking method (MakeType 1), then changeable
                            // price, then per person. The customise dialog is the only one opened
                            // without the weight.
                            if (dish.Dish_Customize == 1) {
                                CreatDialog(dish, "自定义菜品");
                                return;
                            }
                            if (dish.Dish_MakeType == 3 || dish.Dish_MakeType == 2) {
                                //配料菜
                                CreatDialog(dish, dish.Dish_Name + "(有配料)(" + dish.JD_NAME + ")", weightNum);
                                return;
                            }
                            if (dish.Dish_MakeType == 1) {
                                //做法菜
                                try {
                                    CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", weightNum);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MyLogger.showLogWithLineNum(3, e.toString());
                                }
                                return;
                            }
                            // A changeable price opens a dialog only when isChangePriceIsShowEdit
                            // is false. Otherwise the dish falls through to normal ordering.
                            if (dish.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {
                                //自定义时价
                                CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", weightNum);
                                return;
                            }
                            if (dish.Dish_IsPerPerson == 1) {
                                //自定义时价 人数
                                CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", weightNum);
                                return;
                            }
                            //普通菜
                            JSONObject jsonclick;
                            // With temporary prices on and a non-empty tmlc, a stored tmlc price
                            // for this dish is passed after the weight. A missing price passes 0f
                            // instead. With temporary prices off, the sale price comes from
                            // SharedData.tejiaprice.
                            if (SharedData.IfOpenTmprice.equals("yes")) {
                                if (!tmlc.equals("")) {
                                    if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                        jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                        Log.w("MenuViewAdapter", "onClick_menu1: " + jsonclick);
                                    } else {
                                        jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                        Log.w("MenuViewAdapter", "onClick_menu2: " + jsonclick);
                                    }
                                } else {
                                    jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                    Log.w("MenuViewAdapter", "onClick_menu3: " + jsonclick);
                                }
                            } else {
                                jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, SharedData.tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                Log.w("MenuViewAdapter", "onClick_menu4: " + jsonclick);
                            }
                            doDiancai(jsonclick, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            } else {
                // Same sequence as the dialog callback, applied to a dish that has no specs.
                String calNumForUnitWeight = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                if (calNumForUnitWeight != null && !TextUtils.isEmpty(calNumForUnitWeight) && !calNumForUnitWeight.equals("0")) {
                    //重量菜,包装成JsonObject
                    if (dish.JD_NAME.equals("根") && dish.Dish_Weight == 1) {
                        JSONObject jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                        doDiancai(jsonclick, true);
                        return;
                    }
                }
                Log.w("MenuViewAdapter", "dish_isper" + dish.toString());
                if (dish.Dish_Customize == 1) {
                    CreatDialog(dish, "自定义菜品");
                    return;
                }
                if (dish.Dish_MakeType == 3 || dish.Dish_MakeType == 2) {
                    //配料菜
                    CreatDialog(dish, dish.Dish_Name + "(有配料)(" + dish.JD_NAME + ")", weightNum);
                    return;
                }
                if (dish.Dish_MakeType == 1) {
                    //做法菜
                    try {
                        CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", weightNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.showLogWithLineNum(3, e.toString());
                    }
                    return;
                }
                if (dish.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {
                    //自定义时价
                    CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", weightNum);
                    return;
                }
                if (dish.Dish_IsPerPerson == 1) {
                    //自定义时价 人数
                    CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", weightNum);
                    return;
                }
                //普通菜
                JSONObject jsonclick;
                if (SharedData.IfOpenTmprice.equals("yes")) {
                    if (!tmlc.equals("")) {
                        if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                            jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                            Log.w("MenuViewAdapter", "onClick_menu1: " + jsonclick);
                        } else {
                            jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                            Log.w("MenuViewAdapter", "onClick_menu2: " + jsonclick);
                        }
                    } else {
                        jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                        Log.w("MenuViewAdapter", "onClick_menu3: " + jsonclick);
                    }
                } else {
                    jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, SharedData.tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                    Log.w("MenuViewAdapter", "onClick_menu4: " + jsonclick);
                }
                doDiancai(jsonclick, true);
            }
        } else {
            Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
        }
    }

    //上秤点菜
    public void weightDishDianCai(Dish dish, double wt, boolean isItemConsumemoe) {
        final double weightNum = calcWeightNum(dish.getJD_NAME(), wt);
        Log.v("zzzczm", "计算后的重量weightNum = " + weightNum + "---dish.getJD_NAME()=" + dish.getJD_NAME());
        Log.w("MenuViewAdapter", "进入当前点菜步骤 " + "scan by weight");

        isGuiGe = false;
        if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no") && MenuTabActivity.isprint) {
            CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
            return;
        }
        if (dish != null && dish.Dish_ID != null) {
            //查找有没有相同菜名的第一个选择规格的菜
            List<Dish> dishList = new ArrayList<>();
            if (CommonTool.isNull(dish.SpecsDishUID)) {
                for (Dish dish1 : filterDishess) {
                    if (dish1.SpecsDishUID.equalsIgnoreCase(dish.Dish_ID)) {
                        //这里要做一个处理 如果集合里面没有数据 将第一条默认添加
                        if (dishList == null || dishList.isEmpty()) {
                            Gson gson = new Gson();
                            String toJson = gson.toJson(dish);
                            Dish dish2 = gson.fromJson(toJson, Dish.class);
                            //如果是默认的 不是规格的菜 为空的时候不拼接规格名称
                            if (!CommonTool.isNull(dish.SpecsName))
                                dish2.Dish_Name += "(" + dish2.SpecsName + ")";
                            dishList.add(dish2);
                        }
                        dishList.add(dish1);
                        Log.w("MenuViewAdapter", "dishList" + dishList.size());
                    }
                }
            }

            // Price-change, garnish, cooking method, per-person and temporary price rules are not
            // applied on this path.
            JSONObject jsonclick = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", weightNum, 0f, 0.00d, "", "", "", false, 0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
            doDiancaiByCZM(jsonclick, true, 1);

        } else {
            Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when the item was added to the order for MenuTabActivity.deskId. On
     * failure it shows a toast and leaves the total and search box untouched.
     */
    private boolean doDiancaiByCZM(JSONObject jsonclick, boolean isItemConsumemoe, int itemStatus) {

        Logger.w("doDiancai:" + isGuiGe);
        // Runs before the item is added, so whatever it changes in jsonclick is what gets saved.
        checkIsXianDian(jsonclick);
        if (localOrder.addJsonOrderItem(MenuTabActivity.deskId, jsonclick, isItemConsumemoe, true)) {
            // Posted only after a successful add, with code 901.
            EventBus.getDefault().post(new CommentEvent("扫码点餐成功", 901));
            CommonTool.showtoast(context, "点菜成功");
            if (isGuiGe) {
                isGuiGe = false;
            }
            // Total is recalculated only after the item is stored.
            TotalPrice();
            //选中搜索内容, 并按输入方式显示或隐藏软键盘
            if (!txtSearchKey.getText().toString().trim().equals("")) {
                // Selecting the whole search text lets the next typed key replace it instead of
                // appending.
                txtSearchKey.selectAll();
                // A new Timer per successful order. The keyboard change runs 200 ms later on the
                // Timer's own thread, not the UI thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        InputMethodManager inputMethodManager = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // A null InputStyle always hides the keyboard. It is forced open only when
                        // InputStyle is "number" or the global Input_Style setting is "xitong".
                        if (SharedData.InputStyle != null) {
                            if (!SharedData.InputStyle.equals("number") && !AndroidUtils.getGlobalSetting(context, "Input_Style").equals("xitong")) {
                                inputMethodManager.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                            } else {
                                inputMethodManager.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                            }
                        } else {
                            inputMethodManager.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                        }
                    }
                }, 200);
            }
        } else {
            CommonTool.showtoast(context, "保存失败");

            return false;
        }
        return true;
    }

}
