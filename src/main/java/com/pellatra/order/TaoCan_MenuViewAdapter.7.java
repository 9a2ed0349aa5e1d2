package com.pellatra.order;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.entity.Dish;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaoCan_MenuViewAdapter extends BaseViewAdapter {
    private JSONArray FileArrayZuofa;
    private JSONArray AllZuofaArray;
    private GridView list_zuofa;
    private EditText serch_zuofa;
    private TextView dishnum;
    private List<Pcenity> list;
    private EditText txtSearchKey;
    private LocalOrder localOrder;
    /**
     * addvalue, zuofaprice and namezuofa hold the results of the last confirmed zuofa dialog.
     */
    double addvalue = 0.0, zuofaprice = 0.0;
    String namezuofa, ifallzuofa, AddPriceTypeID;
    /**
     * MultiChoiceName and MultiChoiceId are filled together on check, in the same order.
     */
    private ArrayList<String> MultiChoiceName = new ArrayList<String>();
    private ArrayList<String> MultiChoiceId = new ArrayList<String>();
    private ArrayList<Double> PriceZuofa = new ArrayList<Double>();

    private void setupOptionPager(final LinearLayout container, View pagerRow,
                                  final TextView prevBtn, final TextView pageIndicator, final TextView nextBtn,
                                  final List<View> optionViews, final int columnCount, final int pageSize) {
        if (container == null) {
            return;
        }
        if (optionViews == null || optionViews.size() == 0) {
            container.removeAllViews();
            if (pagerRow != null) {
                pagerRow.setVisibility(View.GONE);
            }
            return;
        }
        // Example: 10 option views with pageSize 4 give ceil(2.5) = 3 pages, and the last page
        // shows indices 8 and 9.
        final int totalPages = (int) Math.ceil(optionViews.size() * 1.0f / pageSize);
        if (pagerRow == null || prevBtn == null || pageIndicator == null || nextBtn == null) {
            // Without pager controls, or with only one page, every option is laid out at once with
            // 54dp rows; paged rendering uses the 42dp default.
            populateOptionRows(container, optionViews, columnCount, 54);
            return;
        }
        if (totalPages <= 1) {
            pagerRow.setVisibility(View.GONE);
            populateOptionRows(container, optionViews, columnCount, 54);
            return;
        }
        pagerRow.setVisibility(View.VISIBLE);
        // A one-element array lets the click listeners below change the page index, since captured
        // locals must be effectively final.
        final int[] currentPage = new int[]{0};
        // Renders the option views of the current page and refreshes the pager controls
        final Runnable renderPageRunnable = new Runnable() {
            @Override
            public void run() {
                int fromIndex = currentPage[0] * pageSize;
                int toIndex = Math.min(fromIndex + pageSize, optionViews.size());
                // Only this page's slice is passed, copied out of optionViews.
                populateOptionRows(container, new ArrayList<View>(optionViews.subList(fromIndex, toIndex)), columnCount);
                pageIndicator.setText((currentPage[0] + 1) + "/" + totalPages);
                updatePagerButtonState(prevBtn, currentPage[0] > 0);
                updatePagerButtonState(nextBtn, currentPage[0] < totalPages - 1);
            }
        };
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage[0] <= 0) {
                    return;
                }
                currentPage[0] -= 1;
                renderPageRunnable.run();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage[0] >= totalPages - 1) {
                    return;
                }
                currentPage[0] += 1;
                renderPageRunnable.run();
            }
        });
        renderPageRunnable.run();
    }

    private void updatePagerButtonState(TextView btn, boolean enabled) {
        if (btn == null) {
            return;
        }
        btn.setEnabled(enabled);
        btn.setAlpha(enabled ? 1.0f : 0.45f);
        btn.setTextColor(enabled ? 0xFF666666 : 0xFFBBBBBB);
    }

    private void populateOptionRows(LinearLayout container, List<View> itemViews, int columns) {
        populateOptionRows(container, itemViews, columns, 42);
    }

    /**
     * Lays items into rows of `columns` equal-weight cells; columns must be at least 1, because
     * the loop advances by it. A short last row is padded with blank views so its items keep the
     * same width. Example: 5 items in 3 columns give two rows, the second holding 2 items and 1
     * blank.
     */
    private void populateOptionRows(LinearLayout container, List<View> itemViews, int columns, int buttonHeightDp) {
        container.removeAllViews();
        if (itemViews == null || itemViews.size() == 0) {
            return;
        }
        for (int start = 0; start < itemViews.size(); start += columns) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBaselineAligned(false);
            bindOptionItemTouchGuard(row);
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The gap goes between rows only, not above the first.
            if (start > 0) {
                rowLp.topMargin = dp(8);
            }
            row.setLayoutParams(rowLp);
            for (int column = 0; column < columns; column++) {
                LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                        0,
                        dp(buttonHeightDp),
                        1.0f);
                // The gap goes between cells only, not after the last.
                if (column < columns - 1) {
                    itemLp.rightMargin = dp(8);
                }
                int index = start + column;
                if (index < itemViews.size()) {
                    View itemView = itemViews.get(index);
                    // A view can have only one parent, and page changes re-add the same item
                    // views, so each is detached from its old row first; without this, addView
                    // throws IllegalStateException.
                    ViewParent parent = itemView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(itemView);
                    }
                    row.addView(itemView, itemLp);
                } else {
                    row.addView(new View(context), itemLp);
                }
            }
            container.addView(row);
        }
    }

    /**
     * Splits a comma list and drops empty entries, so "a,,b" gives [a, b]; null or "" gives an
     * empty list.
     */
    private List<String> splitIds(String value) {
        List<String> result = new ArrayList<String>();
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        String[] array = value.split(",");
        for (int i = 0; i < array.length; i++) {
            if (!TextUtils.isEmpty(array[i])) {
                result.add(array[i]);
            }
        }
        return result;
    }

    /**
     * Converts dp to pixels, rounded to nearest. Example: 42dp at density 2.625 is 110.25 + 0.5,
     * which truncates to 110px.
     */
    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns this dish's zuofa records from SharedData.dishzuofa. With IfZuoFa, only records
     * marked "1" are kept, using their own QuickCode and AddPriceTypeID; otherwise quick code and
     * price type come from the matching SharedData.allZuofa entry. The records are the shared
     * objects themselves, so the keys put here stay on SharedData.dishzuofa. An exception stops
     * the scan, but records already collected are returned.
     */
    public JSONArray dishzuofa(Dish dish) {
        JSONArray JsonArray = new JSONArray();
        AllZuofaArray = new JSONArray();
        try {
            // One record containing "IfZuoFa" anywhere in the array text switches every record to
            // the first format.
            if (SharedData.dishzuofa.toString().contains("IfZuoFa")) {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject small = SharedData.dishzuofa.getJSONObject(i);
                    if (small.getString("IfZuoFa").equals("1")) {
                        small.put("quickcode", small.getString("QuickCode"));
                        small.put("money", small.getString("AddMoneyPer"));
                        small.put("type", small.getString("AddPriceTypeID"));
                        if (dish.Dish_ID.equals(small.getString("Dish_ID")))
                            JsonArray.put(small);
                    }
                }
            } else {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject small = (JSONObject) SharedData.dishzuofa.get(i);
                    for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                        ZuoFa Z = SharedData.allZuofa.get(j);
                        if (small.getString("ZF_ID").equals(Z.ZF_ID)) {
                            small.put("quickcode", Z.ZF_QuickCode);
                            small.put("money", small.getString("AddMoneyPer"));
                            small.put("type", Z.AddPriceTypeID);
                            break;
                        }

                    }
                    if (dish.Dish_ID.equals(small.getString("Dish_ID")))
                        JsonArray.put(small);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Attaches ZFLX_ID from allZuofa; there is no break, so the last matching entry wins. A
        // JSONException skips only that record.
        for (int i = 0; i < JsonArray.length(); i++) {
            try {
                for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                    if (JsonArray.getJSONObject(i).getString("ZF_ID").equals(SharedData.allZuofa.get(j).ZF_ID))
                        JsonArray.getJSONObject(i).put("ZFLX_ID", SharedData.allZuofa.get(j).ZFLX_ID);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return JsonArray;
    }

    /**
     * Lists every zuofa in allZuofa, taking the price from a record with the same ZF_ID in the
     * given array when it has AddMoneyPer, else the default. Example: default 2.0 and a dish
     * record of 3.0 give money 3.0.
     */
    public JSONArray getAllZuofa(JSONArray FileArrayZuofa) {
        JSONArray JsonArray = new JSONArray();
        try {
            for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                ZuoFa Z = SharedData.allZuofa.get(i);
                double value = Z.AddMoneyPer;
                for (int j = 0; j < FileArrayZuofa.length(); j++) {
                    JSONObject small = FileArrayZuofa.getJSONObject(j);
                    if (small.getString("ZF_ID").equals(Z.ZF_ID)) {
                        if (small.has("AddMoneyPer"))
                            value = small.getDouble("AddMoneyPer");
                        break;
                    }
                }
                JSONObject big = new JSONObject();
                big.put("ZF_Name", Z.ZF_Name);
                big.put("ZF_ID", Z.ZF_ID);
                big.put("quickcode", Z.ZF_QuickCode);
                big.put("money", value);
                big.put("type", Z.AddPriceTypeID);
                big.put("ZFLX_ID", Z.ZFLX_ID);
                JsonArray.put(big);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonArray;
    }

    /**
     * Rebuilds AllZuofaArray with default prices and returns it; when allZuofa is null, a toast is
     * shown and the empty array is returned.
     */
    public JSONArray dishzuofa() {
        AllZuofaArray = new JSONArray();
        if (SharedData.allZuofa != null) {
            try {
                for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                    ZuoFa Z = SharedData.allZuofa.get(i);
                    JSONObject big = new JSONObject();
                    big.put("ZF_Name", Z.ZF_Name);
                    big.put("ZF_ID", Z.ZF_ID);
                    big.put("quickcode", Z.ZF_QuickCode);
                    big.put("money", Z.AddMoneyPer);
                    big.put("type", Z.AddPriceTypeID);
                    big.put("ZFLX_ID", Z.ZFLX_ID);
                    AllZuofaArray.put(big);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonTool.showtoast(context, "加载做法信息失败，请重新登录");
        }

        return AllZuofaArray;
    }

    /**
     * Kouwei entries use keys kw_name, kw_id and kw_code; a null list gives a toast and an empty
     * array.
     */
    public JSONArray dishkouwei() {
        JSONArray JsonArray = new JSONArray();
        if (SharedData.kouwei != null) {
            try {
                for (int i = 0; i < SharedData.kouwei.size(); i++) {
                    KouWei k = SharedData.kouwei.get(i);
                    JSONObject small = new JSONObject();
                    small.put("kw_name", k.KW_Name);
                    small.put("kw_id", k.KW_ID);
                    small.put("kw_code", k.KW_QuickCode);

                    JsonArray.put(small);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonTool.showtoast(context, "加载口味信息失败，请重新登录");
        }

        return JsonArray;
    }

    /**
     * Saves the item under TaoCanSaveTag and returns false only when that save fails. The row is
     * marked as ordered only when IfMinNum is false.
     */
    private boolean doDiancai(JSONObject obj, View view_list, Button fragmentsMenuitemBtn1, boolean IfMinNum) {
        if (localOrder.addJsonOrderItem(TaoCanTab.TaoCanSaveTag, obj)) {
            CommonTool.showtoast(context, "点菜成功");
            if (!IfMinNum) {
                view_list.setBackgroundResource(R.color.ax_bg_color_separator);
                fragmentsMenuitemBtn1.setText("取消");
            }
            TotalPrice();
            // A non-empty search box is selected whole so the next keystroke replaces it; the
            // keyboard is shown or hidden after a 200ms delay.
            if (!txtSearchKey.getText().toString().trim().equals("")) {
                txtSearchKey.selectAll();
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        InputMethodManager m = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (SharedData.InputStyle != null) {
                            // The keyboard is forced open only for InputStyle "number" or global
                            // Input_Style "xitong"; in every other case, including a null
                            // InputStyle, it is hidden.
                            if (SharedData.InputStyle.equals("number") || AndroidUtils.getGlobalSetting(context, "Input_Style").equals("xitong"))
                                m.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                            else
                                m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                        } else
                            m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                    }
                };
                timer.schedule(task, 200);
            }
        } else {
            CommonTool.showtoast(context, "保存失败");
            return false;
        }
        return true;
    }

    /**
     * ifallzuofa must be non-null before this is called, since it is compared with equals.
     * Selections live in the MultiChoice lists, which are fields, so they carry over between
     * dialogs.
     */
    void LongCreatZuofaDialog(boolean iflongclick, Dish dish, final EditText et, final EditText ettext, final double endnum, final double money) {
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.new_yidianzuo, null);
        list_zuofa = (GridView) view.findViewById(R.id.list_zuofa);
        serch_zuofa = (EditText) view.findViewById(R.id.serch_zuofa);
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        final LinearLayout liner = (LinearLayout) view.findViewById(R.id.lineralldish);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switches the list to all zuofa while keeping the dish-specific prices, then
                    // marks already chosen ids with state "0" so they stay checked.
                    FileArrayZuofa = getAllZuofa(FileArrayZuofa);
                    ifallzuofa = "yes";
                    try {
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            for (int j = 0; j < FileArrayZuofa.length(); j++) {
                                JSONObject dishzuofaobj = (JSONObject) FileArrayZuofa.get(j);
                                if (dishzuofaobj.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                                    dishzuofaobj.put("state", "0");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ZuofaAdapter sAdapter = new ZuofaAdapter(context, FileArrayZuofa);
                    list_zuofa.setAdapter(sAdapter);
                    serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
                    liner.setVisibility(View.GONE);
                }
            }
        });
        // The "all zuofa" row is offered only on long click, and is hidden again once all-zuofa
        // mode is on.
        if (!iflongclick)
            liner.setVisibility(View.GONE);
        // In all-zuofa mode, FileArrayZuofa already holds the full list; only the checked marks
        // are restored.
        if (ifallzuofa.equals("yes")) {

            try {
                for (int i = 0; i < MultiChoiceId.size(); i++) {
                    for (int j = 0; j < FileArrayZuofa.length(); j++) {
                        JSONObject dishzuofaobj = (JSONObject) FileArrayZuofa.get(j);
                        if (dishzuofaobj.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                            dishzuofaobj.put("state", "0");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            liner.setVisibility(View.GONE);
        }
        serch_zuofa.addTextChangedListener(new Watcher(FileArrayZuofa));
        ZuofaAdapter mAdapter = new ZuofaAdapter(context, FileArrayZuofa);
        list_zuofa.setAdapter(mAdapter);
        list_zuofa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                try {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    JSONObject dishzuofaobj = (JSONObject) FileArrayZuofa.get(position);
                    holder.check.toggle();
                    // The selection map is keyed by grid position, so it matches FileArrayZuofa as
                    // currently loaded.
                    ZuofaAdapter.getIsSelected().put(position, holder.check.isChecked());
                    if (holder.check.isChecked()) {
                        dishzuofaobj.put("state", "0");
                        String zfname = dishzuofaobj.getString("ZF_Name");
                        String zfid = dishzuofaobj.getString("ZF_ID");
                        AddPriceTypeID = dishzuofaobj.getString("type");
                        MultiChoiceId.add(zfid);
                        MultiChoiceName.add(zfname);
                    } else if (!holder.check.isChecked()) {
                        String zfname = dishzuofaobj.getString("ZF_Name");
                        String zfid = dishzuofaobj.getString("ZF_ID");
                        for (int i = 0; i < MultiChoiceId.size(); i++) {
                            if (MultiChoiceId.get(i).equals(zfid))
                                MultiChoiceId.remove(i);
                        }
                        for (int i = 0; i < MultiChoiceName.size(); i++) {
                            if (MultiChoiceName.get(i).equals(zfname))
                                MultiChoiceName.remove(i);
                        }
                        for (int i = 0; i < PriceZuofa.size(); i++) {
                            if (PriceZuofa.get(i) == addvalue) {
                                PriceZuofa.remove(PriceZuofa.get(i));
                            }
                        }
                        dishzuofaobj.put("state", "1");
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
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Focus moves from the zuofa name field to the price field before both are
                        // filled.
                        et.clearFocus();
                        ettext.requestFocus();
                        ettext.setFocusable(true);
                        ettext.setFocusableInTouchMode(true);
                        try {
                            // Names and ids are joined with a trailing comma, e.g. "z1,z2,".
                            String namezfall = "";
                            for (String lal : MultiChoiceName) {
                                namezfall += lal + ",";
                            }
                            String idzfall = "";
                            for (String lal : MultiChoiceId) {
                                idzfall += lal + ",";
                            }
                            double zuofavzfall = 0;
                            for (Double lal : PriceZuofa) {
                                zuofavzfall += lal;
                            }
                            // The add price shown in ettext comes from this call on the chosen
                            // ids, quantity and money; the PriceZuofa sum is kept separately in
                            // zuofaprice.
                            addvalue = AllZuofa.getAddPriceValue(FileArrayZuofa, idzfall, endnum, money);
                            zuofaprice = zuofavzfall;
                            namezuofa = namezfall;
                            et.setText(namezuofa);
                            ettext.setText(addvalue + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        builder.create().show();
    }


    /**
     * The label is hidden only when no items are saved and YiDianCai.SondanMoney is 0. Each item
     * adds price * num + zuofajiajia + pcmoney, so zuofajiajia is added once, not per unit.
     * Example: price 12.5, num 2, zuofajiajia 3 and pcmoney 1 add 29.00.
     */
    void TotalPrice() {
        if (localOrder.getJsonOrderItems(TaoCanTab.TaoCanSaveTag).length() == 0 && YiDianCai.SondanMoney == 0) {
            dishnum.setVisibility(View.INVISIBLE);
        } else {
            dishnum.setVisibility(View.VISIBLE);
            double money = 0.00;
            JSONArray orderItems = new JSONArray();
            orderItems = localOrder.getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
            for (int i = 0; i < orderItems.length(); i++) {
                try {
                    Object tmpObj = orderItems.get(i);
                    if (tmpObj != null && tmpObj != JSONObject.NULL) {
                        JSONObject orderItem = (JSONObject) tmpObj;
                        float tmpPrice;
                        float tmpZuoFaJIaJia;
                        float tmpNum;
                        double pcmoney = 0;
                        // Items with ifadddish 1 add nothing. An item lacking ifadddish, price,
                        // zuofajiajia or num makes get throw, so it is left out of the total.
                        if (orderItem.getInt("ifadddish") != 1) {
                            if (orderItem.get("price") == null) {
                                tmpPrice = 0.00f;
                            } else
                                tmpPrice = Float.parseFloat(orderItem.get("price").toString());
                            if (orderItem.get("zuofajiajia") == null) {
                                tmpZuoFaJIaJia = 0.00f;
                            } else
                                tmpZuoFaJIaJia = Float.parseFloat(orderItem.get("zuofajiajia").toString());
                            if (orderItem.get("num") == null) {
                                tmpNum = 0.00f;
                            } else
                                tmpNum = Float.parseFloat(orderItem.get("num").toString());
                            if (orderItem.has("pcmoney"))
                                pcmoney = orderItem.getDouble("pcmoney");
                            else
                                pcmoney = 0;
                        } else {
                            tmpPrice = 0.00f;
                            tmpZuoFaJIaJia = 0.00f;
                            tmpNum = 0.00f;
                            pcmoney = 0;
                        }
                        money += tmpPrice * tmpNum + tmpZuoFaJIaJia + pcmoney;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The total shows two decimals next to the count from getwsDishNum.
            DecimalFormat format1 = new DecimalFormat("0.00");
            {
                int dishnumtemp = getwsDishNum(localOrder);
                dishnum.setText("¥" + format1.format(money) + " / " + dishnumtemp);
            }
        }
    }
}
