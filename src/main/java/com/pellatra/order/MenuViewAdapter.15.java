package com.pellatra.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.Utils;
import com.pellatra.entity.TaoCan;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuViewAdapter extends BaseViewAdapter {
    private List<Pcenity> list;
    private List<PcDish> PcList;
    private boolean iseditpeiliao;
    private String AddDishGuid;
    private double AddPlMoney;

    private void changeInlinePeicaiNum(final List<PcDish> selectedPcList,
                                       PcDish pc,
                                       int delta,
                                       View itemView,
                                       TextView numView,
                                       EditText selectedText) {
        double oldnum = 0;
        try {
            oldnum = Double.parseDouble(pc.getSelectDishNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        double newnum = oldnum + delta;
        // The count never goes below 0, so pressing minus at 0 leaves it at 0. An unparsable count
        // is read as 0, so plus yields 1.
        if (newnum < 0)
            newnum = 0;
        pc.setSelectDishNum(formatDishNumDisplay(newnum));
        updateInlinePeicaiItemStyle(itemView, numView, pc);
        // The flag is set before syncing. Later non-forced syncs therefore still rewrite the
        // selected text.
        iseditpeiliao = true;
        syncPeicaiSelection(selectedPcList, selectedText, true);
    }

    private void syncPeicaiSelection(List<PcDish> selectedPcList, EditText selectedText, boolean forceRefresh) {
        StringBuilder peicaistr = new StringBuilder();
        AddDishGuid = "";
        AddPlMoney = 0;
        // PcList, AddPlMoney and AddDishGuid are rebuilt from scratch on every call. Only entries
        // with a quantity above 0 are kept. An unparsable quantity counts as 0 and the entry is
        // dropped.
        PcList.clear();
        for (int i = 0; i < selectedPcList.size(); i++) {
            PcDish pc = selectedPcList.get(i);
            double num = 0;
            try {
                num = Double.parseDouble(pc.getSelectDishNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (num <= 0)
                continue;
            // The entry is copied field by field, so later stepper edits to the source item do not
            // change entries already in PcList.
            final PcDish selectedPc = new PcDish();
            selectedPc.setSelectDishGuid(pc.getSelectDishGuid());
            selectedPc.setSelectDishID(pc.getSelectDishID());
            selectedPc.setSelectDishName(pc.getSelectDishName());
            selectedPc.setSelectDishMoney(pc.getSelectDishMoney());
            selectedPc.setSelectDishNum(pc.getSelectDishNum());
            PcList.add(selectedPc);
            peicaistr.append(pc.getSelectDishName())
                    .append("x")
                    .append(formatDishNumDisplay(num))
                    .append(",");
            // This is a plain double total with no rounding: 3.5 × 2 plus 1.2 × 1 gives 8.2,
            // subject to double precision.
            AddPlMoney += (pc.getSelectDishMoney() * num);
            // Guids are joined with a trailing comma, e.g. "a,b,". splitIds drops the empty piece
            // after the last comma.
            if (!AddDishGuid.contains(pc.getSelectDishGuid())) {
                AddDishGuid += pc.getSelectDishGuid() + ",";
            }
        }
        // When forceRefresh is false and nothing was edited inline, the text field keeps its
        // current content. The totals and PcList are still recomputed.
        if (forceRefresh || iseditpeiliao) {
            selectedText.setText(peicaistr.toString());
        }
    }

    private TextView createInlineOptionChip(boolean selected, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setIncludeFontPadding(false);
        textView.setMinHeight(dp(34));
        textView.setMaxHeight(dp(34));
        textView.setPadding(dp(8), dp(1), dp(8), dp(1));
        // Peicai chips may wrap to 2 lines but stay within a fixed 34dp height, so long names are
        // cut off.
        textView.setSingleLine(false);
        textView.setMaxLines(2);
        updateInlineOptionChipStyle(textView, selected);
        bindOptionItemTouchGuard(textView);
        return textView;
    }

    private TextView createCcfsOptionChip(boolean selected, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        // Delivery chips are single-line with larger text and the same fixed 34dp height.
        textView.setSingleLine(true);
        textView.setIncludeFontPadding(false);
        textView.setMinHeight(dp(34));
        textView.setMaxHeight(dp(34));
        textView.setPadding(dp(8), 0, dp(8), 0);
        updateInlineOptionChipStyle(textView, selected);
        bindOptionItemTouchGuard(textView);
        return textView;
    }

    private void updateInlineOptionChipStyle(TextView textView, boolean selected) {
        textView.setBackgroundResource(
                selected ? R.drawable.bg_diancai_setting_chip_selected : R.drawable.bg_diancai_setting_chip_normal);
        // Selected chips use orange text and the selected background. All others use dark grey
        // text.
        textView.setTextColor(selected ? 0xFFFF6A00 : 0xFF202020);
    }

    private TextView createPeicaiStepperButton(String text, int bgRes) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFF666666);
        button.setTextSize(22);
        button.setBackgroundResource(bgRes);
        button.setIncludeFontPadding(false);
        return button;
    }

    private TextView createPeicaiCountView(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF202020);
        textView.setTextSize(14);
        textView.setBackgroundColor(Color.TRANSPARENT);
        return textView;
    }

    private View createPeicaiStepperDivider() {
        View view = new View(context);
        view.setBackgroundColor(0xFFE6E6E6);
        return view;
    }

    private void updateInlinePeicaiItemStyle(View itemView, TextView numView, PcDish pc) {
        // An unparsable count is shown as 0.
        double num = 0;
        try {
            num = Double.parseDouble(pc.getSelectDishNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemView.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
        numView.setText(formatDishNumDisplay(num));
        numView.setTextColor(0xFF202020);
    }

    private void bindOptionSearch(EditText etSearch,
                                  LinearLayout layoutOptions,
                                  View paginationRoot,
                                  TextView tvPrevPage,
                                  TextView tvPageInfo,
                                  TextView tvNextPage,
                                  List<View> optionViews,
                                  int peicaiColumnCount) {
        // The default page size is 12 options.
        bindOptionSearch(etSearch, layoutOptions, paginationRoot, tvPrevPage, tvPageInfo, tvNextPage, optionViews, peicaiColumnCount, 12);
    }

    private void bindOptionSearch(EditText etSearch,
                                  LinearLayout layoutOptions,
                                  View paginationRoot,
                                  TextView tvPrevPage,
                                  TextView tvPageInfo,
                                  TextView tvNextPage,
                                  List<View> optionViews,
                                  int peicaiColumnCount,
                                  int pageSize) {
        if (layoutOptions == null)
            return;
        // The first render shows every option. Even when etSearch is null, the options are still
        // laid out.
        renderFilteredOptions(layoutOptions, paginationRoot, tvPrevPage, tvPageInfo, tvNextPage, optionViews, "", peicaiColumnCount, pageSize);
        if (etSearch == null)
            return;
        // The text is cleared before the watcher is attached, so this does not trigger a second
        // render.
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
                renderFilteredOptions(layoutOptions, paginationRoot, tvPrevPage, tvPageInfo, tvNextPage,
                        optionViews, s == null ? "" : s.toString(), peicaiColumnCount, pageSize);
            }
        });
    }

    private void renderFilteredOptions(LinearLayout layoutOptions,
                                       View paginationRoot,
                                       TextView tvPrevPage,
                                       TextView tvPageInfo,
                                       TextView tvNextPage,
                                       List<View> optionViews,
                                       String keyword,
                                       int peicaiColumnCount) {
        // The default page size is 12 options.
        renderFilteredOptions(layoutOptions, paginationRoot, tvPrevPage, tvPageInfo, tvNextPage,
                optionViews, keyword, peicaiColumnCount, 12);
    }

    private void renderFilteredOptions(LinearLayout layoutOptions,
                                       View paginationRoot,
                                       TextView tvPrevPage,
                                       TextView tvPageInfo,
                                       TextView tvNextPage,
                                       List<View> optionViews,
                                       String keyword,
                                       int peicaiColumnCount,
                                       int pageSize) {
        List<View> filteredViews = new ArrayList<>();
        // Matching is a case-insensitive substring test on the trimmed keyword.
        String normalizedKeyword = keyword == null ? "" : keyword.trim().toLowerCase();
        for (int i = 0; i < optionViews.size(); i++) {
            View view = optionViews.get(i);
            // An empty keyword keeps every option. Otherwise a view with neither a tag nor label
            // text is dropped.
            if (TextUtils.isEmpty(normalizedKeyword)) {
                filteredViews.add(view);
                continue;
            }
            // The view's tag holds the search text when set; otherwise the visible label is used
            String searchBlob = null;
            Object tag = view.getTag();
            if (tag != null) {
                searchBlob = tag.toString();
            } else if (view instanceof TextView) {
                searchBlob = ((TextView) view).getText().toString();
            }
            if (TextUtils.isEmpty(searchBlob))
                continue;
            if (searchBlob.toLowerCase().contains(normalizedKeyword))
                filteredViews.add(view);
        }
        setupOptionPager(layoutOptions, paginationRoot, tvPrevPage, tvPageInfo, tvNextPage,
                filteredViews, peicaiColumnCount, pageSize);
    }

    private void initDishSettingCcfsOptions(View root) {
        final Spinner sp = root.findViewById(R.id.os_sp_dengjiao);
        final LinearLayout layoutOptions = root.findViewById(R.id.layout_ccfs_options);
        if (sp == null || layoutOptions == null || sp.getAdapter() == null)
            return;
        layoutOptions.removeAllViews();
        int selectedIndex = sp.getSelectedItemPosition();
        // The position is -1 when nothing is selected, so fall back to the first item.
        if (selectedIndex < 0)
            selectedIndex = 0;
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            Object item = sp.getAdapter().getItem(i);
            // An item whose label equals this literal overrides the spinner's current selection.
            // If no item matches, the current position is kept, or 0 when nothing is selected.
            if (item != null && "\u5373".equals(item.toString())) {
                selectedIndex = i;
                break;
            }
        }
        sp.setSelection(selectedIndex);
        final List<View> optionViews = new ArrayList<>();
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            Object item = sp.getAdapter().getItem(i);
            TextView chip = createCcfsOptionChip(i == selectedIndex, item == null ? "" : item.toString());
            final int position = i;
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sp.setSelection(position);
                    updateCcfsChipSelection(layoutOptions, position);
                }
            });
            optionViews.add(chip);
        }
        // Delivery options use a fixed 3-column grid with 54dp rows and no paging or search.
        populateOptionRows(layoutOptions, optionViews, 3, 54);
    }

    private void updateCcfsChipSelection(LinearLayout layoutOptions, int selectedPosition) {
        if (layoutOptions == null)
            return;
        int current = 0;
        // The counter counts only TextView chips, in layout order across rows. Plain View fillers
        // and EditText are skipped, so the count matches the option's index in optionViews.
        for (int i = 0; i < layoutOptions.getChildCount(); i++) {
            View rowView = layoutOptions.getChildAt(i);
            if (!(rowView instanceof ViewGroup))
                continue;
            ViewGroup rowGroup = (ViewGroup) rowView;
            for (int j = 0; j < rowGroup.getChildCount(); j++) {
                View childView = rowGroup.getChildAt(j);
                if (!(childView instanceof TextView) || childView instanceof EditText)
                    continue;
                updateInlineOptionChipStyle((TextView) childView, current == selectedPosition);
                current++;
            }
        }
    }

    private void setupOptionPager(final LinearLayout layoutOptions,
                                  View paginationRoot,
                                  TextView tvPrevPage,
                                  TextView tvPageInfo,
                                  TextView tvNextPage,
                                  List<View> optionViews,
                                  final int peicaiColumnCount,
                                  final int pageSize) {
        if (layoutOptions == null)
            return;
        // An empty result clears the grid and hides the pager, e.g. when a search matches nothing.
        if (optionViews == null || optionViews.size() == 0) {
            layoutOptions.removeAllViews();
            if (paginationRoot != null) {
                paginationRoot.setVisibility(View.GONE);
            }
            return;
        }
        // With 25 options and a page size of 12, this gives 3 pages: 12, 12 and 1.
        final int totalPages = (int) Math.ceil(optionViews.size() * 1.0f / pageSize);
        // If any pager control is missing, every option goes into one grid and no paging happens.
        if (paginationRoot == null || tvPrevPage == null || tvPageInfo == null || tvNextPage == null) {
            populateOptionRows(layoutOptions, optionViews, peicaiColumnCount, 54);
            return;
        }
        // A single page hides the pager. Its buttons keep any listeners set by an earlier call.
        if (totalPages <= 1) {
            paginationRoot.setVisibility(View.GONE);
            populateOptionRows(layoutOptions, optionViews, peicaiColumnCount, 54);
            return;
        }
        paginationRoot.setVisibility(View.VISIBLE);
        // A one-element array lets the anonymous listeners change the page. Each call installs
        // fresh listeners and a new counter, so a new search always restarts at page 1.
        final int[] currentPage = new int[]{0};
        final Runnable renderPageRunnable = new Runnable() {
            @Override
            public void run() {
                int fromIndex = currentPage[0] * pageSize;
                int toIndex = Math.min(fromIndex + pageSize, optionViews.size());
                List<View> pageViews = new ArrayList<>(optionViews.subList(fromIndex, toIndex));
                populateOptionRows(layoutOptions, pageViews, peicaiColumnCount, 54);
                tvPageInfo.setText((currentPage[0] + 1) + "/" + totalPages);
                updatePagerButtonState(tvPrevPage, currentPage[0] > 0);
                updatePagerButtonState(tvNextPage, currentPage[0] < totalPages - 1);
            }
        };
        tvPrevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This keeps the page index within 0..totalPages-1. Disabled buttons already block
                // clicks, so it is a second guard.
                if (currentPage[0] <= 0)
                    return;
                currentPage[0]--;
                renderPageRunnable.run();
            }
        });
        tvNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage[0] >= totalPages - 1)
                    return;
                currentPage[0]++;
                renderPageRunnable.run();
            }
        });
        renderPageRunnable.run();
    }

    private void updatePagerButtonState(TextView textView, boolean enabled) {
        if (textView == null)
            return;
        textView.setEnabled(enabled);
        // Disabled pager buttons are dimmed and greyed as well as made unclickable.
        textView.setAlpha(enabled ? 1f : 0.45f);
        textView.setTextColor(enabled ? 0xFF666666 : 0xFFBBBBBB);
    }

    private void populateOptionRows(LinearLayout layoutOptions, List<View> optionViews, int columnCount) {
        // Callers without a row height get 42dp rows. The pager path always passes 54dp.
        populateOptionRows(layoutOptions, optionViews, columnCount, 42);
    }

    private void populateOptionRows(LinearLayout layoutOptions, List<View> optionViews, int columnCount, int rowHeightDp) {
        layoutOptions.removeAllViews();
        if (optionViews == null || optionViews.size() == 0)
            return;
        // With 7 options and 3 columns, this gives 3 rows. The last row holds 1 option and 2 empty
        // fillers.
        int rowCount = (int) Math.ceil(optionViews.size() * 1.0f / columnCount);
        for (int row = 0; row < rowCount; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setBaselineAligned(false);
            bindOptionItemTouchGuard(rowLayout);
            android.widget.LinearLayout.LayoutParams rowParams = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Only rows after the first get a top gap, so the grid has no leading space.
            if (row > 0)
                rowParams.topMargin = dp(8);
            rowLayout.setLayoutParams(rowParams);
            for (int col = 0; col < columnCount; col++) {
                android.widget.LinearLayout.LayoutParams cellParams = new android.widget.LinearLayout.LayoutParams(
                        0,
                        dp(rowHeightDp),
                        1
                );
                // Every column but the last gets a right gap, so the row has no trailing space.
                if (col < columnCount - 1)
                    cellParams.rightMargin = dp(8);
                // Options are laid out row by row, so with 3 columns index 4 lands in row 1,
                // column 1.
                int optionIndex = row * columnCount + col;
                if (optionIndex < optionViews.size()) {
                    View optionView = optionViews.get(optionIndex);
                    // A View can have only one parent, and addView throws IllegalStateException
                    // otherwise. The same chip objects are reused on every page change and filter
                    // change, so each one is detached from its previous row first.
                    ViewParent parent = optionView.getParent();
                    if (parent instanceof ViewGroup)
                        ((ViewGroup) parent).removeView(optionView);
                    rowLayout.addView(optionView, cellParams);
                } else {
                    // Empty filler keeps the cells of the last row evenly sized
                    View emptyView = new View(context);
                    rowLayout.addView(emptyView, cellParams);
                }
            }
            layoutOptions.addView(rowLayout);
        }
    }

    /**
     * Splits a comma-joined list and skips empty pieces: "a,,b," gives [a, b]. Null or empty input
     * gives an empty list.
     */
    private List<String> splitIds(String joinedValue) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(joinedValue))
            return result;
        String[] ids = joinedValue.split(",");
        for (int i = 0; i < ids.length; i++) {
            if (TextUtils.isEmpty(ids[i]))
                continue;
            result.add(ids[i]);
        }
        return result;
    }

    private void bindDishSettingFooter(View root, final AlertDialog dialog, String confirmText) {
        TextView btnCancel = root.findViewById(R.id.btn_setting_cancel);
        final TextView btnConfirm = root.findViewById(R.id.btn_setting_confirm);
        if (btnCancel == null || btnConfirm == null)
            return;
        btnConfirm.setText(confirmText);
        // Hides the dialog's own buttons and forwards the custom footer clicks to them
        final Runnable bindAction = new Runnable() {
            @Override
            public void run() {
                final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (negativeButton != null) {
                    negativeButton.setVisibility(View.GONE);
                    // The button bar is hidden and its height set to 0 so it takes no space under
                    // the custom footer.
                    View buttonContainer = (View) negativeButton.getParent();
                    if (buttonContainer != null) {
                        buttonContainer.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = buttonContainer.getLayoutParams();
                        if (params != null) {
                            params.height = 0;
                            buttonContainer.setLayoutParams(params);
                        }
                    }
                }
                if (positiveButton != null)
                    positiveButton.setVisibility(View.GONE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a negative button, cancel just dismisses the dialog.
                        if (negativeButton != null)
                            negativeButton.performClick();
                        else
                            dialog.dismiss();
                    }
                });
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a positive button, the confirm button does nothing.
                        if (positiveButton != null)
                            positiveButton.performClick();
                    }
                });
            }
        };
        // Dialog buttons are only available once the dialog is shown, so binding runs now or waits
        // for onShow. The dialog keeps a single show listener, so this replaces any one set
        // earlier.
        if (dialog.isShowing()) {
            bindAction.run();
        } else {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    bindAction.run();
                }
            });
        }
    }

    private void initDishSettingTabs(View root, EditText etKouWei, EditText etZuoFa, EditText etCaiPeiCL) {
        View tabsLayout = root.findViewById(R.id.layout_setting_tabs);
        final TextView tabZuofa = root.findViewById(R.id.tab_zuofa);
        final TextView tabKouwei = root.findViewById(R.id.tab_kouwei);
        final TextView tabPeicai = root.findViewById(R.id.tab_peicai);
        final View panelZuofa = root.findViewById(R.id.panel_zuofa);
        final View panelKouwei = root.findViewById(R.id.panel_kouwei);
        final View panelPeicai = root.findViewById(R.id.panel_peicai);
        final View linerother = root.findViewById(R.id.linerother);
        final View ccfsSection = root.findViewById(R.id.layout_ccfs_section);
        // Tabs are wired only when the tab bar is visible and all three tabs and panels exist.
        // Otherwise the panels keep their layout visibility.
        if (tabsLayout == null || tabsLayout.getVisibility() != View.VISIBLE
                || tabZuofa == null || tabKouwei == null || tabPeicai == null
                || panelZuofa == null || panelKouwei == null || panelPeicai == null) {
            return;
        }
        tabZuofa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerother, ccfsSection, 0);
            }
        });
        tabKouwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerother, ccfsSection, 1);
            }
        });
        tabPeicai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerother, ccfsSection, 2);
            }
        });
        // The dialog always opens on the first tab.
        switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerother, ccfsSection, 0);
    }

    private void switchDishSettingTab(TextView tabZuofa,
                                      TextView tabKouwei,
                                      TextView tabPeicai,
                                      View panelZuofa,
                                      View panelKouwei,
                                      View panelPeicai,
                                      View linerother,
                                      View ccfsSection,
                                      int tabIndex) {
        tabZuofa.setSelected(tabIndex == 0);
        tabKouwei.setSelected(tabIndex == 1);
        tabPeicai.setSelected(tabIndex == 2);
        panelZuofa.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
        panelKouwei.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);
        panelPeicai.setVisibility(tabIndex == 2 ? View.VISIBLE : View.GONE);
        if (linerother != null) {
            // The other-options row and the delivery section are hidden on the third tab and shown
            // on the other two.
            linerother.setVisibility(tabIndex == 2 ? View.GONE : View.VISIBLE);
        }
        if (ccfsSection != null) {
            ccfsSection.setVisibility(tabIndex == 2 ? View.GONE : View.VISIBLE);
        }
    }

    private static double sum(double d1, double d2) {
        // Each double goes through its shortest decimal string, so 0.1 + 0.2 gives 0.3 rather than
        // 0.30000000000000004. The result is rounded HALF_UP to 2 places, so 12.345 becomes 12.35.
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        return bd1.add(bd2).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static double sum(double d1, double d2, double d3) {
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        BigDecimal bd3 = new BigDecimal(Double.toString(d3));
        return bd1.add(bd2).add(bd3).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Builds one set-meal order entry. Every call gets a new dishguid and the current time. Price
     * is sale price plus per-unit side-dish price, rounded to 2 places, e.g. 38.0 + 4.5 = 42.5.
     */
    public static JSONObject creatTaoCanItem(String str_dishname, TaoCan tc, Boolean isTaoCanItem,
                                             double dishnum, JSONArray dishes, String ccfsID, double unit_peicai_price) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("operatorID", SharedData.operatorId)
                    .put("dishguid", CommonTool.NewGuid())
                    .put("adddishguid", "")
                    .put("ifadddish", 0)
                    .put("isTaoCan", isTaoCanItem)
                    .put("ID", tc.Scomb_ID)
                    .put("name", tc.Scomb_Name)
                    .put("addTime", Utils.stringifyDate(Calendar.getInstance()))
                    .put("ccfsID", ccfsID)
                    .put("num", dishnum)
                    .put("price", sum(tc.Scomb_SalePrice, unit_peicai_price))
                    .put("Scomb_PriceChange", tc.Scomb_PriceChange)
                    .put("items", dishes)
                    .put("qitayaoqiu", "")
                    .put("kouweiid", "")
                    .put("kouweiname", "")
                    .put("dishtype", "\u5957\u9910")
                    .put("dishunit", "\u5957")
                    .put("numOK", true)
                    .put("waitername", Share.operatorName)
                    .put("zzkouweiid", "")
                    .put("zqitayaoqiu", "");
        } catch (JSONException e) {
            // On any exception the partly filled object is returned instead of null. Callers may
            // get an entry missing later keys.
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jo;
    }

    /**
     * This builds the same entry as creatTaoCanItem, with the extra keys IsPrecoupon and Memo7
     * appended.
     */
    public static JSONObject creatPreCouponTaoCanItem(String str_dishname, TaoCan tc, Boolean isTaoCanItem,
                                                      double dishnum, JSONArray dishes, String ccfsID, double unit_peicai_price,
                                                      String isPrecoupon, String memo7) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("operatorID", SharedData.operatorId)
                    .put("dishguid", CommonTool.NewGuid())
                    .put("adddishguid", "")
                    .put("ifadddish", 0)
                    .put("isTaoCan", isTaoCanItem)
                    .put("ID", tc.Scomb_ID)
                    .put("name", tc.Scomb_Name)
                    .put("addTime", Utils.stringifyDate(Calendar.getInstance()))
                    .put("ccfsID", ccfsID)
                    .put("num", dishnum)
                    .put("price", sum(tc.Scomb_SalePrice, unit_peicai_price))
                    .put("Scomb_PriceChange", tc.Scomb_PriceChange)
                    .put("items", dishes)
                    .put("qitayaoqiu", "")
                    .put("kouweiid", "")
                    .put("kouweiname", "")
                    .put("dishtype", "\u5957\u9910")
                    .put("dishunit", "\u5957")
                    .put("numOK", true)
                    .put("waitername", Share.operatorName)
                    .put("zzkouweiid", "")
                    .put("zqitayaoqiu", "")
                    .put("IsPrecoupon", isPrecoupon)
                    .put("Memo7", memo7);
            // The log line reads tc.Scomb_Name, so a null tc fails here or earlier and is caught
            // below.
            Log.v("MenuViewAdapter", "creatPreCouponTaoCanItem Memo7=" + memo7 + " tc=" + tc.Scomb_Name);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jo;
    }

}
