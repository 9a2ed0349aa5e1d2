package com.pellatra.order;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Dish_Table;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.model.PeiCaiRelateModel;
import com.pellatra.model.PeiCaiRelateModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds inline option panels for a dish's settings: kouwei chips, zuofa text and price, peicai
 * steppers and ccfs chips. These panels keep the selections in this adapter's fields.
 */
public class TaoCan_MenuViewAdapter extends BaseViewAdapter {
    private boolean iseditpeiliao;

    private LocalOrder localOrder;

    private List<Pcenity> list;
    private String DishGuid;
    private String AddDishGuid;
    private double AddPlMoney;

    private List<PcDish> PcList;

    private ArrayList<String> MultiChoiceName = new ArrayList<>();
    private ArrayList<String> MultiChoiceId = new ArrayList<>();

    private ArrayList<String> KouweiName = new ArrayList<>();
    private ArrayList<String> KouweiId = new ArrayList<>();

    private JSONArray FileArrayKouwei;
    private JSONArray FileArrayZuofa;
    private JSONArray Kouwei;
    double addvalue = 0;
    double zuofaprice=0;

    /**
     * Joins the selected zuofa names and ids, each followed by a comma: ["a","b"] becomes "a,b,".
     * It then recomputes the added price from editdishName and editdishnum parsed as numbers.
     */
    private void syncZuofaSelection(EditText editzuofa,EditText editzuofaprice,EditText editdishnum,EditText editdishName){
        StringBuilder builder = new StringBuilder();
        StringBuilder builder2 = new StringBuilder();
        for(String s : MultiChoiceName) {
            builder.append(s);
            builder.append(",");
        }
        for(String s : MultiChoiceId) {
            builder2.append(s);
            builder2.append(",");
        }
        staticzfid = builder2.toString();
        namezuofa = builder.toString();
        editzuofa.setText(namezuofa);
        // If either field fails to parse, or no id is selected, the price becomes 0. Both
        // zuofaprice and addvalue always end with the same value.
        double d=0;
        try {
            double dishNameValue = Double.parseDouble(editdishName.getText().toString());
            double DishNum =Double.parseDouble(editdishnum.getText().toString());
            // The id string is passed with its trailing comma.
            if(!TextUtils.isEmpty(builder2.toString())){
                d=AllZuofa.getAddPriceValue(FileArrayZuofa,builder2.toString(),dishNameValue,DishNum);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        zuofaprice=d;
        addvalue=d;
        editzuofaprice.setText(d+"");
    }
    // 口味选择
    private void buildInlineKouweiOptions(
            final View view,
            LinearLayout listViewzuofa,
            final EditText editkouwei) {
        listViewzuofa.removeAllViews();
        // The kouwei list is loaded once through dishkouwei() and reused on every rebuild.
        if (this.Kouwei == null) {
            this.Kouwei = dishkouwei();
        }
        this.FileArrayKouwei = this.Kouwei;
        List<View> kouweiViews = new ArrayList<>();

        for (int j = 0; j < this.FileArrayKouwei.length(); ++j) {
            try {
                JSONObject jsonDataj = this.FileArrayKouwei.getJSONObject(j);
                final String kouweiid = jsonDataj.optString("kw_id");
                final String kouweiname = jsonDataj.optString("kw_name");
                // A chip starts selected when its kw_id is already in KouweiId.
                boolean havevalue = this.KouweiId.contains(kouweiid);
                // The state flag is inverted: "0" marks a selected kouwei and "1" an unselected
                // one. It is written into the cached Kouwei objects, so it persists across
                // rebuilds.
                jsonDataj.put("state", havevalue ? "0" : "1");

                final TextView kouweitext = createInlineOptionChip(havevalue, kouweiname);
                kouweitext.setTag(kouweiname);
                kouweitext.setOnClickListener(
                        new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                // Toggles on current membership in KouweiId rather than on the
                                // chip's initial state, so repeated taps alternate correctly. This
                                // local shadows the outer havevalue.
                                boolean havevalue = !KouweiId.contains(kouweiid);
                                try {
                                    jsonDataj.put("state", havevalue ? "0" : "1");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (havevalue) {
                                    // The contains checks keep both lists free of duplicates.
                                    if (!KouweiId.contains(kouweiid)) {
                                        KouweiId.add(kouweiid);
                                    }
                                    if (!KouweiName.contains(kouweiname)) {
                                        KouweiName.add(kouweiname);
                                    }
                                } else {
                                    KouweiId.remove(kouweiid);
                                    KouweiName.remove(kouweiname);
                                }
                                updateInlineOptionChipStyle(kouweitext, havevalue);
                                syncKouweiSelection(editkouwei);
                            }
                        });
                kouweiViews.add(kouweitext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        EditText etSearch = view.findViewById(R.id.et_kouwei_search);
        // Kouwei chips are shown three per column with the default page size of 12.
        bindOptionSearch(etSearch, listViewzuofa, view.findViewById(R.id.layout_kouwei_pager), (TextView) view.findViewById(R.id.btn_kouwei_prev), (TextView) view.findViewById(R.id.tv_kouwei_page), (TextView) view.findViewById(R.id.btn_kouwei_next), kouweiViews, 3);
        // Fills editkouwei from any prior selection before the first tap.
        syncKouweiSelection(editkouwei);
    }

    String namekouwei;
    String statickouweiid;
    String staticzfid;
    String namezuofa;

    private void syncKouweiSelection(EditText editkouwei) {
        StringBuilder builder = new StringBuilder();
        StringBuilder builder2 = new StringBuilder();
        for(String s : KouweiName) {
            builder.append(s);
            builder.append(",");
        }
        for(String s : KouweiId) {
            builder2.append(s);
            builder2.append(",");
        }
        namekouwei = builder.toString();
        statickouweiid = builder2.toString();

        editkouwei.setText(namekouwei);
    }

    private void buildInlinePeicaiOptions(
            final View view,
            LinearLayout listViewzuofa,
            Dish pccd,
            final EditText editpeiliao) {
        listViewzuofa.removeAllViews();

        List<PcDish>  listpdall = buildPeicaiCandidateList(pccd.Dish_ID, DishGuid);
        View pagerLayout = view.findViewById(R.id.layout_peicai_pager);
        // Side dishes use no pager, so the pager views passed below are null.
        if (pagerLayout != null) {
            pagerLayout.setVisibility(View.GONE);
        }

        // With no candidates, a placeholder is shown and no search is bound.
        if(listpdall.size()==0) {
            TextView emptyView = new TextView(context);
            emptyView.setText("暂无配菜可选");
            emptyView.setTextColor(0xFF999999);
            emptyView.setTextSize(13);
            listViewzuofa.addView(emptyView);
            return;
        }

        List<View> peicaiViews = new ArrayList<>();
        for (int j = 0; j < listpdall.size(); j++) {
            final PcDish pcDish = listpdall.get(j);
            final LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setPadding(dp(18), dp(16), dp(18), dp(16));
            itemLayout.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
            itemLayout.setTag(pcDish.getSelectDishName());

            TextView nameText = new TextView(context);
            nameText.setText(pcDish.getSelectDishName());
            nameText.setTextSize(16);
            nameText.setTextColor(0xFF202020);
            nameText.setSingleLine(true);
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            itemLayout.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView priceText = new TextView(context);
            priceText.setText("¥" + CommonTool.formatMoneyString(pcDish.getSelectDishMoney().doubleValue()));
            priceText.setTextColor(0xFFFF6A00);
            priceText.setTextSize(15);
            priceText.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            priceParams.leftMargin = dp(12);
            priceParams.rightMargin = dp(14);
            itemLayout.addView(priceText, priceParams);

            LinearLayout stepperLayout = new LinearLayout(context);
            stepperLayout.setOrientation(LinearLayout.HORIZONTAL);
            stepperLayout.setGravity(Gravity.CENTER_VERTICAL);
            stepperLayout.setBackgroundResource(R.drawable.bg_diancai_setting_stepper_bottom);
            TextView subView = createPeicaiStepperButton("-", R.drawable.bg_diancai_setting_stepper_side_left);
            final TextView valueView = createPeicaiCountView(pcDish.getSelectDishNum());
            TextView addView = createPeicaiStepperButton("+", R.drawable.bg_diancai_setting_stepper_side_right);
            LinearLayout.LayoutParams stepperParams = new LinearLayout.LayoutParams(dp(132), dp(40));
            stepperLayout.addView(subView, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(valueView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            stepperLayout.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(addView, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.MATCH_PARENT));
            itemLayout.addView(stepperLayout, stepperParams);
            updateInlinePeicaiItemStyle(itemLayout, valueView, pcDish);

            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeInlinePeicaiNum(listpdall, pcDish, 1, itemLayout, valueView, editpeiliao);
                }
            });
            subView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeInlinePeicaiNum(listpdall, pcDish, -1, itemLayout, valueView, editpeiliao);
                }
            });
            peicaiViews.add(itemLayout);
        }

        EditText etSearch = view.findViewById(R.id.et_peicai_search);
        // Side dishes are shown one per row, four per page.
        bindOptionSearch(etSearch, listViewzuofa, null, null, null, null, peicaiViews, 1, 4);
        // Passing force=false leaves the peiliao text untouched until a stepper has been used
        // (iseditpeiliao). AddDishGuid, AddPlMoney and PcList are still rebuilt from the
        // candidates.
        syncPeicaiSelection(listpdall, editpeiliao, false);
    }

    /**
     * Lists the side dishes linked to dishUid, where Dish_ID equals PeiCaiUID and IsPeiCai is 1.
     * Each starts with a new guid and count "0". A saved selection with the same ID supplies its
     * guid and count instead, and the first match wins. Saved rows whose dish is not returned by
     * the query are dropped.
     */
    private List<PcDish> buildPeicaiCandidateList(String dishUid, String addDishGuid) {
        List<PcDish> resultList = new ArrayList<>();
        List<PcDish> selectedList = getSelectedPcDishList(addDishGuid);
        List<Dish> dbPcList = SQLite.select()
                .from(Dish.class)
                .innerJoin(PeiCaiRelateModel.class)
                .on(Dish_Table.Dish_ID.eq(PeiCaiRelateModel_Table.PeiCaiUID))
                .where(Dish_Table.IsPeiCai.eq(1))
                .and(PeiCaiRelateModel_Table.DishUID.eq(dishUid))
                .queryList();
        // Returns an empty list when CommonTool.isNull holds for the query result.
        if (CommonTool.isNull(dbPcList)) {
            return resultList;
        }
        for (Dish item : dbPcList) {
            PcDish pcDish = new PcDish();
            pcDish.setSelectDishGuid(CommonTool.NewGuid());
            pcDish.setSelectDishID(item.Dish_ID);
            pcDish.setSelectDishName(item.Dish_Name);
            pcDish.setSelectDishMoney(item.Dish_SalePrice);
            pcDish.setSelectDishNum("0");
            for (int i = 0; i < selectedList.size(); i++) {
                PcDish selected = selectedList.get(i);
                if (selected.getSelectDishID().equals(pcDish.getSelectDishID())) {
                    pcDish.setSelectDishGuid(selected.getSelectDishGuid());
                    pcDish.setSelectDishNum(selected.getSelectDishNum());
                    break;
                }
            }
            resultList.add(pcDish);
        }
        return resultList;
    }

    /**
     * Collects saved order items under TaoCanSaveTag that have ifadddish == 1 and an adddishguid
     * equal to addDishGuid. An empty guid yields an empty list. On any exception, the rows
     * gathered so far are returned.
     */
    private List<PcDish> getSelectedPcDishList(String addDishGuid) {
        List<PcDish> selectedList = new ArrayList<>();
        if (TextUtils.isEmpty(addDishGuid)) {
            return selectedList;
        }
        try {
            JSONArray jsonArray = localOrder.getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.optInt("ifadddish") == 1 && addDishGuid.equals(jsonObject.optString("adddishguid"))) {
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

    /**
     * An unparseable count counts as 0, and the result is clamped at 0. So "1" with -1 gives 0,
     * and 0 with -1 stays 0. Setting iseditpeiliao makes later rebuilds write the text too.
     */
    private void changeInlinePeicaiNum(List<PcDish> listpdall, PcDish pcDish, int offset, View itemLayout, TextView valueView, EditText editpeiliao) {
        double num = 0.0;
        try {
            num = Double.parseDouble(pcDish.getSelectDishNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        double result = num + offset;
        if (result < 0.0) {
            result = 0.0;
        }
        pcDish.setSelectDishNum(formatDishNumDisplay(result));
        updateInlinePeicaiItemStyle(itemLayout, valueView, pcDish);
        iseditpeiliao = true;
        syncPeicaiSelection(listpdall, editpeiliao, true);
    }

    /**
     * Clears and recomputes AddDishGuid, AddPlMoney and PcList from every candidate with a count
     * above 0. PcList must already be non-null. For example, items priced 5.0 x2 and 3.0 x1 give
     * AddPlMoney 13.0 and text like "Ax2,Bx1,".
     */
    private void syncPeicaiSelection(List<PcDish> listpdall, EditText editpeiliao, boolean force) {
        StringBuilder sbpeicai = new StringBuilder();
        AddDishGuid = "";
        AddPlMoney = 0.0;
        PcList.clear();
        for (int j = 0; j < listpdall.size(); j++) {
            PcDish selected = listpdall.get(j);
            double num = 0.0;
            try {
                num = Double.parseDouble(selected.getSelectDishNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (num > 0.0) {
                PcDish pcDish = new PcDish();
                // PcList receives copies, so later stepper changes to a candidate do not alter
                // entries already in it.
                pcDish.setSelectDishGuid(selected.getSelectDishGuid());
                pcDish.setSelectDishID(selected.getSelectDishID());
                pcDish.setSelectDishName(selected.getSelectDishName());
                pcDish.setSelectDishMoney(selected.getSelectDishMoney());
                pcDish.setSelectDishNum(selected.getSelectDishNum());
                PcList.add(pcDish);
                sbpeicai.append(selected.getSelectDishName()).append("x").append(formatDishNumDisplay(num)).append(",");
                AddPlMoney += selected.getSelectDishMoney() * num;
                // Skips a guid already present as a substring of the comma-joined AddDishGuid.
                if (!AddDishGuid.contains(selected.getSelectDishGuid())) {
                    AddDishGuid += selected.getSelectDishGuid() + ",";
                }
            }
        }
        if (force || iseditpeiliao) {
            editpeiliao.setText(sbpeicai.toString());
        }
    }

    /**
     * Fixed 34dp height allowing two lines, unlike the single-line ccfs chip.
     */
    private TextView createInlineOptionChip(boolean selected, String text) {
        TextView chipView = new TextView(context);
        chipView.setText(text);
        chipView.setGravity(Gravity.CENTER);
        chipView.setTextSize(14);
        chipView.setIncludeFontPadding(false);
        chipView.setMinHeight(dp(34));
        chipView.setMaxHeight(dp(34));
        chipView.setPadding(dp(8), dp(1), dp(8), dp(1));
        chipView.setSingleLine(false);
        chipView.setMaxLines(2);
        updateInlineOptionChipStyle(chipView, selected);
        bindOptionItemTouchGuard(chipView);
        return chipView;
    }

    private TextView createCcfsOptionChip(boolean selected, String text) {
        TextView chipView = new TextView(context);
        chipView.setText(text);
        chipView.setGravity(Gravity.CENTER);
        chipView.setTextSize(18);
        chipView.setSingleLine(true);
        chipView.setIncludeFontPadding(false);
        chipView.setMinHeight(dp(34));
        chipView.setMaxHeight(dp(34));
        chipView.setPadding(dp(8), 0, dp(8), 0);
        updateInlineOptionChipStyle(chipView, selected);
        bindOptionItemTouchGuard(chipView);
        return chipView;
    }

    private void updateInlineOptionChipStyle(TextView chipView, boolean selected) {
        chipView.setBackgroundResource(selected ? R.drawable.bg_diancai_setting_chip_selected : R.drawable.bg_diancai_setting_chip_normal);
        chipView.setTextColor(selected ? 0xFFFF6A00 : 0xFF202020);
    }

    private TextView createPeicaiStepperButton(String text, int bgRes) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF666666);
        textView.setTextSize(22);
        textView.setBackgroundResource(bgRes);
        textView.setIncludeFontPadding(false);
        return textView;
    }

    private TextView createPeicaiCountView(String value) {
        TextView countView = new TextView(context);
        countView.setText(value);
        countView.setGravity(Gravity.CENTER);
        countView.setTextColor(0xFF202020);
        countView.setTextSize(14);
        countView.setBackgroundColor(Color.TRANSPARENT);
        return countView;
    }

    private View createPeicaiStepperDivider() {
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE6E6E6);
        return divider;
    }

    /**
     * A count that does not parse is displayed as 0.
     */
    private void updateInlinePeicaiItemStyle(View itemLayout, TextView valueView, PcDish pcDish) {
        double num = 0.0;
        try {
            num = Double.parseDouble(pcDish.getSelectDishNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemLayout.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
        valueView.setText(formatDishNumDisplay(num));
        valueView.setTextColor(0xFF202020);
    }

    private void bindOptionSearch(final EditText etSearch, final LinearLayout container, final View pagerLayout, final TextView prevView, final TextView pageView, final TextView nextView, final List<View> sourceViews, final int columnCount) {
        bindOptionSearch(etSearch, container, pagerLayout, prevView, pageView, nextView, sourceViews, columnCount, 12);
    }

    /**
     * A null container makes this a no-op. The full list is rendered first. Without a search
     * field, no live filtering happens.
     */
    private void bindOptionSearch(final EditText etSearch, final LinearLayout container, final View pagerLayout, final TextView prevView, final TextView pageView, final TextView nextView, final List<View> sourceViews, final int columnCount, final int pageSize) {
        if (container == null) {
            return;
        }
        renderFilteredOptions(container, pagerLayout, prevView, pageView, nextView, sourceViews, "", columnCount, pageSize);
        if (etSearch == null) {
            return;
        }
        // The field is cleared before this watcher is attached, so the reset does not trigger it.
        etSearch.setText("");
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                renderFilteredOptions(container, pagerLayout, prevView, pageView, nextView, sourceViews, s == null ? "" : s.toString(), columnCount, pageSize);
            }
        });
    }

    /**
     * Matching is a case-insensitive substring test on the keyword after trimming. A blank keyword
     * keeps every item. A view's tag is checked first, then its text. Side-dish rows are tagged
     * with the dish name only, so price text is not searched. Views with neither a tag nor text
     * are dropped while filtering.
     */
    private void renderFilteredOptions(LinearLayout container, View pagerLayout, TextView prevView, TextView pageView, TextView nextView, List<View> sourceViews, String keyword, int columnCount, int pageSize) {
        List<View> filteredViews = new ArrayList<>();
        String filterText = keyword == null ? "" : keyword.trim().toLowerCase();
        for (int i = 0; i < sourceViews.size(); i++) {
            View itemView = sourceViews.get(i);
            if (TextUtils.isEmpty(filterText)) {
                filteredViews.add(itemView);
                continue;
            }
            String content = null;
            if (itemView.getTag() != null) {
                content = itemView.getTag().toString();
            } else if (itemView instanceof TextView) {
                content = ((TextView) itemView).getText().toString();
            }
            if (!TextUtils.isEmpty(content) && content.toLowerCase().contains(filterText)) {
                filteredViews.add(itemView);
            }
        }
        setupOptionPager(container, pagerLayout, prevView, pageView, nextView, filteredViews, columnCount, pageSize);
    }

    /**
     * Returns early when the spinner, the option layout or the spinner's adapter is missing.
     */
    private void initDishSettingCcfsOptions(View view) {
        final Spinner spDengjiao = view.findViewById(R.id.os_sp_dengjiao);
        final LinearLayout layoutCcfsOptions = view.findViewById(R.id.layout_ccfs_options);
        if (spDengjiao == null || layoutCcfsOptions == null || spDengjiao.getAdapter() == null) {
            return;
        }
        layoutCcfsOptions.removeAllViews();
        // A negative position from the spinner becomes 0. It is only used when no "即" item exists.
        final int pos = spDengjiao.getSelectedItemPosition() < 0 ? 0 : spDengjiao.getSelectedItemPosition();
        int selectedPos = pos;
        // the "即" item, when present, is selected by default
        for (int i = 0; i < spDengjiao.getAdapter().getCount(); i++) {
            Object value = spDengjiao.getAdapter().getItem(i);
            if (value != null && "即".equals(value.toString())) {
                selectedPos = i;
                break;
            }
        }
        // Pushes the chosen default into the spinner so it agrees with the highlighted chip.
        spDengjiao.setSelection(selectedPos);
        List<View> chipViews = new ArrayList<>();
        for (int i = 0; i < spDengjiao.getAdapter().getCount(); i++) {
            Object value = spDengjiao.getAdapter().getItem(i);
            final int position = i;
            // A null adapter item is shown as an empty chip.
            TextView chipView = createCcfsOptionChip(position == selectedPos, value == null ? "" : value.toString());
            chipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner stays the source of the chosen value. The chips only mirror it.
                    spDengjiao.setSelection(position);
                    updateCcfsChipSelection(layoutCcfsOptions, position);
                }
            });
            chipViews.add(chipView);
        }
        // Chips are laid out three per row.
        populateOptionRows(layoutCcfsOptions, chipViews, 3, 54);
    }

    /**
     * Chips are matched to spinner positions by counting TextViews across the rows in order, so
     * chip order must follow adapter order. EditText is excluded explicitly because it is itself a
     * TextView, and non-group children are skipped.
     */
    private void updateCcfsChipSelection(LinearLayout container, int selectedPos) {
        if (container == null) {
            return;
        }
        int index = 0;
        for (int rowIndex = 0; rowIndex < container.getChildCount(); rowIndex++) {
            View child = container.getChildAt(rowIndex);
            if (!(child instanceof ViewGroup)) {
                continue;
            }
            ViewGroup row = (ViewGroup) child;
            for (int i = 0; i < row.getChildCount(); i++) {
                View itemView = row.getChildAt(i);
                if (!(itemView instanceof TextView) || itemView instanceof EditText) {
                    continue;
                }
                updateInlineOptionChipStyle((TextView) itemView, index == selectedPos);
                index++;
            }
        }
    }

}
