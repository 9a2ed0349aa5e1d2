package com.pellatra.order;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.dialog.GuDingTaoCanDishChooseZuoFaDialog;
import com.pellatra.dialog.TaoCaiDishDialog;
import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCan;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuViewAdapter extends BaseViewAdapter {
    private List<Pcenity> list;
    private TextView dishDetial;
    private TextView dishtitle;
    private Button dcbtn;
    private Button canclebtn;
    private PopupWindow mypopupWindow;
    private JSONArray DishArray;
    private JSONArray TaoCanArray;
    private UseDatabase usedatabase;
    String tmlc;
    private LocalOrder localOrder;
    private double makeUp_price;
    private boolean isChangePriceIsShowEdit;


    public void voiceDianTaoCan(final TaoCan tc, final double tcNum) {
        Log.w("MenuViewAdapter", "是否进入当前套餐点菜步骤");

        Log.w("zzzzzz", "当前TC信息是=" + tc.toString());


        if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no") && MenuTabActivity.isprint) {
            CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
            return;
        }

        PerTaoDish(tc.Scomb_ID);

        // One-element array so the listeners below can store the built item. Only one path builds
        // it: the loop end when there were no option dishes, or the last option confirmation.
        final JSONObject[] item = new JSONObject[1];

        ArrayList<com.pellatra.entity.TaoCanDish> tcDishes = new ArrayList<>();
        final List<com.pellatra.entity.TaoCanDish> lists = new ArrayList<>();
        final List<com.pellatra.entity.TaoCanDish> needChooseZuoFaGuDingTcDishList = new ArrayList<>();


        tcDishes.addAll(PerTaoDish(tc.Scomb_ID));

        // Held in a one-element array so the dialog listeners can change it. It counts option
        // dialogs still open. Each confirmation lowers it by one, and the set meal is ordered only
        // when it returns to 0.
        final int[] num = {0};
        //套餐选菜加价总额
        makeUp_price = 0;

        // The list is reversed before numbering, so the sequence numbers written to Memo_2 follow
        // the reversed order: the last dish returned by PerTaoDish gets "1" if it has options.
        Collections.reverse(tcDishes);
        //有选项的菜品序号，从1开始
        int itt = 1;
        //套餐固定菜品是否有做法必选
        boolean isHaveMustChooseZuoFaByGuDing = false;
        for (int i = 0; i < tcDishes.size(); i++) {
            final com.pellatra.entity.TaoCanDish taoCanDish = tcDishes.get(i);

            Logger.w("taoCanDish.Memo_1: " + taoCanDish.Memo_1);

            // A Memo_1 other than empty or "0" marks a dish with options, which needs its own
            // selection dialog. All other dishes are fixed and go straight into the order.
            if (!TextUtils.isEmpty(taoCanDish.Memo_1) && !taoCanDish.Memo_1.equals("0")) {

                num[0] = num[0] + 1;
                // Numbering counts only option dishes. Three of them get "1", "2" and "3", however
                // many fixed dishes lie between.
                taoCanDish.setMemo_2("" + itt);

                Logger.w("MenuViewAdapter", "taoCanDish.Memo_1: " + taoCanDish.Memo_1);

                final TaoCaiDishDialog dishDialog = new TaoCaiDishDialog(context);

                dishDialog.setMsg(taoCanDish);


                itt++;
                final boolean finalIsHaveMustChooseZuoFaByGuDing = isHaveMustChooseZuoFaByGuDing;
                dishDialog.setSureListener(new TaoCaiDishDialog.SureListener() {
                    @Override
                    public void onsure(List<com.pellatra.entity.TaoCanDish> taocai, double makeUpPrice) {
                        Log.w("MenuViewAdapter", "onClick_taocai_: " + taocai.size());
                        lists.addAll(taocai);
                        dishDialog.dismiss();
                        num[0] = num[0] - 1;
                        // Surcharges from every option dialog add up here. The total was reset to
                        // 0 at the start of this call, so two options of +3 and +5 give 8 for this
                        // set meal.
                        makeUp_price += makeUpPrice;

                        Log.w("MenuViewAdapter", "onClick_taocai_num: " + num[0] + "  makeUp_price" + makeUp_price);

                        // This checks everything collected so far, including the choices just
                        // returned. If any of it is sold out, no order is placed.
                        if (checkTaoCanHasGuQingDish(lists)) {
                            Toast.makeText(context, "当前套餐存在已沽清菜品,无法下单！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (num[0] == 0) {
                            // The flag holds its value from when this dish was reached in the
                            // loop. The list size is read when the listener runs, so
                            // required-method fixed dishes found later in the loop still trigger
                            // the method dialog.
                            if (finalIsHaveMustChooseZuoFaByGuDing || needChooseZuoFaGuDingTcDishList.size() > 0) {
                                GuDingTaoCanDishChooseZuoFaDialog guDingTaoCanDishChooseZuoFaDialog = new GuDingTaoCanDishChooseZuoFaDialog(context, needChooseZuoFaGuDingTcDishList, new GuDingTaoCanDishChooseZuoFaDialog.SumbitAllDishZuoFaListener() {
                                    @Override
                                    public void submit(List<com.pellatra.entity.TaoCanDish> taocai) {

                                        lists.addAll(taocai);
                                        item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, tcNum, TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) lists), "", makeUp_price);
                                        doDiancai(item[0], true);
                                    }
                                });

                                guDingTaoCanDishChooseZuoFaDialog.showDialog();
                            } else {
                                item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, tcNum, TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) lists), "", makeUp_price);
                                doDiancai(item[0], true);

                                Log.w("MenuViewAdapter", "onClick_taocai_list: " + lists.size());
                                Log.w("MenuViewAdapter", "onClick_taocai_menu: " + item[0]);

                            }
                        }
                    }

                });

                dishDialog.showDialog();

            } else {

                //如果出现了做法必选菜
                if (taoCanDish.getScombXDish_IfZuoFa() == 1) {
                    Log.v("zzzzzz", "套餐固定菜品是做法必选:" + taoCanDish.toString());

                    isHaveMustChooseZuoFaByGuDing = true;

                    // The method dialog gets copies, not the objects returned by PerTaoDish. Every
                    // field is carried over so the copy can replace the original in the order.
                    com.pellatra.entity.TaoCanDish temp = new com.pellatra.entity.TaoCanDish();
                    temp.setScombXDish_Dish_Name(taoCanDish.getScombXDish_Dish_Name());
                    temp.setScombXDish_Dish_ID(taoCanDish.getScombXDish_Dish_ID());
                    temp.setScombXDish_Dish_TZS(taoCanDish.getScombXDish_Dish_TZS());
                    temp.setScombXDish_Dish_Num(taoCanDish.getScombXDish_Dish_Num());
                    temp.setScombXDish_IfSelect(taoCanDish.getScombXDish_IfSelect());
                    temp.setScombXDish_ID(taoCanDish.getScombXDish_ID());
                    temp.setScombXDish_IfZuoFa(taoCanDish.getScombXDish_IfZuoFa());
                    temp.setScombXDish_Unit_Name(taoCanDish.getScombXDish_Unit_Name());
                    temp.setScombXDish_Dish_Price(taoCanDish.getScombXDish_Dish_Price());
                    temp.setScomb_ID(taoCanDish.getScomb_ID());
                    temp.setMemo_1(taoCanDish.getMemo_1());
                    temp.setMemo_2(taoCanDish.getMemo_2());
                    temp.setMemo_3(taoCanDish.getMemo_3());
                    temp.setScombXDish_ZuoFaName(taoCanDish.getScombXDish_ZuoFaName());
                    temp.setScombXDish_ZuoFaID(taoCanDish.getScombXDish_ZuoFaID());

                    needChooseZuoFaGuDingTcDishList.add(temp);

                } else {
                    lists.add(taoCanDish);
                }

                // Fixed dishes are checked as they are collected. A sold-out one ends the call
                // before the order is placed at the end of the loop.
                if (checkTaoCanHasGuQingDish(lists)) {
                    Toast.makeText(context, "当前套餐存在已沽清菜品,无法下单！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        Log.w("MenuViewAdapter", "onClick_taocai_menu: " + lists.size());
        // When the loop opened no option dialog, the set meal is ordered here and not from a
        // listener.
        if (num[0] == 0) {
            if (isHaveMustChooseZuoFaByGuDing) {//如果存在做法必选套餐
                GuDingTaoCanDishChooseZuoFaDialog guDingTaoCanDishChooseZuoFaDialog = new GuDingTaoCanDishChooseZuoFaDialog(context, needChooseZuoFaGuDingTcDishList, new GuDingTaoCanDishChooseZuoFaDialog.SumbitAllDishZuoFaListener() {
                    @Override
                    public void submit(List<com.pellatra.entity.TaoCanDish> list_zuofa) {

                        lists.addAll(list_zuofa);
                        item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, tcNum, TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) lists), "", makeUp_price);
                        doDiancai(item[0], true);
                    }
                });

                guDingTaoCanDishChooseZuoFaDialog.showDialog();
            } else {
                item[0] = creatTaoCanItem(SharedData.operatorId, tc, true, tcNum, TcDishitems((ArrayList<com.pellatra.entity.TaoCanDish>) lists), "", makeUp_price);
                doDiancai(item[0], true);

            }
        }

        Log.w("MenuViewAdapter", "onClick_PerTaoDish: " + PerTaoDish(tc.Scomb_ID).toString());
        Log.w("MenuViewAdapter", "onClick_taocai_menu: " + item[0]);
    }


    /**
     * 检查 选中套餐菜单 是否有 已沽清 菜品
     */
    public static boolean checkTaoCanHasGuQingDish(List<com.pellatra.entity.TaoCanDish> taocai) {
        List<String> gqdishListId = new ArrayList<>();
        // With no sold-out data, the list stays empty and no dish blocks the order.
        if (SharedData.gqdish != null) {
            for (int i = 0; i < SharedData.gqdish.length(); i++) {


                try {
                    JSONObject jsgqdish = (JSONObject) SharedData.gqdish.get(i);
                    String DishGQ_Dish_ID = jsgqdish.getString("DishGQ_Dish_ID");
                    double GQNumber = jsgqdish.getDouble("DishGQ_DishNum");
                    // Only a remaining count of exactly 0 marks a dish as sold out. A dish with
                    // stock left does not block the set meal.
                    if (GQNumber == 0) {
                        gqdishListId.add(DishGQ_Dish_ID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }


        // Returns on the first match. An empty selection returns false.
        for (int i = 0; i < taocai.size(); i++) {
            com.pellatra.entity.TaoCanDish taoCanDish = taocai.get(i);
            for (int j = 0; j < gqdishListId.size(); j++) {
                if (taoCanDish.getScombXDish_Dish_ID().equals(gqdishListId.get(j))) {
                    return true;
                }
            }
        }
        return false;
    }


    void initpopuwindow(boolean show_caipin_info) {
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.myimage_layout, null);
        // Fixed size in pixels, 350 wide by 400 high. This must run before showDishDetail, which
        // uses the views found here.
        mypopupWindow = new PopupWindow(view, 350,
                400);
        // Transparent background, so only the inflated layout shows.
        mypopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        dishtitle = view.findViewById(R.id.image_title);
        dishDetial = view.findViewById(R.id.dishcontent);

        dcbtn = view.findViewById(R.id.myimage_order);
        canclebtn = view.findViewById(R.id.myimage_back);
    }

    void showDishDetail(View parent, final View currentView,
                        final Button btnorder, final Dish dish) {
        // parent为父容器
        // currentView为触发菜品切换的点击视图

        mypopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        mypopupWindow.setFocusable(true);
        mypopupWindow.setOutsideTouchable(false);
        mypopupWindow.update();

        dishDetial.setText(dish.Dish_JaName);
        dishtitle.setText(dish.Dish_Name);
        dcbtn.setText(btnorder.getText().toString());
        dcbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mypopupWindow.dismiss();

                // A button reading "取消" means the dish is already ordered, so confirming removes
                // it and does not add it again.
                if (!btnorder.getText().toString().equals("取消")) {
                    try {

                        // Order of checks matters. A customized dish always opens its dialog, even
                        // if it is also weighed, variable-price or per-person. Only a dish
                        // matching none of these is added directly with quantity 1.
                        if (dish.Dish_Customize == 1) {//自定义菜品
                            CreatDialog(dish, "自定义菜品", currentView, btnorder);
                        } else if (dish.Dish_MakeType == 1 || dish.Dish_Weight == 1) {//称重
                            try {

                                CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", currentView, btnorder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (dish.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {//变价菜品

                            CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", currentView, btnorder);

                        } else {//非称重及变价菜品
                            if (dish.Dish_IsPerPerson == 1) {//是随人数加菜
                                CreatDialog(dish, dish.Dish_Name + "(" + dish.JD_NAME + ")", currentView, btnorder);

                            } else {
                                JSONObject js_menu = null;

                                // With special prices on and a plan chosen, the plan's price for
                                // this dish is passed along. When the dish is not in the plan, or
                                // no plan is chosen, 0 is passed instead.
                                if (SharedData.IfOpenTmprice.equals("yes")) {//开启特价
                                    if (!tmlc.equals("")) {//选择特价方案
                                        if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {//该时菜店存在

                                            js_menu = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1.0, usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice, 0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0, "", "");
                                        } else {
                                            js_menu = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1.0, 0.0F, 0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0, "", "");
                                        }
                                    } else {
                                        js_menu = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1.0, 0.0F, 0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0, "", "");
                                    }
                                } else {
                                    //不开启特价生成的数据
                                    js_menu = createLocalOrderItem1(SharedData.operatorId, dish, SharedData.tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", 1.0, 0.0F, 0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0, "", "");
                                }

                                boolean flg = false;

                                if (dish.Dish_Customize == 1) {
                                    flg = true;
                                } else {
                                    flg = false;
                                }

                                doDiancai(js_menu, currentView, btnorder, flg);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    DeleteDish(dish, btnorder, currentView);
                }
            }
        });

        canclebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mypopupWindow.dismiss();

            }
        });
    }

    void DeleteDish(Dish dish, Button btn, View view) {
        try {
            JSONArray vArray = new JSONArray();
            vArray = localOrder.getJsonOrderItems(
                    MenuTabActivity.deskId);
            JSONObject js = new JSONObject();
            for (int i = 0; i < vArray.length(); i++) {
                js = (JSONObject) vArray.get(i);
                Logger.w("DeleteDish,js" + js.toString());
                // Every order line with this dish ID is removed, not only the first.
                if (js.getString("ID").equals(dish.Dish_ID)) {
                    handleDelete(js, btn, view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void Delete(TaoCan taoCan, Button btn, View view) {
        try {

            DishArray = new JSONArray();
            TaoCanArray = new JSONArray();
            DishArray = localOrder.getJsonOrderItems(
                    MenuTabActivity.deskId);
            JSONObject js = new JSONObject();
            for (int i = 0; i < DishArray.length(); i++) {
                js = (JSONObject) DishArray.get(i);
                // Only lines marked as set meals are collected, so an ordinary dish sharing the
                // set meal's ID is not removed.
                if (js.has("isTaoCan")) {
                    if (js.getString("isTaoCan").equals("true")) {
                        TaoCanArray.put(js);
                    }
                }
            }
            for (int i1 = 0; i1 < TaoCanArray.length(); i1++) {
                js = (JSONObject) TaoCanArray.get(i1);
                if (js.getString("ID").equals(taoCan.Scomb_ID)) {
                    handleDelete(js, btn, view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDelete(JSONObject js, Button btn, View view) {
        Logger.w("orderDish" + js.toString());
        try {
            if (null != js && js.length() != 0) {
                // 【菜品】有预结金额时，不可删除菜品
                if (js.has("IsPrecoupon") && "yes".equals(js.optString("IsPrecoupon"))) {
                    if (js.has("Memo7") && !TextUtils.isEmpty(js.optString("Memo7"))) {
                        ToastUtils.show("请先删除付款方式才能删除菜品");
                        return;
                    }
                }
                // Lines are removed by dishguid, the per-line ID, not by the dish ID.
                boolean flag = localOrder.removeJsonOrderItem1(
                        MenuTabActivity.deskId, js.getString("dishguid"));
                if (flag) {
                    applyOrderActionButtonStyle(btn, "点菜");
                    view.setBackgroundResource(R.drawable.bg_diancai_menu_card);
                    TotalPrice();
                    CommonTool.showtoast(context, "取消已点菜品" + js.getString("name"));
                    // 在点菜列表勾选了的菜品 取消后 需移除列表
                    if (null != OdViewAdapter.MulSelectID
                            && OdViewAdapter.MulSelectID.size() > 0
                            && OdViewAdapter.MulSelectID
                            .contains(js.getString("dishguid"))) {
                        OdViewAdapter.MulSelectID.remove(js.getString("dishguid"));
                    }
                    // 删除加菜的菜品
                    if (js.getInt("ifadddish") == 0) {
                        JSONArray jsonOrderItems = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                        for (int i = 0; i < jsonOrderItems.length(); i++) {
                            JSONObject jsonObject = jsonOrderItems.getJSONObject(i);
                            if (jsonObject.getString("adddishguid").equals(js.getString("dishguid"))) {
                                localOrder.removeJsonOrderItem1(MenuTabActivity.deskId, jsonObject.getString("dishguid"));
                            }
                        }
                    }
                } else {
                    CommonTool.showtoast(context, "删除订单菜品失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonTool.showtoast(context, "删除订单菜品失败");
        }
    }

    private void applyOrderActionButtonStyle(Button btn, String text) {
        // A null button is ignored. Any text other than "取消" gets the default style.
        if (btn == null) {
            return;
        }
        btn.setText(text);
        if ("取消".equals(text)) {
            btn.setBackgroundResource(R.drawable.bg_diancai_order_action_selected);
            btn.setTextColor(Color.parseColor("#FF6A00"));
        } else {
            btn.setBackgroundResource(R.drawable.bg_diancai_order_action);
            btn.setTextColor(Color.WHITE);
        }
    }
}
