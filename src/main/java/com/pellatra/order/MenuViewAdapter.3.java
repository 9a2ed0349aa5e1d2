package com.pellatra.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.captureskewers.CaptureActivity;
import com.pellatra.dialog.ChooseSpescDialog;
import com.pellatra.dialog.CwDialog;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import com.pellatra.newdiancai.dialog.NewOrderDishDialog;
import com.pellatra.newentity.DishSpecs;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.json.JSONObject;

public class MenuViewAdapter extends BaseViewAdapter {

    private List<Dish> filterDishess;
    String tmlc;
    private boolean isChangePriceIsShowEdit;
    private boolean isNewOrderModel;

    private UseDatabase usedatabase;
    private List<Pcenity> list;
    Boolean isGuiGe;

    /**
     * True when any of the price-change, custom, make-type-1, per-person or weighted flags equals
     * 1. Make types 2 and 3 alone do not send a dish to the new order dialog.
     */
    public boolean isEnterNewDianCaiDialog(Dish dish) {
        if (dish.getDish_PriceChange() == 1
                || dish.getDish_Customize() == 1) {
            return true;
        } else if (dish.getDish_MakeType() == 1) {
            return true;
        } else if (dish.getDish_IsPerPerson() == 1) {
            return true;
        } else if (dish.getDish_Weight() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 排序规格菜
     */
    public void sortSpesc(List<Dish> list) {

        // If no spec list is cached, the method returns before sorting, so the list keeps its
        // collected order.
        String object = (String) SharedPreferencesUtil.getData("DishSpecs", "");
        if (TextUtils.isEmpty(object))
            return;

        List<DishSpecs> dishSpecses = (List<DishSpecs>) CommonTool.ConverList(object, DishSpecs.class);
        // Dishes with no matching spec UID keep whatever SpescSort they already had.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < dishSpecses.size(); j++) {
                DishSpecs dishSpecs = dishSpecses.get(j);
                if (dishSpecs.getUID().equals(list.get(i).getSpecsUID())) {
                    list.get(i).setSpescSort(dishSpecs.getDisplayOrder());
                }
            }
        }

        // Collections.sort is stable, so dishes with equal SpescSort keep their collected order
        // and the base dish stays ahead of them. Comparing instead of subtracting cannot overflow
        // on extreme sort values.
        Collections.sort(list, new Comparator<Dish>() {
            @Override
            public int compare(Dish o1, Dish o2) {
                int sortDish1 = o1.getSpescSort();
                int sortDish2 = o2.getSpescSort();
                if (sortDish1 > sortDish2) {
                    return 1;
                } else if (sortDish1 < sortDish2) {
                    return -1;
                }
                return 0;
            }
        });

    }

    /**
     * 点菜：有规格菜时先选规格，否则按菜品类型处理
     */
    public void diancai(Dish dishs) {

        Log.w("MenuViewAdapter", "是否进入当前点菜步骤 scan");
        // Reset on every call, so a previous spec pick does not carry over. Only the spec picker's
        // callback sets it to true.
        isGuiGe = false;
        // An order is blocked only when the "printzd" setting is "no" and the reconciliation bill
        // has already been printed.
        if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no")) {
            if (MenuTabActivity.isprint) {
                CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
                return;
            }
        }
        // A null dish or a missing Dish_ID shows an error toast and nothing is ordered.
        if (dishs != null && dishs.Dish_ID != null) {
            List<Dish> dishList = new ArrayList<>();
            // Spec dishes are collected only when the tapped dish is not itself a spec dish;
            // otherwise dishList stays empty and the direct path below handles it.
            if (CommonTool.isNull(dishs.SpecsDishUID)) {
                //收集以当前菜为主菜的规格菜，主菜自身放在最前
                boolean isHaveBaseDish = false;
                for (Dish dish : filterDishess) {
                    // The spec-to-base match ignores case.
                    if (dish.SpecsDishUID.equalsIgnoreCase(dishs.Dish_ID)) {
                        // The base dish is added once, ahead of its first matching spec dish, and
                        // only when at least one spec dish exists.
                        if (!isHaveBaseDish) {
                            isHaveBaseDish = true;
                            // The Gson round trip builds a separate Dish, so appending the spec
                            // name to the copy's Dish_Name leaves the tapped dish unchanged.
                            String gson = new Gson().toJson(dishs);
                            Dish dish1 = new Gson().fromJson(gson, Dish.class);
                            if (!CommonTool.isNull(dishs.SpecsName))
                                dish1.Dish_Name = dish1.Dish_Name + "(" + dish1.SpecsName + ")";

                            dishList.add(dish1);
                        }
                        dishList.add(dish);
                        Log.w("MenuViewAdapter", "dishList" + dishList.size());
                    }
                }
            }

            if (!CommonTool.isNull(dishList)) {
                sortSpesc(dishList);
                Logger.w("规格___" + dishList.toString());
                ChooseSpescDialog chooseSpescDialog = new ChooseSpescDialog(context, dishList);
                chooseSpescDialog.showDialog();
                chooseSpescDialog.setSureListener(new ChooseSpescDialog.SureListener() {

                    @Override
                    public void onsure(Dish dish) {

                        try {
                            isGuiGe = true;

                            // The unit-weight quantity dialog applies only when
                            // CalNumForUnitWeight is set to something other than "0", the unit is
                            // "根" and the dish is weighted. The order item is then created in the
                            // dialog callback, with the entered value as quantity.
                            String calForUnitWeight = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                            if (calForUnitWeight != null && !TextUtils.isEmpty(calForUnitWeight) && !calForUnitWeight.equals("0")) {
                                if (dish.JD_NAME.equals("根")) {
                                    if (dish.Dish_Weight == 1) {
                                        final CwDialog cwDialog = new CwDialog((Activity) context, dish.Dish_Name, calForUnitWeight);
                                        cwDialog.showDialog();
                                        cwDialog.setSureListener(new CwDialog.SureListener() {
                                            @Override
                                            public void onsure(int value) {
                                                JSONObject jsonObject = createLocalOrderItem1(SharedData.operatorId,
                                                        dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", value, 0f,
                                                        0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                                doDiancai(jsonObject, true);

                                            }
                                        });
                                        // This only leaves onsure, so none of the dialog or
                                        // direct-add branches below also run for this dish.
                                        return;
                                    }
                                }
                            }

                            Log.w("MenuViewAdapter", "dish_isper" + dish.toString());
                            // Only in the new order model, flagged dishes go through
                            // NewOrderDishDialog. Its item is passed to doDiancai with false,
                            // while every other path passes true.
                            if (isNewOrderModel && isEnterNewDianCaiDialog(dish)) {
                                new NewOrderDishDialog(context, dish, new NewOrderDishDialog.CreateItemListener() {
                                    @Override
                                    public void createItem(JSONObject orderItem) {
                                        doDiancai(orderItem, false);
                                    }
                                }).showDialog();
                            } else {
                                /*判断菜品是自定义菜,规格菜,重量菜或做法菜*/
                                if (dish.Dish_Customize == 1) {
                                    CreatDialog(dish, "自定义菜品");
                                    return;
                                }

                                if (dish.Dish_MakeType == 3 || dish.Dish_MakeType == 2) {
                                    CreatDialog(dish, dish.Dish_Name + "(有配料)" + "(" + dish.JD_NAME + ")");
                                } else if (dish.Dish_MakeType == 1 || dish.Dish_Weight == 1) {
                                    try {
                                        CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        MyLogger.showLogWithLineNum(3, e.toString());
                                    }
                                } else if (dish.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {
                                    CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")");
                                } else if (dish.Dish_IsPerPerson == 1) {
                                    CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")");
                                } else {

                                    // With temporary pricing on and a tmlc set, the stored
                                    // TMLCDish_DishPrice fills the price slot, or 0.0f when that
                                    // dish has no entry. With temporary pricing off, the sale
                                    // price comes from SharedData.tejiaprice instead.
                                    if (SharedData.IfOpenTmprice.equals("yes")) {
                                        // tmlc must be non-null here; an empty string means no
                                        // temporary-price set is selected.
                                        if (!tmlc.equals("")) {
                                            if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {

                                                JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1,
                                                        usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, 0.0, "",
                                                        "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                                Log.w("MenuViewAdapter", "onClick_menu1: " + jso);
                                                doDiancai(jso, true);
                                            } else {
                                                JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1,
                                                        0.0f, 0.0, "", "",
                                                        "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                                Log.w("MenuViewAdapter", "onClick_menu2: " + jso);
                                                doDiancai(jso, true);
                                            }
                                        } else {
                                            JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1,
                                                    0.0f, 0.0, "", "",
                                                    "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                            Log.w("MenuViewAdapter", "onClick_menu3: " + jso);
                                            doDiancai(jso, true);
                                        }
                                    } else {
                                        JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dish, SharedData.tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", 1,
                                                0.0f, 0.0, "", "",
                                                "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                        Log.w("MenuViewAdapter", "onClick_menu4: " + jso);
                                        doDiancai(jso, true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                //处理称重菜
                String calForUnitWeight = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                // Same unit-weight rule as in the spec callback, applied to the tapped dish
                // itself.
                if (calForUnitWeight != null && !TextUtils.isEmpty(calForUnitWeight) && !calForUnitWeight.equals("0")) {
                    if (dishs.JD_NAME.equals("根")) {
                        if (dishs.Dish_Weight == 1) {
                            final CwDialog cwDialog = new CwDialog((Activity) context, dishs.Dish_Name, calForUnitWeight);
                            cwDialog.showDialog();
                            cwDialog.setSureListener(new CwDialog.SureListener() {
                                @Override
                                public void onsure(int value) {
                                    JSONObject jsonObject = createLocalOrderItem1(SharedData.operatorId,
                                            dishs, dishs.Dish_SalePrice, dishs.Dish_Name, "", "", value, 0f,
                                            0.0, "", "", "", false, 0.0, "", "", true, dishs.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                    doDiancai(jsonObject, true);

                                }
                            });
                            // The order item is created later in the CwDialog callback, so nothing
                            // else runs for this tap.
                            return;
                        }
                    }
                }

                Log.w("MenuViewAdapter", "dish_isper" + dishs.toString());
                if (isNewOrderModel && isEnterNewDianCaiDialog(dishs)) {
                    new NewOrderDishDialog(context, dishs, new NewOrderDishDialog.CreateItemListener() {
                        @Override
                        public void createItem(JSONObject orderItem) {
                            doDiancai(orderItem, false);
                        }
                    }).showDialog();
                } else {
                    /*判断菜品是自定义菜,规格菜,重量菜或做法菜*/
                    if (dishs.Dish_Customize == 1) {
                        CreatDialog(dishs, "自定义菜品");
                        return;
                    }

                    if (dishs.Dish_MakeType == 3 || dishs.Dish_MakeType == 2) {
                        CreatDialog(dishs, dishs.Dish_Name + "(有配料)" + "(" + dishs.JD_NAME + ")");
                    } else if (dishs.Dish_MakeType == 1 || dishs.Dish_Weight == 1) {
                        try {
                            CreatDialog(dishs, dishs.Dish_Name + "(" + dishs.JD_NAME + ")");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyLogger.showLogWithLineNum(3, e.toString());
                        }
                    } else if (dishs.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {
                        CreatDialog(dishs, dishs.Dish_Name + "(" + dishs.JD_NAME + ")");
                    } else if (dishs.Dish_IsPerPerson == 1) {
                        CreatDialog(dishs, dishs.Dish_Name + "(" + dishs.JD_NAME + ")");
                    } else {

                        // Here isGuiGe is still false, because it was reset at the top of this
                        // call and only the spec picker's callback sets it.
                        if (SharedData.IfOpenTmprice.equals("yes")) {
                            if (!tmlc.equals("")) {
                                if (usedatabase.gettmlcprice(tmlc, dishs.Dish_ID) != null) {

                                    JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dishs, dishs.Dish_SalePrice, dishs.Dish_Name, "", "", 1,
                                            usedatabase.gettmlcprice(tmlc, dishs.Dish_ID).TMLCDish_DishPrice, 0.0, "",
                                            "", "", isGuiGe, 0.0, "", "", true, dishs.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                    Log.w("MenuViewAdapter", "onClick_menu1: " + jso);
                                    doDiancai(jso, true);
                                } else {
                                    JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dishs, dishs.Dish_SalePrice, dishs.Dish_Name, "", "", 1,
                                            0.0f, 0.0, "", "",
                                            "", isGuiGe, 0.0, "", "", true, dishs.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                    Log.w("MenuViewAdapter", "onClick_menu2: " + jso);
                                    doDiancai(jso, true);
                                }
                            } else {
                                JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dishs, dishs.Dish_SalePrice, dishs.Dish_Name, "", "", 1,
                                        0.0f, 0.0, "", "",
                                        "", isGuiGe, 0.0, "", "", true, dishs.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                                Log.w("MenuViewAdapter", "onClick_menu3: " + jso);
                                doDiancai(jso, true);
                            }
                        } else {
                            JSONObject jso = createLocalOrderItem1(SharedData.operatorId, dishs, SharedData.tejiaprice(dishs, tmlc).Dish_SalePrice, dishs.Dish_Name, "", "", 1,
                                    0.0f, 0.0, "", "",
                                    "", isGuiGe, 0.0, "", "", true, dishs.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                            Log.w("MenuViewAdapter", "onClick_menu4: " + jso);
                            doDiancai(jso, true);
                        }
                    }
                }


            }
        } else {
            Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
        }

    }


    // 显示底部Dialog
    private void showBottomDialog(Dish dishs) {
        final Dialog bottomDialog = new Dialog(context, R.style.BottomDialogStyle);
        bottomDialog.setContentView(R.layout.dialog_bottom_layout);

        Window window = bottomDialog.getWindow();
        // getWindow can return null, so bottom gravity and full width are applied only when a
        // window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        Button btnCamera = bottomDialog.findViewById(R.id.btnCamera);
        Button btnGallery = bottomDialog.findViewById(R.id.btnGallery);
        Button btnCancel = bottomDialog.findViewById(R.id.btnCancel);
        btnCamera.setOnClickListener(v -> {
            bottomDialog.dismiss();
            // Set before CaptureActivity starts so DianCai can tell that it is returning from
            // capture.
            DianCai.ifFromCaptureBack = true;
            Intent intent = new Intent(context, CaptureActivity.class);
            // putExtra compiles here only because Dish is Serializable or Parcelable. The "type"
            // extra selects camera or file input.
            intent.putExtra("dish", dishs);
            intent.putExtra("type", "camera");
            context.startActivity(intent);
        });
        btnGallery.setOnClickListener(v -> {
            bottomDialog.dismiss();
            DianCai.ifFromCaptureBack = true;
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("dish", dishs);
            intent.putExtra("type", "file");
            context.startActivity(intent);
        });
        btnCancel.setOnClickListener(v -> {
            bottomDialog.dismiss();
        });
        bottomDialog.show();
    }

    public void addCaptureDish(Dish dish, String num) {

        Log.e("devuser---", "添加菜" + num);

        // The capture result's num must be a plain integer string. Empty or non-numeric text makes
        // Integer.parseInt throw NumberFormatException before anything is ordered.
        JSONObject jsonObject = createLocalOrderItem1(SharedData.operatorId,
                dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", Integer.parseInt(num), 0f,
                0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
        doDiancai(jsonObject, true);
    }

}
