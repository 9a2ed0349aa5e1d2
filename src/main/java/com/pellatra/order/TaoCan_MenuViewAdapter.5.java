package com.pellatra.order;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.utils.SharedPreferencesUtil;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaoCan_MenuViewAdapter extends BaseViewAdapter {
    String ifallzuofa;
    private boolean iseditzuofa;
    private List<Pcenity> list;
    private ArrayList<String> MultiChoiceName = new ArrayList();
    private ArrayList<String> MultiChoiceId = new ArrayList();
    private JSONArray FileArrayZuofa;

    private void initDishSettingTabs(View view) {
        final TextView tabZuofa = view.findViewById(R.id.tab_zuofa);
        final TextView tabKouwei = view.findViewById(R.id.tab_kouwei);
        final TextView tabPeicai = view.findViewById(R.id.tab_peicai);
        final View panelZuofa = view.findViewById(R.id.panel_zuofa);
        final View panelKouwei = view.findViewById(R.id.panel_kouwei);
        final View panelPeicai = view.findViewById(R.id.panel_peicai);
        final View linerOther = view.findViewById(R.id.linerother);
        final View ccfsSection = view.findViewById(R.id.layout_ccfs_section);
        // If any tab or panel is missing, no listeners are set. linerOther and the ccfs section
        // are optional.
        if (tabZuofa == null || tabKouwei == null || tabPeicai == null
                || panelZuofa == null || panelKouwei == null || panelPeicai == null) {
            return;
        }
        tabZuofa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai,
                        panelZuofa, panelKouwei, panelPeicai,
                        linerOther, ccfsSection, 0);
            }
        });
        tabKouwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai,
                        panelZuofa, panelKouwei, panelPeicai,
                        linerOther, ccfsSection, 1);
            }
        });
        tabPeicai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai,
                        panelZuofa, panelKouwei, panelPeicai,
                        linerOther, ccfsSection, 2);
            }
        });
        // The dialog always opens on tab 0.
        switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai,
                panelZuofa, panelKouwei, panelPeicai,
                linerOther, ccfsSection, 0);
    }

    private void configureDishSettingDialogWindow(AlertDialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The window takes 80% of the screen height. For example, 2000 px gives 1600 px.
        int windowHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.8f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);

        // The content view and the layout root get the same fixed height. Without it the sheet
        // would wrap its content instead of filling the 80% window.
        View contentView = window.findViewById(android.R.id.content);
        if (contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params != null) {
                params.height = windowHeight;
                contentView.setLayoutParams(params);
            }
            contentView.setMinimumHeight(windowHeight);
            contentView.setPadding(0, 0, 0, 0);
        }

        View rootView = window.findViewById(R.id.layout_diancai_setting_root);
        if (rootView != null) {
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            if (params != null) {
                params.height = windowHeight;
                rootView.setLayoutParams(params);
            }
            rootView.setMinimumHeight(windowHeight);
        }

        // The keyboard stays hidden on open, and the window pans rather than resizes so the fixed
        // height is kept.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void bindDishSettingFooter(View view, final AlertDialog dialog, String leftText, String rightText,
                                       final boolean hideNumberStepper) {
        if (view == null || dialog == null) {
            return;
        }
        final TextView btnLeft = view.findViewById(R.id.btn_setting_cancel);
        final TextView btnRight = view.findViewById(R.id.btn_setting_confirm);
        final View numberStepper = view.findViewById(R.id.linerzhongliang);
        // An empty or null label keeps the text from the layout.
        if (btnLeft != null && !TextUtils.isEmpty(leftText)) {
            btnLeft.setText(leftText);
        }
        if (btnRight != null && !TextUtils.isEmpty(rightText)) {
            btnRight.setText(rightText);
        }

        // The dialog's own buttons exist only once it is shown, so this binding runs at once if
        // already showing, else from the show listener. That listener replaces any show listener
        // already set on the dialog.
        final Runnable applyBinding = new Runnable() {
            @Override
            public void run() {
                Button webDialogLeft = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button webDialogRight = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (webDialogLeft != null) {
                    webDialogLeft.setVisibility(View.GONE);
                    // The dialog's own button bar is hidden and set to height 0 so it takes no
                    // space under the custom footer.
                    View parent = (View) webDialogLeft.getParent();
                    if (parent != null) {
                        parent.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = parent.getLayoutParams();
                        if (params != null) {
                            params.height = 0;
                            parent.setLayoutParams(params);
                        }
                    }
                }
                if (webDialogRight != null) {
                    webDialogRight.setVisibility(View.GONE);
                }
                // The weight stepper is hidden only when asked, and only after the dialog is
                // shown.
                if (hideNumberStepper && numberStepper != null) {
                    numberStepper.setVisibility(View.GONE);
                }
                if (btnLeft != null) {
                    btnLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks are forwarded with performClick so the listener given to the
                            // dialog's negative button still runs. Without that button the dialog
                            // is just dismissed.
                            if (webDialogLeft != null) {
                                webDialogLeft.performClick();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                if (btnRight != null) {
                    btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a positive button this click does nothing and the dialog
                            // stays open.
                            if (webDialogRight != null) {
                                webDialogRight.performClick();
                            }
                        }
                    });
                }
            }
        };

        if (dialog.isShowing()) {
            applyBinding.run();
        } else {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    applyBinding.run();
                }
            });
        }
    }

    private void switchDishSettingTab(TextView tabZuofa, TextView tabKouwei, TextView tabPeicai,
                                      View panelZuofa, View panelKouwei, View panelPeicai,
                                      View linerOther, View ccfsSection,
                                      int index) {
        // The index is 0, 1 or 2. Tab 2 also hides linerOther and the ccfs section. Any other
        // value deselects every tab and hides all three panels.
        tabZuofa.setSelected(index == 0);
        tabKouwei.setSelected(index == 1);
        tabPeicai.setSelected(index == 2);
        panelZuofa.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        panelKouwei.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        panelPeicai.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        if (linerOther != null) {
            linerOther.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
        }
        if (ccfsSection != null) {
            ccfsSection.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
        }
    }

    private String formatDishNumDisplay(double num) {
        return CommonTool.getFormat(num);
    }

    private void initDishSettingOptionScrolls(final View view) {
        bindDishSettingOptionScroll(view.findViewById(R.id.scroll_zuofa_options));
        bindDishSettingOptionScroll(view.findViewById(R.id.scroll_kouwei_options));
        bindDishSettingOptionScroll(view.findViewById(R.id.scroll_peicai_options));
    }

    private void bindDishSettingOptionScroll(final View scrollView) {
        // A null or non-ScrollView view fails instanceof and is skipped.
        if (!(scrollView instanceof ScrollView)) {
            return;
        }
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleOptionTouchInterception(scrollView, event);
                // Returning false leaves the event to the view's own scrolling and click handling.
                // The listener only adjusts the parents.
                return false;
            }
        });
    }

    private void handleOptionTouchInterception(View childView, MotionEvent event) {
        // On DOWN and MOVE every ancestor is told not to intercept, so an inner option list
        // scrolls instead of the outer page. Any other action, such as UP or CANCEL, lets them
        // intercept again.
        boolean disallowIntercept = event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE;
        ViewParent parent = childView.getParent();
        // The whole ancestor chain is walked, not just the direct parent, because any outer
        // scrolling container could take the gesture.
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            parent = parent.getParent();
        }
    }

    private void bindOptionItemTouchGuard(View itemView) {
        if (itemView == null) {
            return;
        }
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleOptionTouchInterception(v, event);
                return false;
            }
        });
    }

    private void initDishSettingInlineOptions(View dialogView, final Dish dish,
                                              final EditText editZuofa, EditText editKouwei, EditText editPeiliao,
                                              EditText editJiaJia, EditText editMoney, EditText editNum, String zsl) {
        initDishSettingOptionScrolls(dialogView);
        final LinearLayout zuofaContainer = dialogView.findViewById(R.id.container_zuofa_options);
        final LinearLayout kouweiContainer = dialogView.findViewById(R.id.container_kouwei_options);
        final LinearLayout peicaiContainer = dialogView.findViewById(R.id.container_peicai_options);
        // If any option container is missing, nothing is built, including the ccfs options and the
        // switch.
        if (zuofaContainer == null || kouweiContainer == null || peicaiContainer == null) {
            return;
        }

        buildInlineZuofaOptions(dialogView, zuofaContainer, dish, editZuofa, editJiaJia, editMoney, editNum, zsl);
        buildInlineKouweiOptions(dialogView, kouweiContainer, editKouwei);
        buildInlinePeicaiOptions(dialogView, peicaiContainer, dish, editPeiliao);
        initDishSettingCcfsOptions(dialogView);

        final Switch switchAll = (Switch) dialogView.findViewById(R.id.switch_all);
        if (switchAll != null) {
            // Only the exact string "yes" counts as on. Turning it off stores an empty string.
            switchAll.setChecked("yes".equals(ifallzuofa));
            switchAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        FileArrayZuofa = getAllZuofa(new JSONArray());
                        ifallzuofa = "yes";
                    } else {
                        FileArrayZuofa = dishzuofa(dish);
                        ifallzuofa = "";
                    }
                    LinearLayout currentContainer = dialogView.findViewById(R.id.container_zuofa_options);
                    if (currentContainer != null) {
                        try {
                            // The new list replaces the old one, so entries whose ID is already
                            // chosen are marked "0" again. This carries the choice across the
                            // switch.
                            for (int i = 0; i < MultiChoiceId.size(); i++) {
                                for (int j = 0; j < FileArrayZuofa.length(); j++) {
                                    JSONObject jsonObject = (JSONObject) FileArrayZuofa.get(j);
                                    if (jsonObject.getString("ZF_ID").equals(MultiChoiceId.get(i))) {
                                        jsonObject.put("state", "0");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The current search text is reapplied so the filter survives the switch.
                        EditText editSearch = dialogView.findViewById(R.id.et_zuofa_search);
                        String filterText = editSearch == null || editSearch.getText() == null
                                ? ""
                                : editSearch.getText().toString();
                        renderGroupedZuofaOptions(currentContainer, FileArrayZuofa, filterText,
                                editZuofa, editJiaJia, editMoney, editNum);
                    }
                }
            });
        }
    }

    private void buildInlineZuofaOptions(View dialogView, final LinearLayout container, final Dish dish,
                                         final EditText editZuofa, final EditText editJiaJia,
                                         final EditText editMoney, final EditText editNum,
                                         String zsl) {
        container.removeAllViews();
        JSONArray dishZuofa = dishzuofa(dish);
        if (dishZuofa == null) {
            dishZuofa = new JSONArray();
        }
        // This must be assigned before applySelectedZuofaState, which marks entries in
        // FileArrayZuofa.
        FileArrayZuofa = "yes".equals(ifallzuofa) ? getAllZuofa(dishZuofa) : dishZuofa;
        applySelectedZuofaState(zsl);

        View pagerView = dialogView.findViewById(R.id.layout_zuofa_pager);
        if (pagerView != null) {
            pagerView.setVisibility(View.GONE);
        }

        final EditText editSearch = dialogView.findViewById(R.id.et_zuofa_search);
        if (editSearch != null) {
            // The watcher is kept in the view's tag so a rebuild removes the old one first.
            // Otherwise each rebuild would add another watcher and render once per watcher on
            // every keystroke.
            Object oldWatcher = editSearch.getTag();
            if (oldWatcher instanceof TextWatcher) {
                editSearch.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The field is read on each keystroke, so the search follows a list swapped in
                    // by the switch.
                    renderGroupedZuofaOptions(container, FileArrayZuofa, s == null ? "" : s.toString(),
                            editZuofa, editJiaJia, editMoney, editNum);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            editSearch.addTextChangedListener(watcher);
            editSearch.setTag(watcher);
        }

        renderGroupedZuofaOptions(container, FileArrayZuofa,
                editSearch == null ? "" : editSearch.getText().toString(),
                editZuofa, editJiaJia, editMoney, editNum);
        // The edit fields are synced once after the first render, before any chip is clicked.
        syncZuofaSelection(editZuofa, editJiaJia, editMoney, editNum);
    }

    private void renderGroupedZuofaOptions(final LinearLayout container, final JSONArray sourceArray,
                                           String filterText, final EditText editZuofa, final EditText editJiaJia,
                                           final EditText editMoney, final EditText editNum) {
        // The container is rebuilt from scratch on every call, including after each chip click.
        container.removeAllViews();
        if (sourceArray == null || sourceArray.length() == 0) {
            addEmptyZuofaView(container);
            return;
        }

        final LinkedHashMap<String, String> typeNameMap = buildZuofaTypeNameMap(sourceArray);
        final LinkedHashMap<String, List<JSONObject>> groupedMap = new LinkedHashMap<>();
        // The keyword is trimmed and lowercased and matched against quickcode and name joined
        // together. For example, quickcode "ab" and name "Xy" give "abxy", so "bx" also matches.
        final String keyword = filterText == null ? "" : filterText.trim().toLowerCase();

        try {
            for (int i = 0; i < sourceArray.length(); i++) {
                final JSONObject jsonObject = sourceArray.getJSONObject(i);
                String quickCode = jsonObject.optString("quickcode");
                String name = jsonObject.optString("ZF_Name");
                String searchText = (quickCode + name).toLowerCase();
                if (!TextUtils.isEmpty(keyword) && !searchText.contains(keyword)) {
                    continue;
                }
                // Entries without a type fall in the "" group. The LinkedHashMap keeps groups in
                // the order their types first appear.
                String typeId = jsonObject.optString("ZFLX_ID");
                if (TextUtils.isEmpty(typeId)) {
                    typeId = "";
                }
                if (!groupedMap.containsKey(typeId)) {
                    groupedMap.put(typeId, new ArrayList<JSONObject>());
                }
                groupedMap.get(typeId).add(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the filter leaves nothing, the empty view is shown.
        if (groupedMap.size() == 0) {
            addEmptyZuofaView(container);
            return;
        }

        int groupIndex = 0;
        for (Map.Entry<String, List<JSONObject>> entry : groupedMap.entrySet()) {
            final List<JSONObject> groupList = entry.getValue();
            if (groupList == null || groupList.size() == 0) {
                continue;
            }
            TextView titleView = new TextView(context);
            String typeName = typeNameMap.get(entry.getKey());
            titleView.setText(TextUtils.isEmpty(typeName) ? "做法" : typeName);
            titleView.setTextColor(0xFF666666);
            titleView.setTextSize(15);
            titleView.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (groupIndex > 0) {
                // Only groups after the first get a top margin.
                titleParams.topMargin = dp(14);
            }
            titleParams.bottomMargin = dp(10);
            container.addView(titleView, titleParams);

            LinearLayout rowContainer = new LinearLayout(context);
            rowContainer.setOrientation(LinearLayout.VERTICAL);
            final List<View> chipViews = new ArrayList<View>();
            for (int i = 0; i < groupList.size(); i++) {
                final JSONObject jsonObject = groupList.get(i);
                final String id = jsonObject.optString("ZF_ID");
                final String name = jsonObject.optString("ZF_Name");
                final boolean selected = MultiChoiceId.contains(id);
                double money = jsonObject.optDouble("money", 0);
                // A positive money is shown on a second line with a plus sign. Zero, negative or
                // missing money shows the name alone.
                String moneyText = money > 0 ? "+" + CommonTool.formatMoneyString(money) : "";
                TextView chipView = createInlineOptionChip(selected,
                        TextUtils.isEmpty(moneyText) ? name : (name + "\n" + moneyText));
                // The tag holds the same lowercased search text used for filtering.
                chipView.setTag((jsonObject.optString("quickcode") + name).toLowerCase());
                chipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle follows membership in MultiChoiceId, not the chip's drawn
                        // state. "0" marks selected, "1" unselected.
                        boolean newSelected = !MultiChoiceId.contains(id);
                        try {
                            jsonObject.put("state", newSelected ? "0" : "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (newSelected) {
                            if (!MultiChoiceId.contains(id)) {
                                MultiChoiceId.add(id);
                            }
                            // Names are stored once each, so two entries with the same name share
                            // one slot in MultiChoiceName.
                            if (!MultiChoiceName.contains(name)) {
                                MultiChoiceName.add(name);
                            }
                        } else {
                            MultiChoiceId.remove(id);
                            MultiChoiceName.remove(name);
                        }
                        iseditzuofa = true;
                        syncZuofaSelection(editZuofa, editJiaJia, editMoney, editNum);
                        // This re-renders with the already trimmed and lowercased keyword so the
                        // filter stays in place.
                        renderGroupedZuofaOptions(container, sourceArray, keyword,
                                editZuofa, editJiaJia, editMoney, editNum);
                    }
                });
                chipViews.add(chipView);
            }
            // Chips are laid out three per row.
            populateOptionRows(rowContainer, chipViews, 3);
            container.addView(rowContainer);
            groupIndex++;
        }
    }

    private LinkedHashMap<String, String> buildZuofaTypeNameMap(JSONArray sourceArray) {
        LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
        // The "" type is named first. Stored base types come next and can override it. Types seen
        // only in the list are added last, and only if not already present.
        result.put("", "默认类型");
        List<BaseZuoFaType> baseTypes = CommonTool.ConverList(
                (String) SharedPreferencesUtil.getData("BaseZuoFaType", ""), BaseZuoFaType.class);
        if (baseTypes != null) {
            for (int i = 0; i < baseTypes.size(); i++) {
                BaseZuoFaType item = baseTypes.get(i);
                result.put(item.getUID(), item.getTypeName());
            }
        }
        try {
            for (int i = 0; i < sourceArray.length(); i++) {
                JSONObject jsonObject = sourceArray.getJSONObject(i);
                String typeId = jsonObject.optString("ZFLX_ID");
                if (!result.containsKey(typeId)) {
                    result.put(typeId, TextUtils.isEmpty(typeId) ? "默认类型" : "做法");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void addEmptyZuofaView(LinearLayout container) {
        TextView emptyText = new TextView(context);
        emptyText.setText("暂无做法");
        emptyText.setTextColor(0xFF999999);
        emptyText.setTextSize(13);
        container.addView(emptyText);
    }

    /**
     * Selection is the union of IDs already in MultiChoiceId and those in zsl. This never
     * deselects anything.
     */
    private void applySelectedZuofaState(String zsl) {
        List<String> selectedIds = splitIds(zsl);
        for (int i = 0; i < FileArrayZuofa.length(); i++) {
            try {
                JSONObject jsonObject = FileArrayZuofa.getJSONObject(i);
                String id = jsonObject.optString("ZF_ID");
                String name = jsonObject.optString("ZF_Name");
                boolean selected = MultiChoiceId.contains(id) || selectedIds.contains(id);
                // "0" marks a selected entry, "1" an unselected one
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

}
