package com.pellatra.order;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.captureskewers.JudgeStoreRightBean;
import com.pellatra.dialog.ChangePriceDialog;
import com.pellatra.entity.Dish;
import com.pellatra.entity.SimpleDishInfo;
import com.pellatra.entity.TaoCan;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.request.HttpUtils;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This adapter binds the menu grid or list for the current desk. It marks items already ordered
 * and wires order, add, minus, change price and photo actions. Each action changes the desk's
 * local order directly.
 */
public class MenuViewAdapter extends BaseViewAdapter {
    private List<DishOrTc> filterDishesAndTc;
    private List<TaoCan> tclist;
    private List<Dish> filterDishes;
    private LocalOrder localOrder;
    private JSONArray DishArray;
    private JSONArray TaoCanArray;
    private boolean isJiaJianOrderModel;
    Boolean istaocan;
    private boolean isSRemarks;
    private EditText txtSearchKey;
    private UseDatabase usedatabase;
    private List<SimpleDishInfo> yidianDishNumList;
    private boolean isEvent;
    private boolean isGridMode;
    private boolean isShowChangePrice;
    private boolean isCheckInterface;
    String tmlc;

    /**
     * This opens the detail view for one dish. It keeps the row and its order button so the detail
     * view can act on that row.
     */
    class DishDetail implements View.OnClickListener {
        private Button btnorder;
        private View view;
        private Dish DishDetial;

        public DishDetail(View view, Button v, Dish dish) {
            this.view = view;
            this.btnorder = v;
            this.DishDetial = dish;
        }

        @Override
        public void onClick(View arg0) {
            // 调用详情界面
            showDishDetail(arg0, view, btnorder, DishDetial);
            // Focus is cleared after the detail view opens so the tapped button does not stay
            // focused.
            arg0.clearFocus();
        }
    }

    /**
     * This binds one row. Combo mode reads tclist. Otherwise positions below filterDishes.size()
     * are dishes, and the rest come from filterDishesAndTc.
     */
    @Override
    public View getView(int arg0, View arg1, ViewGroup parent) {
        DianCaiViewHolder listItemView;
        if (arg1 == null) {
            listItemView = new DianCaiViewHolder();
            arg1 = mLayoutInflater.inflate(isGridMode ? R.layout.menuwanggeitem : R.layout.menuitem, parent, false);
            listItemView.txtName = (TextView) arg1.findViewById(R.id.txtName);
            listItemView.txtPrice = (TextView) arg1.findViewById(R.id.txtPrice);
            listItemView.txtDish_Code = (TextView) arg1
                    .findViewById(R.id.dish_code);
            listItemView.txtDish_Details = (TextView) arg1
                    .findViewById(R.id.dish_details);
            listItemView.txQiDianNum = (TextView) arg1.findViewById(R.id.txt_dish_qidiannum);
            listItemView.txtYiDianNum = (TextView) arg1.findViewById(R.id.txtYiDianNum);
            listItemView.txtguqingnum = (TextView) arg1.findViewById(R.id.guqingdish);
            listItemView.btnOrderNewDish = (Button) arg1
                    .findViewById(R.id.btnOrder);
            listItemView.llJiaJian = (LinearLayout) arg1.findViewById(R.id.ll);
            listItemView.btnMinus = (TextView) arg1.findViewById(R.id.btnMinus);
            listItemView.btnAdd = (TextView) arg1.findViewById(R.id.btnAdd);
            listItemView.txtDishNum = (TextView) arg1
                    .findViewById(R.id.txtDishNum);
            listItemView.vDivider = arg1.findViewById(R.id.v_divider);
            listItemView.changePriceBtn = arg1.findViewById(R.id.btnChangePrice);
            listItemView.txtShuqian = (TextView) arg1.findViewById(R.id.txtShuqian);

            listItemView.image = (Button) arg1.findViewById(R.id.image);

            arg1.setTag(listItemView);
        } else {
            listItemView = (DianCaiViewHolder) arg1.getTag();
        }
        // This is read on every bind with a default of true, so a changed setting shows up on the
        // next repaint.
        isSRemarks = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSRemarks", true));

        // This is a final copy of the holder, so the click listeners created below can reach this
        // row's views.
        final DianCaiViewHolder viewHolder = listItemView;

        try {

            if (!isJiaJianOrderModel) {
                listItemView.llJiaJian.setVisibility(View.GONE);
                listItemView.btnOrderNewDish.setVisibility(View.VISIBLE);
            } else {
                listItemView.llJiaJian.setVisibility(View.VISIBLE);
                listItemView.btnOrderNewDish.setVisibility(View.GONE);
            }

            // 如果是加菜版，适当修改UI
            boolean isJiaJian = isJiaJianOrderModel;

            // Rows are recycled, so every view a branch might change is reset here first. Without
            // this, a reused row would keep another item's cancel label, count, minus button or
            // highlight.
            listItemView.image.setVisibility(View.GONE);

            // 设置默认点击为点菜
            applyOrderActionButtonStyle(listItemView.btnOrderNewDish, "点菜");

            if (arg1 != null) {
                arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card);
            }

            listItemView.txtguqingnum.setVisibility(View.INVISIBLE);
            // 设置默认false，然后根据点菜情况设置
            listItemView.txtYiDianNum.setVisibility(View.GONE);
            listItemView.btnMinus.setVisibility(View.GONE);
            if (isGridMode && listItemView.vDivider != null) {
                listItemView.vDivider.setVisibility(View.GONE);
            }
            listItemView.txtDishNum.setVisibility(View.GONE);
            listItemView.txtDishNum.setText("");
            listItemView.btnOrderNewDish.setEnabled(true);
            if (istaocan) {
                final TaoCan tc = tclist.get(arg0);
                double dishcount1 = 0;
                // If yidianDishNumList holds several entries for this combo, the last one wins.
                // Counts are not added together.
                for (int m = 0; m < yidianDishNumList.size(); m++) {
                    if (yidianDishNumList.get(m).getUid().equals(tc.getScomb_ID())) {
                        dishcount1 = yidianDishNumList.get(m).getNum();
                    }
                }
                if (dishcount1 > 0) {
                    arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                    listItemView.txtYiDianNum.setVisibility(View.VISIBLE);
                    listItemView.txtYiDianNum
                            .setText(isGridMode ? formatDishNumDisplay(dishcount1) : "已点 " + formatDishNumDisplay(dishcount1));
                } else {
                    listItemView.txtYiDianNum.setVisibility(View.GONE);
                    listItemView.txtYiDianNum.setText("");
                }
                // This rebuilds the combo lines for the desk on every bind. The minus handler
                // below reads this field, so it must be refilled before any combo row can be
                // clicked.
                DishArray = new JSONArray();
                TaoCanArray = new JSONArray();
                DishArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                for (int j = 0; j < DishArray.length(); j++) {
                    JSONObject jo = (JSONObject) DishArray.get(j);
                    // isTaoCan is stored as the string "true", not as a boolean.
                    if (jo.has("isTaoCan") && jo.getString("isTaoCan").equals("true")) {
                        TaoCanArray.put(jo);
                    }
                }

                if (TaoCanArray.length() != 0) {
                    double dishCount = 0;
                    for (int j = 0; j < TaoCanArray.length(); j++) {
                        JSONObject jo = (JSONObject) TaoCanArray.get(j);
                        if (jo.getString("ID").equals(tc.Scomb_ID)) {
                            arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                            applyOrderActionButtonStyle(listItemView.btnOrderNewDish, "取消");

                            // 加菜模式
                            if (isJiaJian) {
                                listItemView.btnMinus
                                        .setVisibility(View.VISIBLE);
                                if (isGridMode && listItemView.vDivider != null) {
                                    listItemView.vDivider.setVisibility(View.VISIBLE);
                                }
                                // Grid rows never show txtDishNum. Their count is shown in
                                // txtYiDianNum.
                                if (!isGridMode) {
                                    listItemView.txtDishNum.setVisibility(View.VISIBLE);
                                }
                                // num from every combo line with this ID is summed, so lines of 2
                                // and 1 give 3. The minus button and the count stay hidden while
                                // the running total is 0 or less.
                                dishCount = Double.parseDouble(jo
                                        .getString("num")) + dishCount;
                                if (dishCount <= 0) {
                                    listItemView.btnMinus
                                            .setVisibility(View.GONE);
                                    if (isGridMode && listItemView.vDivider != null) {
                                        listItemView.vDivider.setVisibility(View.GONE);
                                    }
                                    listItemView.txtDishNum
                                            .setVisibility(View.GONE);
                                }
                            } else {
                                listItemView.btnMinus
                                        .setVisibility(View.GONE);
                                if (isGridMode && listItemView.vDivider != null) {
                                    listItemView.vDivider.setVisibility(View.GONE);
                                }

                                listItemView.txtDishNum
                                        .setVisibility(View.GONE);
                            }
                        }
                    }
                    // The text is set once, after all combo lines have been summed. With no match
                    // it is cleared, so a recycled row shows no old number.
                    if (dishCount > 0) {
                        listItemView.txtDishNum.setText(formatDishNumDisplay(dishCount));
                    } else {
                        listItemView.txtDishNum.setText("");
                    }
                }
                listItemView.txtName.setText(tc.Scomb_Name);
                listItemView.txtPrice.setText(tc.Scomb_SalePrice + "");
                listItemView.txtDish_Code.setText(SharedData.getString(tc.Scomb_SalePrice,
                        SharedData.getTaoCanDishPriceByID(tc.Scomb_ID)));
                listItemView.btnOrderNewDish.setTag(tc);
                if (SharedData.gqdish != null) {
                    SharedData.guQingTaoCan(listItemView.btnOrderNewDish, tc, listItemView.txtguqingnum);
                }
                if (!isSRemarks) {
                    listItemView.txtDish_Details.setVisibility(View.GONE);
                }
                listItemView.btnOrderNewDish.setOnClickListener(new TaocanClick(
                        arg1, listItemView.btnOrderNewDish));

                listItemView.btnAdd
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // The add guard works only from the sold-out label. That text is
                                // split on "剩": exactly two pieces are needed, and the second must
                                // parse as the remaining stock. A remaining stock of 0 refuses
                                // outright. Otherwise the count shown on the row is compared with
                                // the remaining stock, so a label ending in "剩3" with 3 already
                                // shown blocks the add. Only an exact match stops it.
                                if (viewHolder.txtguqingnum.getVisibility() == View.VISIBLE) {
                                    String gStr = viewHolder.txtguqingnum.getText().toString();
                                    String[] gStrArr = gStr.split("剩");
                                    if (isGridMode) {
                                        gStrArr = gStr.split("剩");
                                    }
                                    if (gStrArr.length == 2) {
                                        double sharedCount = Double.parseDouble(gStrArr[1]);
                                        if (sharedCount == 0) {
                                            ToastUtils.show("当前菜品已沽清");
                                            return;
                                        }
                                        double count = 0;
                                        // Grid rows keep txtDishNum hidden and show the count in
                                        // txtYiDianNum. List rows show it in txtDishNum. So the
                                        // guard reads whichever view carries the number in the
                                        // current mode. If that view is hidden, the count is taken
                                        // as 0.
                                        if (isGridMode) {
                                            if (viewHolder.txtYiDianNum.getVisibility() == View.VISIBLE) {
                                                count = Double.parseDouble(viewHolder.txtYiDianNum.getText().toString());
                                            }
                                        } else {
                                            if (viewHolder.txtDishNum.getVisibility() == View.VISIBLE) {
                                                count = Double.parseDouble(viewHolder.txtDishNum.getText().toString());
                                            }
                                        }
                                        if (count == sharedCount) {
                                            ToastUtils.show("当前菜品已达到最大可点数量");
                                            return;
                                        }
                                    }
                                }
                                // Add delegates to the order button, which carries the combo click
                                // handler.
                                viewHolder.btnOrderNewDish.performClick();
                            }
                        });

                listItemView.btnMinus
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                boolean issuccess = false;
                                try {
                                    // This reads the TaoCanArray field at click time, so it sees
                                    // the combo lines from the most recent rebuild for this desk,
                                    // not a copy made for this row. Only the first line whose ID
                                    // matches is changed, because of the break below.
                                    for (int i = 0; i < TaoCanArray
                                            .length(); i++) {
                                        JSONObject jo = (JSONObject) TaoCanArray
                                                .get(i);
                                        if (jo.getString("ID").equals(tc.Scomb_ID)) {
                                            double num = Double
                                                    .parseDouble(jo.getString("num"));
                                            // A combo line above 1 loses one unit. At 1 or below,
                                            // the whole line is removed by its dishguid.
                                            if (num > 1) {
                                                // Both the decrement path and the removal path
                                                // refuse any line where IsPrecoupon is "yes" and
                                                // Memo7 is non-empty. The toast asks for the payment
                                                // method to be removed first.
                                                if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                        && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                    ToastUtils.show("前置验券菜品不能增减数量，请先删除付款方式");
                                                    return;
                                                }
                                                jo.put("num", num - 1);
                                                issuccess = localOrder
                                                        .updateJsonOrderItem(
                                                                MenuTabActivity.deskId, jo);
                                            } else {
                                                //检查套餐中的一个商品是否是前置验券
                                                if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                        && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                    ToastUtils.show("请先删除付款方式才能删除菜品");
                                                    return;
                                                }

                                                String guid = jo
                                                        .getString("dishguid");

                                                issuccess = localOrder
                                                        .removeJsonOrderItem1(
                                                                MenuTabActivity.deskId, guid);
                                                if (issuccess) {
                                                    viewHolder.btnMinus
                                                            .setVisibility(View.GONE);
                                                    viewHolder.txtDishNum
                                                            .setVisibility(View.GONE);
                                                }
                                            }
                                            break;
                                        }
                                    }

                                } catch (Exception ex) {
                                    Log.v("zzzzzz",
                                            "减少套餐数量错误！"
                                                    + ex.toString());
                                }

                                // Only a successful update or removal reaches here. Any exception
                                // in the loop is logged and leaves issuccess false. In that case
                                // there is no repaint or total refresh.
                                if (issuccess) {
                                    TotalPrice();
                                    DishArray = localOrder
                                            .getJsonOrderItems(MenuTabActivity.deskId);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, "删减菜品成功！",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                //套餐无法长按修改
                arg1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View arg0) {
                        CommonTool.showtoast(context, "套餐不支持长按修改，请去已点中修改");
                        // Returning false leaves the long press unconsumed; the toast only
                        // explains that combos are edited in the ordered list.
                        return false;
                    }
                });

            } else {

                // Positions past the end of filterDishes are looked up in filterDishesAndTc at the
                // same absolute index, so that list must line up with adapter positions. An empty
                // or missing list, or a non-combo entry there, returns the row with only the
                // defaults reset above.
                if (arg0 > filterDishes.size() - 1) {
                    if (filterDishesAndTc != null && filterDishesAndTc.size() > 0) {
                        Log.v("zzz", "filterDishesAndTc.size=" + filterDishesAndTc.size() + "index=" + arg0);
                        if (arg0 > filterDishes.size() - 1) {

                            if (filterDishesAndTc.get(arg0).isTC()) {
                                Log.v("zzz", "进来了");
                                final TaoCan tc = filterDishesAndTc.get(arg0).getTaoCan();
                                Log.v("zzz", "tc=" + tc.toString());
                                DishArray = new JSONArray();
                                TaoCanArray = new JSONArray();
                                DishArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                                for (int j = 0; j < DishArray.length(); j++) {
                                    JSONObject jo = (JSONObject) DishArray.get(j);
                                    if (jo.has("isTaoCan") && jo.getString("isTaoCan").equals("true")) {
                                        TaoCanArray.put(jo);
                                    }
                                }

                                if (TaoCanArray.length() != 0) {
                                    double dishCount = 0;
                                    for (int j = 0; j < TaoCanArray.length(); j++) {
                                        JSONObject jo = (JSONObject) TaoCanArray.get(j);
                                        if (jo.getString("ID").equals(tc.Scomb_ID)) {
                                            arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                                            applyOrderActionButtonStyle(listItemView.btnOrderNewDish, "取消");

                                            // 加菜模式
                                            if (isJiaJian) {
                                                listItemView.btnMinus
                                                        .setVisibility(View.VISIBLE);
                                                if (isGridMode && listItemView.vDivider != null) {
                                                    listItemView.vDivider.setVisibility(View.VISIBLE);
                                                }
                                                if (!isGridMode) {
                                                    listItemView.txtDishNum.setVisibility(View.VISIBLE);
                                                }
                                                dishCount = sum3(Double.parseDouble(jo
                                                        .getString("num")), dishCount);
                                                if (dishCount <= 0) {
                                                    listItemView.btnMinus
                                                            .setVisibility(View.GONE);
                                                    if (isGridMode && listItemView.vDivider != null) {
                                                        listItemView.vDivider.setVisibility(View.GONE);
                                                    }
                                                    listItemView.txtDishNum
                                                            .setVisibility(View.GONE);
                                                }
                                            } else {
                                                listItemView.btnMinus
                                                        .setVisibility(View.GONE);
                                                if (isGridMode && listItemView.vDivider != null) {
                                                    listItemView.vDivider.setVisibility(View.GONE);
                                                }

                                                listItemView.txtDishNum
                                                        .setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    if (dishCount > 0) {
                                        listItemView.txtDishNum.setText(formatDishNumDisplay(dishCount));
                                    } else {
                                        listItemView.txtDishNum.setText("");
                                    }
                                }
                                double dishcount1 = 0;
                                for (int m = 0; m < yidianDishNumList.size(); m++) {
                                    if (yidianDishNumList.get(m).getUid().equals(tc.getScomb_ID())) {
                                        dishcount1 = yidianDishNumList.get(m).getNum();
                                    }
                                }
                                if (dishcount1 > 0) {
                                    arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                                    listItemView.txtYiDianNum.setVisibility(View.VISIBLE);
                                    listItemView.txtYiDianNum
                                            .setText(isGridMode ? formatDishNumDisplay(dishcount1) : "已点 " + formatDishNumDisplay(dishcount1));
                                } else {
                                    listItemView.txtYiDianNum.setVisibility(View.GONE);
                                    listItemView.txtYiDianNum.setText("");
                                }
                                listItemView.txtName.setText(tc.Scomb_Name);
                                listItemView.txtPrice.setText(tc.Scomb_SalePrice + "");
                                listItemView.txtDish_Code.setText(SharedData.getString(tc.Scomb_SalePrice,
                                        SharedData.getTaoCanDishPriceByID(tc.Scomb_ID)));
                                listItemView.btnOrderNewDish.setTag(tc);
                                if (!isSRemarks) {
                                    listItemView.txtDish_Details.setVisibility(View.GONE);
                                }
                                View.OnClickListener onclick = new TaocanClick(
                                        arg1, listItemView.btnOrderNewDish);
                                listItemView.btnOrderNewDish.setOnClickListener(onclick);

                                //套餐无法长按修改
                                arg1.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View arg0) {
                                        CommonTool.showtoast(context, "套餐不支持长按修改，请去已点中修改");
                                        return false;
                                    }
                                });
                                listItemView.btnAdd
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                // Unlike the combo branch above, this add skips the
                                                // sold-out limit check. It restyles the button to
                                                // the order label before the click is delegated.
                                                applyOrderActionButtonStyle(viewHolder.btnOrderNewDish, "点菜");
                                                viewHolder.btnOrderNewDish
                                                        .performClick();
                                            }
                                        });

                                listItemView.btnMinus
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                boolean issuccess = false;
                                                try {
                                                    for (int i = 0; i < TaoCanArray
                                                            .length(); i++) {
                                                        JSONObject jo = (JSONObject) TaoCanArray
                                                                .get(i);
                                                        if (jo.getString("ID").equals(tc.Scomb_ID)) {
                                                            double num = Double
                                                                    .parseDouble(jo.getString("num"));
                                                            if (num > 1) {
                                                                if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                                        && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                                    ToastUtils.show("前置验券菜品不能增减数量，请先删除付款方式");
                                                                    return;
                                                                }
                                                                jo.put("num", num - 1);
                                                                issuccess = localOrder
                                                                        .updateJsonOrderItem(
                                                                                MenuTabActivity.deskId, jo);
                                                            } else {
                                                                //检查套餐中的一个商品是否是前置验券
                                                                if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                                        && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                                    ToastUtils.show("请先删除付款方式才能删除菜品");
                                                                    return;
                                                                }

                                                                String guid = jo
                                                                        .getString("dishguid");

                                                                issuccess = localOrder
                                                                        .removeJsonOrderItem1(
                                                                                MenuTabActivity.deskId, guid);
                                                                if (issuccess) {
                                                                    viewHolder.btnMinus
                                                                            .setVisibility(View.GONE);
                                                                    viewHolder.txtDishNum
                                                                            .setVisibility(View.GONE);
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    }

                                                } catch (Exception ex) {
                                                    Log.v("zzzzzz",
                                                            "减少套餐数量错误！"
                                                                    + ex.toString());
                                                }

                                                if (issuccess) {
                                                    TotalPrice();
                                                    DishArray = localOrder
                                                            .getJsonOrderItems(MenuTabActivity.deskId);
                                                    notifyDataSetChanged();
                                                    Toast.makeText(context, "删减菜品成功！",
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else {
                                return arg1;
                            }
                        } else {
                            return arg1;
                        }
                    } else {
                        return arg1;
                    }
                    // The combo row is fully bound at this point. Returning here keeps the dish
                    // path below from reading filterDishes at an index it does not have.
                    return arg1;
                }
                final Dish dish = filterDishes.get(arg0);
                // Photo stick counting is offered only for dishes whose JD_NAME is "根" and only
                // when the IsUsePhotoCountSticks setting is "1". In every other case the button is
                // hidden, so a recycled row does not keep it.
                if ("根".equals(dish.JD_NAME)) {
                    String isUsePhotoCountSticks = AndroidUtils.getGlobalSetting(context, "IsUsePhotoCountSticks");
                    if (isUsePhotoCountSticks.equals("1")) {
                        if (listItemView.txtShuqian != null) {
                            listItemView.txtShuqian.setVisibility(View.VISIBLE);
                            listItemView.txtShuqian.setOnClickListener(new View.OnClickListener() {//进去拍照
                                @Override
                                public void onClick(View v) {

                                    // isCheckInterface stops a second permission request while one
                                    // is pending. Only the request callback clears it.
                                    if (!isCheckInterface) {
                                        isCheckInterface = true;
                                        String StoreID = CommonUtils.StoreID;
                                        if (TextUtils.isEmpty(StoreID)) {
                                            StoreID = (String) SharedPreferencesUtil.getData("storeid", "");
                                        }
                                        if (TextUtils.isEmpty(StoreID)) {
                                            ToastUtils.show("当前登陆信息失效，请重新登陆再使用拍照功能");
                                            return;
                                        }
                                        // 判断拍照接口权限
                                        new HttpUtils("V2").judgeStoreRight(StoreID, "1015", new RequestListener() {
                                            @Override
                                            public void backResult(String result) {
                                                isCheckInterface = false;
                                                JudgeStoreRightBean judgeStoreRightBean = new Gson().fromJson(result, JudgeStoreRightBean.class);
                                                // The photo dialog opens only when resultCode is 0
                                                // and auth is non-zero. Any other resultCode shows
                                                // nothing.
                                                if (judgeStoreRightBean.getResultCode() == 0) {
                                                    int auth = judgeStoreRightBean.getData().getAuth();
                                                    if (auth != 0) {
                                                        showBottomDialog(dish);
                                                    } else {
                                                        ToastUtils.show("暂无拍照数签权限，请联系管理员开通");
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtils.show("正在校验权限，请稍候");
                                    }
                                }
                            });
                        }
                    } else {
                        if (listItemView.txtShuqian != null) {
                            listItemView.txtShuqian.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (listItemView.txtShuqian != null) {
                        listItemView.txtShuqian.setVisibility(View.GONE);
                    }
                }

                Logger.w("MenuViewAdapter_dish:" + dish.toString());
                // 右侧可改价的按钮
                if (dish.Dish_Customize == 1 && isShowChangePrice && dish.getDish_IsPackage() == 0) {
                    listItemView.changePriceBtn.setVisibility(View.VISIBLE);
                } else {
                    listItemView.changePriceBtn.setVisibility(View.GONE);
                }
                // 判断是否是已点菜
                DishArray = new JSONArray();
                DishArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                // When deskStatus is 3 and SharedData.sddish exists, its entries with dishstatus
                // "1" and an empty orderscombdetailid are added to DishArray. This lets dishes
                // already sent for the table mark the card. The first malformed entry ends the
                // copy.
                if (MenuTabActivity.deskStatus == 3 &&
                        SharedData.sddish != null) {

                    for (int j = 0; j < SharedData.sddish.length(); j++) {
                        try {
                            JSONObject jo = (JSONObject) SharedData.sddish
                                    .get(j);
                            if (jo.has("dishstatus")) {
                                if (jo.getString("dishstatus").equals("1") && jo.getString("orderscombdetailid").equals("")) {
                                    DishArray.put(jo);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }

                    }

                }

                // Entries with dishstatus "1" and an empty orderscombdetailid only highlight the
                // card and are not counted. Combo lines and entries with ifadddish 1 are skipped.
                // A line matches this dish by ID or by SpecsDishUID, so spec variants count toward
                // the base dish.
                if (DishArray.length() > 0) {
                    double dishCount = 0;
                    try {
                        for (int j = 0; j < DishArray.length(); j++) {
                            final JSONObject jo = (JSONObject) DishArray.get(j);
                            if (jo.has("dishstatus")) {
                                if (jo.getString("dishstatus").equals("1") && jo.getString("orderscombdetailid").equals("")) {
                                    if (jo.getInt("ifadddish") != 1) {
                                        if (jo.getString("dishID").equals(dish.Dish_ID)) {
                                            arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                                        }
                                    }
                                    continue;
                                }
                            }
                            if (jo.getString("isTaoCan").equals("true")) {
                                continue;
                            }
                            if (jo.getInt("ifadddish") == 1) {
                                continue;
                            }
                            if (jo.getString("ID").equals(dish.Dish_ID) ||
                                    (jo.has("SpecsDishUID") && jo.getString("SpecsDishUID").equals(dish.Dish_ID))) {
                                arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                                // 修改按钮名称
                                applyOrderActionButtonStyle(listItemView.btnOrderNewDish, "取消");

                                // 加菜模式
                                if (!isJiaJian) {
                                    listItemView.txtDishNum
                                            .setVisibility(View.GONE);
                                    listItemView.btnMinus
                                            .setVisibility(View.GONE);
                                    if (isGridMode && listItemView.vDivider != null) {
                                        listItemView.vDivider.setVisibility(View.GONE);
                                    }

                                } else {
                                    if (!isGridMode) {
                                        listItemView.txtDishNum.setVisibility(View.VISIBLE);
                                    }
                                    listItemView.btnMinus
                                            .setVisibility(View.VISIBLE);
                                    if (isGridMode && listItemView.vDivider != null) {
                                        listItemView.vDivider.setVisibility(View.VISIBLE);
                                    }

                                    // Counts from every matching line are summed, so lines of 2
                                    // and 1 show 3. The text is written once, after the loop.
                                    dishCount = sum3(Double.parseDouble(jo
                                            .getString("num")), dishCount);

                                    if (dishCount <= 0) {
                                        listItemView.btnMinus
                                                .setVisibility(View.GONE);
                                        if (isGridMode && listItemView.vDivider != null) {
                                            listItemView.vDivider.setVisibility(View.GONE);
                                        }
                                        listItemView.txtDishNum
                                                .setVisibility(View.GONE);
                                    }


                                }
                            }
                        }
                        if (dishCount > 0) {
                            listItemView.txtDishNum.setText(formatDishNumDisplay(dishCount));
                        } else {
                            listItemView.txtDishNum.setText("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // List mode takes the count from yidianDishNumList, where the last entry with a
                // matching uid wins and counts are not summed. Grid mode sums num over DishArray,
                // with the same ID/SpecsDishUID match and the same exclusions. There, a bad entry
                // is skipped on its own, so entries of 1 and 0.5 show 1.5.
                double dishcount1 = 0;
                if (!isGridMode) {
                    for (int m = 0; m < yidianDishNumList.size(); m++) {
                        if (yidianDishNumList.get(m).getUid().equals(dish.getDish_ID())) {
                            dishcount1 = yidianDishNumList.get(m).getNum();
                        }
                    }
                } else {
                    double num_result = 0;
                    for (int i = 0; i < DishArray.length(); i++) {
                        try {
                            JSONObject jsonObject = DishArray.getJSONObject(i);
                            if (jsonObject.getString("isTaoCan").equals("true")) {
                                continue;
                            }
                            if (jsonObject.getInt("ifadddish") == 1) {
                                continue;
                            }
                            if (jsonObject.getString("ID").equals(dish.Dish_ID) ||
                                    (jsonObject.has("SpecsDishUID") && jsonObject.getString("SpecsDishUID").equals(dish.Dish_ID))) {
                                double d = Double.parseDouble(jsonObject.getString("num"));
                                num_result += d;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    dishcount1 = num_result;
                }
                if (dishcount1 > 0) {
                    arg1.setBackgroundResource(R.drawable.bg_diancai_menu_card_selected);
                    listItemView.txtYiDianNum.setVisibility(View.VISIBLE);
                    listItemView.txtYiDianNum
                            .setText(isGridMode ? formatDishNumDisplay(dishcount1) : "已点 " + formatDishNumDisplay(dishcount1));
                } else {
                    listItemView.txtYiDianNum.setVisibility(View.GONE);
                    listItemView.txtYiDianNum.setText("");
                }
                listItemView.txtName.setText(dish.Dish_Name);

                // The minimum order text appears only in add mode and only when startCount is
                // above 0.
                if (isJiaJian) {
                    listItemView.txQiDianNum.setVisibility(View.VISIBLE);
                    if (dish.startCount > 0) {
                        listItemView.txQiDianNum.setText(dish.startCount + "份起点");
                    } else {
                        listItemView.txQiDianNum.setVisibility(View.GONE);
                    }
                } else {
                    listItemView.txQiDianNum.setVisibility(View.GONE);
                }

                // The detail button appears only for dishes with a non-empty Dish_JaName. The
                // reset above hides it again for recycled rows.
                if (!Utils.isEmpty(dish.Dish_JaName)) {
                    listItemView.image.setVisibility(View.VISIBLE);
                    listItemView.image.setOnClickListener(new DishDetail(arg1, listItemView.btnOrderNewDish, dish));
                }

                String JD_NAME = "";
                // Only list rows append the unit name in brackets to the price.
                if (!isGridMode) {
                    JD_NAME = "(" + dish.JD_NAME + ")";
                }
                // The price from gettmlcprice is used only when IfOpenTmprice is "yes", tmlc is
                // non-empty and the lookup returns a value. In every other case the sale price is
                // shown.
                if (SharedData.IfOpenTmprice.equals("yes")) {
                    if (!tmlc.equals("")) {
                        if (usedatabase.gettmlcprice(tmlc, dish.Dish_ID) != null) {
                            listItemView.txtPrice.setText("¥" + usedatabase.gettmlcprice(tmlc, dish.Dish_ID).TMLCDish_DishPrice + JD_NAME);
                        } else {
                            listItemView.txtPrice.setText("¥" + dish.Dish_SalePrice + JD_NAME);
                        }
                    } else {
                        listItemView.txtPrice.setText("¥" + dish.Dish_SalePrice + JD_NAME);
                    }
                } else {
                    listItemView.txtPrice.setText("¥" + dish.Dish_SalePrice + JD_NAME);
                }

                // When InputStyle is "number", the dish code is shown. Otherwise the quick code is
                // shown.
                if (SharedData.InputStyle.equals("number")) {
                    listItemView.txtDish_Code.setText("(" + dish.Dish_Code
                            + ")" + SharedData.getString(dish.Dish_SalePrice,
                            dish.Dish_ChengBenMoney));
                } else {
                    listItemView.txtDish_Code.setText("("
                            + dish.Dish_QuickCode + ")"
                            + SharedData.getString(dish.Dish_SalePrice,
                            dish.Dish_ChengBenMoney));
                }

                if (isSRemarks) {
                    listItemView.txtDish_Details.setText(dish.Memo);
                    listItemView.txtDish_Details.setVisibility(View.VISIBLE);
                } else {
                    listItemView.txtDish_Details.setVisibility(View.GONE);
                }
                listItemView.btnOrderNewDish.setTag(dish);
                if (SharedData.gqdish != null) {
                    SharedData.guqing(listItemView.btnOrderNewDish, dish, listItemView.txtguqingnum);
                    if (isGridMode && listItemView.txtguqingnum.getVisibility() == View.VISIBLE) {
                        String gStr = listItemView.txtguqingnum.getText().toString();
                        String[] gStrArr = gStr.split("剩");
                        if (gStrArr.length == 2) {
                            // The grid label is cut to "剩" plus the remainder. The add handlers
                            // later split this same text on "剩" and parse the second piece, so
                            // both places must keep this format.
                            listItemView.txtguqingnum.setText("剩" + gStrArr[1].trim());
                        }
                    }
                }
                // tejia runs after the price text is set, so anything it writes to txtPrice is not
                // overwritten later in this method.
                if (SharedData.tjcarray != null) {
                    SharedData.tejia(listItemView.btnOrderNewDish, dish,
                            listItemView.txtPrice, tmlc);
                }

                // The same listener serves the order button and the add button. Add calls it
                // directly rather than through performClick.
                final OnClick onclick = new OnClick(arg1, listItemView.btnOrderNewDish, dish);
                listItemView.btnOrderNewDish.setOnClickListener(onclick);

                // 可改价菜的点击事件
                listItemView.changePriceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ChangePriceDialog(context, dish, new ChangePriceDialog.SubmitListener() {
                            @Override
                            public void submit(double price, double dishCount) {
                                // Each price change creates a fresh order line with a new guid
                                // from CommonTool.NewGuid. It carries the entered price and count
                                // and is ordered through doDiancai.
                                JSONObject jOrder = MenuViewAdapter.createLocalOrderItem1(SharedData.operatorId,
                                        dish, dishCount, dish.Dish_Name, "", "", price, 0.0F, 0.0, "", "", "", false, 0.0, "", "",
                                        true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0, "", "");
                                doDiancai(jOrder, false);
                            }
                        }).showDialog();
                    }
                });

                listItemView.btnAdd
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if (viewHolder.txtguqingnum.getVisibility() == View.VISIBLE) {
                                    String gStr = viewHolder.txtguqingnum.getText().toString();
                                    String[] gStrArr = gStr.split("剩");
                                    if (isGridMode) {
                                        gStrArr = gStr.split("剩");
                                    }
                                    if (gStrArr.length == 2) {
                                        double sharedCount = Double.parseDouble(gStrArr[1]);
                                        if (sharedCount == 0) {
                                            ToastUtils.show("当前菜品已沽清");
                                            return;
                                        }
                                        double count = 0;
                                        if (isGridMode) {
                                            if (viewHolder.txtYiDianNum.getVisibility() == View.VISIBLE) {
                                                count = Double.parseDouble(viewHolder.txtYiDianNum.getText().toString());
                                            }
                                        } else {
                                            if (viewHolder.txtDishNum.getVisibility() == View.VISIBLE) {
                                                count = Double.parseDouble(viewHolder.txtDishNum.getText().toString());
                                            }
                                        }
                                        if (count == sharedCount) {
                                            ToastUtils.show("当前菜品已达到最大可点数量");
                                            return;
                                        }
                                    }
                                }
                                onclick.onClick(viewHolder.btnOrderNewDish);
                            }
                        });
                listItemView.btnMinus
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                // 得到一共的数量
                                JSONArray jorder = new JSONArray();
                                jorder = localOrder
                                        .getJsonOrderItems(MenuTabActivity.deskId);
                                boolean issuccess = false;
                                try {
                                    for (int i = 0; i < jorder.length(); i++) {
                                        JSONObject jo = (JSONObject) jorder
                                                .get(i);
                                        // Only the first line that matches by ID or SpecsDishUID
                                        // is changed. Other lines for the same dish are left as
                                        // they are.
                                        if (jo.getString("ID").equals(dish.Dish_ID) ||
                                                (jo.has("SpecsDishUID") && jo.getString("SpecsDishUID").equals(dish.Dish_ID))) {
                                            // 已点菜可以修改数量
                                            double num = Double
                                                    .parseDouble(jo.getString("num"));
                                            // When the line's num equals its own startCount, one
                                            // more minus removes the whole line instead of going
                                            // below the minimum. For example, with startCount 2,
                                            // num 2 is removed, while num 3 becomes 2 in the
                                            // branch below. The item must carry a numeric
                                            // "startCount", or the parse throws and nothing
                                            // changes.
                                            double startCount = Double.parseDouble(jo.getString("startCount"));
                                            if (num == startCount) {//如果当前菜品数量和最小起订量相等，则直接删除
                                                // 判断是否前置的验券菜品,是前置的直接不能删除
                                                if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                        && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                    ToastUtils.show("请先删除付款方式才能删除菜品");
                                                    return;
                                                }
                                                String guid = jo
                                                        .getString("dishguid");

                                                issuccess = localOrder
                                                        .removeJsonOrderItem1(
                                                                MenuTabActivity.deskId, guid);
                                                if (issuccess) {
                                                    viewHolder.btnMinus
                                                            .setVisibility(View.GONE);
                                                    viewHolder.txtDishNum
                                                            .setVisibility(View.GONE);
                                                }
                                            } else {
                                                //数量不相等时按一份或半份递减，不够减则删除
                                                //先判断是否是前置的验券菜
                                                if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                        && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                    ToastUtils.show("前置验券菜品不能增减数量，请先删除付款方式");
                                                    return;
                                                }

                                                // Half-portion dishes (isHalf "1") step down by 0.5
                                                // and other dishes by 1. A line is decremented only
                                                // if a step remains above zero. For example, a half
                                                // dish at 1 becomes 0.5 and at 0.5 is removed, while
                                                // a whole dish at 1 is removed.
                                                if (num > 1 || (dish.isHalf.equals("1") && num > 0.5)) {
                                                    jo.put("num", dish.isHalf.equals("1") ? num - 0.5 : num - 1);

                                                    issuccess = localOrder
                                                            .updateJsonOrderItem(
                                                                    MenuTabActivity.deskId, jo);
                                                } else {
                                                    // 判断是否前置的验券菜品,是前置的直接不能删除
                                                    if (jo.has("IsPrecoupon") && "yes".equals(jo.optString("IsPrecoupon"))
                                                            && jo.has("Memo7") && !TextUtils.isEmpty(jo.optString("Memo7"))) {
                                                        ToastUtils.show("请先删除付款方式才能删除菜品");
                                                        return;
                                                    }

                                                    String guid = jo
                                                            .getString("dishguid");

                                                    issuccess = localOrder
                                                            .removeJsonOrderItem1(
                                                                    MenuTabActivity.deskId, guid);
                                                    if (issuccess) {
                                                        viewHolder.btnMinus
                                                                .setVisibility(View.GONE);
                                                        viewHolder.txtDishNum
                                                                .setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                    Log.v("zzzzzz", "减少套餐数量错误！"
                                            + ex.toString());
                                }

                                // A successful change refreshes the total, reloads DishArray and
                                // repaints all rows. Unlike the combo minus, no toast is shown.
                                if (issuccess) {
                                    TotalPrice();
                                    DishArray = localOrder
                                            .getJsonOrderItems(MenuTabActivity.deskId);
                                    notifyDataSetChanged();
                                }

                            }
                        });

                // isEvent is a one-shot flag. The next dish row bound after it is set clicks its
                // own order button once, then the flag is cleared.
                if (isEvent) {
                    isEvent = false;
                    listItemView.btnOrderNewDish.performClick();
                }

                // Tapping the card opens the edit dialog for the first non-add line whose ID
                // equals this dish. Lines matched only by SpecsDishUID do not open it. Nothing
                // happens if no line matches.
                arg1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            JSONArray jo = new JSONArray();
                            jo = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
                            JSONObject jorder = new JSONObject();
                            // 已点中存在改菜品直接弹出
                            for (int x = 0; x < jo.length(); x++) {
                                jorder = (JSONObject) jo.get(x);

                                if (jorder.getInt("ifadddish") != 1) {
                                    if (jorder.getString("ID").equals(dish.Dish_ID)) {
                                        Dish myDish = SharedData
                                                .getDish(jorder.getString("ID"));
                                        CreatDiaolg1(myDish, jorder, txtSearchKey);
                                        break;
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return arg1;
    }


}
