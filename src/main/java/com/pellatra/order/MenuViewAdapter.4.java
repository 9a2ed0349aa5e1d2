package com.pellatra.order;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.dialog.ChooseSpescDialog;
import com.pellatra.dialog.CwDialog;
import com.pellatra.dialog.GuDingTaoCanDishChooseZuoFaDialog;
import com.pellatra.dialog.TaoCaiDishDialog;
import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCan;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import com.pellatra.newdiancai.dialog.NewOrderDishDialog;
import com.pellatra.sqlite.UseDatabase;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class MenuViewAdapter extends BaseViewAdapter {
    Boolean isGuiGe;
    private List<Pcenity> list;
    private UseDatabase usedatabase;
    String tmlc;
    private boolean isNewOrderModel;
    private boolean isChangePriceIsShowEdit;
    /**
     * Searched for spec variants of a voice-ordered dish.
     */
    private List<Dish> filterDishess;
    /**
     * Running surcharge total for the package being ordered; it is written from dialog callbacks.
     */
    private double makeUp_price;

    /**
     * Orders one dish from a voice request with the spoken amount. Any path that needs more input
     * shows a dialog and returns, and the order is placed from that dialog's callback.
     */
    public void voiceDianCai(Dish d, double amount) {
        Log.w("MenuViewAdapter", "是否进入当前点菜步骤 voice");
        // Cleared on every call and set true only when the dish comes through the spec chooser.
        isGuiGe = false;
        // When the "printzd" setting is "no", a table whose statement has already been printed
        // takes no more dishes.
        if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no") && MenuTabActivity.isprint) {
            CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
            return;
        }
        if (d == null || d.Dish_ID == null) {
            Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
            return;
        }

        // 对同名不同规格处理
        final Dish dish = d;
        final List<Dish> dishList = new ArrayList<>();
        // Only a dish with no SpecsDishUID is a parent; entries in filterDishess whose
        // SpecsDishUID matches its Dish_ID, ignoring case, are its specs.
        if (CommonTool.isNull(d.SpecsDishUID)) {

            boolean isFirstAdd = true;
            for (Dish dish1 : filterDishess) {

                if (!dish1.SpecsDishUID.equalsIgnoreCase(d.Dish_ID)) {
                    continue;
                }

                // The parent is added once, ahead of its first matching spec. If nothing matches,
                // the list stays empty and the dish takes the single-dish path below.
                if (isFirstAdd) {
                    // The Gson round trip gives a separate Dish, so the name suffix does not
                    // change d itself. For example, "Noodles" with SpecsName "Large" is shown as
                    // "Noodles(Large)".
                    Gson gson = new Gson();
                    String dishjson = gson.toJson(d);
                    Dish dish2 = gson.fromJson(dishjson, Dish.class);
                    if (!CommonTool.isNull(d.SpecsName)) {
                        dish2.Dish_Name = dish2.Dish_Name + "(" + dish2.SpecsName + ")";
                    }
                    dishList.add(dish2);  // 多规格商品的名字加括号
                    isFirstAdd = false;
                }

                dishList.add(dish1);
                Log.w("MenuViewAdapter", "dishList" + dishList.size());
            }
        }


        // A non-empty list shows the spec chooser and returns at once; the chosen dish then goes
        // through the same checks as the single-dish path.
        if (!CommonTool.isNull(dishList)) {
            sortSpesc(dishList);
            Logger.w("规格___"+dishList.toString());
            final ChooseSpescDialog dialog1 = new ChooseSpescDialog(context, dishList);
            dialog1.showDialog();
            dialog1.setSureListener(new ChooseSpescDialog.SureListener() {
                @Override
                public void onsure(Dish dish1) {
                    try {
                        isGuiGe = true;
                        String globalSetting = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                        // A setting other than "0", together with unit "根" and a weighed dish,
                        // asks for a count, and chaoweiNum then replaces the spoken amount.
                        if (globalSetting != null && !TextUtils.isEmpty(globalSetting) && !globalSetting.equals("0")) {
                            if (dish1.JD_NAME.equals("根") && dish1.Dish_Weight == 1) {
                                final CwDialog chooseNumDialog = new CwDialog((Activity) context, dish1.Dish_Name,
                                        globalSetting);
                                chooseNumDialog.showDialog();
                                chooseNumDialog.setSureListener(new CwDialog.SureListener() {
                                    @Override
                                    public void onsure(int chaoweiNum) {
                                        JSONObject item = createLocalOrderItem1(SharedData.operatorId, dish1,
                                                dish1.Dish_SalePrice, dish1.Dish_Name, "", "", chaoweiNum, 0, 0,
                                                "", "", "", false, 0, "",
                                                "", true, dish1.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                        if (dish1.Dish_Customize == 1) {

                                        }
                                        doDiancai(item, true);
                                    }
                                });

                                return;
                            }
                        }
                        Log.w("MenuViewAdapter", "dish_isper" + dish1.toString());

                        // In the new ordering model the dialog builds the item itself, and
                        // doDiancai gets false here but true on every other path.
                        if (isNewOrderModel && isEnterNewDianCaiDialog(dish1)) {
                            new NewOrderDishDialog(context, dish1, amount, new NewOrderDishDialog.CreateItemListener() {
                                @Override
                                public void createItem(JSONObject item) {
                                    doDiancai(item, false);
                                }
                            }).showDialog();
                            return;
                        }


                        // These checks run in this order and the first match wins; each one opens
                        // the detail dialog with the spoken amount and skips the automatic item
                        // below.
                        if (dish1.Dish_Customize == 1) {
                            CreatDialogByAgentVoice(dish1, "自定义菜品", amount);

                            return;
                        }
                        if (dish1.Dish_MakeType == 3 || dish1.Dish_MakeType == 2) {
                            //配料判断
                            CreatDialogByAgentVoice(dish1, dish1.Dish_Name + "(有配料)" + "(" + dish1.JD_NAME + ")", amount);
                            return;
                        }
                        if (dish1.Dish_MakeType == 1 || dish1.Dish_Weight == 1) {
                            //称重判断
                            try {
                                CreatDialogByAgentVoice(dish1, dish1.Dish_Name + "(" + dish1.JD_NAME + ")", amount);
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyLogger.showLogWithLineNum(3, e.toString());
                            }
                            return;
                        }
                        if (dish1.Dish_PriceChange == 1) {
                            // A time-priced dish needs the dialog only when price editing is not
                            // shown.
                            if (!isChangePriceIsShowEdit) {
                                //时价判断
                                CreatDialogByAgentVoice(dish1, dish1.Dish_Name + "(" + dish1.JD_NAME + ")", amount);
                                return;
                            }
                        }
                        if (dish1.Dish_IsPerPerson == 1) {
                            //是否是位数菜
                            CreatDialogByAgentVoice(dish1, dish1.Dish_Name + "(" + dish1.JD_NAME + ")", amount);
                            return;
                        }

                        JSONObject item;
                        // With Tmprice on and a tmlc set, a stored special price goes in as a
                        // separate argument while the sale price stays Dish_SalePrice. With
                        // Tmprice off, the sale price comes from SharedData.tejiaprice instead.
                        if (SharedData.IfOpenTmprice.equals("yes")) {

                            if (!tmlc.equals("")) {
                                if (usedatabase.gettmlcprice(tmlc, dish1.Dish_ID) != null) {
                                    //存在特价,使用特价
                                    item = createLocalOrderItem1(SharedData.operatorId, dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", amount,
                                            usedatabase.gettmlcprice(tmlc, dish1.Dish_ID).TMLCDish_DishPrice, 0, "", "", "", false, 0, "",
                                            "", true, dish1.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                    Log.w("MenuViewAdapter", "onClick_menu1: " + item);

                                } else {
                                    item = createLocalOrderItem1(SharedData.operatorId, dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", amount,
                                            0, 0, "", "", "", false, 0, "",
                                            "", true, dish1.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                    Log.w("MenuViewAdapter", "onClick_menu2: " + item);
                                }
                            } else {
                                item = createLocalOrderItem1(SharedData.operatorId, dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", amount,
                                        0, 0, "", "", "", false, 0, "",
                                        "", true, dish1.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                                Log.w("MenuViewAdapter", "onClick_menu3: " + item);
                            }

                        } else {
                            item = createLocalOrderItem1(SharedData.operatorId, dish1, SharedData
                                    .tejiaprice(dish1, tmlc).Dish_SalePrice, dish1.Dish_Name, "", "", amount,
                                    0, 0, "", "", "", false, 0, "",
                                    "", true, dish1.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                            Log.w("MenuViewAdapter", "onClick_menu4: " + item);
                        }


                        if (dish1.Dish_Customize == 1) {

                        }
                        doDiancai(item, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }


        // The single-dish path keeps the same steps and order as the spec callback above.
        String globalSetting = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
        if (globalSetting != null && !TextUtils.isEmpty(globalSetting) && !globalSetting.equals("0")) {
            if (dish.JD_NAME.equals("根") && dish.Dish_Weight == 1) {
                final CwDialog chooseNumDialog = new CwDialog((Activity) context, dish.Dish_Name,
                        globalSetting);
                chooseNumDialog.showDialog();
                chooseNumDialog.setSureListener(new CwDialog.SureListener() {
                    @Override
                    public void onsure(int chaoweiNum) {
                        JSONObject item = createLocalOrderItem1(SharedData.operatorId, dish,
                                dish.Dish_SalePrice, dish.Dish_Name, "", "", chaoweiNum, 0, 0,
                                "", "", "", false, 0, "",
                                "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                        if (dish.Dish_Customize == 1) {

                        }
                        doDiancai(item, true);
                    }
                });

                return;
            }
        }
        Log.w("MenuViewAdapter", "dish_isper" + dish.toString());

        if (isNewOrderModel && isEnterNewDianCaiDialog(dish)) {
            new NewOrderDishDialog(context, dish, amount, new NewOrderDishDialog.CreateItemListener() {
                @Override
                public void createItem(JSONObject item) {
                    doDiancai(item, false);
                }
            }).showDialog();
            return;
        }

        if (dish.Dish_Customize == 1) {
            CreatDialogByAgentVoice(dish, "自定义菜品", amount);

            return;
        }
        if (dish.Dish_MakeType == 3 || dish.Dish_MakeType == 2) {
            //配料判断
            CreatDialogByAgentVoice(dish, dish.Dish_Name + "(有配料)" + "(" + dish.JD_NAME + ")", amount);
            return;
        }
        if (dish.Dish_MakeType == 1 || dish.Dish_Weight == 1) {
            //称重判断
            try {
                CreatDialogByAgentVoice(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", amount);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.showLogWithLineNum(3, e.toString());
            }
            return;
        }
        if (dish.Dish_PriceChange == 1) {
            if (!isChangePriceIsShowEdit) {
                //时价判断
                CreatDialogByAgentVoice(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", amount);
                return;
            }
        }
        if (dish.Dish_IsPerPerson == 1) {
            //是否是位数菜
            CreatDialogByAgentVoice(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", amount);
            return;
        }
        JSONObject item;
        if (SharedData.IfOpenTmprice.equals("yes")) {

            if (!tmlc.equals("")) {
                if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                    //存在特价,使用特价
                    item = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", amount,
                            usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, 0, "", "", "", false, 0, "",
                            "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                    Log.w("MenuViewAdapter", "onClick_menu1: " + item);

                } else {
                    item = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", amount,
                            0, 0, "", "", "", false, 0, "",
                            "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                    Log.w("MenuViewAdapter", "onClick_menu2: " + item);
                }
            } else {
                item = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", amount,
                        0, 0, "", "", "", false, 0, "",
                        "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                Log.w("MenuViewAdapter", "onClick_menu3: " + item);
            }

        } else {
            item = createLocalOrderItem1(SharedData.operatorId, dish, SharedData
                    .tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", amount,
                    0, 0, "", "", "", false, 0, "",
                    "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
            Log.w("MenuViewAdapter", "onClick_menu4: " + item);
        }


        if (dish.Dish_Customize == 1) {

        }
        doDiancai(item, true);
    }

    /**
     * Orders a package. Fixed dishes are added directly, each choice group gets its own dialog,
     * and the item is built once every dialog has been answered.
     */
    public void dianTaoCan(TaoCan tc) {
        Log.w("MenuViewAdapter", "是否进入当前套餐点菜步骤");
        Log.w("zzzzzz", "当前TC信息是=" + tc.toString());
        if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no") && MenuTabActivity.isprint) {
            CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
            return;
        }
        PerTaoDish(tc.Scomb_ID);
        // Single-element arrays let the anonymous listeners below write these values back.
        final JSONObject[] item = {null};
        JSONArray tcDishItems = new JSONArray();
        final ArrayList<com.pellatra.entity.TaoCanDish> taoCanDishes = new ArrayList<>();
        final List<com.pellatra.entity.TaoCanDish> taoCanDishesIsSelect = new ArrayList<>();
        final List<com.pellatra.entity.TaoCanDish> taoCanDishesByZFNeedChoose = new ArrayList<>(); // 该套餐哪些是需要做法必选的点菜品

        // The list is filled from a fresh PerTaoDish call.
        taoCanDishes.addAll(PerTaoDish(tc.Scomb_ID));

        final int[] num = {0};
        // Reset for each package so surcharges from an earlier package are not carried over.
        makeUp_price = 0;
        // Reversed before numbering, so pos 1 and the first dialog go to the last entry PerTaoDish
        // returned.
        Collections.reverse(taoCanDishes);
        int pos = 1;
        boolean isHaveMustChooseZuoFaByGuDing = false;
        for (int i = 0; i < taoCanDishes.size(); i++) {
            final com.pellatra.entity.TaoCanDish taoCanDish = taoCanDishes.get(i);
            Logger.w("taoCanDish.Memo_1: " + taoCanDish.Memo_1);
            // An empty or "0" Memo_1 marks a fixed dish, which gets no choice dialog; every other
            // entry is a choice group with its own dialog.
            if (TextUtils.isEmpty(taoCanDish.Memo_1) || taoCanDish.Memo_1.equals("0")) {
                // 判断当前选择品是不是做法必选
                if (taoCanDish.getScombXDish_IfZuoFa() == 1) { // 是做法必选
                    Log.v("zzzzzz", "套餐固定菜品是做法必选:" + taoCanDish.toString());
                    isHaveMustChooseZuoFaByGuDing = true;

                    // 创建固定的套餐菜品
                    com.pellatra.entity.TaoCanDish t = new com.pellatra.entity.TaoCanDish();
                    t.setScombXDish_Dish_Name(taoCanDish.getScombXDish_Dish_Name());
                    t.setScombXDish_Dish_ID(taoCanDish.getScombXDish_Dish_ID());
                    t.setScombXDish_Dish_TZS(taoCanDish.getScombXDish_Dish_TZS());
                    t.setScombXDish_Dish_Num(taoCanDish.getScombXDish_Dish_Num());
                    t.setScombXDish_IfSelect(taoCanDish.getScombXDish_IfSelect());
                    t.setScombXDish_ID(taoCanDish.getScombXDish_ID());
                    t.setScombXDish_IfZuoFa(taoCanDish.getScombXDish_IfZuoFa());
                    t.setScombXDish_Unit_Name(taoCanDish.getScombXDish_Unit_Name());
                    t.setScombXDish_Dish_Price(taoCanDish.getScombXDish_Dish_Price());
                    t.setScomb_ID(taoCanDish.getScomb_ID());
                    t.setMemo_1(taoCanDish.getMemo_1());
                    t.setMemo_2(taoCanDish.getMemo_2());
                    t.setMemo_3(taoCanDish.getMemo_3());
                    t.setScombXDish_ZuoFaName(taoCanDish.getScombXDish_ZuoFaName());
                    t.setScombXDish_ZuoFaID(taoCanDish.getScombXDish_ZuoFaID());
                    taoCanDishesByZFNeedChoose.add(t);
                } else { // 不需要做法必选 直接添加到 taoCanDishesIsSelect
                    taoCanDishesIsSelect.add(taoCanDish);
                }

                // This runs after each fixed dish. Returning stops the loop, but any choice
                // dialogs already shown stay open.
                if (checkTaoCanHasGuQingDish(taoCanDishesIsSelect)) {
                    Toast.makeText(context, "当前套餐存在已沽清菜品,无法下单！", Toast.LENGTH_SHORT).show();
                    return;
                }

                continue;
            }
            // num counts the choice dialogs still waiting for confirmation, and pos numbers the
            // groups from 1 in Memo_2.
            num[0]++;
            taoCanDish.setMemo_2(pos + "");
            Logger.w("MenuViewAdapter", "taoCanDish.Memo_1: " + taoCanDish.Memo_1);
            final TaoCaiDishDialog dialog1 = new TaoCaiDishDialog(context);
            dialog1.setMsg(taoCanDish);
            final List<com.pellatra.entity.TaoCanDish> taoCanDishesIsSelectFOrTIMES_S = taoCanDishesIsSelect;
            final int[] finalNum = num;
            // This captures the flag as it stood on this pass of the loop, so fixed dishes found
            // after this choice group are not in it; the size() check at the point of use covers
            // those.
            final boolean finalIsHaveMustChooseZuoFaByGuDing = isHaveMustChooseZuoFaByGuDing;
            final List<com.pellatra.entity.TaoCanDish> finalTaoCanDishesByZFNeedChoose1 = taoCanDishesByZFNeedChoose;
            dialog1.setSureListener(new TaoCaiDishDialog.SureListener() {
                @Override
                public void onsure(List<com.pellatra.entity.TaoCanDish> taoCanDishes1, double price) {

                    Log.w("MenuViewAdapter", "onClick_taocai_: " + taoCanDishes1.size());
                    taoCanDishesIsSelectFOrTIMES_S.addAll(taoCanDishes1);
                    dialog1.dismiss();
                    finalNum[0]--;
                    // Surcharges from every confirmed choice group add up here into one total for
                    // the package.
                    makeUp_price += price;
                    Log.w("MenuViewAdapter", "onClick_taocai_num: " + finalNum[0] + "  makeUp_price" + makeUp_price + "");
                    if (checkTaoCanHasGuQingDish(taoCanDishesIsSelectFOrTIMES_S)) {
                        Toast.makeText(context, "当前套餐存在已沽清菜品,无法下单！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the last confirmed choice dialog builds the order item. With two choice
                    // groups, num starts at 2, the first confirm leaves 1 and does nothing, and
                    // the second reaches 0 and orders with the summed makeUp_price.
                    if (finalNum[0] == 0) {

                        if (finalIsHaveMustChooseZuoFaByGuDing || finalTaoCanDishesByZFNeedChoose1.size() > 0) {
                            new GuDingTaoCanDishChooseZuoFaDialog(context, finalTaoCanDishesByZFNeedChoose1, new GuDingTaoCanDishChooseZuoFaDialog.SumbitAllDishZuoFaListener() {
                                @Override
                                public void submit(List<com.pellatra.entity.TaoCanDish> taoCanDishe) {
                                    taoCanDishesIsSelectFOrTIMES_S.addAll(taoCanDishe);
                                    // The cast holds because this list was created as an
                                    // ArrayList.
                                    item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, 1,
                                            TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) taoCanDishesIsSelectFOrTIMES_S),
                                            "", makeUp_price);
                                    doDiancai(item[0], true);
                                }
                            }).showDialog();
                        } else { // 不需要套餐固定菜品选择做法
                            item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, 1,
                                    TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) taoCanDishesIsSelectFOrTIMES_S),
                                    "", makeUp_price);
                            doDiancai(item[0], true);
                            Log.w("MenuViewAdapter", "onClick_taocai_list: " + taoCanDishesIsSelectFOrTIMES_S.size());
                            Log.w("MenuViewAdapter", "onClick_taocai_menu: " + item[0] + "");
                        }
                    }
                }
            });
            dialog1.showDialog();
            pos++;
        }

        List<com.pellatra.entity.TaoCanDish> taoCanDishList = taoCanDishesIsSelect;
        Log.w("MenuViewAdapter", "onClick_taocai_menu: " + taoCanDishList.size());

        // Zero means the package has no choice groups, so the item is built right away here;
        // otherwise this is skipped and the last choice callback builds it.
        if (num[0] == 0) {


            if (isHaveMustChooseZuoFaByGuDing) {
                new GuDingTaoCanDishChooseZuoFaDialog(this.context, taoCanDishesByZFNeedChoose, new GuDingTaoCanDishChooseZuoFaDialog.SumbitAllDishZuoFaListener() {
                    @Override
                    public void submit(List<com.pellatra.entity.TaoCanDish> taoCanDishe) {
                        taoCanDishList.addAll(taoCanDishe);
                        item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, 1,
                                TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) taoCanDishList),
                                "", makeUp_price);

                        doDiancai(item[0], true);
                    }
                }).showDialog();
            } else { // 不需要套餐固定菜品选择做法
                item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, 1,
                        TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) taoCanDishList),
                        "", makeUp_price);

                doDiancai(item[0], true);
            }
        }
        // PerTaoDish is called again here only to log its result.
        Log.w("MenuViewAdapter", "onClick_PerTaoDish: " + PerTaoDish(tc.Scomb_ID).toString());
        // item[0] is still null here whenever a dialog was shown, because the callbacks that fill
        // it run later.
        Log.w("MenuViewAdapter", "onClick_taocai_menu: " + item[0] + "");
    }

}
