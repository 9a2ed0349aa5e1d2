/*
 * Shows the set-meal items ordered at one desk as a searchable list and edits them through dialogs
 * that write back to LocalOrder. getView draws each row from filterDishes. A tap opens either the
 * full edit dialog (MyCreatDiaolg) or, for swappable items, an action sheet that also offers
 * swapping (showTcSelectDish). A long press deletes the item. The edit dialog resets a shared set
 * of adapter fields on each opening: method and taste id/name lists, PcList, AddPlMoney,
 * AddDishGuid and the edit flags. Its pickers and inline chip panels then fill those fields, and
 * its confirm handler reads them to update the stored order item and its linked side items before
 * calling callback.invoke.
 */
package com.pellatra.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.dialog.CwDialog;
import com.pellatra.dialog.DishOperationSheetDialog;
import com.pellatra.dialog.PeiCaiDialog;
import com.pellatra.dialog.TaoCaiDishDialog;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.Base_DishUnit;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Dish_Table;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.TaoCanSelectDish;
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.PeiCaiRelateModel;
import com.pellatra.model.PeiCaiRelateModel_Table;
import com.pellatra.model.TaoCaiDianModel;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.textFilter.CustomRegexFilter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐订单adapter
 */

public class TaoCan_OrderAdapter extends BaseViewAdapter {
    /**
     * Default page size for option pagers, applied by the eight-argument bindOptionSearch; the
     * taste panel uses it, while the side-dish panel passes its own size of 4.
     */
    private static final int OPTION_PAGER_PAGE_SIZE = 12;
    /**
     * Invoked after every successful edit, delete, weighing or swap so the host can reload the
     * order and rebuild this adapter.
     */
    private Callback callback;
    /**
     * Used only to show the delete confirmation on long press.
     */
    private SimpleDialog sdlg;
    /**
     * Order items copied from the constructor argument, minus every entry whose "ifadddish" is 1,
     * so side items linked to a main item never get their own row.
     */
    private JSONArray orderedDishes = new JSONArray();
    /**
     * Backing array for getCount, getItem and getView; it is either the same instance as
     * orderedDishes or a new array built by filter.
     */
    private JSONArray filterDishes = new JSONArray();
    /**
     * Search box owned by the host; handleDelete clears it after a delete so the reloaded list is
     * not left filtered.
     */
    private EditText txtSearchKey;
    /**
     * Key passed to LocalOrder for every read and write of this desk's order, except the side-dish
     * helpers, which use MenuTabActivity.deskId.
     */
    private String deskId;

    @Override
    public int getCount() {
        // Counts filtered rows only; filter swaps the array but does not redraw, so the caller
        // must refresh the list view itself.
        return filterDishes.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw JSONObject order item; org.json's get throws for an index outside the
        // array, which is reported here as null.
        try {
            return filterDishes.get(i);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so ids are not stable across filtering.
        return i;
    }

    /**
     * Persistent per-desk order store; every change made by this adapter goes through it, not
     * through orderedDishes.
     */
    private LocalOrder localOrder;
    private int IfAddDish = 0;  //IfAddDish标志

    /**
     * Keeps only main items, points filterDishes at the same array, and builds the taste and
     * method lists from SharedData once. Those lists are reused by every dialog, which mark their
     * entries with a "state" field.
     */
    public TaoCan_OrderAdapter(Context context, String deskId, JSONArray orderedDishes, EditText txtSearchKey, Callback callback) {
        super(context);
        this.callback = callback;
        this.txtSearchKey = txtSearchKey;
        this.deskId = deskId;
        localOrder = new LocalOrder(context);
        sdlg = new SimpleDialog(context);
        for (int i = 0; i < orderedDishes.length(); i++) {
            try {
                JSONObject jsodDish = (JSONObject) orderedDishes.get(i);
                // An entry without a numeric "ifadddish" throws here and is skipped after the
                // stack trace is printed.
                if (jsodDish.getInt("ifadddish") != 1) {
                    this.orderedDishes.put(jsodDish);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sharing one instance means an empty search needs no copy; filter replaces filterDishes
        // with a new array instead of editing this one.
        filterDishes = this.orderedDishes;

        // Kouwei entries carry a "state" flag ("0" selected, "1" not) that the dialogs change in
        // place; MyCreatDiaolg resets every flag when it opens.
        Kouwei = dishkouwei();
        Zuofa = dishzuofa();
    }

    /**
     * Rebuilds filterDishes from orderedDishes. In "number" input style the key must be a prefix
     * of the item's Dish_Code. Otherwise the key is used as a case-insensitive regular expression.
     * A key that is not a valid expression throws inside the per-item try, so every item is
     * skipped and the result is empty.
     */
    public void filter(String key) {

        if (key == "") {
            filterDishes = orderedDishes;
            return;
        }

        // 1 means match by dish code, 2 means match by name and quick code; SharedData.InputStyle
        // is read on every call.
        int keyType = SharedData.InputStyle.equals("number") ? 1 : 2;
        filterDishes = new JSONArray();
        for (int i = 0; i < this.orderedDishes.length(); i++) {
            try {
                JSONObject currDish = (JSONObject) this.orderedDishes.get(i);
                if (keyType == 1) {
                    // 输入类型为数字  "number"
                    Dish dish = SharedData.getDish(currDish.get("ID").toString());
                    // Prefix test, e.g. key "12" keeps a dish coded "1203" and drops one coded
                    // "2120".
                    if (dish.Dish_Code.startsWith(key)) {
                        filterDishes.put(currDish);
                    }
                } else if (keyType == 2) {
                    // 输入类型为字符串 "string"
                    Dish dish = SharedData.getDish(currDish.get("ID").toString());
                    // Compiled per item because the key is a pattern, not quoted text; "ji"
                    // matches any text containing "Ji" or "JI".
                    Pattern mPattern = Pattern.compile(key, Pattern.CASE_INSENSITIVE);
                    // Search text joins CommonTool.filte of the quick code, the dish name and the
                    // raw quick code, so either a quick code or any part of the name can match.
                    String t=CommonTool.filte(dish.Dish_QuickCode)+ dish.Dish_Name+dish.Dish_QuickCode;
                    Matcher matcher = mPattern.matcher(t);

                    if (matcher.find()) {
                        filterDishes.put(currDish);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Background palette for swappable set-meal groups, chosen by color_num modulo its 9 entries;
     * for example color_num "11" gives 11 % 9 = 2, the third color.
     */
    private int[] color = new int[]{
            R.color.yellow,
            R.color.orange,
            R.color.lanse,
            R.color.lightsalmon,
            R.color.tomato,
            R.color.hotpink,
            R.color.qingse,
            R.color.zt_bg0,
            R.color.viewfinder_laser

    };

    /**
     * Binds one order row. It resets every reused field, reads filterDishes[i], fills name, unit,
     * serving mode and price text, and attaches tap and long-press handlers that capture this
     * row's JSONObject. Price values go through shared adapter fields (dealPrice, dishnum,
     * pricezuofa, pcmoney, total) rather than locals, so a row's figures come from those fields as
     * last written.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public View getView(final int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.order_item, null);
        }
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        TextView tv_total = (TextView) view.findViewById(R.id.tv_total);
        TextView tv_zuofa = (TextView) view.findViewById(R.id.tv_zuofa);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView dishstatus = (TextView) view.findViewById(R.id.dishstatus);
        TextView ccfs = (TextView) view.findViewById(R.id.ccfs);
        TextView unit = (TextView) view.findViewById(R.id.unit);
        TextView tzs = (TextView) view.findViewById(R.id.tzs);
        CheckBox check = (CheckBox) view.findViewById(R.id.check);
        TextView OperatorName = (TextView) view.findViewById(R.id.operator_name);
        TextView sdtime = (TextView) view.findViewById(R.id.sdtime);  //送单时间作为可换菜标记
        TextView xuchengzhong = (TextView) view.findViewById(R.id.xuchengzhong);
        RelativeLayout ll = view.findViewById(R.id.ll);
        // Recycled views keep the previous row's text and visibility, so each field is reset to
        // its default before this row's data is applied.
        tv_zuofa.setVisibility(View.GONE);
        sdtime.setText("");
        xuchengzhong.setText("");
        check.setVisibility(View.GONE);
        tzs.setText("");
        dishstatus.setText("未送");
        try {
            //判断若是集合中没有就直接返回
            if (filterDishes.isNull(i)) {
                return view;
            }
            List<TaoCaiDianModel> tcdModelList = new ArrayList<>();
            // Converts the whole filtered array, not just this row, into TaoCaiDianModel objects;
            // the swap action uses the list to find and delete every visible row of the same
            // set-meal group.
            tcdModelList = jsonToList(filterDishes.toString(), TaoCaiDianModel.class);
            final List<TaoCaiDianModel> finalTcdModelList = tcdModelList;

            final JSONObject jorderDish = (JSONObject) filterDishes.get(i);
            Log.w("TaoCan_OrderAdapter", "jorderDish: " + jorderDish.toString());
            //判断是否存在操作员的字段,若存在进行后台显示操作员
            if (jorderDish.has("waitername")) {
                OperatorName.setText(jorderDish.getString("waitername"));
            }

            //判断套餐显示颜色
            if (jorderDish.has("ifselect") && jorderDish.getInt("ifselect") == 1) {
                sdtime.setText("可换菜");
                if (jorderDish.has("color_num")) {
                    // color_num is stored as a string, so it is parsed before the modulo; a
                    // non-numeric value throws and the whole row falls into the outer catch.
                    int zhiChen = Integer.parseInt(jorderDish.getString("color_num")) % color.length; //判断套餐颜色
                    ll.setBackgroundResource(color[zhiChen]);
                }
            } else {
                ll.setBackgroundResource(R.color.white);
            }
            //非附加菜
            if (jorderDish.getInt("ifadddish") != 1) {
                // When "numOK" is false the quantity is treated as not final and "约" is shown in
                // front of it; a missing key throws and lands in the outer catch.
                if (!jorderDish.getBoolean("numOK")) {
                    xuchengzhong.setText("约");
                }
                if (jorderDish.has("dishunit")) {
                    unit.setText(jorderDish.getString("dishunit")); //单位
                }

                // An empty serving-mode id displays as "即"; otherwise the id is looked up in
                // SharedData to get its display name.
                if (jorderDish.getString("ccfsID").equals("")) {
                    chucaifangshi = "即"; //出餐方式
                } else {
                    chucaifangshi = SharedData.getChuCaiFangShi(jorderDish.getString("ccfsID")).ChuCaiFangShi_Name;
                }
                ccfs.setText(chucaifangshi);
                // These shared fields hold this row's values long enough for the price calculation
                // below to use them.
                dishId = jorderDish.getString("ID");  //DishUID
                pricezuofa = jorderDish.getDouble("zuofajiajia"); //做法价格
                dealPrice = jorderDish.getDouble("price");  //菜品的单价
                dishnum = jorderDish.getDouble("num");   //菜品的数量
                String pcname = jorderDish.getString("pcname");  //配菜的名称
                if (!pcname.equals("")) {
                    // Side-dish names are framed as 配*names* in the title so they stand apart from
                    // taste and method.
                    pcname = "配*" + pcname + "*";
                }

                String zuofaName = "";//做法名
                if (jorderDish.has("zuofaname") && !TextUtils.isEmpty(jorderDish.getString("zuofaname"))) {
                    zuofaName = jorderDish.getString("zuofaname");
                }
                txtName.setText(jorderDish.get("name").toString()
                        + "   " + jorderDish.getString("kouweiname") + " "
                        + zuofaName + " " + pcname
                );
            }

            DecimalFormat decimalFormat1 = new DecimalFormat("0.00");
            // Quantity is rounded to two decimals before it is shown and multiplied, so 1.005 kg
            // is priced as the displayed "1.00" or "1.01", not the raw double.
            String tempnum = decimalFormat1.format(dishnum);
            if (dishnum != 0) {
                if (jorderDish.has("pcmoney")) {
                    pcmoney = jorderDish.getDouble("pcmoney");  //配菜价格
                }
                // Unit price times quantity, plus flat method surcharge, side-dish money and
                // dealmarkup_price; the extras are not multiplied by quantity. Example: 20 × 1.5 +
                // (3 + 8 + 0) = 41.
                total = dealPrice * Double.parseDouble(tempnum) + (pricezuofa + pcmoney + dealmarkup_price);
                if (pcmoney != 0.0) {
                    tv_price.setText("¥" + CommonTool.getFormat(dealPrice) + "x" + tempnum +
                            (pricezuofa > 0 ? "+￥" + pricezuofa : "") +
                            "+￥" + (pcmoney > 0 ? "+￥" + CommonTool.getFormat(pcmoney) : ""));
                } else {
                    tv_price.setText("¥" + CommonTool.getFormat(dealPrice) + "x" + tempnum + (pricezuofa > 0 ? "+￥" + pricezuofa : ""));
                }
            } else {
                // With zero quantity the total is simply 0 and the surcharges are left out of both
                // the total and the text.
                total = dealPrice * Double.parseDouble(tempnum);
                tv_price.setText(CommonTool.getFormat(dealPrice) + " x " + tempnum);
            }
            tv_total.setText("=￥" + new DecimalFormat("0.00").format(total));

            // The piece count is prefixed only when the item stores a nonzero "tzs".
            if (jorderDish.has("tzs") && jorderDish.getInt("tzs") != 0) {
                tzs.setText(jorderDish.getInt("tzs") + "只 ,");
            }

            // The row's serving-mode view is passed to the edit dialog, where initccfs reads its
            // text to decide whether a whole-table mode is set.
            TextView txtccfs = ccfs;

            // Tapping a swappable row opens an action sheet, and tapping any other row goes
            // straight to the edit dialog.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        String dishname = jorderDish.getString("name");
                        if (jorderDish.has("ifselect") && jorderDish.getInt("ifselect") == 1) {
                            // Labels are added only while MenuArray is empty, so it keeps exactly
                            // two entries whose order matches the case indexes in
                            // DilogCaozuo.onClick.
                            if (MenuArray.size() == 0) {
                                MenuArray.add("修改");
                                MenuArray.add("换菜");
                            }
                            // A copy of MenuArray is passed so the sheet cannot change the list
                            // that DilogCaozuo indexes later.
                            DishOperationSheetDialog dishdialog = new DishOperationSheetDialog(context, dishname, new ArrayList<String>(MenuArray));
                            dishdialog.showDialog(new DilogCaozuo(jorderDish, txtccfs, (ArrayList<TaoCaiDianModel>) finalTcdModelList));
                        } else {
                            Mydishxiugai(jorderDish, txtccfs);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });


            // A long press asks for confirmation and then deletes the item along with its linked
            // side items.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        String dishname = jorderDish.getString("name");
                        sdlg.showConfirmDialog("确定删除" + dishname, new String[]{}
                                , new SimpleDialog.DialogCallback() {
                                    @Override
                                    public void onPositive(Object d) {
                                        handleDelete(jorderDish);
                                    }
                                }
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });


        } catch (Exception ex) {
            // Any parse failure while binding shows one toast and returns whatever part of the row
            // was already filled.
            ex.printStackTrace();
            CommonTool.showtoast(context, "初始化订单失败");
        }
        return view;
    }


    /**
     * Action-sheet labels, shared by every row and read back by DilogCaozuo to record the chosen
     * label.
     */
    private ArrayList<String> MenuArray = new ArrayList<>();
    /**
     * Candidate dishes for a swap; showTcSelectDish clears and rebuilds it each time it runs.
     */
    private ArrayList<TaoCanDish> taList = new ArrayList<>();   //套餐菜品集合

    /**
     * Describe：订单中的称重菜品和普通菜品
     */
    public void Mydishxiugai(final JSONObject dish, final TextView ccfs) {

        try {
            // Weighing takes over only when the CalNumForUnitWeight setting is present and not
            // "0", the dish unit is "根" and the dish is weighed; every other dish gets the full
            // edit dialog.
            Dish d = SharedData.getDish(dish.get("ID").toString());
            final String scalC = AndroidUtils.getGlobalSetting(context, "CalNumForUnitWeight", "0");
            //需要多次称重
            if (scalC != null && !TextUtils.isEmpty(scalC) && !scalC.equals("0") && d.JD_NAME.equals("根") && d.Dish_Weight == 1) {

                // The setting value is passed into CwDialog together with the dish name; the
                // dialog then reports back a whole-number count.
                cwDialog(d, dish, scalC);
            } else {
                //普通是数量带入重量
                MyCreatDiaolg(d, dish, ccfs);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Describe：删除订单中已点菜品
     */
    private void handleDelete(JSONObject dish) {   //删除订单中已点菜品
        // Removes the item by "dishguid"; if it is a main item (ifadddish 0), it also removes
        // every stored item whose "adddishguid" equals that guid. Then it clears the search box
        // and calls the callback. A null or empty object returns without any message.
        if (dish == null || dish.length() == 0) return;
        try {
            // When the first removal fails, nothing else is touched and a failure toast is shown.
            if (!localOrder.removeJsonOrderItem1(deskId, dish.getString("dishguid"))) {
                CommonTool.showtoast(context, "删除订单菜品失败");
                return;
            }
            //删除附加菜
            if (dish.getInt("ifadddish") == 0) {
                // The order is re-read after the main item is removed, so the scan sees the
                // store's current contents.
                JSONArray jsonOrderItems = localOrder.getJsonOrderItems(deskId);
                for (int i = 0; i < jsonOrderItems.length(); i++) {
                    JSONObject jsonObject = jsonOrderItems.getJSONObject(i);
                    if (jsonObject.getString("adddishguid").equals(dish.getString("dishguid"))) {
                        localOrder.removeJsonOrderItem1(deskId, jsonObject.getString("dishguid"));
                    }
                }
            }
            CommonTool.showtoast(context, "删除订单菜品" + dish.getString("name") + "成功");
            // The search box is cleared only when it holds text; hiding the keyboard keeps the
            // reloaded full list visible.
            if (!txtSearchKey.getText().toString().trim().equals("")) {
                txtSearchKey.setText("");
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
            }
            callback.invoke();
        } catch (Exception ex) {
            ex.printStackTrace();
            CommonTool.showtoast(context, "删除订单菜品失败");
        }
    }

    /**
     * @return 菜初始化出餐方式
     */
    SimpleDialog.CustomDialogInit initccfs(final JSONObject jorderDish, final TextView txtccfs) {

        // Prepares the serving-mode spinner for the edit dialog. If the row text contains "整", the
        // prefix "整桌" is stripped; for example "整桌X" becomes "X", and each mode named "X" has its
        // id written into the item and saved. It returns an init object whose init fills the
        // spinner and whose setValue gives the stored id, or 0 when empty.
        SimpleDialog.CustomDialogInit init = null;
        try {
            String ccfsvalue = "即";
            if (txtccfs.getText().toString().contains("整")) {
                ccfsvalue = txtccfs.getText().toString().replace("整桌", "");
                for (int i = 0; i < SharedData.cafsdish.size(); i++) {
                    ChuCaiFangShi ccfs = SharedData.cafsdish.get(i);
                    if (ccfsvalue.equals(ccfs.ChuCaiFangShi_Name)) {
                        jorderDish.put("ccfsID", ccfs.ChuCaiFangShi_ID);
                        localOrder.updateJsonOrderItem(deskId, jorderDish);
                    }
                }

            }
            // CcFs is built from the cleaned value and the full SharedData.cafsdish list, and the
            // spinner adapter is filled from it.
            final CcFs allccfs = new CcFs(ccfsvalue, SharedData.cafsdish);
            init = new SimpleDialog.CustomDialogInit() {
                @Override
                public int init(View dialogView, int resid) {
                    new SimpleSpinner(context).initSpinner((Spinner) dialogView.findViewById(resid), allccfs);
                    return allccfs.size();
                }

                @Override
                public Object setValue() {
                    String ccfs = null;
                    try {
                        ccfs = jorderDish.getString("ccfsID");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty or missing id becomes the integer 0, so the caller must accept
                    // either a String id or 0.
                    return Utils.isEmpty(ccfs) ? 0 : ccfs;
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if anything above throws; MyCreatDiaolg calls it inside a try, so the spinner
        // setup is then skipped.
        return init;

    }


    /**
     * Opens the weighing dialog, and on confirm writes the returned integer into "num", saves the
     * item and notifies the host. A failed save shows a toast and skips the callback.
     */
    void cwDialog(Dish dish, final JSONObject dishdb, String scalC) {
        CwDialog myCwDialog = new CwDialog((Activity) context, dish.Dish_Name, scalC);
        myCwDialog.showDialog();
        myCwDialog.setSureListener(new CwDialog.SureListener() {
            @Override
            public void onsure(int dishnum) {
                try {
                    dishdb.put("num", dishnum);
                    if (!localOrder.updateJsonOrderItem(deskId, dishdb)) {
                        CommonTool.showtoast(context, "修改失败");
                        return;
                    }
                    callback.invoke();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    Dialog pDialog;
    private String DishGuid;

    /**
     * Builds and shows the full edit dialog for one order item. It first resets the shared
     * selection state, then pre-fills fields from the JSON, wires steppers and pickers, and builds
     * the inline method, taste, side-dish and serving-mode panels. The confirm handler rewrites
     * side items and every edited field into the item and saves it through LocalOrder. It must run
     * on the UI thread with an Activity context.
     */
    void MyCreatDiaolg(final Dish dish, final JSONObject jorderDish, final TextView txtccfs) {
        //口味状态恢复原状
        try {
            // Every taste loses its selected mark ("state" 1) so marks from a previous dialog do
            // not appear; the item's own tastes are marked again further down.
            for (int m = 0; m < Kouwei.length(); m++) {
                JSONObject jzuofa = (JSONObject) Kouwei.get(m);
                jzuofa.put("state", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Per-dialog state that the inline panels and the confirm handler rely on; it must be
        // reset before initDishSettingInlineOptions builds the panels.
        PcList = new ArrayList<>();
        AddPlMoney = 0.0;
        iseditzuofa = false;
        iseditpeiliao = false;
        AddDishGuid = "";
        View view = LayoutInflater.from(context).inflate(R.layout.diancai_setting, null);
        final TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        final TextView tvTzsTitle = view.findViewById(R.id.tv_tzs_title);
        final ImageView jia = (ImageView) view.findViewById(R.id.jia);
        final ImageView jian = (ImageView) view.findViewById(R.id.jian);
        final ImageView jianum = (ImageView) view.findViewById(R.id.jianum);
        final ImageView jiannum = (ImageView) view.findViewById(R.id.jiannum);
        final EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
        final EditText edit_kouwei = (EditText) view.findViewById(R.id.edit_kouwei);
        final EditText edit_zuofa = (EditText) view.findViewById(R.id.edit_zuofa);
        final EditText edit_number = (EditText) view.findViewById(R.id.os_et_zhongliang);
        final EditText edit_money = (EditText) view.findViewById(R.id.os_et_price);
        final EditText edit_tzs = (EditText) view.findViewById(R.id.os_et_tzs);
        final EditText edit_other = view.findViewById(R.id.os_et_other);
        final EditText edit_jiajia = (EditText) view.findViewById(R.id.os_et_zfjiajia);
        final LinearLayout linertzs = (LinearLayout) view.findViewById(R.id.linertzs);
        LinearLayout linername = (LinearLayout) view.findViewById(R.id.linername);
        final CheckBox checknumOK = (CheckBox) view.findViewById(R.id.checknumOK);
        LinearLayout linernumOK = (LinearLayout) view.findViewById(R.id.linernumOK);
        final EditText edit_unit = (EditText) view.findViewById(R.id.edit_unit);
        final EditText edit_peiliao = (EditText) view.findViewById(R.id.edit_peiliao);
        // The tabs are wired before anything else, so the method tab is shown first.
        initDishSettingTabs(view);
        // Restricts "other requirements" to ASCII letters, digits, underscore, CJK ideographs and
        // ASCII or full-width commas, the same separator that later joins it into the taste text.
        InputFilter[] edit_other_filter = CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,\uff0c]+");
        edit_other.setFilters(edit_other_filter);

        try {
            if (tvDialogTitle != null) {
                tvDialogTitle.setVisibility(View.VISIBLE);
                tvDialogTitle.setText(" " + dish.Dish_Name + "(" + dish.JD_NAME + ")");
            }

            // Each getString throws when its key is missing, which skips the rest of this
            // pre-fill, including the taste matching below.
            edit_number.setText(jorderDish.getString("num"));
            edit_money.setText(CommonTool.getFormat(jorderDish.getDouble("price")));
            // Non-custom dishes hide the editable name row, so their confirmed name always comes
            // from Dish_Name.
            if (dish.Dish_Customize != 1) {  //不为自定义
                linername.setVisibility(View.GONE);
                linername.setFocusable(true);
            }
            edit_name.setText(jorderDish.getString("name")); //菜名
            if (dish.Dish_Customize == 1 || dish.Dish_Weight == 1) {
                edit_zuofa.setText(jorderDish.getString("zuofaname")); //做法
            } else {
                if (jorderDish.getString("zuofaname") != "") {
                    edit_zuofa.setText(jorderDish.getString("zuofaname"));
                } else {
                    edit_zuofa.setText("");
                }
            }
            //口味

            edit_kouwei.setText(jorderDish.getString("kouweiname"));
            edit_tzs.setText(jorderDish.getString("tzs"));
            edit_jiajia.setText(jorderDish.getString("zuofajiajia"));
            edit_unit.setText(jorderDish.getString("dishunit"));
            edit_peiliao.setText(jorderDish.getString("pcname"));
            // The item's guid is stored in DishGuid, which the side-dish helpers use to find side
            // items linked through "adddishguid".
            DishGuid = jorderDish.getString("dishguid");
            if (jorderDish.has("qitayaoqiu"))
                edit_other.setText(jorderDish.getString("qitayaoqiu"));   //其他要求

            // New method and taste lists for this dialog; the confirm handler joins them into the
            // saved id and name strings.
            MultiChoiceId = new ArrayList<>();
            MultiChoiceName = new ArrayList<>();
            KouweiName = new ArrayList<>();
            KouweiId = new ArrayList<>();
            // Stored taste ids are comma-separated, and split drops trailing empties, e.g. "3,7,"
            // gives ["3","7"]; each matching taste is marked "state" 0 and its id and name are
            // added.
            String dishkwlist[] = jorderDish.getString("kouweiid").split(","); //口味
            for (int i = 0; i < Kouwei.length(); i++) {   //data数据
                JSONObject jzuofa = (JSONObject) Kouwei.get(i);
                for (String s : dishkwlist) {  //选中口味id
                    if (jzuofa.getString("kw_id").equals(s)) {   //判断口味是否相等
                        KouweiId.add(jzuofa.getString("kw_id")); //口味Id
                        KouweiName.add(jzuofa.getString("kw_name")); //口味名称
                        jzuofa.put("state", 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Time-priced dishes unlock the price field; otherwise it keeps the layout's enabled
        // state.
        if (dish.Dish_PriceChange == 1) {//如果为 时价 就开放对价格的编辑
            edit_money.setEnabled(true);
        }

        // Weighed dishes show the piece/weight row and the "numOK" checkbox, and Numokstatus
        // starts from the stored flag.
        if (dish.Dish_Weight == 1) {  //开放 钟数
            linertzs.setVisibility(View.VISIBLE);
            tvTzsTitle.setText("重量");
            linernumOK.setVisibility(View.VISIBLE);
            try {
                if (jorderDish.getBoolean("numOK")) {
                    checknumOK.setChecked(true);
                    Numokstatus = true;
                } else {
                    Numokstatus = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The confirm handler saves Numokstatus as "numOK", so this listener keeps it in step with
        // the checkbox.
        checknumOK.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Numokstatus = b;
            }
        });
        if (dish.Dish_Customize == 1) {  //开放 钟数
            linertzs.setVisibility(View.VISIBLE);
            tvTzsTitle.setText("重量/数量");
            edit_money.setEnabled(true);
            edit_name.setEnabled(true);
        }
        // The global isOpenTzs setting shows the piece-count row for every dish.
        boolean isOpenTzs = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isOpenTzs", false));
        if (isOpenTzs) {
            linertzs.setVisibility(View.VISIBLE);
        }
        final Spinner sp = (Spinner) view.findViewById(R.id.os_sp_dengjiao);
        // initccfs may first rewrite the item's ccfsID from a whole-table mode, so its result has
        // to be taken before the spinner selection is set.
        final SimpleDialog.CustomDialogInit init = initccfs(jorderDish, txtccfs);
        try {
            init.init(view, R.id.os_sp_dengjiao);
            final SimpleSpinner ss = new SimpleSpinner(sp);
            // Selects the stored ccfsID, or 0 when it is empty, through SimpleSpinner.
            ss.setSelection(init.setValue());

            //加
            jianum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isEmpty(edit_number.getText().toString())) {
                        edit_number.setText("0");
                    }
                    // Quantity plus one, with an empty field treated as 0; e.g. "2.5" becomes 3.5,
                    // formatted by CommonTool.getFormat.
                    Double d = Double.valueOf(Double.parseDouble(edit_number.getText().toString()) + 1);
                    edit_number.setText(CommonTool.getFormat(d));
                    edit_number.clearFocus();
                }
            });
            jiannum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isEmpty(edit_number.getText().toString())) {
                        edit_number.setText("0");
                    }
                    Double d1 = Double.parseDouble(edit_number.getText().toString());
                    // Values from 0 up to but not including 1 snap to 0 instead of going negative;
                    // e.g. 0.4 becomes 0 and 3 becomes 2.
                    if (d1 < 1 && d1 >= 0) {
                        edit_number.setText("0");
                    } else {
                        Double d = Double.valueOf(d1 - 1);
                        edit_number.setText(CommonTool.getFormat(d));
                    }
                    edit_number.clearFocus();
                }
            });
            jia.setOnClickListener(new View.OnClickListener() {//点击钟数加
                @Override
                public void onClick(View view) {
                    if (edit_tzs.getText().toString().equals("")) {
                        CommonTool.showtoast(context, "不允许为空");
                        return;
                    }
                    String numtzs = edit_tzs.getText().toString();
                    // The piece count is parsed as an integer, so the field must hold whole
                    // digits; an empty field is refused with a toast.
                    int alnum = Integer.parseInt(numtzs);
                    alnum++;
                    edit_tzs.setText("" + alnum);
                }
            });
            jian.setOnClickListener(new View.OnClickListener() {//点击钟数减
                @Override
                public void onClick(View view) {
                    if (edit_tzs.getText().toString().equals("")) {
                        CommonTool.showtoast(context, "不允许为空");
                        return;
                    }
                    String numtzs = edit_tzs.getText().toString();
                    int alnum = Integer.parseInt(numtzs);
                    // The count never goes below 0; at 0 a toast is shown instead.
                    if (alnum > 0) {
                        alnum--;
                        edit_tzs.setText("" + alnum);
                    } else {
                        CommonTool.showtoast(context, "条只数为0");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        final EditText edit_zuofad = edit_zuofa;
        edit_zuofa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the method field opens the method picker in place of the keyboard.
                // Quantity and price are parsed first because the surcharge depends on them, and a
                // parse failure shows the "empty quantity" toast instead.
                if (hasFocus) {
                    edit_zuofa.setInputType(InputType.TYPE_NULL);//关闭手机输入法
                    CommonTool.HideKeyboard(v);
                    try {
                        String[] dishzflist = jorderDish.getString("zuofaid").split(",");
                        Boolean isallzuofa = false;
                        if (jorderDish.has("ifallzuofa")) {  //判断是否包含
                            // "ifallzuofa" equal to "yes" means the full method catalogue is
                            // offered instead of only this dish's methods.
                            if ("yes".equals(jorderDish.getString("ifallzuofa"))) {
                                isallzuofa = true;
                            }
                        }
                        double dishnum = Double.parseDouble(edit_number.getText().toString()); //菜品数量
                        double money = Double.parseDouble(edit_money.getText().toString()); //价格
                        new UpdateZuoFa(dish, isallzuofa, edit_zuofad, edit_jiajia, dishnum, money, dishzflist).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTool.showtoast(context, "数量或者重量不能为空");
                    }
                }
            }
        });


        final EditText edit_pc = edit_peiliao;
        edit_pc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the side-dish field opens the side-dish chooser; focus is cleared right
                // away so the next tap fires again.
                if (hasFocus) {

                    edit_pc.setInputType(InputType.TYPE_NULL);//关闭手机输入法
                    CommonTool.HideKeyboard(v);
                    edit_pc.clearFocus();
                    boolean editpc = edit_pc.getText().toString().equals("");
                    SelectPcDish(editpc, edit_pc, edit_name, edit_money, dish, DishGuid);

                }
            }
        });

        edit_kouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // FileArrayKouwei is pointed at the shared Kouwei array itself, so the picker's
                // marks land on the same objects the inline taste chips use.
                if (hasFocus) {
                    edit_kouwei.setInputType(InputType.TYPE_NULL);//关闭手机输入法
                    CommonTool.HideKeyboard(v);
                    FileArrayKouwei = new JSONArray();
                    FileArrayKouwei = Kouwei;
                    CreatKouWeiDialog(dish, edit_kouwei, edit_money);
                }
            }

        });
        edit_number.requestFocus();
        edit_number.setFocusable(true);
        edit_number.setFocusableInTouchMode(true);
        // The quantity field consumes every touch, selects all its text and opens the keyboard
        // itself, so one tap replaces the value.
        edit_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edit_number.requestFocus();
                edit_number.setFocusable(true);
                edit_number.setFocusableInTouchMode(true);
                edit_number.selectAll();
                InputTools.KeyBoard(edit_number, "open");

                return true;
            }
        });

        edit_unit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    edit_unit.setInputType(InputType.TYPE_NULL);//关闭手机输入法
                    CommonTool.HideKeyboard(v);
                    new GetUnit(edit_unit, edit_money, dish).execute();
                }
            }
        });
        //监听text变化

        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once methods are selected, any quantity change recomputes the surcharge from the
                // comma-joined ids, the new quantity and the current price; input that does not
                // parse leaves the surcharge unchanged.
                try {
                    if (MultiChoiceId.size() != 0) {
                        double dishnum = Double.parseDouble(editable.toString()); //菜品数量
                        double money = Double.parseDouble(edit_money.getText().toString()); //价格
                        String multi = "";  //选中id
                        for (String s2 : MultiChoiceId) {
                            multi += s2 + ",";
                        }
                        double v = AllZuofa.getAddPriceValue(FileArrayZuofa, multi, dishnum, money);
                        edit_jiajia.setText("" + v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // ifallzuofa must be set from the item before the inline panels are built, because
        // buildInlineZuofaOptions and the all-methods switch both read it.
        if (jorderDish.has("ifallzuofa")) {  //判断是否包含
            if ("yes".equals(jorderDish.optString("ifallzuofa")))
                ifallzuofa = "yes";
            else
                ifallzuofa = "";
        } else {
            ifallzuofa = "";
        }
        // Built last, after the taste ids, ifallzuofa and DishGuid are ready, since the inline
        // panels read all three.
        initDishSettingInlineOptions(
                view,
                dish,
                edit_zuofad,
                edit_kouwei,
                edit_pc,
                edit_jiajia,
                edit_money,
                edit_number,
                jorderDish.optString("zuofaid")
        );


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                try {
                    // Old side items are removed when the side-dish selection was edited or PcList
                    // already holds entries (the inline panel fills it from existing side items).
                    // SavePcDish then writes PcList back as fresh side items and sets AddPlMoney.
                    if (iseditpeiliao || !PcList.isEmpty()) {
                        RemovePcDish(DishGuid);
                    }
                    SavePcDish();  //添加配菜
                    String dishname = dish.Dish_Name;
                    if (dish.Dish_Customize == 1) {
                        dishname = edit_name.getText().toString();  //菜名
                    }

                    String zuofaname = edit_zuofad.getText().toString();
                    String qitayaoqiu = edit_other.getText().toString();

                    // An empty or non-numeric price, piece count or quantity throws here; the
                    // catch below then drops the whole save.
                    float price = Float.parseFloat(edit_money.getText().toString());  //价格
                    float tzs = Float.parseFloat(edit_tzs.getText().toString());  //条只数
                    double dishnum = Double.parseDouble(edit_number.getText().toString()); //菜品数量

                    double zuofaprice2 = 0.0;
                    if (!edit_jiajia.getText().toString().equals("")) {
                        zuofaprice2 = Double.parseDouble(edit_jiajia.getText().toString());//做法加价
                    }
                    // The saved surcharge is whatever the surcharge field shows, not the sum
                    // collected in PriceZuofa.
                    zuofaprice = zuofaprice2;
                    String kouweiname = edit_kouwei.getText().toString();
                    // The selected spinner key is cast to String, so the spinner keys must be
                    // string ids.
                    String ccfsvalue = (String) new SimpleSpinner(sp).getSelectedSpinnerKey();
                    jorderDish.put("num", dishnum);
                    jorderDish.put("price", price);
                    jorderDish.put("ccfsID", ccfsvalue);
                    jorderDish.put("tzs", tzs);   //条只数
                    jorderDish.put("numOK", Numokstatus);

                    jorderDish.put("dishunit", edit_unit.getText().toString());
                    //配菜
                    if (iseditpeiliao) {
                        jorderDish.put("pcname", edit_peiliao.getText().toString());   //pcname 字段
                        jorderDish.put("pcmoney", AddPlMoney);
                        if (!edit_peiliao.getText().toString().equals("")) {
                            jorderDish.put("ifadddish", 0);   //ifadddish 字段
                        }
                        jorderDish.put("adddishguid", AddDishGuid);
                    }
                    String muitlid = "";
                    String muitlName = "";
                    //做法
                    if (iseditzuofa) {
                        for (String s2 : MultiChoiceId) {
                            muitlid += s2 + ",";
                        }
                        for (String s3 : MultiChoiceName) {
                            muitlName += s3 + ",";
                        }
                    } else {
                        muitlid = jorderDish.getString("zuofaid");
                        muitlName = jorderDish.getString("zuofaname");
                    }
                    String multiKid = "";
                    String multiKname = "";
                    for (String ss : KouweiId) {
                        multiKid += ss + ",";
                    }
                    for (String sa : KouweiName) {
                        multiKname += sa + ",";
                    }
                    //判断是否空 空就赋值空不空就把之前的口味加上附加口味
                    if (multiKname == null || TextUtils.isEmpty(multiKname)) {

                        if (qitayaoqiu == null || TextUtils.isEmpty(qitayaoqiu)) {

                        } else {  //若没有选择口味则加上填写口味
                            multiKname = qitayaoqiu + ",";

                        }
                    } else {
                        if (qitayaoqiu == null || TextUtils.isEmpty(qitayaoqiu)) {

                        } else {
                            multiKname += qitayaoqiu + ",";   //加上填写口味
                        }
                    }

                    jorderDish.put("zuofaname", muitlName);
                    jorderDish.put("zuofaid", muitlid);
                    jorderDish.put("kouweiname", multiKname);
                    jorderDish.put("kouweiid", multiKid);
                    jorderDish.put("zuofajiajia", zuofaprice);
                    jorderDish.put("name", dishname);
                    if (dish.Dish_Customize == 1) {
                        if (!dishname.contains(qitayaoqiu)) {
                            jorderDish.put("name", dishname);
                        }
                    } else {
                        jorderDish.put("name", dishname);
                    }
                    jorderDish.put("qitayaoqiu", qitayaoqiu);
                    jorderDish.put("ifallzuofa", ifallzuofa);
                    // The order is saved only through updateJsonOrderItem; on failure a toast is
                    // shown and the host is not notified.
                    if (!localOrder.updateJsonOrderItem(deskId, jorderDish)) {
                        CommonTool.showtoast(context, "修改失败");
                        return;
                    }
                    callback.invoke();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        });

        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The cancel button writes nothing; PcList and the other shared fields keep
                // whatever this dialog changed until the next dialog resets them.
                return;
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Both calls come after show: the window layout only takes effect on a shown dialog, and
        // getButton returns null until the dialog's content exists.
        configureDishSettingDialogWindow(alertDialog);
        bindDishSettingFooter(view, alertDialog, "返回", "确定", true);
    }


    /**
     * Comma-joined guids of the chosen side dishes, each listed once; saved into the main item's
     * "adddishguid" on confirm.
     */
    private String AddDishGuid = "";
    // list 存放选中的值。
    private List<PcDish> PcList;
    /**
     * Total of price × quantity over the chosen side dishes; saved as the item's "pcmoney".
     */
    private double AddPlMoney = 0.0;

    //添加配菜：编辑控件，菜品名称控件,修改了的价格，被修改了的菜品
    void
    SelectPcDish(boolean ifeitPc, final EditText edit_pc, EditText edit_name, EditText edit_money, Dish dish, String DishGuid) {
        // Collects this item's existing side dishes into PcList before the chooser opens. They are
        // removed from the stored order only when an edited selection is confirmed.
        try {
            // Reads the order under MenuTabActivity.deskId, not this adapter's deskId field.
            JSONArray orderedDishes = localOrder.getJsonOrderItems(MenuTabActivity.deskId);

            if (orderedDishes.length() != 0)   //判断保存订单是否为空
                for (int j = 0; j < orderedDishes.length(); j++) {
                    JSONObject jsonObject = orderedDishes.getJSONObject(j);
                    // Only side items whose "adddishguid" equals the edited item's guid are copied
                    // into PcList.
                    if (jsonObject.getInt("ifadddish") == 1) {      //循环拿到附加菜，判断是否有有关点餐guid
                        if (DishGuid.equals(jsonObject.getString("adddishguid"))) {  //当前菜品的dishguid与订单字段中的adddishguid
                            PcDish selectDishes = new PcDish();
                            selectDishes.setSelectDishGuid(jsonObject.getString("dishguid"));
                            selectDishes.setSelectDishNum(jsonObject.getString("num"));
                            selectDishes.setSelectDishID(jsonObject.getString("ID"));
                            selectDishes.setSelectDishName(jsonObject.getString("name"));
                            selectDishes.setSelectDishMoney(jsonObject.getDouble("price"));
                            PcList.add(selectDishes);
                        }
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The chooser receives PcList itself together with the dish id used to look up its
        // side-dish candidates.
        PeiCaiDialog dialog = new PeiCaiDialog(context, PcList, dish.Dish_ID);  //弹出框口
        dialog.showDialog();
        dialog.setCancelListener(new PeiCaiDialog.CancelListener() {
            @Override
            public void cancel() {
                Log.e("取消时候", "" + PcList.toString() + "个");
                edit_pc.clearFocus();

            }
        });
        dialog.setOnSurelistener(new PeiCaiDialog.OnSureListener() {
            @Override
            public void onSure(List<PcDish> list) {
                Log.e("确定时候", "" + list.size() + "个");
                // Confirming replaces PcList with the returned list and rebuilds AddDishGuid, e.g.
                // "g1,g2,"; each name is shown as name x count.
                AddDishGuid = "";
                PcList.clear();
                PcList.addAll(list);
                String checked = "";
                for (int j = 0; j < list.size(); j++) {
                    PcDish p = list.get(j);
                    checked += p.getSelectDishName() + "x" + p.getSelectDishNum() + ",";
                    Double b = p.getSelectDishMoney();  //附加菜的单价
                    Double s = Double.parseDouble(p.getSelectDishNum());  //附加菜的数量

                    // contains is a plain substring test on the joined string, so a guid already
                    // present is not added twice.
                    if (!AddDishGuid.contains(p.getSelectDishGuid())) {
                        AddDishGuid += p.getSelectDishGuid() + ",";  //dishguid
                    }
                }
                Log.e("确定时候AddDishGuid", "" + AddDishGuid);
                edit_pc.setText(checked + "");
                edit_pc.clearFocus();
                // Marks the side-dish selection as edited so the confirm handler writes pcname,
                // pcmoney and adddishguid.
                iseditpeiliao = true;


            }
        });


    }

    /**
     * 移除配菜
     *
     * @param DishGuid
     */
    void RemovePcDish(String DishGuid) {

        // Removes every side item linked to the given guid from the order stored under
        // MenuTabActivity.deskId; errors are only printed.
        try {
            JSONArray orderedDishes = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            if (orderedDishes.length() != 0)
                for (int j = 0; j < orderedDishes.length(); j++) {
                    JSONObject jsonObject = orderedDishes.getJSONObject(j);
                    if (jsonObject.getInt("ifadddish") == 1) {
                        if (DishGuid.equals(jsonObject.getString("adddishguid"))) {
                            localOrder.removeJsonOrderItem1(MenuTabActivity.deskId, jsonObject.getString("dishguid"));
                        }
                    }
                }


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存配菜为附加菜
     */
    void SavePcDish() {
        // Writes each entry of PcList as a side order item linked to DishGuid, under
        // TaoCanTab.TaoCanSaveTag. The name list and money sum build up as it goes: with A at 5 ×
        // 2 and B at 3 × 1, the first item is built with "A," and 10, the second with "A,B," and
        // 13, and AddPlMoney ends at 13.
        double unitprice = 0.0;
        String pcname1 = "";
        for (int i = 0; i < PcList.size(); i++) {
            PcDish p = PcList.get(i);

            pcname1 += p.getSelectDishName() + ",";

            double b = p.getSelectDishMoney();  //单价
            double s = Double.parseDouble(p.getSelectDishNum());  //数量
            unitprice += b * s;
            // The catalogue Dish is needed for createLocalOrderItem1; the chosen side dish's own
            // guid and price are passed alongside it.
            Dish dish = SharedData.getDish(p.getSelectDishID());  //dishID

            JSONObject dishdb = MenuViewAdapter.createLocalOrderItem1(SharedData.operatorId, dish, p.getSelectDishMoney(), p.getSelectDishName(),
                    "", "", s, 0, p.getSelectDishMoney(), "", "", "", false, 0.0, "", "", true, dish.JD_NAME,
                    p.getSelectDishGuid(), DishGuid, 1, pcname1, unitprice, "", "");
            localOrder.addJsonOrderItem(TaoCanTab.TaoCanSaveTag, dishdb);

        }

        AddPlMoney = unitprice;
    }


    /*-----------------------------------------------------------------异步获取单位的方法--------------------------------------------------------------*/

    class GetUnit extends AsyncTask<String, String, String> {

        /**
         * Loading dialog, shown in onPreExecute and dismissed in onPostExecute on every path.
         */
        private Dialog pdlg;
        private EditText unit;
        private EditText price;
        private Dish dish;
        private Object op;
        /**
         * Service address built from SharedData.ip and SharedData.port when the task is created,
         * so settings changed afterwards are not seen.
         */
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
        private List<Base_DishUnit> DishUnits = new ArrayList<>();

        public GetUnit(EditText unit, EditText price, Dish dish) {
            this.dish = dish;
            this.unit = unit;
            this.price = price;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "获取单位信息中······");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Asks the ListTMLCDishUnit web method for this dish's units under the menu id and
                // MenuTabActivity.tmlcId; a null reply leaves DishUnits empty.
                op = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
                        "ListTMLCDishUnit", new String[]{"cp_id", "dish_id", "tmlc_id"}
                        , Constants.BIZ_CAIPU_ID, dish.Dish_ID, MenuTabActivity.tmlcId);
                if (op != null) {
                    DishUnits = WebServiceTool.toObjectList(op, Base_DishUnit.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdlg.dismiss();
            unit.clearFocus();
            // A null reply means the call failed or threw; an empty list means the dish has no
            // other units; only a non-empty list opens the chooser.
            if (op == null) {
                CommonTool.showtoast(context, "服务器访问异常");
                return;
            }
            if (DishUnits.size() == 0) {
                CommonTool.showtoast(context, "没有其他单位");
            } else {
                CreateUnitDialog(dish, unit, price, DishUnits);
            }
        }
    }

    /*-------------------------------------------------------------------更新做法---------------------------------------------------------------------*/
    class UpdateZuoFa extends AsyncTask<String, String, String> {

        /**
         * Builds the list of methods the picker offers, off the UI thread, then opens
         * LongCreatZuofaDialog.
         */
        private Dialog pdlg;
        private Dish dish;
        private boolean isallzuofa = false;
        /**
         * True only when the dish has its own methods; the picker shows its "all methods" switch
         * only in that case.
         */
        private boolean ishaszuofa = false;
        private EditText edit_zuofa;
        private EditText edit_jiajia;
        private double num;
        private double price;
        private String[] zuofalist;

        public UpdateZuoFa(Dish dish, boolean isallzuofa, EditText edit_zuofa, EditText edit_jiajia, double num, double price, String[] zuofalist) {
            this.dish = dish;
            this.isallzuofa = isallzuofa;
            this.edit_jiajia = edit_jiajia;
            this.edit_zuofa = edit_zuofa;
            this.num = num;
            this.price = price;
            this.zuofalist = zuofalist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "加载做法中······");
            pdlg.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Everything is rebuilt only when no method is selected yet; otherwise ZF keeps
                // the list from the previous run and the current selection stands.
                if (MultiChoiceId.size() == 0) {  //判断list是否为空
                    ZF = new JSONArray();
                    JSONArray dishzf = new JSONArray();
                    dishzf = dishzuofa(dish);   //菜品做法

                    if (isallzuofa) {
                        // getAllZuofa gives every catalogue method, priced from the dish's own
                        // list where one matches.
                        ZF = getAllZuofa(dishzf);    //取所有做法，价格以菜品做法为准
                        ifallzuofa = "yes";
                    } else {
                        ifallzuofa = "";
                        // A dish with no methods of its own falls back to the full catalogue.
                        if (dishzf.length() == 0) {
                            ZF = getAllZuofa(dishzf);   //取所有做法，价格以菜品做法为准
                            ishaszuofa = false;
                        } else {
                            ZF = dishzf;
                            ishaszuofa = true;
                        }
                    }

                    // Methods already stored on the item are marked "state" 0 and added to the
                    // selection, e.g. zuofalist ["m1"] marks the entry whose ZF_ID is "m1".
                    for (int i = 0; i < ZF.length(); i++) {
                        JSONObject jzuofa = (JSONObject) ZF.get(i);
                        for (String s : zuofalist) {
                            if (jzuofa.getString("ZF_ID").equals(s)) {
                                MultiChoiceId.add(jzuofa.getString("ZF_ID")); //选中的做法Id
                                MultiChoiceName.add(jzuofa.getString("ZF_Name")); //选中的做法名称
                                jzuofa.put("state", "0");
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdlg.dismiss();
            // Opening the picker counts as an edit, so on confirm the saved method ids come from
            // MultiChoiceId.
            iseditzuofa = true;
            FileArrayZuofa = new JSONArray();
            FileArrayZuofa = ZF;
            LongCreatZuofaDialog(ishaszuofa, dish, edit_zuofa, edit_jiajia, num, price);
        }
    }

    //是否使用全部做法
    String ifallzuofa = "";

    //做法dialog
    private ArrayList<String> MultiChoiceName = new ArrayList<>(); //做法名称
    /**
     * Ids of the selected methods, kept in step with MultiChoiceName by every add and remove.
     */
    private ArrayList<String> MultiChoiceId = new ArrayList<>();//做法id
    private ArrayList<String> KouweiName = new ArrayList<>();//口味名称
    /**
     * Ids of the selected tastes, paired with KouweiName.
     */
    private ArrayList<String> KouweiId = new ArrayList<>();//口味id
    /**
     * Per-method prices; the shown code removes entries from it but never adds any, and the
     * picker's confirm sums it into zuofaprice.
     */
    private ArrayList<Double> PriceZuofa = new ArrayList<>(); //做法价格
    private ArrayList<String> HuanCaiName = new ArrayList<>();
    private ArrayList<String> HuanCaiId = new ArrayList<>();
    /**
     * Full taste list built once in the constructor; its objects carry the shared "state" marks.
     */
    private JSONArray Kouwei = new JSONArray();
    private JSONArray Zuofa = new JSONArray();
    /**
     * Tastes currently listed in the picker; item click positions index this array, so it must be
     * the same array the adapter shows.
     */
    private JSONArray FileArrayKouwei;
    /**
     * Methods currently shown, whether all of them or a search subset; clicks, surcharges and
     * switches all read this array.
     */
    private JSONArray FileArrayZuofa;
    private GridView list_zuofa;
    private EditText serch_zuofa;
    private ListView list_kouwei;
    private EditText serch_kouwei;
    /**
     * Method list prepared by UpdateZuoFa for the picker.
     */
    private JSONArray ZF = new JSONArray();
    /**
     * Saved as "numOK"; set from the stored value and then by the checkbox.
     */
    Boolean Numokstatus = true;
    String Ycid;
    /**
     * Last computed method surcharge.
     */
    double addvalue = 0.0;
    double dishPrice = 0.0;
    double pricezuofa = 0.0;
    double total = 0.0;
    double dealPrice = 0.0;
    double dealmarkup_price = 0.0;
    double dishnum = 0.0;
    double num = 0.0;
    String dishId;
    String chucaifangshi = "";
    String zhengzhuochucai = "";
    String Ycname = "";
    String ztid = "";
    private PeiCaiAdapter pcadapter;
    List<Pcenity> list = new ArrayList<>();

    /**
     * Lists the units from the service in the method-list layout with its search, checkbox and
     * all-methods row hidden. Choosing a unit sets the price field to that unit's DishMoney and
     * the unit field to the name looked up from Unit_ID2.
     */
    void CreateUnitDialog(Dish dish, final EditText unit, final EditText price, final List<Base_DishUnit> DishUnits) {
        View view = LayoutInflater.from(context).inflate(R.layout.zuofalist, null);
        GridView list_zuofa = (GridView) view.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) view.findViewById(R.id.serch_zuofa);
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        LinearLayout linerallzuofa = (LinearLayout) view.findViewById(R.id.linerallzuofa);
        serch_zuofa.setVisibility(View.GONE);
        checkbox.setVisibility(View.GONE);
        linerallzuofa.setVisibility(View.GONE);

        UnitAdapter unityadapter = new UnitAdapter(context, DishUnits);
        list_zuofa.setAdapter(unityadapter);
        list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Base_DishUnit unity = DishUnits.get(i);
                price.setText("" + unity.DishMoney);
                String unitname = SharedData.getUnitNameByID(unity.Unit_ID2);
                unit.setText(unitname);
                customDialog.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择单位");
        builder.setView(view);
        builder.setCancelable(true);
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // 创建自定义样式dialog
        customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Shows FileArrayZuofa as a checkable grid with search. isallzuo hides the "all methods" row
     * when false. Checking the row swaps in the full catalogue. Clicks add to or remove from the
     * selected id and name lists. Confirm writes the joined names and the computed surcharge into
     * the two fields.
     */
    void LongCreatZuofaDialog(boolean isallzuo, Dish dish, final EditText edit_zuofa, final EditText edit_jiajia, final double endnum, final double money) {

        View view = LayoutInflater.from(context).inflate(R.layout.new_yidianzuo, null);
        list_zuofa = (GridView) view.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) view.findViewById(R.id.serch_zuofa);
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        LinearLayout lineralldish = (LinearLayout) view.findViewById(R.id.lineralldish);
        // The all-methods row starts visible unless the full catalogue is already in use; the
        // check below may hide it again.
        if (!(ifallzuofa.equals("yes"))) {
            lineralldish.setVisibility(View.VISIBLE);
        }
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Switching to the full catalogue builds new objects without selection marks,
                    // so every selected id is marked again below before the grid is refreshed.
                    FileArrayZuofa = getAllZuofa(FileArrayZuofa); //获取所有做法
                    ifallzuofa = "yes";
                    try {

                        for (int j = 0; j < MultiChoiceId.size(); j++) {//判断选中集合中是否又改id
                            for (int i = 0; i < FileArrayZuofa.length(); i++) {
                                JSONObject jzuofa = (JSONObject) FileArrayZuofa.get(i);
                                if (jzuofa.getString("ZF_ID").equals(MultiChoiceId.get(j))) {
                                    jzuofa.put("state", "0");   //若是有则设置选中
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ZuofaAdapter zuoadapter = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(zuoadapter);
                    // Adds one more search watcher, this one bound to the full catalogue.
                    serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));   //开启搜索
                    lineralldish.setVisibility(View.GONE);

                }
            }
        });
        if (!isallzuo) {
            lineralldish.setVisibility(View.GONE);
        }

        // When the full catalogue is already in use, the selected methods are marked on
        // FileArrayZuofa before the grid adapter is built, so they show as checked.
        if (ifallzuofa.equals("yes")) {
            try {
                for (int j = 0; j < MultiChoiceId.size(); j++) {//判断选中集合中是否又改id
                    for (int i = 0; i < FileArrayZuofa.length(); i++) {
                        JSONObject jzuofa = (JSONObject) FileArrayZuofa.get(i);
                        if (jzuofa.getString("ZF_ID").equals(MultiChoiceId.get(j))) {
                            jzuofa.put("state", "0");   //若是有则设置选中
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lineralldish.setVisibility(View.GONE);
        }
        serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
        ZuofaAdapter zuofaadapter = new ZuofaAdapter(context, FileArrayZuofa);
        list_zuofa.setAdapter(zuofaadapter);
        list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                try {
                    // The row's tag must be a ViewHolder holding a CheckBox; toggling it flips the
                    // row, and the shared selection map records the state by position.
                    ViewHolder holder = (ViewHolder) view.getTag();
                    final JSONObject jzf = (JSONObject) FileArrayZuofa.get(i);
                    holder.check.toggle();
                    ZuofaAdapter.getIsSelected().put(i, holder.check.isChecked());
                    if (holder.check.isChecked()) {
                        jzf.put("state", "0");  //选中信号
                        String zuofaname = jzf.getString("ZF_Name");
                        String zuofaid = jzf.getString("ZF_ID");
                        // Records the price type of the method checked last.
                        AddPriceTypeID = jzf.getString("type"); //做法类型
                        MultiChoiceId.add(zuofaid);
                        MultiChoiceName.add(zuofaname);

                    } else if (!holder.check.isChecked()) {
                        String zuofaname = jzf.getString("ZF_Name");
                        String zuofaid = jzf.getString("ZF_ID");
                        for (int j = 0; j < MultiChoiceId.size(); j++) {
                            String id = MultiChoiceId.get(j);
                            if (id.equals(zuofaid)) {
                                // Removing by index inside a counting loop skips the element after
                                // each removal.
                                MultiChoiceId.remove(j);   //移除当前id
                            }
                        }
                        for (int j = 0; j < MultiChoiceName.size(); j++) {
                            String name = MultiChoiceName.get(j);
                            if (name.equals(zuofaname)) {
                                MultiChoiceName.remove(j);
                            }
                        }
                        for (int j = 0; j < PriceZuofa.size(); j++) {
                            // Removes PriceZuofa entries equal to the last computed surcharge.
                            if (PriceZuofa.get(j) == addvalue) {   //判断是否已选中价格相同
                                PriceZuofa.remove(PriceZuofa.get(j));    //移除当前价格
                            }
                        }
                        jzf.put("state", "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择做法");
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                edit_zuofa.clearFocus();
                edit_jiajia.requestFocus();
                edit_jiajia.setFocusable(true);
                edit_jiajia.setFocusableInTouchMode(true);
                try {
                    String multi = "";
                    String multiid = "";
                    double temp = 0.0;
                    for (String s2 : MultiChoiceName) {
                        multi += s2 + ",";
                    }
                    for (String s3 : MultiChoiceId) {
                        multiid += s3 + ",";
                    }
                    for (Double s1 : PriceZuofa) {
                        temp += s1;
                    }
                    // The surcharge comes from AllZuofa.getAddPriceValue using the selected ids,
                    // the quantity and the price captured when the picker opened; e.g. ids "a,b,"
                    // with quantity 2.
                    addvalue = AllZuofa.getAddPriceValue(FileArrayZuofa, multiid, endnum, money);
                    zuofaprice = temp;
                    namezuofa = multi;
                    edit_zuofa.setText(namezuofa);
                    edit_jiajia.setText(addvalue + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog customDialog = builder.create();
        customDialog.show();

    }

    AlertDialog customDialog;
    String AddPriceTypeID = "";
    private boolean iseditzuofa = false;    //编辑页面当中的做法
    private boolean iseditpeiliao = false;  //编辑页面当中的配料
    String namekouwei = "";
    String namezuofa = "";
    String namezuofaid = "";
    double zuofaprice = 0.0;
    double pcmoney = 0.0;


    /**
     * Returns this dish's methods from SharedData.dishzuofa. If that data contains an "IfZuoFa"
     * field, only entries with IfZuoFa "1" count. Otherwise each entry gets its quick code and
     * price type from the catalogue entry with the same ZF_ID. Matching entries get lower-case
     * "quickcode", "money" and "type" keys and are returned as the same objects, so their marks
     * remain in SharedData.
     */
    public JSONArray dishzuofa(Dish dish) {
        JSONArray ZF = new JSONArray();
        JSONArray dishzf = new JSONArray();
        try {
            // The shape is chosen by a text search of the whole array for "IfZuoFa".
            if (SharedData.dishzuofa.toString().contains("IfZuoFa")) {   //判断存在
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject jzuofa = SharedData.dishzuofa.getJSONObject(i);
                    String ZF_ID = jzuofa.getString("IfZuoFa");
                    if (ZF_ID.equals("1")) {
                        jzuofa.put("quickcode", jzuofa.getString("QuickCode"));
                        jzuofa.put("money", jzuofa.getString("AddMoneyPer"));
                        jzuofa.put("type", jzuofa.getString("AddPriceTypeID"));
                        if (dish.Dish_ID.equals(jzuofa.getString("Dish_ID"))) {
                            ZF.put(jzuofa);
                        }
                    }
                }
            } else {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject jzuofa = (JSONObject) SharedData.dishzuofa.get(i);

                    for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                        ZuoFa z = SharedData.allZuofa.get(j);
                        if (jzuofa.getString("ZF_ID").equals(z.ZF_ID)) {
                            jzuofa.put("quickcode", z.ZF_QuickCode);
                            jzuofa.put("money", jzuofa.getString("AddMoneyPer"));
                            jzuofa.put("type", z.AddPriceTypeID);
                            // The first catalogue match wins; an entry with no catalogue match
                            // keeps only its stored fields plus "money".
                            break;
                        }
                    }
                    if (dish.Dish_ID.equals(jzuofa.getString("Dish_ID"))) {
                        ZF.put(jzuofa);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ZF;
    }

    //dialog显示口味数据
    void CreatKouWeiDialog(Dish dish, final EditText edit, final EditText edit_jiajia) {

        // Taste picker over FileArrayKouwei. Clicks add or remove ids and names, confirm writes
        // the joined names into edit, and cancel clears every mark, both lists and the field.
        View view = LayoutInflater.from(context).inflate(R.layout.kouweilist, null);

        serch_kouwei = (EditText) view.findViewById(R.id.serch_kouwei);
        list_kouwei = (ListView) view.findViewById(R.id.list_kouwei);

        serch_kouwei.addTextChangedListener(new WatcherKouwei());
        KouweiAdapter kouweiadapter = new KouweiAdapter(context, FileArrayKouwei);
        list_kouwei.setAdapter(kouweiadapter);
        list_kouwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                try {
                    KwViewHolder holder = (KwViewHolder) view.getTag();
                    JSONObject jku = (JSONObject) FileArrayKouwei.get(i);
                    // The mark is reset to "1" first; after the toggle it becomes "0" only if the
                    // row ended up checked.
                    jku.put("state", "1");
                    holder.checkkouwei.toggle();                                        //切换CheckBox选中状态
                    KouweiAdapter.getIsSelected().put(i, holder.checkkouwei.isChecked());  //调整选定条目

                    if (holder.checkkouwei.isChecked()) {

                        jku.put("state", "0");
                        String kwname = jku.getString("kw_name");
                        String kwid = jku.getString("kw_id");
                        KouweiId.add(kwid); //添加id
                        KouweiName.add(kwname); //添加名字
                    } else if (!holder.checkkouwei.isChecked()) {
                        String kwname = jku.getString("kw_name");
                        String kwid = jku.getString("kw_id");
                        for (int j = 0; j < KouweiName.size(); j++) {
                            String name = KouweiName.get(j);
                            if (name.equals(kwname)) {
                                KouweiName.remove(j);   //移除当前名字
                            }
                        }
                        for (int j = 0; j < KouweiId.size(); j++) {
                            String id = KouweiId.get(j);
                            if (id.equals(kwid)) {
                                KouweiId.remove(j);   //移除当前ID
                            }
                        }
                        jku.put("state", "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择口味");
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                edit.clearFocus();
                String multikw = "";
                for (String s2 : KouweiName) {
                    multikw += s2 + ",";
                }
                namekouwei = multikw;                   //口味名
                edit.setText(namekouwei);    //将多个选中的口味显示在edittext上
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancelling unselects every taste, not just those changed in this dialog.
                edit.clearFocus();
                //口味恢复
                try {
                    for (int m = 0; m < FileArrayKouwei.length(); m++) {
                        JSONObject jzuofa = (JSONObject) FileArrayKouwei.get(m);
                        jzuofa.put("state", "1");
                    }
                    KouweiId.clear();  //口味id清空
                    KouweiName.clear(); //口味Name清空
                    edit.setText("");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        AlertDialog customDialog = builder.create();

        customDialog.show();
    }

    //dialog显示口味数据
    void CreatTcKouWeiDialog(final EditText edit) {

        // Same flow as CreatKouWeiDialog, for callers that only have the target field.
        View view = LayoutInflater.from(context).inflate(R.layout.kouweilist, null);

        serch_kouwei = (EditText) view.findViewById(R.id.serch_kouwei);
        list_kouwei = (ListView) view.findViewById(R.id.list_kouwei);

        serch_kouwei.addTextChangedListener(new WatcherKouwei());
        KouweiAdapter kouweiadapter = new KouweiAdapter(context, FileArrayKouwei);
        list_kouwei.setAdapter(kouweiadapter);
        list_kouwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                try {
                    KwViewHolder holder = (KwViewHolder) view.getTag();
                    JSONObject jku = (JSONObject) FileArrayKouwei.get(i);
                    jku.put("state", "1");
                    holder.checkkouwei.toggle();                                        //切换CheckBox选中状态
                    KouweiAdapter.getIsSelected().put(i, holder.checkkouwei.isChecked());  //调整选定条目

                    if (holder.checkkouwei.isChecked()) {
                        jku.put("state", "0");
                        String kwname = jku.getString("kw_name");
                        String kwid = jku.getString("kw_id");
                        KouweiId.add(kwid); //添加id
                        KouweiName.add(kwname); //添加名字
                    } else if (!holder.checkkouwei.isChecked()) {
                        String kwname = jku.getString("kw_name");
                        String kwid = jku.getString("kw_id");
                        for (int j = 0; j < KouweiName.size(); j++) {
                            String name = KouweiName.get(j);
                            if (name.equals(kwname)) {
                                KouweiName.remove(j);   //移除当前名字
                            }
                        }
                        for (int j = 0; j < KouweiId.size(); j++) {
                            String id = KouweiId.get(j);
                            if (id.equals(kwid)) {
                                KouweiId.remove(j);   //移除当前ID
                            }
                        }
                        jku.put("state", "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择口味");
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                edit.clearFocus();
                String multikw = "";
                for (String s2 : KouweiName) {
                    multikw += s2 + ",";
                }
                namekouwei = multikw;                   //口味名
                edit.setText(namekouwei);    //将多个选中的口味显示在edittext上
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                edit.clearFocus();
                //口味恢复
                try {
                    for (int m = 0; m < FileArrayKouwei.length(); m++) {
                        JSONObject jzuofa = (JSONObject) FileArrayKouwei.get(m);
                        jzuofa.put("state", "1");
                    }
                    KouweiId.clear();  //口味id清空
                    KouweiName.clear(); //口味Name清空
                    edit.setText("");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        AlertDialog customDialog = builder.create();

        customDialog.show();
    }

    class WatcherKouwei implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each keystroke rebuilds FileArrayKouwei from the full Kouwei list. The typed text is
            // matched literally, ignoring case.
            FileArrayKouwei = new JSONArray();
            Pattern mPattern = Pattern.compile(Pattern.quote(charSequence.toString()), Pattern.CASE_INSENSITIVE);

            try {
                for (int i3 = 0; i3 < Kouwei.length(); i3++) {

                    JSONObject jsonObj = (JSONObject) Kouwei.get(i3);

                    // Tastes missing a code or name are matched against an empty string for that
                    // part instead of throwing.
                    String QuickCode = jsonObj.has("kw_code") ? jsonObj.getString("kw_code") : "";
                    String Name = jsonObj.has("kw_name") ? jsonObj.getString("kw_name") : "";
                    Matcher matcher = mPattern.matcher(QuickCode + Name);

                    if (matcher.find()) {
                        FileArrayKouwei.put(jsonObj);
                    }
                }
                // A new adapter per keystroke, so the checkbox states come from the entries' own
                // marks.
                KouweiAdapter zuofaadapter = new KouweiAdapter(context, FileArrayKouwei);
                list_kouwei.setAdapter(zuofaadapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    /**
     * Returns the full method catalogue as fresh objects, each priced from the entry in Dishzuofa
     * with the same ZF_ID when one exists; e.g. catalogue price 2 and dish price 5 give "money" 5.
     */
    public JSONArray getAllZuofa(JSONArray Dishzuofa) {
        JSONArray ZF = new JSONArray();
        try {
            for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                ZuoFa z = SharedData.allZuofa.get(i);
                double AddMoneyPer = z.AddMoneyPer;
                for (int j = 0; j < Dishzuofa.length(); j++) {  //判断值
                    JSONObject jjj = Dishzuofa.getJSONObject(j);
                    if (jjj.getString("ZF_ID").equals(z.ZF_ID)) {
                        // Reads "AddMoneyPer", the raw key of SharedData.dishzuofa entries; arrays
                        // whose entries only carry "money" throw here when an id matches.
                        AddMoneyPer = jjj.getDouble("AddMoneyPer");
                        break;
                    }
                }

                JSONObject jzuofa = new JSONObject();
                jzuofa.put("ZF_Name", z.ZF_Name);
                jzuofa.put("ZF_ID", z.ZF_ID);
                jzuofa.put("quickcode", z.ZF_QuickCode);
                jzuofa.put("money", AddMoneyPer);
                jzuofa.put("type", z.AddPriceTypeID);
                jzuofa.put("ZFLX_ID", z.ZFLX_ID);
                ZF.put(jzuofa);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ZF;
    }

    /*-------------------检索做法---监听搜索框输入变化---------------------*/
    class Watcher implements TextWatcher {  //检索做法------------------------------------

        /**
         * Source list to search; fixed when the watcher is created.
         */
        JSONArray ArrayZf;

        public Watcher(JSONArray ja) {
            this.ArrayZf = ja;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Replaces FileArrayZuofa with the matches so grid click positions line up with what
            // is shown; the typed text is matched literally, ignoring case.
            FileArrayZuofa = new JSONArray();
            Pattern mPattern = Pattern.compile(Pattern.quote(charSequence.toString()), Pattern.CASE_INSENSITIVE);
            JSONArray NewJar = new JSONArray();
            NewJar = ArrayZf;
            for (int i3 = 0; i3 < NewJar.length(); i3++) {
                try {
                    JSONObject jsonObj = (JSONObject) NewJar.get(i3);

                    // Entries lacking "quickcode" or "ZF_Name" throw and are left out of the
                    // results.
                    String QuickCode = jsonObj.getString("quickcode");
                    String Name = jsonObj.getString("ZF_Name");
                    Matcher matcher = mPattern.matcher(QuickCode + Name);

                    if (matcher.find()) {
                        FileArrayZuofa.put(jsonObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ZuofaAdapter zuofaadapter = new ZuofaAdapter(context, FileArrayZuofa);
            // Draws into the list_zuofa field, which points at the grid of the last picker opened.
            list_zuofa.setAdapter(zuofaadapter);

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /*-------------------------------------------------------------------获取所有做法---------------------------------------------------------------------*/
    public JSONArray dishzuofa() {
        // Converts the catalogue into method objects with the same keys that getAllZuofa uses. A
        // toast asks the user to log in again only when the catalogue is missing and the per-dish
        // data is empty. A missing catalogue with non-empty per-dish data returns an empty array
        // without a message.
        JSONArray ZF = new JSONArray();

        if (SharedData.allZuofa == null && SharedData.dishzuofa.length() == 0) {
            CommonTool.showtoast(context, "加载菜品做法数据失败，请重新登录");
        } else if (SharedData.allZuofa != null) {
            for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                try {
                    ZuoFa z = SharedData.allZuofa.get(i);
                    JSONObject jzuofa = new JSONObject();
                    jzuofa.put("ZF_Name", z.ZF_Name);
                    jzuofa.put("ZF_ID", z.ZF_ID);
                    jzuofa.put("quickcode", z.ZF_QuickCode);
                    jzuofa.put("money", z.AddMoneyPer);
                    jzuofa.put("type", z.AddPriceTypeID);
                    jzuofa.put("ZFLX_ID", z.ZFLX_ID);
                    ZF.put(jzuofa);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ZF;

    }

    public JSONArray dishkouwei() {

        // Converts the shared taste catalogue into objects with the keys the pickers and chips
        // read: kw_name, kw_id and kw_code.
        JSONArray kouwei = new JSONArray();
        for (int i = 0; i < SharedData.kouwei.size(); i++) {
            KouWei k = SharedData.kouwei.get(i);
            JSONObject jk = new JSONObject();
            try {
                jk.put("kw_name", k.KW_Name);
                jk.put("kw_id", k.KW_ID);
                jk.put("kw_code", k.KW_QuickCode);
                kouwei.put(jk);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return kouwei;
    }

    /*-------------------------------------------------------------------编辑弹窗样式---------------------------------------------------------------------*/
    private void configureDishSettingDialogWindow(AlertDialog dialog) {
        // Styles the edit dialog as a transparent bottom sheet at 80% of screen height, e.g. 2000
        // px gives 1600 px. The content and the layout root are both forced to that height so the
        // layout fills it, and the keyboard stays hidden, with the window panning when it opens.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        int dialogHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.8f);  //屏幕高度的80%
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        View content = window.findViewById(android.R.id.content);
        if (content != null) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (params != null) {
                params.height = dialogHeight;
                content.setLayoutParams(params);
            }
            content.setMinimumHeight(dialogHeight);
            content.setPadding(0, 0, 0, 0);
        }
        View root = window.findViewById(R.id.layout_diancai_setting_root);
        if (root != null) {
            ViewGroup.LayoutParams params = root.getLayoutParams();
            if (params != null) {
                params.height = dialogHeight;
                root.setLayoutParams(params);
            }
            root.setMinimumHeight(dialogHeight);
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    //隐藏系统按钮，由布局中的底部按钮代为点击
    private void bindDishSettingFooter(View view, final AlertDialog dialog, String cancelText, String confirmText, boolean hideNumberStepper) {
        // Hides the dialog's own buttons and collapses their panel to zero height, then routes the
        // layout's footer views to performClick on those buttons, so the original listeners and
        // the default dismiss still run. hideNumberStepper hides the quantity stepper row.
        if (view == null || dialog == null) {
            return;
        }
        TextView cancelView = (TextView) view.findViewById(R.id.btn_setting_cancel);
        TextView confirmView = (TextView) view.findViewById(R.id.btn_setting_confirm);
        View numberStepper = view.findViewById(R.id.linerzhongliang);
        if (cancelView != null && !TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (confirmView != null && !TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        final Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        final Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (negativeButton != null) {
            negativeButton.setVisibility(View.GONE);
            View buttonPanel = (View) negativeButton.getParent();
            if (buttonPanel != null) {
                buttonPanel.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = buttonPanel.getLayoutParams();
                if (params != null) {
                    params.height = 0;
                    buttonPanel.setLayoutParams(params);
                }
            }
        }
        if (positiveButton != null) {
            positiveButton.setVisibility(View.GONE);
        }
        if (hideNumberStepper && numberStepper != null) {
            numberStepper.setVisibility(View.GONE);
        }
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeButton != null) {
                        // Falls back to dismiss when the dialog has no negative button; confirm
                        // has no such fallback.
                        negativeButton.performClick();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
        if (confirmView != null) {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveButton != null) {
                        positiveButton.performClick();
                    }
                }
            });
        }
    }

    //做法、口味、配菜三个标签页
    private void initDishSettingTabs(View view) {
        // Makes the method, taste and side-dish tabs switch panels; it does nothing if any tab or
        // panel is missing from the layout, and starts on the method tab.
        final TextView tabZuofa = (TextView) view.findViewById(R.id.tab_zuofa);
        final TextView tabKouwei = (TextView) view.findViewById(R.id.tab_kouwei);
        final TextView tabPeicai = (TextView) view.findViewById(R.id.tab_peicai);
        final View panelZuofa = view.findViewById(R.id.panel_zuofa);
        final View panelKouwei = view.findViewById(R.id.panel_kouwei);
        final View panelPeicai = view.findViewById(R.id.panel_peicai);
        final View linerOther = view.findViewById(R.id.linerother);
        final View ccfsSection = view.findViewById(R.id.layout_ccfs_section);
        if (tabZuofa == null || tabKouwei == null || tabPeicai == null
                || panelZuofa == null || panelKouwei == null || panelPeicai == null) {
            return;
        }
        tabZuofa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerOther, ccfsSection, 0);
            }
        });
        tabKouwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerOther, ccfsSection, 1);
            }
        });
        tabPeicai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerOther, ccfsSection, 2);
            }
        });
        switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerOther, ccfsSection, 0);
    }

    private void switchDishSettingTab(TextView tabZuofa, TextView tabKouwei, TextView tabPeicai, View panelZuofa,
                                      View panelKouwei, View panelPeicai, View linerOther, View ccfsSection, int index) {
        // Index 0, 1 and 2 select the method, taste and side-dish tab; exactly one tab is marked
        // selected and exactly one panel is visible.
        tabZuofa.setSelected(index == 0);
        tabKouwei.setSelected(index == 1);
        tabPeicai.setSelected(index == 2);
        panelZuofa.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        panelKouwei.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        panelPeicai.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        //配菜页隐藏其他要求和出菜方式
        if (linerOther != null) {
            linerOther.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
        }
        if (ccfsSection != null) {
            ccfsSection.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
        }
    }

    private String formatDishNumDisplay(double num) {
        // All quantity text in the side-dish panel goes through CommonTool.getFormat, so counts
        // look the same as the item's stored quantity.
        return CommonTool.getFormat(num);
    }

    private void initDishSettingOptionScrolls(View view) {
        // Lets the three option lists scroll inside the outer dialog without the parent taking
        // over the gesture.
        bindDishSettingOptionScroll(view.findViewById(R.id.scroll_zuofa_options));
        bindDishSettingOptionScroll(view.findViewById(R.id.scroll_kouwei_options));
        bindDishSettingOptionScroll(view.findViewById(R.id.scroll_peicai_options));
    }

    private void bindDishSettingOptionScroll(View scrollView) {
        // Views that are not ScrollViews are ignored; the listener returns false so normal
        // scrolling still happens.
        if (!(scrollView instanceof ScrollView)) {
            return;
        }
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleOptionTouchInterception(v, event);
                return false;
            }
        });
    }

    //按下和滑动时禁止父布局拦截触摸事件
    private void handleOptionTouchInterception(View view, MotionEvent event) {
        // Down and move events forbid every ancestor from intercepting; up and cancel lift the
        // ban, so outer scrolling works again once the finger leaves an option.
        boolean disallow = event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Applies the same touch rule to single chips and rows, while letting their own click handling
     * proceed.
     */
    private void bindOptionItemTouchGuard(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleOptionTouchInterception(v, event);
                return false;
            }
        });
    }

    private void initDishSettingInlineOptions(final View root, final Dish dish, final EditText editZuofa, EditText editKouwei,
                                              EditText editPeiliao, final EditText editJiajia, final EditText editMoney,
                                              final EditText editNumber, String selectedZuofaIds) {
        // Builds the inline panels in order: scroll guards, the three option panels, serving-mode
        // chips, then the all-methods switch. All three containers must exist; otherwise nothing
        // is built.
        initDishSettingOptionScrolls(root);
        LinearLayout zuofaContainer = (LinearLayout) root.findViewById(R.id.container_zuofa_options);
        LinearLayout kouweiContainer = (LinearLayout) root.findViewById(R.id.container_kouwei_options);
        LinearLayout peicaiContainer = (LinearLayout) root.findViewById(R.id.container_peicai_options);
        if (zuofaContainer == null || kouweiContainer == null || peicaiContainer == null) {
            return;
        }
        buildInlineZuofaOptions(root, zuofaContainer, dish, editZuofa, editJiajia, editMoney, editNumber, selectedZuofaIds);
        buildInlineKouweiOptions(root, kouweiContainer, editKouwei);
        buildInlinePeicaiOptions(root, peicaiContainer, dish, editPeiliao);
        initDishSettingCcfsOptions(root);
        Switch switchAll = (Switch) root.findViewById(R.id.switch_all);
        if (switchAll == null) {
            return;
        }
        // The switch starts from ifallzuofa, which MyCreatDiaolg sets from the item before this
        // call.
        switchAll.setChecked("yes".equals(ifallzuofa));
        switchAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // On, the full catalogue at catalogue prices, since an empty array gives no
                    // dish overrides; off, the dish's own methods again. The current selection is
                    // kept in both cases.
                    FileArrayZuofa = getAllZuofa(new JSONArray());  //全部做法
                    ifallzuofa = "yes";
                } else {
                    FileArrayZuofa = dishzuofa(dish);  //菜品做法
                    ifallzuofa = "";
                }
                LinearLayout container = (LinearLayout) root.findViewById(R.id.container_zuofa_options);
                if (container == null) {
                    return;
                }
                try {
                    for (int j = 0; j < MultiChoiceId.size(); j++) {
                        for (int i = 0; i < FileArrayZuofa.length(); i++) {
                            JSONObject jzuofa = (JSONObject) FileArrayZuofa.get(i);
                            if (jzuofa.getString("ZF_ID").equals(MultiChoiceId.get(j))) {
                                jzuofa.put("state", "0");   //已选中的做法保持选中
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EditText searchEdit = (EditText) root.findViewById(R.id.et_zuofa_search);
                String keyword = searchEdit != null && searchEdit.getText() != null ? searchEdit.getText().toString() : "";
                // Redraws with whatever is in the method search box, so an active filter survives
                // the switch.
                renderGroupedZuofaOptions(container, FileArrayZuofa, keyword, editZuofa, editJiajia, editMoney, editNumber);
            }
        });
    }

    private void buildInlineZuofaOptions(View root, final LinearLayout container, Dish dish, final EditText editZuofa,
                                         final EditText editJiajia, final EditText editMoney, final EditText editNumber,
                                         String selectedZuofaIds) {
        // Fills the method panel from the dish's methods, or from the full catalogue when
        // ifallzuofa is "yes", and marks the item's stored methods as selected. It replaces any
        // previous search watcher and then fills the method field and the surcharge.
        container.removeAllViews();
        JSONArray dishzf = dishzuofa(dish);
        if (dishzf == null) {
            dishzf = new JSONArray();
        }
        FileArrayZuofa = "yes".equals(ifallzuofa) ? getAllZuofa(dishzf) : dishzf;
        applySelectedZuofaState(selectedZuofaIds);
        View pager = root.findViewById(R.id.layout_zuofa_pager);
        if (pager != null) {
            pager.setVisibility(View.GONE);
        }
        EditText searchEdit = (EditText) root.findViewById(R.id.et_zuofa_search);
        if (searchEdit != null) {
            //移除之前绑定的监听
            Object oldWatcher = searchEdit.getTag();
            // The old watcher is kept in the search field's tag so rebuilding does not stack
            // listeners that draw stale lists.
            if (oldWatcher instanceof TextWatcher) {
                searchEdit.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Reads FileArrayZuofa at each keystroke, so searches use the list most
                    // recently set by the all-methods switch.
                    renderGroupedZuofaOptions(container, FileArrayZuofa, charSequence == null ? "" : charSequence.toString(),
                            editZuofa, editJiajia, editMoney, editNumber);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            searchEdit.addTextChangedListener(watcher);
            searchEdit.setTag(watcher);
        }
        renderGroupedZuofaOptions(container, FileArrayZuofa, searchEdit == null ? "" : searchEdit.getText().toString(),
                editZuofa, editJiajia, editMoney, editNumber);
        // Fills the method field and the surcharge immediately, so pre-selected methods are priced
        // before the user touches anything.
        syncZuofaSelection(editZuofa, editJiajia, editMoney, editNumber);
    }

    //按做法类型分组显示做法
    private void renderGroupedZuofaOptions(final LinearLayout container, final JSONArray sourceArray, final String keyword,
                                           final EditText editZuofa, final EditText editJiajia,
                                           final EditText editMoney, final EditText editNumber) {
        // Draws the methods whose lower-case quickcode+name contains the trimmed, lower-cased
        // keyword, grouped by ZFLX_ID in order of first appearance, three chips per row. Each
        // group gets a title from buildZuofaTypeNameMap, or "做法" when the mapped name is empty. An
        // empty source or no match shows the empty message.
        container.removeAllViews();
        if (sourceArray == null || sourceArray.length() == 0) {
            addEmptyZuofaView(container);
            return;
        }
        LinkedHashMap<String, String> typeNames = buildZuofaTypeNameMap(sourceArray);
        LinkedHashMap<String, List<JSONObject>> groups = new LinkedHashMap<>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase();
        try {
            for (int i = 0; i < sourceArray.length(); i++) {
                JSONObject jzuofa = sourceArray.getJSONObject(i);
                String searchText = (jzuofa.optString("quickcode") + jzuofa.optString("ZF_Name")).toLowerCase();
                if (TextUtils.isEmpty(key) || searchText.contains(key)) {
                    String typeId = jzuofa.optString("ZFLX_ID");
                    // Methods without a type go into the "" group, titled with the default type
                    // name.
                    if (TextUtils.isEmpty(typeId)) {
                        typeId = "";
                    }
                    if (!groups.containsKey(typeId)) {
                        groups.put(typeId, new ArrayList<JSONObject>());
                    }
                    groups.get(typeId).add(jzuofa);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (groups.size() == 0) {
            addEmptyZuofaView(container);
            return;
        }
        int groupIndex = 0;
        for (Map.Entry<String, List<JSONObject>> entry : groups.entrySet()) {
            List<JSONObject> items = entry.getValue();
            if (items == null || items.size() == 0) {
                continue;
            }
            TextView title = new TextView(context);
            String typeName = typeNames.get(entry.getKey());
            if (TextUtils.isEmpty(typeName)) {
                typeName = "做法";
            }
            title.setText(typeName);
            title.setTextColor(0xFF666666);
            title.setTextSize(15f);
            title.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (groupIndex > 0) {
                // Every group after the first gets a top gap, and every group title keeps a bottom
                // gap.
                titleParams.topMargin = dp(14);
            }
            titleParams.bottomMargin = dp(10);
            container.addView(title, titleParams);

            LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            List<View> chips = new ArrayList<>();
            for (int j = 0; j < items.size(); j++) {
                final JSONObject jzuofa = items.get(j);
                final String zfId = jzuofa.optString("ZF_ID");
                final String zfName = jzuofa.optString("ZF_Name");
                boolean selected = MultiChoiceId.contains(zfId);
                double money = jzuofa.optDouble("money", 0.0);
                // Only a positive "money" adds a second chip line such as "+2", formatted by
                // CommonTool.formatMoneyString.
                String moneyText = money > 0 ? "+" + CommonTool.formatMoneyString(money) : "";
                TextView chip = createInlineOptionChip(selected, TextUtils.isEmpty(moneyText) ? zfName : zfName + "\n" + moneyText);
                // The tag holds the lower-case search text, so tag-based filters match quick code
                // as well as name.
                chip.setTag((jzuofa.optString("quickcode") + zfName).toLowerCase());
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is decided by MultiChoiceId membership, not by the entry's
                        // "state" mark, so the two cannot drift apart through this path.
                        boolean select = !MultiChoiceId.contains(zfId);
                        try {
                            jzuofa.put("state", select ? "0" : "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (select) {
                            if (!MultiChoiceId.contains(zfId)) {
                                MultiChoiceId.add(zfId);
                            }
                            if (!MultiChoiceName.contains(zfName)) {
                                MultiChoiceName.add(zfName);
                            }
                        } else {
                            MultiChoiceId.remove(zfId);
                            MultiChoiceName.remove(zfName);
                        }
                        iseditzuofa = true;
                        syncZuofaSelection(editZuofa, editJiajia, editMoney, editNumber);
                        // A chip's style is set only when it is created, so the whole panel is
                        // redrawn with the same keyword to show the new selection.
                        renderGroupedZuofaOptions(container, sourceArray, keyword, editZuofa, editJiajia, editMoney, editNumber);
                    }
                });
                chips.add(chip);
            }
            populateOptionRows(rows, chips, 3);
            container.addView(rows);
            groupIndex++;
        }
    }

    //做法类型id -> 类型名称
    private LinkedHashMap<String, String> buildZuofaTypeNameMap(JSONArray zuofaArray) {
        // Maps type id to display name: "" always maps to "默认类型", then come the types stored as
        // "BaseZuoFaType" in SharedPreferences, and any id still unknown maps to "默认类型" if empty
        // or "做法" otherwise.
        LinkedHashMap<String, String> typeNames = new LinkedHashMap<>();
        typeNames.put("", "默认类型");
        List typeList = CommonTool.ConverList((String) SharedPreferencesUtil.getData("BaseZuoFaType", ""), BaseZuoFaType.class);
        if (typeList != null) {
            for (int i = 0; i < typeList.size(); i++) {
                BaseZuoFaType type = (BaseZuoFaType) typeList.get(i);
                typeNames.put(type.getUID(), type.getTypeName());
            }
        }
        try {
            for (int i = 0; i < zuofaArray.length(); i++) {
                String typeId = zuofaArray.getJSONObject(i).optString("ZFLX_ID");
                if (!typeNames.containsKey(typeId)) {
                    typeNames.put(typeId, TextUtils.isEmpty(typeId) ? "默认类型" : "做法");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return typeNames;
    }

    /**
     * Shown when there is nothing to list or the search matches nothing.
     */
    private void addEmptyZuofaView(LinearLayout container) {
        TextView empty = new TextView(context);
        empty.setText("暂无做法");
        empty.setTextColor(0xFF999999);
        empty.setTextSize(13f);
        container.addView(empty);
    }

    //将订单中已有的做法标记为选中
    private void applySelectedZuofaState(String selectedZuofaIds) {
        // Marks each entry of FileArrayZuofa "0" when its id is already selected or appears in the
        // stored comma list, and "1" otherwise. Newly found ids and names are appended to the
        // selection lists without duplicates.
        List<String> selectedIds = splitIds(selectedZuofaIds);
        for (int i = 0; i < FileArrayZuofa.length(); i++) {
            try {
                JSONObject jzuofa = FileArrayZuofa.getJSONObject(i);
                String zfId = jzuofa.optString("ZF_ID");
                String zfName = jzuofa.optString("ZF_Name");
                boolean selected = MultiChoiceId.contains(zfId) || selectedIds.contains(zfId);
                jzuofa.put("state", selected ? "0" : "1");
                if (selected && !MultiChoiceId.contains(zfId)) {
                    MultiChoiceId.add(zfId);
                }
                if (selected && !MultiChoiceName.contains(zfName)) {
                    MultiChoiceName.add(zfName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //刷新做法名称和做法加价
    private void syncZuofaSelection(EditText editZuofa, EditText editJiajia, EditText editMoney, EditText editNumber) {
        // Writes the joined names, e.g. "a,b,", into the method field and recomputes the surcharge
        // from the joined ids, quantity and price. With no selection, or with input that does not
        // parse, the surcharge is 0.0, and it is copied into zuofaprice, addvalue and the
        // surcharge field.
        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (String name : MultiChoiceName) {
            names.append(name).append(",");
        }
        for (String id : MultiChoiceId) {
            ids.append(id).append(",");
        }
        namezuofa = names.toString();
        editZuofa.setText(namezuofa);
        double addPrice = 0.0;
        try {
            double dishnum = Double.parseDouble(editNumber.getText().toString()); //菜品数量
            double money = Double.parseDouble(editMoney.getText().toString()); //价格
            if (!TextUtils.isEmpty(ids.toString())) {
                addPrice = AllZuofa.getAddPriceValue(FileArrayZuofa, ids.toString(), dishnum, money);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        zuofaprice = addPrice;
        addvalue = addPrice;
        editJiajia.setText("" + addPrice);
    }

    /**
     * Fills the taste panel with one chip per taste, marked from KouweiId. Clicks toggle
     * membership, restyle the chip in place and refresh the field. Search and paging use the taste
     * pager with three columns and the default page size.
     */
    private void buildInlineKouweiOptions(View root, LinearLayout container, final EditText editKouwei) {
        container.removeAllViews();
        if (Kouwei == null) {
            // Rebuilds the list only if it is null; otherwise the constructor's Kouwei, with its
            // marks, is reused.
            Kouwei = dishkouwei();
        }
        FileArrayKouwei = Kouwei;
        List<View> chips = new ArrayList<>();
        for (int i = 0; i < FileArrayKouwei.length(); i++) {
            try {
                final JSONObject jku = FileArrayKouwei.getJSONObject(i);
                final String kwId = jku.optString("kw_id");
                final String kwName = jku.optString("kw_name");
                boolean selected = KouweiId.contains(kwId);
                jku.put("state", selected ? "0" : "1");
                final TextView chip = createInlineOptionChip(selected, kwName);
                // The tag is the plain name, so taste search matches names only.
                chip.setTag(kwName);
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean select = !KouweiId.contains(kwId);
                        try {
                            jku.put("state", select ? "0" : "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (select) {
                            if (!KouweiId.contains(kwId)) {
                                KouweiId.add(kwId);
                            }
                            if (!KouweiName.contains(kwName)) {
                                KouweiName.add(kwName);
                            }
                        } else {
                            KouweiId.remove(kwId);
                            KouweiName.remove(kwName);
                        }
                        updateInlineOptionChipStyle(chip, select);
                        syncKouweiSelection(editKouwei);
                    }
                });
                chips.add(chip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        bindOptionSearch((EditText) root.findViewById(R.id.et_kouwei_search), container,
                root.findViewById(R.id.layout_kouwei_pager), (TextView) root.findViewById(R.id.btn_kouwei_prev),
                (TextView) root.findViewById(R.id.tv_kouwei_page), (TextView) root.findViewById(R.id.btn_kouwei_next),
                chips, 3);
        // Runs once at build time so the field shows the item's stored tastes in chip order.
        syncKouweiSelection(editKouwei);
    }

    private void syncKouweiSelection(EditText editKouwei) {
        // Joins the selected taste names, each followed by a comma, into namekouwei and the field,
        // so an empty selection clears it.
        StringBuilder names = new StringBuilder();
        for (String name : KouweiName) {
            names.append(name).append(",");
        }
        namekouwei = names.toString();
        editKouwei.setText(namekouwei);
    }

    /**
     * Lists this dish's side-dish candidates as rows with name, price and a minus/count/plus
     * stepper. Existing side items appear with their counts. Search runs without pager controls,
     * so every match is shown in one column. PcList, AddPlMoney and AddDishGuid are then filled
     * from the starting counts without changing the field text.
     */
    private void buildInlinePeicaiOptions(View root, LinearLayout container, Dish dish, final EditText editPeiliao) {
        container.removeAllViews();
        final List<PcDish> allPeicaiList = buildPeicaiCandidateList(dish.Dish_ID, DishGuid);
        View pager = root.findViewById(R.id.layout_peicai_pager);
        if (pager != null) {
            pager.setVisibility(View.GONE);
        }
        if (allPeicaiList.size() == 0) {
            TextView empty = new TextView(context);
            empty.setText("暂无配菜可选");
            empty.setTextColor(0xFF999999);
            empty.setTextSize(13f);
            container.addView(empty);
            return;
        }
        List<View> items = new ArrayList<>();
        for (int i = 0; i < allPeicaiList.size(); i++) {
            final PcDish pcDish = allPeicaiList.get(i);
            final LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setPadding(dp(18), dp(16), dp(18), dp(16));
            itemLayout.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
            // The tag is the side dish's name, which the search matches against.
            itemLayout.setTag(pcDish.getSelectDishName());

            TextView nameView = new TextView(context);
            nameView.setText(pcDish.getSelectDishName());
            nameView.setTextSize(16f);
            nameView.setTextColor(0xFF202020);
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            itemLayout.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            TextView priceView = new TextView(context);
            priceView.setText("¥" + CommonTool.formatMoneyString(pcDish.getSelectDishMoney().doubleValue()));
            priceView.setTextColor(0xFFFF6A00);
            priceView.setTextSize(15f);
            priceView.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            priceParams.leftMargin = dp(12);
            priceParams.rightMargin = dp(14);
            itemLayout.addView(priceView, priceParams);

            //数量加减
            LinearLayout stepper = new LinearLayout(context);
            stepper.setOrientation(LinearLayout.HORIZONTAL);
            stepper.setGravity(Gravity.CENTER_VERTICAL);
            stepper.setBackgroundResource(R.drawable.bg_diancai_setting_stepper_bottom);
            TextView minusView = createPeicaiStepperButton("-", R.drawable.bg_diancai_setting_stepper_side_left);
            final TextView countView = createPeicaiCountView(pcDish.getSelectDishNum());
            TextView plusView = createPeicaiStepperButton("+", R.drawable.bg_diancai_setting_stepper_side_right);
            LinearLayout.LayoutParams stepperParams = new LinearLayout.LayoutParams(dp(132), dp(40));
            stepper.addView(minusView, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.MATCH_PARENT));
            stepper.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT));
            stepper.addView(countView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            stepper.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT));
            stepper.addView(plusView, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.MATCH_PARENT));
            itemLayout.addView(stepper, stepperParams);
            updateInlinePeicaiItemStyle(itemLayout, countView, pcDish);

            plusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeInlinePeicaiNum(allPeicaiList, pcDish, 1, itemLayout, countView, editPeiliao);
                }
            });
            minusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeInlinePeicaiNum(allPeicaiList, pcDish, -1, itemLayout, countView, editPeiliao);
                }
            });
            items.add(itemLayout);
        }
        // The pager arguments are null, so setupOptionPager lays out every match and the page size
        // of 4 has no effect.
        bindOptionSearch((EditText) root.findViewById(R.id.et_peicai_search), container, null, null, null, null, items, 1, 4);
        syncPeicaiSelection(allPeicaiList, editPeiliao, false);
    }

    //菜品可选的配菜，已点的配菜带上数量
    private List<PcDish> buildPeicaiCandidateList(String dishID, String dishGuid) {
        // Side dishes for a dish come from a local join of Dish with PeiCaiRelateModel on
        // PeiCaiUID, limited to IsPeiCai 1 and this DishUID. Each candidate starts with a new guid
        // and count "0". When the item already has a side item with the same dish id, the first
        // such match supplies its guid and count instead.
        List<PcDish> candidates = new ArrayList<>();
        List<PcDish> selectedList = getSelectedPcDishList(dishGuid);
        List<Dish> peicaiDishes = SQLite.select().from(Dish.class).innerJoin(PeiCaiRelateModel.class)
                .on(Dish_Table.Dish_ID.eq(PeiCaiRelateModel_Table.PeiCaiUID))
                .where(Dish_Table.IsPeiCai.eq(1)).and(PeiCaiRelateModel_Table.DishUID.eq(dishID))
                .queryList();
        if (CommonTool.isNull(peicaiDishes)) {
            return candidates;
        }
        for (Dish dish : peicaiDishes) {
            PcDish pcDish = new PcDish();
            pcDish.setSelectDishGuid(CommonTool.NewGuid());
            pcDish.setSelectDishID(dish.Dish_ID);
            pcDish.setSelectDishName(dish.Dish_Name);
            pcDish.setSelectDishMoney(dish.Dish_SalePrice);
            pcDish.setSelectDishNum("0");
            for (int i = 0; i < selectedList.size(); i++) {
                PcDish selected = selectedList.get(i);
                if (selected.getSelectDishID().equals(pcDish.getSelectDishID())) {
                    // Reusing the stored guid keeps an existing side item's identity when it is
                    // re-saved.
                    pcDish.setSelectDishGuid(selected.getSelectDishGuid());
                    pcDish.setSelectDishNum(selected.getSelectDishNum());
                    break;
                }
            }
            candidates.add(pcDish);
        }
        return candidates;
    }

    //订单中当前菜品已有的附加菜
    private List<PcDish> getSelectedPcDishList(String dishGuid) {
        // Collects the stored side items linked to dishGuid for this desk. An empty guid gives an
        // empty list, and a missing price becomes NaN through optDouble.
        List<PcDish> selectedList = new ArrayList<>();
        if (TextUtils.isEmpty(dishGuid)) {
            return selectedList;
        }
        try {
            JSONArray jsonOrderItems = localOrder.getJsonOrderItems(deskId);
            for (int i = 0; i < jsonOrderItems.length(); i++) {
                JSONObject jsonObject = jsonOrderItems.getJSONObject(i);
                if (jsonObject.optInt("ifadddish") == 1 && dishGuid.equals(jsonObject.optString("adddishguid"))) {
                    PcDish pcDish = new PcDish();
                    pcDish.setSelectDishGuid(jsonObject.optString("dishguid"));
                    pcDish.setSelectDishID(jsonObject.optString("ID"));
                    pcDish.setSelectDishName(jsonObject.optString("name"));
                    pcDish.setSelectDishMoney(jsonObject.optDouble("price"));
                    pcDish.setSelectDishNum(jsonObject.optString("num"));
                    selectedList.add(pcDish);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedList;
    }

    private void changeInlinePeicaiNum(List<PcDish> allPeicaiList, PcDish pcDish, int delta, View itemLayout,
                                       TextView countView, EditText editPeiliao) {
        // A count that cannot be parsed is treated as 0 before the change.
        double current;
        try {
            current = Double.parseDouble(pcDish.getSelectDishNum());
        } catch (Exception e) {
            e.printStackTrace();
            current = 0.0;
        }
        double newNum = current + delta;
        // Counts never go below 0, e.g. "0" minus one stays 0 and "1.5" plus one becomes "2.5".
        pcDish.setSelectDishNum(formatDishNumDisplay(newNum < 0 ? 0.0 : newNum));
        updateInlinePeicaiItemStyle(itemLayout, countView, pcDish);
        // Marks the side dishes as edited so the confirm handler writes pcname, pcmoney and
        // adddishguid.
        iseditpeiliao = true;
        syncPeicaiSelection(allPeicaiList, editPeiliao, true);
    }

    //根据数量重新生成配菜列表、配菜金额和附加菜guid
    private void syncPeicaiSelection(List<PcDish> allPeicaiList, EditText editPeiliao, boolean forceUpdateText) {
        // Rebuilds PcList, AddPlMoney and AddDishGuid from every candidate with a positive count.
        // With A at 6 × 2 and B at 4 × 1 the text is A x2, B x1 (counts through getFormat) and the
        // money is 16. The field text changes only when forced or after an edit, so building the
        // panel does not overwrite the stored name list.
        StringBuilder names = new StringBuilder();
        AddDishGuid = "";
        AddPlMoney = 0.0;
        PcList.clear();
        for (int i = 0; i < allPeicaiList.size(); i++) {
            PcDish pcDish = allPeicaiList.get(i);
            double count;
            try {
                count = Double.parseDouble(pcDish.getSelectDishNum());
            } catch (Exception e) {
                e.printStackTrace();
                count = 0.0;
            }
            if (count > 0) {
                PcDish selected = new PcDish();
                selected.setSelectDishGuid(pcDish.getSelectDishGuid());
                selected.setSelectDishID(pcDish.getSelectDishID());
                selected.setSelectDishName(pcDish.getSelectDishName());
                selected.setSelectDishMoney(pcDish.getSelectDishMoney());
                selected.setSelectDishNum(pcDish.getSelectDishNum());
                PcList.add(selected);
                names.append(pcDish.getSelectDishName()).append("x").append(formatDishNumDisplay(count)).append(",");
                AddPlMoney += pcDish.getSelectDishMoney() * count;
                // Substring test on the joined guids, so each guid is listed once.
                if (!AddDishGuid.contains(pcDish.getSelectDishGuid())) {
                    AddDishGuid += pcDish.getSelectDishGuid() + ",";
                }
            }
        }
        if (!forceUpdateText && !iseditpeiliao) {
            return;
        }
        editPeiliao.setText(names.toString());
    }

    /**
     * Method and taste chips have a fixed 34dp height and up to two lines, enough for a name plus
     * its price line.
     */
    private TextView createInlineOptionChip(boolean selected, String text) {
        TextView chip = new TextView(context);
        chip.setText(text);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(14f);
        chip.setIncludeFontPadding(false);
        chip.setMinHeight(dp(34));
        chip.setMaxHeight(dp(34));
        chip.setPadding(dp(8), dp(1), dp(8), dp(1));
        chip.setSingleLine(false);
        chip.setMaxLines(2);
        updateInlineOptionChipStyle(chip, selected);
        bindOptionItemTouchGuard(chip);
        return chip;
    }

    /**
     * Serving-mode chips are single-line with larger text.
     */
    private TextView createCcfsOptionChip(boolean selected, String text) {
        TextView chip = new TextView(context);
        chip.setText(text);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(18f);
        chip.setSingleLine(true);
        chip.setIncludeFontPadding(false);
        chip.setMinHeight(dp(34));
        chip.setMaxHeight(dp(34));
        chip.setPadding(dp(8), 0, dp(8), 0);
        updateInlineOptionChipStyle(chip, selected);
        bindOptionItemTouchGuard(chip);
        return chip;
    }

    private void updateInlineOptionChipStyle(TextView chip, boolean selected) {
        // The only selected marker is the background plus orange text; callers restyle chips
        // through this method.
        chip.setBackgroundResource(selected ? R.drawable.bg_diancai_setting_chip_selected
                : R.drawable.bg_diancai_setting_chip_normal);
        chip.setTextColor(selected ? 0xFFFF6A00 : 0xFF202020);
    }

    private TextView createPeicaiStepperButton(String text, int backgroundRes) {
        // The "-" and "+" buttons of a side-dish stepper; the caller sets the click handlers.
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFF666666);
        button.setTextSize(22f);
        button.setBackgroundResource(backgroundRes);
        button.setIncludeFontPadding(false);
        return button;
    }

    private TextView createPeicaiCountView(String num) {
        // Shows the count text as given; updateInlinePeicaiItemStyle then reformats it.
        TextView countView = new TextView(context);
        countView.setText(num);
        countView.setGravity(Gravity.CENTER);
        countView.setTextColor(0xFF202020);
        countView.setTextSize(14f);
        countView.setBackgroundColor(Color.TRANSPARENT);
        return countView;
    }

    private View createPeicaiStepperDivider() {
        // Thin separator between stepper parts.
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE6E6E6);
        return divider;
    }

    private void updateInlinePeicaiItemStyle(View itemLayout, TextView countView, PcDish pcDish) {
        // Resets the row background and shows the count reformatted, with text that does not parse
        // shown as 0.
        double count;
        try {
            count = Double.parseDouble(pcDish.getSelectDishNum());
        } catch (Exception e) {
            e.printStackTrace();
            count = 0.0;
        }
        itemLayout.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
        countView.setText(formatDishNumDisplay(count));
        countView.setTextColor(0xFF202020);
    }

    private void bindOptionSearch(EditText searchEdit, LinearLayout container, View pagerLayout, TextView prevButton,
                                  TextView pageIndicator, TextView nextButton, List<View> sourceViews, int columnCount) {
        // Overload for panels that page with the default page size.
        bindOptionSearch(searchEdit, container, pagerLayout, prevButton, pageIndicator, nextButton, sourceViews,
                columnCount, OPTION_PAGER_PAGE_SIZE);
    }

    private void bindOptionSearch(EditText searchEdit, final LinearLayout container, final View pagerLayout,
                                  final TextView prevButton, final TextView pageIndicator, final TextView nextButton,
                                  final List<View> sourceViews, final int columnCount, final int pageSize) {
        if (container == null) {
            return;
        }
        // Draws the unfiltered list first; the search text is cleared before the listener is
        // attached, so clearing it does not trigger a second draw.
        renderFilteredOptions(container, pagerLayout, prevButton, pageIndicator, nextButton, sourceViews, "", columnCount, pageSize);
        if (searchEdit == null) {
            return;
        }
        searchEdit.setText("");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                renderFilteredOptions(container, pagerLayout, prevButton, pageIndicator, nextButton, sourceViews,
                        editable == null ? "" : editable.toString(), columnCount, pageSize);
            }
        });
    }

    //按tag或文字过滤选项
    private void renderFilteredOptions(LinearLayout container, View pagerLayout, TextView prevButton, TextView pageIndicator,
                                       TextView nextButton, List<View> sourceViews, String keyword, int columnCount, int pageSize) {
        // Keeps options whose tag text, or their own text if they have no tag, contains the
        // trimmed lower-case keyword; an empty keyword keeps all.
        List<View> filtered = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase();
        for (int i = 0; i < sourceViews.size(); i++) {
            View option = sourceViews.get(i);
            if (TextUtils.isEmpty(key)) {
                filtered.add(option);
            } else {
                String searchText = null;
                Object tag = option.getTag();
                if (tag != null) {
                    searchText = tag.toString();
                } else if (option instanceof TextView) {
                    searchText = ((TextView) option).getText().toString();
                }
                if (!TextUtils.isEmpty(searchText) && searchText.toLowerCase().contains(key)) {
                    filtered.add(option);
                }
            }
        }
        setupOptionPager(container, pagerLayout, prevButton, pageIndicator, nextButton, filtered, columnCount, pageSize);
    }

    //出菜方式，默认选中"即"
    private void initDishSettingCcfsOptions(View root) {
        // Builds one chip per serving-mode spinner entry, 3 per row at 54dp. The spinner must
        // already be filled by initccfs's init. If the spinner is on its first entry and a "即"
        // entry exists, it is selected here; any other position set from "ccfsID" is kept.
        final Spinner spinner = (Spinner) root.findViewById(R.id.os_sp_dengjiao);
        // Requires the spinner to be filled already, since the chips copy its adapter entries in
        // order.
        final LinearLayout container = (LinearLayout) root.findViewById(R.id.layout_ccfs_options);
        if (spinner == null || container == null || spinner.getAdapter() == null) {
            return;
        }
        container.removeAllViews();
        int selectedPosition = spinner.getSelectedItemPosition();
        if (selectedPosition < 0) {
            selectedPosition = 0;
        }
        // The search for "即" runs only while the position is 0, so a non-zero position set from
        // the stored id stays.
        for (int i = 0; selectedPosition == 0 && i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            if (item != null && "即".equals(item.toString())) {
                selectedPosition = i;
                break;
            }
        }
        spinner.setSelection(selectedPosition);
        List<View> chips = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            TextView chip = createCcfsOptionChip(i == selectedPosition, item == null ? "" : item.toString());
            final int position = i;
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinner.setSelection(position);
                    updateCcfsChipSelection(container, position);
                }
            });
            chips.add(chip);
        }
        // Serving-mode chips use 54dp rows, three per row.
        populateOptionRows(container, chips, 3, 54);
    }

    /**
     * Walks the rows counting only TextView children that are not EditTexts, so the running index
     * matches spinner positions; the blank filler Views are plain Views and are not counted.
     */
    private void updateCcfsChipSelection(LinearLayout container, int selectedPosition) {
        if (container == null) {
            return;
        }
        int index = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            if (row instanceof ViewGroup) {
                ViewGroup rowGroup = (ViewGroup) row;
                for (int j = 0; j < rowGroup.getChildCount(); j++) {
                    View child = rowGroup.getChildAt(j);
                    if (child instanceof TextView && !(child instanceof EditText)) {
                        updateInlineOptionChipStyle((TextView) child, index == selectedPosition);
                        index++;
                    }
                }
            }
        }
    }

    //选项分页显示，没有分页控件或只有一页时全部显示
    private void setupOptionPager(final LinearLayout container, View pagerLayout, final TextView prevButton,
                                  final TextView pageIndicator, final TextView nextButton, final List<View> optionViews,
                                  final int columnCount, final int pageSize) {
        // Lays out options in rows, paged when there are pager controls and more than one page.
        // Without controls, or with a single page, every option is shown in 54dp rows; paged views
        // use 42dp rows. No options clears the container and hides the pager.
        if (container == null) {
            return;
        }
        if (optionViews == null || optionViews.size() == 0) {
            container.removeAllViews();
            if (pagerLayout != null) {
                pagerLayout.setVisibility(View.GONE);
            }
            return;
        }
        // E.g. 30 options with a page size of 12 give ceil(2.5) = 3 pages.
        final int totalPages = (int) Math.ceil(optionViews.size() * 1.0f / pageSize);
        if (pagerLayout == null || prevButton == null || pageIndicator == null || nextButton == null) {
            populateOptionRows(container, optionViews, columnCount, 54);
            return;
        }
        if (totalPages <= 1) {
            pagerLayout.setVisibility(View.GONE);
            populateOptionRows(container, optionViews, columnCount, 54);
            return;
        }
        pagerLayout.setVisibility(View.VISIBLE);
        // The current page is kept in a one-element array so the anonymous listeners can change
        // it.
        final int[] currentPage = {0};
        final Runnable renderPage = new Runnable() {
            @Override
            public void run() {
                int start = currentPage[0] * pageSize;
                // Page 2 of 30 at 12 per page shows options 12 to 23; the last page is cut off at
                // the list end.
                int end = Math.min(start + pageSize, optionViews.size());
                populateOptionRows(container, new ArrayList<View>(optionViews.subList(start, end)), columnCount);
                // The indicator is one-based, e.g. "2/3".
                pageIndicator.setText((currentPage[0] + 1) + "/" + totalPages);
                updatePagerButtonState(prevButton, currentPage[0] > 0);
                updatePagerButtonState(nextButton, currentPage[0] < totalPages - 1);
            }
        };
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage[0] <= 0) {
                    return;
                }
                currentPage[0]--;
                renderPage.run();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage[0] >= totalPages - 1) {
                    return;
                }
                currentPage[0]++;
                renderPage.run();
            }
        });
        renderPage.run();
    }

    private void updatePagerButtonState(TextView button, boolean enabled) {
        if (button == null) {
            return;
        }
        button.setEnabled(enabled);
        // Disabled buttons are dimmed and greyed as well as made unclickable.
        button.setAlpha(enabled ? 1.0f : 0.45f);
        button.setTextColor(enabled ? 0xFF666666 : 0xFFBBBBBB);
    }

    private void populateOptionRows(LinearLayout container, List<View> optionViews, int columnCount) {
        // Default row height of 42dp, used by the method chips and the paged views.
        populateOptionRows(container, optionViews, columnCount, 42);
    }

    //按列数把选项排成多行，最后一行不足的用空View补齐
    private void populateOptionRows(LinearLayout container, List<View> optionViews, int columnCount, int itemHeightDp) {
        // Places options columnCount per row with equal weights and 8dp gaps, and fills the last
        // row with blank Views; e.g. 7 options in 3 columns gives rows of 3, 3 and 1 plus 2
        // blanks.
        container.removeAllViews();
        if (optionViews == null || optionViews.size() == 0) {
            return;
        }
        for (int start = 0; start < optionViews.size(); start += columnCount) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBaselineAligned(false);
            bindOptionItemTouchGuard(row);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (start > 0) {
                rowParams.topMargin = dp(8);
            }
            row.setLayoutParams(rowParams);
            for (int col = 0; col < columnCount; col++) {
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, dp(itemHeightDp), 1f);
                if (col < columnCount - 1) {
                    itemParams.rightMargin = dp(8);
                }
                int index = start + col;
                if (index < optionViews.size()) {
                    View option = optionViews.get(index);
                    // An option is detached from its previous row first, because the same views
                    // are placed again after each filter or page change and a view can only have
                    // one parent.
                    ViewParent parent = option.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(option);
                    }
                    row.addView(option, itemParams);
                } else {
                    row.addView(new View(context), itemParams);
                }
            }
            container.addView(row);
        }
    }

    /**
     * Splits a comma list and drops empty parts, e.g. "a,,b," gives ["a","b"]; null or empty gives
     * an empty list.
     */
    private List<String> splitIds(String ids) {
        List<String> idList = new ArrayList<>();
        if (TextUtils.isEmpty(ids)) {
            return idList;
        }
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            if (!TextUtils.isEmpty(parts[i])) {
                idList.add(parts[i]);
            }
        }
        return idList;
    }

    private int dp(int value) {
        // Converts dp to pixels, rounding to nearest; e.g. density 1.5 and 15dp give 22.5 + 0.5 =
        // 23.
        return (int) (context.getResources().getDisplayMetrics().density * value + 0.5f);
    }

    /**
     * Opens the swap chooser for the set-meal group of the selected row. The candidates are the
     * group's default dishes plus its standby dishes. On confirm, every row of the group in
     * tcdlist is deleted, and each chosen dish is added as a new item with a new guid and the
     * group's ifselect, ScombXDish_ID and color_num. The row must carry "ScombXDish_ID" and
     * "color_num".
     */
    public void showTcSelectDish(JSONObject select, final ArrayList<TaoCaiDianModel> tcdlist) {
        Logger.w("套餐进入次数");
        taList.clear();   //吧之前的数据清空
        int isType = 0;
        try {
            for (int j = 0; j < SharedData.taocandish.size(); j++) {
                TaoCanDish taocanjson = SharedData.taocandish.get(j);
                // Default dishes of the group come from SharedData.taocandish by ScombXDish_ID;
                // Memo_2 keeps color_num so new items keep the group color.
                if (select.getString("ScombXDish_ID").equals(taocanjson.ScombXDish_ID)) {
                    Log.w("tcdish2", "默认菜品: " + taocanjson.ScombXDish_Dish_ID + " name:" + taocanjson.ScombXDish_Dish_Name);
                    TaoCanDish taoCanDish = new TaoCanDish();
                    taoCanDish.setScombXDish_Dish_Name(taocanjson.ScombXDish_Dish_Name);
                    taoCanDish.setScombXDish_Dish_ID(taocanjson.ScombXDish_Dish_ID);
                    taoCanDish.setMemo_2(select.getString("color_num"));
                    taoCanDish.setSelectNum(0);
                    taoCanDish.setScombXDish_IfZuoFa(taocanjson.ScombXDish_IfZuoFa);
                    taoCanDish.setCheck(false);
                    taoCanDish.setScombXDish_Unit_Name(taocanjson.ScombXDish_Unit_Name);
                    taoCanDish.setScombXDish_Dish_Price(taocanjson.ScombXDish_Dish_Price);
                    taoCanDish.setScombXDish_Dish_Num(taocanjson.getScombXDish_Dish_Num());
                    // isType is taken from the Memo_1 of the last matching default dish and is
                    // passed to the dialog.
                    isType = Integer.parseInt(taocanjson.Memo_1);
                    taList.add(taoCanDish);
                }
            }
            for (int i = 0; i < SharedData.selectDish.size(); i++) {
                TaoCanSelectDish taocanselectdish = SharedData.selectDish.get(i);
                if (select.getString("ScombXDish_ID").equals(taocanselectdish.ScombXDish_ID)) {
                    for (int m = 0; m < SharedData.dishes.size(); m++) {
                        Dish dishes = SharedData.dishes.get(m);
                        // Each standby entry is resolved to a full Dish by id, which gives its
                        // name, make type and unit; Memo_3 carries the standby markup price.
                        if (taocanselectdish.StandByDish_ID.equals(dishes.Dish_ID)) {
                            Log.w("tcdish", "StandByDish_ID: " + taocanselectdish.StandByDish_ID + " name:" + dishes.Dish_Name);
                            TaoCanDish taoCanDish = new TaoCanDish();
                            taoCanDish.setScombXDish_Dish_Name(dishes.Dish_Name);
                            taoCanDish.setScombXDish_Dish_ID(dishes.Dish_ID);
                            taoCanDish.setSelectNum(0);
                            taoCanDish.setScombXDish_IfZuoFa(dishes.Dish_MakeType);
                            taoCanDish.setCheck(false);
                            taoCanDish.setScombXDish_Unit_Name(dishes.JD_NAME);
                            taoCanDish.setScombXDish_Dish_Num((float) taocanselectdish.DishNumber);
                            taoCanDish.setMemo_1(dishes.Memo_1);
                            taoCanDish.setMemo_2(select.getString("color_num"));
                            taoCanDish.setMemo_3(taocanselectdish.Markup_price);
                            taoCanDish.setScombXDish_ZuoFaName("");
                            taoCanDish.setScombXDish_ZuoFaID("");
                            taList.add(taoCanDish);
                            Log.w("tcdish", "showTcSelectDish: " + taoCanDish.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dishDialog = new TaoCaiDishDialog(context);
        dishDialog.setList(taList, isType);
        dishDialog.showDialog();
        Log.w("dishDialog", "showTcSelectDish: " + filterDishes.length());
        dishDialog.setSureListener(new TaoCaiDishDialog.SureListener() {
            @Override
            public void onsure(List<TaoCanDish> list, double cailiao) {
                try {
                    //先删除原套餐分组中的菜品
                    for (int j = 0; j < tcdlist.size(); j++) {
                        // Rows of the group are converted through Gson into JSONObjects so
                        // handleDelete can remove them and their linked side items; each call also
                        // shows a toast and invokes the callback.
                        if (select.getString("ScombXDish_ID").equals(tcdlist.get(j).getScombXDish_ID())) {
                            Gson gson = new Gson();
                            String json = gson.toJson(tcdlist.get(j));
                            JSONObject jsonObject = new JSONObject(json);
                            handleDelete(jsonObject);
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        TaoCanDish tcdlist = list.get(i);
                        Dish dish = SharedData.getDish(tcdlist.getScombXDish_Dish_ID());

                        String zuofa = ""; //做法名
                        String zuofaid = "";  //做法ID
                        if (!TextUtils.isEmpty(tcdlist.getScombXDish_ZuoFaName())) {
                            zuofa = tcdlist.getScombXDish_ZuoFaName();
                            zuofaid = tcdlist.getScombXDish_ZuoFaID();
                        }

                        // The new order item is built from the catalogue dish at its sale price
                        // with the chosen quantity, method and markup, then tagged with the group
                        // fields below.
                        JSONObject dishdb = MenuViewAdapter.createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, zuofaid, "",
                                tcdlist.getScombXDish_Dish_Num(), 0, 0.0, zuofa, "", "", false, 0.0, "", "", true, dish.Dish_JaName,
                                CommonTool.NewGuid(), "", 0, "", 0.0, select.getString("color_num"), tcdlist.getMemo_3());

                        dishdb.put("ifselect", select.getString("ifselect"));
                        dishdb.put("ScombXDish_ID", select.getString("ScombXDish_ID"));
                        // Added under TaoCanTab.TaoCanSaveTag, and the host is notified after each
                        // dish, not once at the end.
                        localOrder.addJsonOrderItem(TaoCanTab.TaoCanSaveTag, dishdb);
                        callback.invoke();
                    }
                    dishDialog.dismiss();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        });
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        // Parses a JSON array string into objects of clazz with fastjson; getView uses it for the
        // row models.
        return com.alibaba.fastjson.JSONArray.parseArray(json, clazz);
    }

    public static <T> String listToJson(List<T> list) {
        // Serializes a list back to a JSON array string with fastjson.
        return JSON.toJSONString(list);
    }

    /**
     * Kept in a field so the confirm listener can dismiss the chooser after adding the items.
     */
    private TaoCaiDishDialog dishDialog;

    /**
     * Handles the action-sheet choice for one swappable row. Index 0 opens the edit dialog and
     * index 1 the swap chooser, matching the label order in MenuArray; it holds the row's JSON,
     * its serving-mode view and the group models.
     */
    @SuppressLint("ResourceType")
    class DilogCaozuo implements DialogInterface.OnClickListener {
        JSONObject js;
        TextView cafs;
        ArrayList<TaoCaiDianModel> tcdList = new ArrayList<>();

        public DilogCaozuo(JSONObject js, TextView cafs, ArrayList<TaoCaiDianModel> tcdList) {
            this.js = js;
            this.cafs = cafs;
            this.tcdList = tcdList;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Records the chosen label; an index outside MenuArray throws here before the switch
            // is reached.
            item = MenuArray.toArray(new String[MenuArray.size()])[i];
            switch (i) {
                case 0: //修改
                    try {
                        Mydishxiugai(js, cafs);  //弹出dialog操作编辑删除
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {  //吧当前菜品的所有数据和他的标记传过去
                        showTcSelectDish(js, tcdList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Label of the action chosen last in the sheet.
     */
    String item = "";

}
