package com.pellatra.order;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Dish_Table;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.model.PeiCaiRelateModel;
import com.pellatra.model.PeiCaiRelateModel_Table;
import com.pellatra.utils.SharedPreferencesUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the order dialogs. Zuofa options are grouped chips that can be searched. Kouwei
 * options are chips. Peicai options are rows with a count stepper. The current choices live in the
 * fields below.
 */
public class OdViewAdapter extends BaseViewAdapter {

    private LocalOrder localOrder;

    private String DishGuid;

    /**
     * The name and id lists are deduplicated separately. Two ids that share a name keep a single
     * name, so the two lists are not index-aligned.
     */
    private ArrayList<String> MultiChoiceName = new ArrayList<String>();
    private ArrayList<String> MultiChoiceId = new ArrayList<String>();
    private ArrayList<String> KouweiName = new ArrayList<String>();
    private ArrayList<String> KouweiId = new ArrayList<String>();
    private List<PcDish> PcList;

    private JSONArray Kouwei = new JSONArray();

    double addvalue = 0.00;

    double zuofaprice = 0.00;
    String namekouwei = "";
    String namezuofa = "";
    private String AddDishGuid = "";
    private double AddPlMoney = 0.00;
    List<Pcenity> list = new ArrayList<Pcenity>();

    private JSONArray FileArrayZuofa;
    private JSONArray FileArrayKouwei;

    private boolean iseditzuofa = false;
    private boolean iseditpeiliao = false;

    private void renderGroupedZuofaOptions(LinearLayout layoutZuofa, JSONArray sourceZuofa, String searchKey,
                                           EditText txtZuofa, EditText txtAddMoney, EditText edt_money, EditText edt_number) {
        layoutZuofa.removeAllViews();
        if (sourceZuofa == null || sourceZuofa.length() == 0) {
            addEmptyZuofaView(layoutZuofa);
            return;
        }

        LinkedHashMap<String, String> typeNameMap = buildZuofaTypeNameMap(sourceZuofa);
        LinkedHashMap<String, List<JSONObject>> grouped = new LinkedHashMap<String, List<JSONObject>>();
        // A null or blank key means no filter, so every option is shown.
        String lowerSearch = searchKey == null ? "" : searchKey.trim().toLowerCase();
        try {
            for (int i = 0; i < sourceZuofa.length(); i++) {
                JSONObject obj = sourceZuofa.getJSONObject(i);
                String name = obj.optString("ZF_Name");
                String quickcode = obj.optString("quickcode");
                // Matching is a case-insensitive substring test on quickcode followed by name. For
                // example, "hl" matches quickcode "HL" for any name.
                String mashStr = (quickcode + name).toLowerCase();
                if (!TextUtils.isEmpty(lowerSearch) && !mashStr.contains(lowerSearch)) {
                    continue;
                }
                // A missing or empty type id groups under "". The type-name map labels that group
                // "默认类型".
                String typeId = obj.optString("ZFLX_ID");
                if (TextUtils.isEmpty(typeId)) {
                    typeId = "";
                }
                if (!grouped.containsKey(typeId)) {
                    grouped.put(typeId, new ArrayList<JSONObject>());
                }
                grouped.get(typeId).add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (grouped.size() == 0) {
            addEmptyZuofaView(layoutZuofa);
            return;
        }

        int groupIndex = 0;
        // Groups appear in the order their type id first occurs in the source, not in the order of
        // the type-name map.
        for (Map.Entry<String, List<JSONObject>> entry : grouped.entrySet()) {
            List<JSONObject> groupItems = entry.getValue();
            if (groupItems == null || groupItems.size() == 0) {
                continue;
            }

            TextView tvGroupTitle = new TextView(context);
            String groupTitle = typeNameMap.get(entry.getKey());
            // Every type id in the source has a map entry, so this fallback only applies when a
            // stored base type has an empty name.
            if (TextUtils.isEmpty(groupTitle)) {
                groupTitle = "做法";
            }
            tvGroupTitle.setText(groupTitle);
            tvGroupTitle.setTextColor(0xFF666666);
            tvGroupTitle.setTextSize(15);
            tvGroupTitle.getPaint().setFakeBoldText(true);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin is added only between groups, so the first title sits flush.
            if (groupIndex > 0) {
                titleParams.topMargin = dp(14);
            }
            titleParams.bottomMargin = dp(10);
            layoutZuofa.addView(tvGroupTitle, titleParams);

            LinearLayout grid = new LinearLayout(context);
            grid.setOrientation(LinearLayout.VERTICAL);
            List<View> optionViews = new ArrayList<View>();
            for (int i = 0; i < groupItems.size(); i++) {
                final JSONObject jsonObject = groupItems.get(i);
                final String id = jsonObject.optString("ZF_ID");
                final String name = jsonObject.optString("ZF_Name");
                final boolean isSelect = MultiChoiceId.contains(id);
                // A missing or non-positive price adds no second line. The chip allows two lines
                // for this.
                double price = jsonObject.optDouble("money", 0);
                String priceStr = price > 0 ? "+" + CommonTool.formatMoneyString(price) : "";
                final TextView chip = createInlineOptionChip(isSelect, TextUtils.isEmpty(priceStr) ? name : (name + "\n" + priceStr));
                // The tag holds the same lowercased quickcode-plus-name text used for matching
                // above.
                chip.setTag((jsonObject.optString("quickcode") + name).toLowerCase());
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Membership is read again on each click, not taken from the captured
                        // isSelect. The captured value only matches the state at the time the chip
                        // was drawn.
                        boolean selected = !MultiChoiceId.contains(id);
                        try {
                            // The "state" flag is inverted: "0" means selected and "1" means not
                            // selected. The same rule holds everywhere in this class.
                            jsonObject.put("state", selected ? "0" : "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (selected) {
                            if (!MultiChoiceId.contains(id)) {
                                MultiChoiceId.add(id);
                            }
                            if (!MultiChoiceName.contains(name)) {
                                MultiChoiceName.add(name);
                            }
                        } else {
                            MultiChoiceId.remove(id);
                            MultiChoiceName.remove(name);
                        }
                        iseditzuofa = true;
                        syncZuofaSelection(txtZuofa, txtAddMoney, edt_money, edt_number);
                        // The whole zuofa panel is redrawn with the same source and search key, so
                        // every chip takes its style from MultiChoiceId again. The kouwei panel
                        // instead restyles only the clicked chip.
                        renderGroupedZuofaOptions(layoutZuofa, sourceZuofa, searchKey, txtZuofa, txtAddMoney, edt_money, edt_number);
                    }
                });
                optionViews.add(chip);
            }

            populateOptionRows(grid, optionViews, 3);
            layoutZuofa.addView(grid);
            groupIndex++;
        }
    }

    /**
     * Stored base types override the preset "" entry, and a later duplicate UID overwrites an
     * earlier one. Type ids not found among them are labelled "默认类型" if empty and "做法" otherwise.
     */
    private LinkedHashMap<String, String> buildZuofaTypeNameMap(JSONArray sourceZuofa) {
        LinkedHashMap<String, String> typeNameMap = new LinkedHashMap<String, String>();
        typeNameMap.put("", "默认类型");
        List<BaseZuoFaType> baseTypes = CommonTool.ConverList((String) SharedPreferencesUtil.getData("BaseZuoFaType", ""), BaseZuoFaType.class);
        if (baseTypes != null) {
            for (int i = 0; i < baseTypes.size(); i++) {
                BaseZuoFaType item = baseTypes.get(i);
                typeNameMap.put(item.getUID(), item.getTypeName());
            }
        }
        try {
            for (int i = 0; i < sourceZuofa.length(); i++) {
                JSONObject obj = sourceZuofa.getJSONObject(i);
                String typeId = obj.optString("ZFLX_ID");
                if (!typeNameMap.containsKey(typeId)) {
                    typeNameMap.put(typeId, TextUtils.isEmpty(typeId) ? "默认类型" : "做法");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return typeNameMap;
    }

    private void addEmptyZuofaView(LinearLayout layoutZuofa) {
        TextView tv = new TextView(context);
        tv.setText("暂无做法");
        tv.setTextColor(0xFF999999);
        tv.setTextSize(13);
        layoutZuofa.addView(tv);
    }

    /**
     * This only adds to the selection and never clears it. An id already in MultiChoiceId stays
     * selected even if selectDishZuofaID omits it. FileArrayZuofa must be non-null here.
     */
    private void applySelectedZuofaState(String selectDishZuofaID) {
        List<String> selectedIds = splitIds(selectDishZuofaID);
        for (int i = 0; i < FileArrayZuofa.length(); i++) {
            try {
                JSONObject jsonObject = FileArrayZuofa.getJSONObject(i);
                String id = jsonObject.optString("ZF_ID");
                String name = jsonObject.optString("ZF_Name");
                boolean selected = MultiChoiceId.contains(id) || selectedIds.contains(id);
                jsonObject.put("state", selected ? "0" : "1");
                if (selected && !MultiChoiceId.contains(id)) {
                    MultiChoiceId.add(id);
                }
                if (selected && !MultiChoiceName.contains(name)) {
                    MultiChoiceName.add(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both strings keep a trailing comma, for example "A,B,". Names appear in click order, not in
     * list order.
     */
    private void syncZuofaSelection(EditText txtZuofa, EditText txtAddMoney, EditText edt_money, EditText edt_number) {
        StringBuilder strZuofaname = new StringBuilder();
        StringBuilder strZuofaValue = new StringBuilder();
        for (String availableZuofa : MultiChoiceName) {
            strZuofaname.append(availableZuofa).append(",");
        }
        for (String availableZuofa : MultiChoiceId) {
            strZuofaValue.append(availableZuofa).append(",");
        }
        namezuofa = strZuofaname.toString();
        txtZuofa.setText(namezuofa);

        double dishNum = 1;
        double dishMoney = 0;
        double addPrice = 0;
        // If the count or the price fails to parse, addPrice stays 0. That 0 is still written to
        // both fields and to the text box.
        try {
            dishNum = Double.parseDouble(edt_number.getText().toString());
            dishMoney = Double.parseDouble(edt_money.getText().toString());
            if (!TextUtils.isEmpty(strZuofaValue.toString())) {
                addPrice = AllZuofa.getAddPriceValue(FileArrayZuofa, strZuofaValue.toString(), dishNum, dishMoney);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        zuofaprice = addPrice;
        addvalue = addPrice;
        // This is plain double-to-string text, so 2.5 shows as "2.5" and no add price shows as
        // "0.0".
        txtAddMoney.setText(addPrice + "");
    }

    private void buildInlineKouweiOptions(View dialogView, LinearLayout layoutKw, EditText txtKouwei) {
        layoutKw.removeAllViews();
        // Kouwei starts as an empty array, so dishkouwei() only runs after it has been set to
        // null. An empty array is kept as it is.
        if (Kouwei == null) {
            Kouwei = dishkouwei();
        }
        // This is an alias of Kouwei, not a copy, so the "state" writes below also change Kouwei.
        FileArrayKouwei = Kouwei;
        List<View> inlineOptionViews = new ArrayList<View>();
        for (int i = 0; i < FileArrayKouwei.length(); i++) {
            try {
                final JSONObject jsonObject = FileArrayKouwei.getJSONObject(i);
                final String kwId = jsonObject.optString("kw_id");
                final String kwName = jsonObject.optString("kw_name");
                boolean isSelected = KouweiId.contains(kwId);
                // State is recomputed from KouweiId each time the panel is built.
                jsonObject.put("state", isSelected ? "0" : "1");
                final TextView chip = createInlineOptionChip(isSelected, kwName);
                // The tag is the name only, so unlike zuofa chips the quickcode plays no part.
                chip.setTag(kwName);
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean selected = !KouweiId.contains(kwId);
                        try {
                            jsonObject.put("state", selected ? "0" : "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (selected) {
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
                        // The chip is restyled in place rather than rebuilt, which keeps the
                        // current search and page.
                        updateInlineOptionChipStyle(chip, selected);
                        syncKouweiSelection(txtKouwei);
                    }
                });
                inlineOptionViews.add(chip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        bindOptionSearch((EditText) dialogView.findViewById(R.id.et_kouwei_search),
                layoutKw,
                dialogView.findViewById(R.id.layout_kouwei_pager),
                (TextView) dialogView.findViewById(R.id.btn_kouwei_prev),
                (TextView) dialogView.findViewById(R.id.tv_kouwei_page),
                (TextView) dialogView.findViewById(R.id.btn_kouwei_next),
                inlineOptionViews, 3);
        syncKouweiSelection(txtKouwei);
    }

    private void syncKouweiSelection(EditText txtKouwei) {
        StringBuilder strkouweiname = new StringBuilder();
        for (String availableKouwei : KouweiName) {
            strkouweiname.append(availableKouwei).append(",");
        }
        namekouwei = strkouweiname.toString();
        txtKouwei.setText(namekouwei);
    }

    private void buildInlinePeicaiOptions(View peicaiDialogView, LinearLayout layoutPc, Dish pDish, final EditText txtPeiliao) {
        layoutPc.removeAllViews();
        final List<PcDish> peicaiList = buildPeicaiCandidateList(pDish.Dish_ID, DishGuid);
        View pagerView = peicaiDialogView.findViewById(R.id.layout_peicai_pager);
        // Peicai rows use no pager, and no pager views are passed to bindOptionSearch below.
        if (pagerView != null) {
            pagerView.setVisibility(View.GONE);
        }
        if (peicaiList.size() == 0) {
            TextView tipView = new TextView(context);
            tipView.setText("暂无配菜可选");
            tipView.setTextColor(0xFF999999);
            tipView.setTextSize(13);
            layoutPc.addView(tipView);
            return;
        }

        List<View> itemViews = new ArrayList<View>();
        for (int i = 0; i < peicaiList.size(); i++) {
            final PcDish item = peicaiList.get(i);
            final LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setPadding(dp(18), dp(16), dp(18), dp(16));
            itemLayout.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
            itemLayout.setTag(item.getSelectDishName());

            TextView tvName = new TextView(context);
            tvName.setText(item.getSelectDishName());
            tvName.setTextSize(16);
            tvName.setTextColor(0xFF202020);
            tvName.setSingleLine(true);
            tvName.setEllipsize(android.text.TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            itemLayout.addView(tvName, nameParams);

            TextView tvPrice = new TextView(context);
            tvPrice.setText("¥" + CommonTool.formatMoneyString(item.getSelectDishMoney().doubleValue()));
            tvPrice.setTextColor(0xFFFF6A00);
            tvPrice.setTextSize(15);
            tvPrice.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            priceParams.leftMargin = dp(12);
            priceParams.rightMargin = dp(14);
            itemLayout.addView(tvPrice, priceParams);

            LinearLayout stepperLayout = new LinearLayout(context);
            stepperLayout.setOrientation(LinearLayout.HORIZONTAL);
            stepperLayout.setGravity(Gravity.CENTER_VERTICAL);
            stepperLayout.setBackgroundResource(R.drawable.bg_diancai_setting_stepper_bottom);
            final TextView btnMinus = createPeicaiStepperButton("-", R.drawable.bg_diancai_setting_stepper_side_left);
            final TextView tvNum = createPeicaiCountView(item.getSelectDishNum());
            final TextView btnPlus = createPeicaiStepperButton("+", R.drawable.bg_diancai_setting_stepper_side_right);
            LinearLayout.LayoutParams stepperParams = new LinearLayout.LayoutParams(dp(132), dp(40));
            stepperLayout.addView(btnMinus, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(tvNum, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            stepperLayout.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(btnPlus, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.MATCH_PARENT));
            itemLayout.addView(stepperLayout, stepperParams);
            updateInlinePeicaiItemStyle(itemLayout, tvNum, item);

            btnPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeInlinePeicaiNum(peicaiList, item, 1, itemLayout, tvNum, txtPeiliao);
                }
            });
            btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeInlinePeicaiNum(peicaiList, item, -1, itemLayout, tvNum, txtPeiliao);
                }
            });
            itemViews.add(itemLayout);
        }

        bindOptionSearch((EditText) peicaiDialogView.findViewById(R.id.et_peicai_search),
                layoutPc,
                null, null, null, null, itemViews, 1, 4);
        // forceUpdate is false here. PcList and the totals are rebuilt, but the text box is left
        // alone until the user has changed a count.
        syncPeicaiSelection(peicaiList, txtPeiliao, false);
    }

    /**
     * Candidates are the dishes linked to dishUid that have IsPeiCai set to 1. Each starts at
     * count "0" with a new guid. If the order already holds that dish under addDishGuid, its guid
     * and count are reused, so edits update the existing order line.
     */
    private List<PcDish> buildPeicaiCandidateList(String dishUid, String addDishGuid) {
        List<PcDish> result = new ArrayList<PcDish>();
        List<PcDish> selectedPcDishList = getSelectedPcDishList(addDishGuid);
        List<Dish> possiblePeiLiao = SQLite.select().from(Dish.class)
                .innerJoin(PeiCaiRelateModel.class)
                .on(Dish_Table.Dish_ID.eq(PeiCaiRelateModel_Table.PeiCaiUID))
                .where(Dish_Table.IsPeiCai.eq(1)).and(PeiCaiRelateModel_Table.DishUID.eq(dishUid)).queryList();
        if (CommonTool.isNull(possiblePeiLiao)) {
            return result;
        }
        for (Dish dish : possiblePeiLiao) {
            PcDish item = new PcDish();
            item.setSelectDishGuid(CommonTool.NewGuid());
            item.setSelectDishID(dish.Dish_ID);
            item.setSelectDishName(dish.Dish_Name);
            item.setSelectDishMoney(dish.Dish_SalePrice);
            item.setSelectDishNum("0");
            for (int j = 0; j < selectedPcDishList.size(); j++) {
                PcDish selected = selectedPcDishList.get(j);
                if (selected.getSelectDishID().equals(item.getSelectDishID())) {
                    // Only guid and count come from the order row. Name and price always come from
                    // the Dish row. The first matching order row wins.
                    item.setSelectDishGuid(selected.getSelectDishGuid());
                    item.setSelectDishNum(selected.getSelectDishNum());
                    break;
                }
            }
            result.add(item);
        }
        return result;
    }

    /**
     * This scans the current desk's order for rows with ifadddish equal to 1 and the given
     * adddishguid. An empty guid returns an empty list. On any exception, the rows gathered so far
     * are returned.
     */
    private List<PcDish> getSelectedPcDishList(String addDishGuid) {
        List<PcDish> list = new ArrayList<PcDish>();
        if (TextUtils.isEmpty(addDishGuid)) {
            return list;
        }
        try {
            JSONArray orderArray = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            for (int i = 0; i < orderArray.length(); i++) {
                JSONObject item = orderArray.getJSONObject(i);
                if (item.optInt("ifadddish") == 1 && addDishGuid.equals(item.optString("adddishguid"))) {
                    PcDish pcDish = new PcDish();
                    pcDish.setSelectDishGuid(item.optString("dishguid"));
                    pcDish.setSelectDishID(item.optString("ID"));
                    pcDish.setSelectDishName(item.optString("name"));
                    pcDish.setSelectDishMoney(item.optDouble("price"));
                    pcDish.setSelectDishNum(item.optString("num"));
                    list.add(pcDish);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * An unparsable count counts as 0. The result never goes below 0: "2" with -1 gives 1, and "0"
     * with -1 stays 0. A minus at 0 still marks the peicai as edited.
     */
    private void changeInlinePeicaiNum(List<PcDish> allList, PcDish item, int delta, View rowView, TextView tvNum, EditText txtPeiliao) {
        double num = 0;
        try {
            num = Double.parseDouble(item.getSelectDishNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        num += delta;
        if (num < 0) {
            num = 0;
        }
        item.setSelectDishNum(formatDishNumDisplay(num));
        updateInlinePeicaiItemStyle(rowView, tvNum, item);
        iseditpeiliao = true;
        syncPeicaiSelection(allList, txtPeiliao, true);
    }

    /**
     * This rebuilds PcList, AddPlMoney and AddDishGuid from scratch on every call. PcList must
     * already be non-null. Rows whose count is 0 or cannot be parsed are left out.
     */
    private void syncPeicaiSelection(List<PcDish> allList, EditText txtPeiliao, boolean forceUpdate) {
        StringBuilder strPeiliao = new StringBuilder();
        AddDishGuid = "";
        AddPlMoney = 0.0;
        PcList.clear();
        for (int j = 0; j < allList.size(); j++) {
            PcDish selected = allList.get(j);
            double dishnum = 0;
            try {
                dishnum = Double.parseDouble(selected.getSelectDishNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dishnum <= 0) {
                continue;
            }
            // A fresh copy is stored, so later stepper changes to the candidate do not alter
            // PcList entries.
            PcDish item = new PcDish();
            item.setSelectDishGuid(selected.getSelectDishGuid());
            item.setSelectDishID(selected.getSelectDishID());
            item.setSelectDishName(selected.getSelectDishName());
            item.setSelectDishMoney(selected.getSelectDishMoney());
            item.setSelectDishNum(selected.getSelectDishNum());
            PcList.add(item);
            // Each entry reads like "Eggx2,", with a trailing comma.
            strPeiliao.append(selected.getSelectDishName()).append("x").append(formatDishNumDisplay(dishnum)).append(",");
            // The total is the sum of price times count. For example, 3.5 with a count of 2 adds
            // 7.0.
            AddPlMoney += (selected.getSelectDishMoney() * dishnum);
            // This dedupe is a substring test on the comma-joined guid list, for example "g1,g2,".
            if (!AddDishGuid.contains(selected.getSelectDishGuid())) {
                AddDishGuid += (selected.getSelectDishGuid() + ",");
            }
        }
        // The text field is only touched once the side dishes have been edited
        if (forceUpdate || iseditpeiliao) {
            txtPeiliao.setText(strPeiliao.toString());
        }
    }

    /**
     * The fixed 34dp height with up to two lines fits a name plus a "+price" line.
     */
    private TextView createInlineOptionChip(boolean selected, String label) {
        TextView chip = new TextView(context);
        chip.setText(label);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(14);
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

    private TextView createCcfsOptionChip(boolean selected, String label) {
        TextView chip = new TextView(context);
        chip.setText(label);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(18);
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
        // Selected chips show orange text on the selected background. Unselected chips show dark
        // text on the normal background.
        chip.setBackgroundResource(selected ? R.drawable.bg_diancai_setting_chip_selected : R.drawable.bg_diancai_setting_chip_normal);
        chip.setTextColor(selected ? 0xFFFF6A00 : 0xFF202020);
    }
}
