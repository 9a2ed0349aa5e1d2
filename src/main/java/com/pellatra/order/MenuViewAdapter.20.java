package com.pellatra.order;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.dialog.ChooseSpescDialog;
import com.pellatra.dialog.CwDialog;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import com.pellatra.newdiancai.dialog.NewOrderDishDialog;
import com.pellatra.sqlite.UseDatabase;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class MenuViewAdapter extends BaseViewAdapter {

    /**
     * This list is searched for spec variants of a clicked dish.
     */
    private List<Dish> filterDishess;
    private boolean isJiaJianOrderModel;
    private boolean isChangePriceIsShowEdit;
    private boolean isNewOrderModel;
    private List<Pcenity> list;
    /**
     * This is the key passed to both the set-price lookup and SharedData.tejiaprice.
     */
    String tmlc;
    private UseDatabase usedatabase;
    Boolean isGuiGe;

    /**
     * 点菜,点规格
     */
    class OnClick implements View.OnClickListener {
        View view;
        Button btnorder;
        Dish dish;

        /**
         * view and btnOrder are handed on to CreatDialog, doDiancai and DeleteDish along with the
         * dish.
         */
        public OnClick(View view, Button btnOrder, Dish dish) {
            this.view = view;
            this.btnorder = btnOrder;
            this.dish = dish;
        }

        @Override
        public void onClick(View v) {
            Log.w("MenuViewAdapter", "是否进入当前点菜步骤");
            // Reset on every click. It becomes true only once a variant is confirmed in the spec
            // dialog.
            isGuiGe = false;
            // When the "printzd" setting is "no", a table whose statement has been printed takes
            // no more dishes. The click ends here with a toast.
            if(AndroidUtils.getGlobalSetting(context,"printzd").equals("no")){
                if(MenuTabActivity.isprint){
                    CommonTool.showtoast(context,"已打对账单桌台不允许再点菜");
                    return;
                }
            }
            // A missing dish or Dish_ID only shows a toast. Nothing is ordered or removed.
            if (dish == null || dish.Dish_ID == null) {
                Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
            } else {
                List<Dish> dishList = new ArrayList();
                // Only a dish without SpecsDishUID can own spec variants. The loop gathers every
                // dish in filterDishess whose SpecsDishUID equals this Dish_ID, ignoring case. A
                // dish that is itself a variant leaves dishList empty and is ordered directly.
                if (CommonTool.isNull(dish.SpecsDishUID)) {
                    boolean isAddDish = true;//为第一次添加
                    for (Dish d : filterDishess) {
                        if (d.SpecsDishUID.equalsIgnoreCase(dish.Dish_ID)) {
                            // On the first match, a Gson round-trip copy of the parent goes in
                            // ahead of the variants, so the list reads [parent, variant,
                            // variant...]. The spec name is appended to the copy's Dish_Name,
                            // which leaves the shown dish's name as it was. With no match nothing
                            // is added, not even the parent.
                            if (isAddDish) {
                                Gson gson = new Gson();
                                String temDish = gson.toJson(dish);//复制当前菜品
                                Dish dish1 = gson.fromJson(temDish, Dish.class);
                                if (!CommonTool.isNull(dish.SpecsName)) {
                                    dish1.Dish_Name += "(" + dish1.SpecsName + ")";
                                }
                                dishList.add(dish1);
                                isAddDish = false;
                            }

                            dishList.add(d);
                            Log.w("MenuViewAdapter", "dishList" + dishList.size());
                        }
                    }
                }

                // dishList has entries only when variants were found. In that case the choice goes
                // through the spec dialog and the steps below run for the chosen variant.
                // Otherwise the click either cancels this row's dish or orders it.
                if (!CommonTool.isNull(dishList)) {
                    Logger.w("规格___" + dishList.toString());
                    sortSpesc(dishList);
                    ChooseSpescDialog dialog = new ChooseSpescDialog(context, dishList);
                    dialog.showDialog();
                    dialog.setSureListener(new ChooseSpescDialog.SureListener() {
                        @Override
                        public void onsure(Dish dish) {

                            // Any exception while handling the chosen variant is only printed. The
                            // selection is dropped and the user gets no message.
                            try {
                                isGuiGe = true;

                                // A weighed dish sold by "根" asks for a piece count when
                                // CalNumForUnitWeight is anything but "0". calcount then takes the
                                // quantity place that the plain branch fills with 1.
                                String calweight = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                                if (calweight != null && !TextUtils.isEmpty(calweight)
                                        && !calweight.equals("0") && dish.JD_NAME.equals("根") && dish.Dish_Weight == 1) {
                                    CwDialog dialog = new CwDialog((Activity) context, dish.Dish_Name, calweight);
                                    dialog.showDialog();
                                    dialog.setSureListener(new CwDialog.SureListener() {

                                        @Override
                                        public void onsure(int calcount) {

                                            JSONObject dishinfo = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", calcount, 0f
                                                    , 0d, "", "", "", false, 0d, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                            boolean isCustomDish = dish.Dish_Customize == 1;
                                            doDiancai(dishinfo, view, btnorder, isCustomDish);
                                        }
                                    });
                                } else {
                                    Log.w("MenuViewAdapter", "dish_isper" + dish.toString());
                                    // In the new ordering mode, NewOrderDishDialog builds the item
                                    // itself. It hands the item to the doDiancai overload that
                                    // takes no row view or button.
                                    if (isNewOrderModel && isEnterNewDianCaiDialog(dish)) {
                                        new NewOrderDishDialog(context, dish, new NewOrderDishDialog.CreateItemListener() {
                                            @Override
                                            public void createItem(JSONObject item) {
                                                doDiancai(item, false);
                                            }
                                        }).showDialog();

                                    } else {
                                        // These checks run in this order and the first match wins:
                                        // custom, with ingredients (make type 2 or 3), make type 1
                                        // or weighed, changeable price while
                                        // isChangePriceIsShowEdit is false, then per person. Each
                                        // opens CreatDialog for more input. Only a dish matching
                                        // none of them is ordered at once.
                                        if (dish.Dish_Customize == 1) {
                                            CreatDialog(dish, "自定义菜品", view, btnorder);
                                        } else if (dish.Dish_MakeType == 3 || dish.Dish_MakeType == 2) {
                                            CreatDialog(dish, dish.Dish_Name
                                                            + "(有配料)"
                                                            + "(" + dish.JD_NAME + ")",
                                                    view, btnorder);
                                        } else if (dish.Dish_MakeType == 1 || dish.Dish_Weight == 1) {

                                            // A failure inside CreatDialog is logged and
                                            // swallowed, so the dish is simply not ordered.
                                            try {
                                                CreatDialog(dish, dish.Dish_Name
                                                                + "(" + dish.JD_NAME + ")",
                                                        view, btnorder);

                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                                MyLogger.showLogWithLineNum(Log.DEBUG, e1.toString());
                                            }


                                        } else if (dish.Dish_PriceChange == 1 && isChangePriceIsShowEdit == false) {
                                            CreatDialog(dish, dish.Dish_Name
                                                            + "(" + dish.JD_NAME + ")",
                                                    view, btnorder);
                                        } else if (dish.Dish_IsPerPerson == 1) {
                                            CreatDialog(dish, dish.Dish_Name
                                                            + "(" + dish.JD_NAME + ")",
                                                    view, btnorder);
                                        } else {
                                            JSONObject dishinfo;
                                            // With IfOpenTmprice set to "yes", the
                                            // TMLCDish_DishPrice for tmlc fills the slot after the
                                            // quantity when a row exists for this dish. An empty
                                            // tmlc or a missing row puts 0 there instead.
                                            // Otherwise the sale price comes from
                                            // SharedData.tejiaprice for tmlc.
                                            if (SharedData.IfOpenTmprice.equals("yes")) {

                                                if (!tmlc.equals("")) {
                                                    if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                                                        dishinfo = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1, usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice
                                                                , 0d, "", "", "", false, 0d, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                                        Log.w("MenuViewAdapter", "onClick_menu1: " + dishinfo);
                                                    } else {
                                                        dishinfo = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1, 0f
                                                                , 0d, "", "", "", false, 0d, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                                        Log.w("MenuViewAdapter", "onClick_menu2: " + dishinfo);
                                                    }
                                                } else {
                                                    dishinfo = createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1, 0f
                                                            , 0d, "", "", "", false, 0d, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                                    Log.w("MenuViewAdapter", "onClick_menu3: " + dishinfo);
                                                }

                                            } else {
                                                dishinfo = createLocalOrderItem1(SharedData.operatorId, dish, SharedData.tejiaprice(dish, tmlc).Dish_SalePrice, dish.Dish_Name, "", "", 1, 0f
                                                        , 0d, "", "", "", false, 0d, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                                Log.w("MenuViewAdapter", "onClick_menu4: " + dishinfo);
                                            }
                                            boolean isCustomDish = dish.Dish_Customize == 1;
                                            doDiancai(dishinfo, view, btnorder, isCustomDish);
                                        }
                                    }

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } else if (btnorder.getText().equals("取消")) {
                    Logger.w("btnorder,取消" + dish.Dish_Name);
                    DeleteDish(dish, btnorder, view);
                } else {
                    // This path reads the Dish from the clicked view's tag, not the dish passed to
                    // the constructor.
                    Dish dish_ = (Dish) v.getTag();
                    String calweight = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
                    if (calweight != null && !TextUtils.isEmpty(calweight)
                            && !calweight.equals("0") && dish_.JD_NAME.equals("根") && dish_.Dish_Weight == 1) {
                        CwDialog dialog = new CwDialog((Activity) context, dish_.Dish_Name, calweight);
                        dialog.showDialog();
                        dialog.setSureListener(new CwDialog.SureListener() {

                            @Override
                            public void onsure(int calcount) {
                                JSONObject dishinfo = createLocalOrderItem1(SharedData.operatorId, dish_, dish_.Dish_SalePrice, dish_.Dish_Name, "", "", calcount, 0f
                                        , 0d, "", "", "", false, 0d, "", "", true, dish_.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                boolean isCustomDish = dish_.Dish_Customize == 1;
                                doDiancai(dishinfo, view, btnorder, isCustomDish);


                            }
                        });
                    } else {
                        Log.w("MenuViewAdapter", "dish_isper" + dish_.toString());
                        if (isNewOrderModel && isEnterNewDianCaiDialog(dish_)) {
                            new NewOrderDishDialog(context, dish_, new NewOrderDishDialog.CreateItemListener() {
                                @Override
                                public void createItem(JSONObject item) {
                                    doDiancai(item, false);
                                }
                            }).showDialog();

                        } else {
                            if (dish_.Dish_Customize == 1) {
                                CreatDialog(dish_, "自定义菜品", view, btnorder);
                            } else if (dish_.Dish_MakeType == 3 || dish_.Dish_MakeType == 2) {
                                CreatDialog(dish_, dish_.Dish_Name
                                                + "(有配料)"
                                                + "(" + dish_.JD_NAME + ")",
                                        view, btnorder);
                            } else if (dish_.Dish_MakeType == 1 || dish_.Dish_Weight == 1) {

                                try {
                                    CreatDialog(dish_, dish_.Dish_Name
                                                    + "(" + dish_.JD_NAME + ")",
                                            view, btnorder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MyLogger.showLogWithLineNum(Log.DEBUG, e.toString());
                                }

                            } else if (dish_.Dish_PriceChange == 1 && isChangePriceIsShowEdit == false) {
                                CreatDialog(dish_, dish_.Dish_Name
                                                + "(" + dish_.JD_NAME + ")",
                                        view, btnorder);
                            } else if (dish_.Dish_IsPerPerson == 1) {
                                CreatDialog(dish_, dish_.Dish_Name
                                                + "(" + dish_.JD_NAME + ")",
                                        view, btnorder);
                            } else {
                                JSONObject dishinfo;
                                if (SharedData.IfOpenTmprice.equals("yes")) {

                                    if (!tmlc.equals("")) {
                                        if (usedatabase.gettmlcprice(tmlc, dish_.Dish_ID) != null) {
                                            dishinfo = createLocalOrderItem1(SharedData.operatorId, dish_, dish_.Dish_SalePrice, dish_.Dish_Name, "", "", 1, usedatabase.gettmlcprice(tmlc, dish_.Dish_ID).TMLCDish_DishPrice
                                                    , 0d, "", "", "", false, 0d, "", "", true, dish_.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                            Log.w("MenuViewAdapter", "onClick_menu1: " + dishinfo);
                                        } else {
                                            dishinfo = createLocalOrderItem1(SharedData.operatorId, dish_, dish_.Dish_SalePrice, dish_.Dish_Name, "", "", 1, 0f
                                                    , 0d, "", "", "", false, 0d, "", "", true, dish_.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                            Log.w("MenuViewAdapter", "onClick_menu2: " + dishinfo);
                                        }
                                    } else {
                                        dishinfo = createLocalOrderItem1(SharedData.operatorId, dish_, dish_.Dish_SalePrice, dish_.Dish_Name, "", "", 1, 0f
                                                , 0d, "", "", "", false, 0d, "", "", true, dish_.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                        Log.w("MenuViewAdapter", "onClick_menu3: " + dishinfo);
                                    }

                                } else {
                                    double currentt = 1;
                                    if (isJiaJianOrderModel && dish_.isHalf.equals("1")) {
                                        //如果是加减单 并且半份标识为1 默认点半份
                                        currentt = 0.5;
                                    }
                                    dishinfo = createLocalOrderItem1(SharedData.operatorId, dish_, SharedData.tejiaprice(dish_, tmlc).Dish_SalePrice, dish_.Dish_Name, "", "", currentt, 0f
                                            , 0d, "", "", "", false, 0d, "", "", true, dish_.JD_NAME, CommonTool.NewGuid(), "",0,"",0.000,"","");
                                    Log.w("MenuViewAdapter", "onClick_menu4: " + dishinfo);
                                }
                                boolean isCustomDish = dish_.Dish_Customize == 1;
                                doDiancai(dishinfo, view, btnorder, isCustomDish);
                            }

                        }
                    }
                }

            }
        }
    }


}
