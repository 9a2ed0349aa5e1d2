package com.pellatra.order;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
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

public class MenuViewAdapter extends BaseViewAdapter {
    private LocalOrder localOrder;
    String namezuofa, ifallzuofa, namekouwei;
    private boolean iseditzuofa;
    double zuofaprice, addvalue;
    private JSONArray Kouwei, FileArrayZuofa, FileArrayKouwei;
    /**
     * Comma-terminated id lists rebuilt by syncZuofaSelection and syncKouweiSelection.
     */
    String staticzfid, statickouweiid;
    private List<Pcenity> list;
    private String DishGuid;
    /**
     * Kouwei selection held across panel rebuilds.
     */
    private ArrayList<String> KouweiId;
    private ArrayList<String> KouweiName;
    /**
     * Zuofa selection held across panel rebuilds; chip state is derived from these lists.
     */
    private ArrayList<String> MultiChoiceName;
    private ArrayList<String> MultiChoiceId;

    private void initDishSettingInlineOptions(View convertView, Dish baseDish, EditText etzuofa, EditText etkouwei,
                                              EditText etpeicai, EditText etjia, EditText etprice, EditText etnum,
                                              String initialZuofaIds) {
        initDishSettingOptionScrolls(convertView);
        LinearLayout zuofaContainer = (LinearLayout) convertView.findViewById(R.id.container_zuofa_options);
        LinearLayout kouweiContainer = (LinearLayout) convertView.findViewById(R.id.container_kouwei_options);
        LinearLayout peicaiContainer = (LinearLayout) convertView.findViewById(R.id.container_peicai_options);
        // If any container is missing nothing is built, not even the ccfs options or the switch
        // listener; the scroll setup above has already run.
        if (zuofaContainer == null || kouweiContainer == null || peicaiContainer == null) {
            return;
        }
        buildInlineZuofaOptions(convertView, zuofaContainer, baseDish, etzuofa, etjia, etprice, etnum,
                initialZuofaIds);
        buildInlineKouweiOptions(convertView, kouweiContainer, etkouwei);
        buildInlinePeicaiOptions(convertView, peicaiContainer, baseDish, etpeicai);
        initDishSettingCcfsOptions(convertView);
        Switch switchAll = (Switch) convertView.findViewById(R.id.switch_all);
        if (switchAll != null) {
            // The initial state is set before this listener is attached, so this listener does not
            // fire for it.
            switchAll.setChecked("yes".equals(ifallzuofa));
            switchAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        FileArrayZuofa = getAllZuofa(new JSONArray());
                        ifallzuofa = "yes";
                        // Re-marks the newly built full list with the held and initial selections
                        // so chosen ids stay marked.
                        applySelectedZuofaState(initialZuofaIds);
                    } else {
                        // A null result here is shown as the empty view by
                        // renderGroupedZuofaOptions.
                        FileArrayZuofa = dishzuofa(baseDish);
                        ifallzuofa = "";
                    }
                    LinearLayout container = (LinearLayout) convertView.findViewById(R.id.container_zuofa_options);
                    if (container != null) {
                        EditText searchEditText = (EditText) convertView.findViewById(R.id.et_zuofa_search);
                        // The current search text is reapplied so the filter survives the switch.
                        String query = searchEditText == null || searchEditText.getText() == null ? "" : searchEditText.getText().toString();
                        renderGroupedZuofaOptions(container, FileArrayZuofa, query, etzuofa, etjia, etprice, etnum);
                    }
                }
            });
        }
    }

    private void buildInlineZuofaOptions(View convertView, LinearLayout container, Dish baseDish,
                                         EditText etzuofa, EditText etjia, EditText etprice, EditText etnum,
                                         String initialZuofaIds) {
        // Cleared first so a rebind doesn't append a second set of options.
        container.removeAllViews();
        JSONArray rawArray = dishzuofa(baseDish);
        if (rawArray == null) {
            rawArray = new JSONArray();
        }
        // With the all-zuofa flag set, the full list built by getAllZuofa replaces the dish's own
        // list.
        FileArrayZuofa = "yes".equals(ifallzuofa) ? getAllZuofa(rawArray) : rawArray;
        applySelectedZuofaState(initialZuofaIds);

        View pagerLayout = convertView.findViewById(R.id.layout_zuofa_pager);
        if (pagerLayout != null) {
            pagerLayout.setVisibility(View.GONE);
        }

        EditText et_search = (EditText) convertView.findViewById(R.id.et_zuofa_search);
        if (et_search != null) {
            // the previous watcher is kept in the tag so it can be replaced on rebuild
            Object oldListener = et_search.getTag();
            if (oldListener instanceof TextWatcher) {
                // Without removing the old watcher, each rebuild of the panel would stack another
                // one, and every keystroke would render the container once per stale watcher.
                et_search.removeTextChangedListener((TextWatcher) oldListener);
            }
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Reads the FileArrayZuofa field at keystroke time rather than a captured
                    // array, so after the all-zuofa switch swaps the source, typing filters the
                    // new one.
                    renderGroupedZuofaOptions(container, FileArrayZuofa, charSequence == null ? "" : charSequence.toString(),
                            etzuofa, etjia, etprice, etnum);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
            et_search.addTextChangedListener(textWatcher);
            et_search.setTag(textWatcher);
        }

        renderGroupedZuofaOptions(container, FileArrayZuofa, et_search == null ? "" : et_search.getText().toString(),
                etzuofa, etjia, etprice, etnum);
        // Runs after applySelectedZuofaState so the fields show selections restored from
        // initialZuofaIds.
        syncZuofaSelection(etzuofa, etjia, etprice, etnum);
    }

    private void renderGroupedZuofaOptions(LinearLayout container, final JSONArray sourceArray, String query,
                                           final EditText etzuofa, final EditText etjia, final EditText etprice,
                                           final EditText etnum) {
        container.removeAllViews();
        if (sourceArray == null || sourceArray.length() == 0) {
            addEmptyZuofaView(container);
            return;
        }

        final LinkedHashMap<String, String> typeNameMap = buildZuofaTypeNameMap(sourceArray);
        // LinkedHashMap keeps groups in the order their type id first appears in the source array.
        LinkedHashMap<String, List<JSONObject>> grouped = new LinkedHashMap<>();
        String normalizedQuery = query == null ? "" : query.trim().toLowerCase();
        try {
            for (int i = 0; i < sourceArray.length(); i++) {
                JSONObject item = sourceArray.getJSONObject(i);
                // Search text is quickcode followed by name, lowercased, matched as a substring
                // against the trimmed, lowercased query. With quickcode "ab" and name "Xy" the
                // text is "abxy", so " AB ", "xy" and also "bx" across the join all match.
                String searchText = (item.optString("quickcode") + item.optString("ZF_Name")).toLowerCase();
                if (TextUtils.isEmpty(normalizedQuery) || searchText.contains(normalizedQuery)) {
                    String typeId = item.optString("ZFLX_ID");
                    // Items without a type id fall into the "" group, which buildZuofaTypeNameMap
                    // labels as the default type.
                    if (TextUtils.isEmpty(typeId)) {
                        typeId = "";
                    }
                    List<JSONObject> items = grouped.get(typeId);
                    if (items == null) {
                        items = new ArrayList<>();
                        grouped.put(typeId, items);
                    }
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (grouped.size() == 0) {
            addEmptyZuofaView(container);
            return;
        }

        int groupIndex = 0;
        for (Map.Entry<String, List<JSONObject>> entry : grouped.entrySet()) {
            final List<JSONObject> groupItems = entry.getValue();
            if (groupItems == null || groupItems.size() == 0) {
                continue;
            }

            TextView title = new TextView(context);
            String typeName = typeNameMap.get(entry.getKey());
            title.setText(TextUtils.isEmpty(typeName) ? "做法" : typeName);
            title.setTextColor(0xFF666666);
            title.setTextSize(15);
            title.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Top margin only separates groups; the first title has none.
            if (groupIndex > 0) {
                titleParams.topMargin = dp(14);
            }
            titleParams.bottomMargin = dp(10);
            container.addView(title, titleParams);

            LinearLayout rowContainer = new LinearLayout(context);
            rowContainer.setOrientation(LinearLayout.VERTICAL);
            List<View> pageViews = new ArrayList<>();
            for (int j = 0; j < groupItems.size(); j++) {
                final JSONObject item = groupItems.get(j);
                final String zfid = item.optString("ZF_ID");
                final String name = item.optString("ZF_Name");
                // Chip selection comes from MultiChoiceId, not from the item's "state" field;
                // "state" only mirrors it, "0" for selected and "1" for not.
                final boolean selected = MultiChoiceId.contains(zfid);
                double money = item.optDouble("money", 0);
                // Zero or missing money (default 0) shows the name alone; positive money adds a
                // second "+price" line.
                String priceText = money > 0 ? "+" + CommonTool.formatMoneyString(money) : "";
                final TextView chip = createInlineOptionChip(selected,
                        TextUtils.isEmpty(priceText) ? name : name + "\n" + priceText);
                chip.setTag((item.optString("quickcode") + name).toLowerCase());
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean nextSelected = !MultiChoiceId.contains(zfid);
                        try {
                            item.put("state", nextSelected ? "0" : "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (nextSelected) {
                            // The contains checks keep ids and names free of duplicates.
                            if (!MultiChoiceId.contains(zfid)) {
                                MultiChoiceId.add(zfid);
                            }
                            if (!MultiChoiceName.contains(name)) {
                                MultiChoiceName.add(name);
                            }
                        } else {
                            MultiChoiceId.remove(zfid);
                            MultiChoiceName.remove(name);
                        }
                        iseditzuofa = true;
                        // Sync runs before the rerender so the text fields and add-price reflect
                        // the new selection; the whole panel is then rebuilt with the same source
                        // and query to restyle every chip.
                        syncZuofaSelection(etzuofa, etjia, etprice, etnum);
                        renderGroupedZuofaOptions(container, sourceArray, query, etzuofa, etjia, etprice, etnum);
                    }
                });
                pageViews.add(chip);
            }
            // Chips are laid out three per row.
            populateOptionRows(rowContainer, pageViews, 3);
            container.addView(rowContainer);
            groupIndex++;
        }
    }

    /**
     * Maps type id to label: "" to the default type, then cached types from SharedPreferences key
     * "BaseZuoFaType", then any id still unknown in the source gets a placeholder label. A null
     * conversion of the cache leaves only the fallbacks.
     */
    private LinkedHashMap<String, String> buildZuofaTypeNameMap(JSONArray sourceArray) {
        LinkedHashMap<String, String> typeNameMap = new LinkedHashMap<>();
        typeNameMap.put("", "默认类型");
        String cacheType = (String) SharedPreferencesUtil.getData("BaseZuoFaType", "");
        List<BaseZuoFaType> zuofaTypes = CommonTool.ConverList(cacheType, BaseZuoFaType.class);
        if (zuofaTypes != null) {
            for (int i = 0; i < zuofaTypes.size(); i++) {
                BaseZuoFaType type = zuofaTypes.get(i);
                typeNameMap.put(type.getUID(), type.getTypeName());
            }
        }
        try {
            for (int i = 0; i < sourceArray.length(); i++) {
                JSONObject item = sourceArray.getJSONObject(i);
                String typeId = item.optString("ZFLX_ID");
                if (!typeNameMap.containsKey(typeId)) {
                    typeNameMap.put(typeId, TextUtils.isEmpty(typeId) ? "默认类型" : "做法");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return typeNameMap;
    }

    private void addEmptyZuofaView(LinearLayout container) {
        TextView emptyView = new TextView(context);
        emptyView.setText("暂无做法");
        emptyView.setTextColor(0xFF999999);
        emptyView.setTextSize(13);
        container.addView(emptyView);
    }

    /**
     * Marks an item selected if its id is already in MultiChoiceId or in the parsed
     * initialZuofaIds, e.g. held ["a"] plus initial ["b"] marks both. It only adds to the
     * selection, never removes, and ids absent from FileArrayZuofa are not added. Must run after
     * FileArrayZuofa is assigned, since it iterates that field.
     */
    private void applySelectedZuofaState(String initialZuofaIds) {
        List<String> selectedIds = splitIds(initialZuofaIds);
        for (int i = 0; i < FileArrayZuofa.length(); i++) {
            try {
                JSONObject item = FileArrayZuofa.getJSONObject(i);
                String zfid = item.optString("ZF_ID");
                String name = item.optString("ZF_Name");
                boolean selected = MultiChoiceId.contains(zfid) || selectedIds.contains(zfid);
                item.put("state", selected ? "0" : "1");
                if (selected && !MultiChoiceId.contains(zfid)) {
                    MultiChoiceId.add(zfid);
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
     * Joins the selected names and ids with a trailing comma each, e.g. ids ["x","y"] give "x,y,".
     * The add-price is computed only when some id is selected; an empty or non-numeric quantity or
     * price leaves it at 0, so etjia shows "0.0". zuofaprice and addvalue always end up equal.
     */
    private void syncZuofaSelection(EditText etzuofa, EditText etjia, EditText etprice, EditText etnum) {
        StringBuilder namezuofaBuilder = new StringBuilder();
        StringBuilder staticzfidBuilder = new StringBuilder();
        for (String item : MultiChoiceName) {
            namezuofaBuilder.append(item).append(",");
        }
        for (String itemId : MultiChoiceId) {
            staticzfidBuilder.append(itemId).append(",");
        }
        namezuofa = namezuofaBuilder.toString();
        staticzfid = staticzfidBuilder.toString();
        etzuofa.setText(namezuofa);

        double value = 0;
        try {
            double num = Double.parseDouble(etnum.getText().toString());
            double salePrice = Double.parseDouble(etprice.getText().toString());
            if (!TextUtils.isEmpty(staticzfid)) {
                value = AllZuofa.getAddPriceValue(FileArrayZuofa, staticzfid, num, salePrice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        zuofaprice = value;
        addvalue = value;
        etjia.setText(value + "");
    }

    private void buildInlineKouweiOptions(View convertView, LinearLayout container, final EditText etkouwei) {
        container.removeAllViews();
        // The kouwei list is loaded on first use and kept while non-null; later rebuilds reuse it,
        // and since FileArrayKouwei is the same array, "state" writes land in the kept list.
        if (Kouwei == null) {
            Kouwei = dishkouwei();
        }
        FileArrayKouwei = Kouwei;
        List<View> pageViews = new ArrayList<>();
        for (int i = 0; i < FileArrayKouwei.length(); i++) {
            try {
                final JSONObject kwObject = FileArrayKouwei.getJSONObject(i);
                final String kwid = kwObject.optString("kw_id");
                final String kwName = kwObject.optString("kw_name");
                final boolean selected = KouweiId.contains(kwid);
                kwObject.put("state", selected ? "0" : "1");
                final TextView chip = createInlineOptionChip(selected, kwName);
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean nextSelected = !KouweiId.contains(kwid);
                        try {
                            kwObject.put("state", nextSelected ? "0" : "1");
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        if (nextSelected) {
                            if (!KouweiId.contains(kwid)) {
                                KouweiId.add(kwid);
                            }
                            if (!KouweiName.contains(kwName)) {
                                KouweiName.add(kwName);
                            }
                        } else {
                            KouweiId.remove(kwid);
                            KouweiName.remove(kwName);
                        }
                        // Only this chip is restyled; the kouwei container is not rebuilt on
                        // click.
                        updateInlineOptionChipStyle(chip, nextSelected);
                        syncKouweiSelection(etkouwei);
                    }
                });
                pageViews.add(chip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        bindOptionSearch((EditText) convertView.findViewById(R.id.et_kouwei_search),
                container,
                convertView.findViewById(R.id.layout_kouwei_pager),
                (TextView) convertView.findViewById(R.id.btn_kouwei_prev),
                (TextView) convertView.findViewById(R.id.tv_kouwei_page),
                (TextView) convertView.findViewById(R.id.btn_kouwei_next),
                pageViews,
                3);
        syncKouweiSelection(etkouwei);
    }

    private void syncKouweiSelection(EditText etkouwei) {
        StringBuilder namekouweiBuilder = new StringBuilder();
        StringBuilder statickouweiBuilder = new StringBuilder();
        for (String item : KouweiName) {
            namekouweiBuilder.append(item).append(",");
        }
        for (String itemId : KouweiId) {
            statickouweiBuilder.append(itemId).append(",");
        }
        namekouwei = namekouweiBuilder.toString();
        statickouweiid = statickouweiBuilder.toString();
        etkouwei.setText(namekouwei);
    }

    private void buildInlinePeicaiOptions(View convertView, LinearLayout container, Dish baseDish, final EditText etpeicai) {
        container.removeAllViews();
        final List<PcDish> allPeicaiList = buildPeicaiCandidateList(baseDish.Dish_ID, DishGuid);

        View pagerLayout = convertView.findViewById(R.id.layout_peicai_pager);
        if (pagerLayout != null) {
            pagerLayout.setVisibility(View.GONE);
        }

        // An empty candidate list shows a message and skips search binding and selection sync.
        if (allPeicaiList.size() == 0) {
            TextView emptyView = new TextView(context);
            emptyView.setText("暂无配菜可选");
            emptyView.setTextColor(0xFF999999);
            emptyView.setTextSize(13);
            container.addView(emptyView);
            return;
        }

        List<View> pageViews = new ArrayList<>();
        for (int i = 0; i < allPeicaiList.size(); i++) {
            final PcDish pcDish = allPeicaiList.get(i);
            final LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.HORIZONTAL);
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.setPadding(dp(18), dp(16), dp(18), dp(16));
            itemView.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
            itemView.setTag(pcDish.getSelectDishName());

            TextView nameView = new TextView(context);
            nameView.setText(pcDish.getSelectDishName());
            nameView.setTextSize(16);
            nameView.setTextColor(0xFF202020);
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            itemView.addView(nameView, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            TextView priceView = new TextView(context);
            priceView.setText("¥" + CommonTool.formatMoneyString(pcDish.getSelectDishMoney()));
            priceView.setTextColor(0xFFFF6A00);
            priceView.setTextSize(15);
            priceView.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            priceParams.leftMargin = dp(12);
            priceParams.rightMargin = dp(14);
            itemView.addView(priceView, priceParams);

            LinearLayout stepperLayout = new LinearLayout(context);
            stepperLayout.setOrientation(LinearLayout.HORIZONTAL);
            stepperLayout.setGravity(Gravity.CENTER_VERTICAL);
            stepperLayout.setBackgroundResource(R.drawable.bg_diancai_setting_stepper_bottom);

            final TextView minusView = createPeicaiStepperButton("-",
                    R.drawable.bg_diancai_setting_stepper_side_left);
            final TextView countView = createPeicaiCountView(pcDish.getSelectDishNum());
            TextView plusView = createPeicaiStepperButton("+",
                    R.drawable.bg_diancai_setting_stepper_side_right);

            LinearLayout.LayoutParams stepperParams = new LinearLayout.LayoutParams(dp(132), dp(40));
            stepperLayout.addView(minusView, new LinearLayout.LayoutParams(dp(40),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(countView, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            stepperLayout.addView(createPeicaiStepperDivider(), new LinearLayout.LayoutParams(dp(1),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            stepperLayout.addView(plusView, new LinearLayout.LayoutParams(dp(40),
                    LinearLayout.LayoutParams.MATCH_PARENT));
            itemView.addView(stepperLayout, stepperParams);

            updateInlinePeicaiItemStyle(itemView, countView, pcDish);

            View.OnClickListener plusListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeInlinePeicaiNum(allPeicaiList, pcDish, 1, itemView, countView, etpeicai);
                }
            };
            View.OnClickListener minusListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeInlinePeicaiNum(allPeicaiList, pcDish, -1, itemView, countView, etpeicai);
                }
            };
            plusView.setOnClickListener(plusListener);
            minusView.setOnClickListener(minusListener);
            pageViews.add(itemView);
        }

        bindOptionSearch((EditText) convertView.findViewById(R.id.et_peicai_search),
                container,
                (View) null,
                (TextView) null,
                (TextView) null,
                (TextView) null,
                pageViews,
                1,
                4);
        syncPeicaiSelection(allPeicaiList, etpeicai, false);
    }

    /**
     * Candidates are dishes flagged IsPeiCai = 1 and linked to dishId through PeiCaiRelateModel.
     * Each starts with a fresh guid and count "0"; if the order already holds one with the same
     * dish id under selectedGuid, the first such match supplies its guid and count.
     */
    private List<PcDish> buildPeicaiCandidateList(String dishId, String selectedGuid) {
        List<PcDish> result = new ArrayList<>();
        List<PcDish> selectedList = getSelectedPcDishList(selectedGuid);
        List<Dish> list = SQLite.select().from(Dish.class)
                .innerJoin(PeiCaiRelateModel.class).on(Dish_Table.Dish_ID.eq(PeiCaiRelateModel_Table.PeiCaiUID))
                .where(Dish_Table.IsPeiCai.eq(1)).and(PeiCaiRelateModel_Table.DishUID.eq(dishId)).queryList();
        if (CommonTool.isNull(list)) {
            return result;
        }
        for (Dish dish : list) {
            PcDish pcDish = new PcDish();
            // A new guid is generated on every build, so a candidate not yet in the order gets a
            // different guid each time the panel is rebuilt.
            pcDish.setSelectDishGuid(CommonTool.NewGuid());
            pcDish.setSelectDishID(dish.Dish_ID);
            pcDish.setSelectDishName(dish.Dish_Name);
            pcDish.setSelectDishMoney(dish.Dish_SalePrice);
            pcDish.setSelectDishNum("0");
            for (int i = 0; i < selectedList.size(); i++) {
                PcDish selectedPcDish = selectedList.get(i);
                if (selectedPcDish.getSelectDishID().equals(pcDish.getSelectDishID())) {
                    pcDish.setSelectDishGuid(selectedPcDish.getSelectDishGuid());
                    pcDish.setSelectDishNum(selectedPcDish.getSelectDishNum());
                    break;
                }
            }
            result.add(pcDish);
        }
        return result;
    }

    /**
     * Returns only order items at MenuTabActivity.deskId with ifadddish equal to 1 and adddishguid
     * equal to selectedGuid. An empty guid yields an empty list; any exception ends the scan and
     * returns what was collected so far.
     */
    private List<PcDish> getSelectedPcDishList(String selectedGuid) {
        List<PcDish> result = new ArrayList<>();
        if (TextUtils.isEmpty(selectedGuid)) {
            return result;
        }
        try {
            JSONArray array = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item.optInt("ifadddish") != 1 || !selectedGuid.equals(item.optString("adddishguid"))) {
                    continue;
                }
                PcDish pcDish = new PcDish();
                pcDish.setSelectDishGuid(item.optString("dishguid"));
                pcDish.setSelectDishID(item.optString("ID"));
                pcDish.setSelectDishName(item.optString("name"));
                // optDouble gives NaN when "price" is missing.
                pcDish.setSelectDishMoney(item.optDouble("price"));
                pcDish.setSelectDishNum(item.optString("num"));
                result.add(pcDish);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
