package com.pellatra.order;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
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
import com.pellatra.dialog.HuaDanDialog;
import com.pellatra.entity.Dish;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.ZuoFa;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.CommonUtils;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONObject;

public class OdViewAdapter extends BaseViewAdapter {

    /**
     * The 做法 list currently rendered; it is replaced by the build step and by the show-all switch.
     */
    private JSONArray FileArrayZuofa;

    /**
     * Passed to SongDanTcDish as a JSON string for combo dishes.
     */
    private JSONArray AlltcDishs = new JSONArray();

    /* 是否采用所有做法 */
    String ifallzuofa = "";


    /**
     * Builds one entry per global 做法, in SharedData.allZuofa order. The surcharge comes from the
     * dish's entry with the same ZF_ID when that entry has AddMoneyPer, otherwise from the global
     * value. Passing an empty array gives global prices for all entries. A JSON error stops the
     * loop and returns the entries built so far.
     */
    public JSONArray getAllZuofa(JSONArray dishzuofa) {

        JSONArray fileArrayZuofa = new JSONArray();
        try {

            for (int myidxx = 0; myidxx < SharedData.allZuofa.size(); myidxx++) {
                ZuoFa myZuofa = SharedData.allZuofa.get(myidxx);
                double adnum = myZuofa.AddMoneyPer;
                /* 优先找菜品做法 */
                for (int dishidx = 0; dishidx < dishzuofa.length(); dishidx++) {
                    JSONObject tDishzuofa = dishzuofa.getJSONObject(dishidx);
                    // The first matching ZF_ID wins; later duplicates in dishzuofa are ignored.
                    if (tDishzuofa.getString("ZF_ID").equals(myZuofa.ZF_ID)) {
                        if (tDishzuofa.has("AddMoneyPer")) {
                            adnum = tDishzuofa.getDouble("AddMoneyPer");
                        }
                        break;
                    }
                }
                JSONObject tFileObject = new JSONObject();
                tFileObject.put("ZF_Name", myZuofa.ZF_Name);
                tFileObject.put("ZF_ID", myZuofa.ZF_ID);
                tFileObject.put("quickcode", myZuofa.ZF_QuickCode);
                tFileObject.put("money", adnum);
                tFileObject.put("type", myZuofa.AddPriceTypeID);
                tFileObject.put("ZFLX_ID", myZuofa.ZFLX_ID);
                fileArrayZuofa.put(tFileObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileArrayZuofa;

    }

    /**
     * 转换菜品做法数据
     */
    public JSONArray dishzuofa() {
        JSONArray fileArrayZuofa = new JSONArray();
        // Shows a toast and returns an empty array on this branch.
        if (SharedData.allZuofa == null && SharedData.dishzuofa.length() == 0) {
            CommonTool.showtoast(context, "加载菜品做法数据失败，请重新登录");
        } else {
            for (int myidxx = 0; myidxx < SharedData.allZuofa.size(); myidxx++) {
                // The try is per item, so one bad entry skips only that item. These entries carry
                // no ZFLX_ID, unlike getAllZuofa.
                try {
                    ZuoFa myZuofa = SharedData.allZuofa.get(myidxx);
                    JSONObject tFileObject = new JSONObject();
                    tFileObject.put("ZF_Name", myZuofa.ZF_Name);
                    tFileObject.put("ZF_ID", myZuofa.ZF_ID);
                    tFileObject.put("quickcode", myZuofa.ZF_QuickCode);
                    tFileObject.put("money", myZuofa.AddMoneyPer);
                    tFileObject.put("type", myZuofa.AddPriceTypeID);
                    fileArrayZuofa.put(tFileObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fileArrayZuofa;
    }

    /**
     * 转换菜品口味数据
     */
    public JSONArray dishkouwei() {
        JSONArray fileArrayZuofa = new JSONArray();
        for (int kx = 0; kx < SharedData.kouwei.size(); kx++) {
            KouWei tkouwei = SharedData.kouwei.get(kx);
            JSONObject tgem = new JSONObject();
            try {
                tgem.put("kw_name", tkouwei.KW_Name);
                tgem.put("kw_id", tkouwei.KW_ID);
                tgem.put("kw_code", tkouwei.KW_QuickCode);
                fileArrayZuofa.put(tgem);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return fileArrayZuofa;
    }

    /* 获取配菜字符串 */
    String getPcStr(String tadildish) {
        String tstr = "";
        try {
            for (int lsgx = 0; lsgx < SharedData.sddish.length(); lsgx++) {
                JSONObject tjson = SharedData.sddish.getJSONObject(lsgx);
                if (tjson.has("ifadddish") && tjson.getInt("ifadddish") == 1 && tjson.getString("adddishguid").equals(tadildish)) {
                    tstr = tstr + tjson.getString("lsdishName") + "x" + tjson.getString("dishnum") + ",";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tstr;
    }

    /* 获取配菜钱 */
    double getPcMoeny(String tadildish, Double dishnum) {
        double tmoney = 0;
        try {
            for (int lsgx = 0; lsgx < SharedData.sddish.length(); lsgx++) {
                JSONObject tjson = SharedData.sddish.getJSONObject(lsgx);
                if (tjson.has("ifadddish") && tjson.getInt("ifadddish") == 1 && tjson.getString("adddishguid").equals(tadildish)) {
                    tmoney += tjson.optDouble("dealPrice") * tjson.getDouble("dishnum");
                }
            }
            if ("0".equals(CommonUtils.PEICAI_MODE)) {
                tmoney = tmoney * dishnum;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmoney;
    }


    /**
     * 请求后台 更改划单状态
     */
    private void requestHd(final JSONObject jorderDish, final TextView tvHuaDan) {
        new MyHttpUtil(context).updateHuaDan(context, jorderDish, false, new RequestListener() {
            @Override
            public void backResult(final String requestResult) {
                tvHuaDan.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean flag = requestResult.equalsIgnoreCase("true");
                        setHuaDanBg(tvHuaDan, flag);
                    }
                });
            }
        });
    }

    /**
     * A combo dish (IfScomb "1") opens SongDanTcDish with AlltcDishs as a JSON string. Otherwise
     * the request is sent only after the dialog is confirmed. Exceptions here are dropped without
     * output.
     */
    private void HuaDan(final JSONObject jorderDish, final TextView tvHuaDan) {
        try {
            if (jorderDish.has("IfScomb") && jorderDish.getString("IfScomb").equals("1")) {
                String ScomName = jorderDish.getString("lsdishName");
                String Orderztdishid = jorderDish.getString("orderztdishid");
                Intent intent2 = new Intent();
                intent2.setClass(context, SongDanTcDish.class);
                intent2.putExtra("come", "0");
                intent2.putExtra("tcdishs", AlltcDishs.toString());
                intent2.putExtra("ScomName", ScomName);
                intent2.putExtra("Orderztdishid", Orderztdishid);
                context.startActivity(intent2);
            } else {
                HuaDanDialog hdD = new HuaDanDialog(context, jorderDish);
                hdD.showDialog();
                hdD.setSureListener(new HuaDanDialog.SureListener() {
                    @Override
                    public void onsure() {
                        requestHd(jorderDish, tvHuaDan);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置划单背景
     *
     * @param tvHuaDan 点击的按钮
     * @param flag     是否被划单 true是 false否
     */
    private void setHuaDanBg(TextView tvHuaDan, boolean flag) {
        if (flag) {
            tvHuaDan.setText("已划");
            tvHuaDan.setBackgroundResource(R.drawable.new_yihua_square);
            // Disabled once marked, so the same button cannot send a second request.
            tvHuaDan.setEnabled(false);
            tvHuaDan.setTextColor(Color.parseColor("#999999"));
        } else {
            tvHuaDan.setText("划");
            tvHuaDan.setBackgroundResource(R.drawable.new_weihua_square);
            tvHuaDan.setEnabled(true);
            tvHuaDan.setTextColor(Color.parseColor("#FF6600"));
        }
    }

    /**
     * Gives only the time of day, with no date. At 00:05, 10 minutes gives "23:55:00" of the
     * previous day. A negative value moves forward.
     */
    public String getTimeBeforeMinutes(int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -minute);
        Date time = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(time);
    }

    /**
     * Rounds to the nearest pixel: 11 at density 1.5 gives 16.5 + 0.5 = 17.
     */
    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void configureDishSettingDialogWindow(AlertDialog dlg) {
        if (dlg == null || dlg.getWindow() == null) {
            return;
        }
        Window window = dlg.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 80% of screen height, e.g. 1920 px gives 1536. The same height is forced on the content
        // and root views below so the layout fills the window.
        int dialogHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.80f);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogHeight);

        View rootContent = window.findViewById(android.R.id.content);
        if (rootContent != null) {
            ViewGroup.LayoutParams contentParams = rootContent.getLayoutParams();
            if (contentParams != null) {
                contentParams.height = dialogHeight;
                rootContent.setLayoutParams(contentParams);
            }
            rootContent.setMinimumHeight(dialogHeight);
            rootContent.setPadding(0, 0, 0, 0);
        }

        View dialogRoot = window.findViewById(R.id.layout_diancai_setting_root);
        if (dialogRoot != null) {
            ViewGroup.LayoutParams rootParams = dialogRoot.getLayoutParams();
            if (rootParams != null) {
                rootParams.height = dialogHeight;
                dialogRoot.setLayoutParams(rootParams);
            }
            dialogRoot.setMinimumHeight(dialogHeight);
        }

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Removes an exact trailing "(unit)": "鱼(斤)" with unit "斤" gives "鱼". Null inputs are treated
     * as "", and other bracket forms are left as they are.
     */
    private String stripDishSettingUnitSuffix(String dishName, String currentUnit) {
        String safeName = dishName == null ? "" : dishName.trim();
        String safeUnit = currentUnit == null ? "" : currentUnit.trim();
        if (TextUtils.isEmpty(safeUnit)) {
            return safeName;
        }
        String suffix = "(" + safeUnit + ")";
        if (safeName.endsWith(suffix)) {
            return safeName.substring(0, safeName.length() - suffix.length()).trim();
        }
        return safeName;
    }

    /**
     * Title priority is the typed custom name (Dish_Customize 1), then baseTitle, then Dish_Name,
     * with the unit appended in brackets. Each call adds another watcher to etZZ.
     */
    private void bindDishSettingUnitEntry(final TextView tvTitle, TextView btnUnit,
                                          final EditText etDUnit, final EditText etDPrice,
                                          final EditText etZZ, final Dish tdish,
                                          final String baseTitle) {
        if (tvTitle == null || etDUnit == null) {
            return;
        }
        final Runnable refreshTitle = new Runnable() {
            @Override
            public void run() {
                String currentName = baseTitle;
                if (tdish != null && tdish.Dish_Customize == 1 && etZZ != null) {
                    String inputName = etZZ.getText() == null ? "" : etZZ.getText().toString().trim();
                    if (!TextUtils.isEmpty(inputName)) {
                        currentName = inputName;
                    }
                }
                if (TextUtils.isEmpty(currentName) && tdish != null) {
                    currentName = tdish.Dish_Name;
                }
                String unitValue = etDUnit.getText() == null ? "" : etDUnit.getText().toString().trim();
                tvTitle.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(unitValue)) {
                    tvTitle.setText(" " + currentName);
                } else {
                    tvTitle.setText(" " + currentName + "(" + unitValue + ")");
                }
            }
        };
        // Run once now so the title matches the current unit before any edit.
        refreshTitle.run();

        if (btnUnit != null && tdish != null) {
            if (shouldShowDishSettingUnitEntry(tdish)) {
                btnUnit.setVisibility(View.VISIBLE);
                btnUnit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Focus is cleared before the chooser opens.
                        etDUnit.clearFocus();
                        showDishUnitChooser(etDUnit, etDPrice, tdish, refreshTitle);
                    }
                });
            } else {
                btnUnit.setVisibility(View.GONE);
                btnUnit.setOnClickListener(null);
            }
        }

        if (tdish != null && tdish.Dish_Customize == 1 && etZZ != null) {
            etZZ.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    refreshTitle.run();
                }
            });
        }
    }

    /**
     * The unit button is shown for custom or weighed dishes.
     */
    private boolean shouldShowDishSettingUnitEntry(Dish tdish) {
        return tdish != null && (tdish.Dish_Customize == 1 || tdish.Dish_Weight == 1);
    }

    private void showDishUnitChooser(EditText etDUnit, EditText etDPrice, Dish tdish, Runnable refreshTitle) {
        if (etDUnit == null || tdish == null) {
            return;
        }
        // TYPE_NULL keeps the keyboard from opening. It stays set after the chooser closes.
        etDUnit.setInputType(InputType.TYPE_NULL);
        CommonTool.HideKeyboard(etDUnit);
        // Custom dishes choose from base units; other dishes start a GetUnit task.
        if (tdish.Dish_Customize == 1) {
            CreateBaseUnitChooseDialog(etDUnit, tdish, refreshTitle);
        } else {
            new GetUnit(etDUnit, etDPrice, tdish, refreshTitle).execute();
        }
    }

    /**
     * The dialog's own buttons exist only after show, hence the OnShowListener. They are hidden,
     * and the custom footer forwards clicks to them, so the handlers registered on the dialog
     * still run. Confirm does nothing without a positive button; cancel falls back to dismiss.
     */
    private void bindDishSettingFooter(View dialogView, final AlertDialog dlg, String confirmText) {
        if (dialogView == null || dlg == null) {
            return;
        }
        final TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_setting_cancel);
        final TextView btnConfirm = (TextView) dialogView.findViewById(R.id.btn_setting_confirm);
        if (btnConfirm != null && !TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }

        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final Button negative = dlg.getButton(DialogInterface.BUTTON_NEGATIVE);
                final Button positive = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
                if (negative != null) {
                    negative.setVisibility(View.GONE);
                }
                if (positive != null) {
                    positive.setVisibility(View.GONE);
                }
                if (btnCancel != null) {
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (negative != null) {
                                negative.performClick();
                            } else {
                                dlg.dismiss();
                            }
                        }
                    });
                }
                if (btnConfirm != null) {
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (positive != null) {
                                positive.performClick();
                            }
                        }
                    });
                }
            }
        });
    }

    private void initDishSettingTabs(View dialogView) {
        final TextView tabZuofa = (TextView) dialogView.findViewById(R.id.tab_zuofa);
        final TextView tabKouwei = (TextView) dialogView.findViewById(R.id.tab_kouwei);
        final TextView tabPeicai = (TextView) dialogView.findViewById(R.id.tab_peicai);
        final View panelZuofa = dialogView.findViewById(R.id.panel_zuofa);
        final View panelKouwei = dialogView.findViewById(R.id.panel_kouwei);
        final View panelPeicai = dialogView.findViewById(R.id.panel_peicai);
        final View linerOther = dialogView.findViewById(R.id.linerother);
        final View layLoudu = dialogView.findViewById(R.id.layout_ccfs_section);
        // If any tab or panel is missing, no tab is wired and no default is applied.
        if (tabZuofa == null || tabKouwei == null || tabPeicai == null
                || panelZuofa == null || panelKouwei == null || panelPeicai == null) {
            return;
        }

        tabZuofa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerOther,layLoudu, 0);
            }
        });
        tabKouwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerOther,layLoudu, 1);
            }
        });
        tabPeicai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerOther,layLoudu, 2);
            }
        });
        // The dialog opens on the 做法 tab.
        switchDishSettingTab(tabZuofa, tabKouwei, tabPeicai, panelZuofa, panelKouwei, panelPeicai, linerOther,layLoudu, 0);
    }

    /**
     * An index outside 0 to 2 hides every panel. The extra sections are hidden only on the 配菜 tab.
     */
    private void switchDishSettingTab(TextView tabZuofa, TextView tabKouwei, TextView tabPeicai,
                                      View panelZuofa, View panelKouwei, View panelPeicai, View linerOther, View layLoudu,int index) {
        boolean isZuofa = index == 0;
        boolean isKouwei = index == 1;
        boolean isPeicai = index == 2;
        tabZuofa.setSelected(isZuofa);
        tabKouwei.setSelected(isKouwei);
        tabPeicai.setSelected(isPeicai);
        panelZuofa.setVisibility(isZuofa ? View.VISIBLE : View.GONE);
        panelKouwei.setVisibility(isKouwei ? View.VISIBLE : View.GONE);
        panelPeicai.setVisibility(isPeicai ? View.VISIBLE : View.GONE);
        if (linerOther != null) {
            linerOther.setVisibility(isPeicai ? View.GONE : View.VISIBLE);
        }
        if (layLoudu != null) {
            layLoudu.setVisibility(isPeicai ? View.GONE : View.VISIBLE);
        }

    }

    private String formatDishNumDisplay(double value) {
        return CommonTool.getFormat(value);
    }

    private void initDishSettingOptionScrolls(View dialogView) {
        bindDishSettingOptionScroll(dialogView.findViewById(R.id.scroll_zuofa_options));
        bindDishSettingOptionScroll(dialogView.findViewById(R.id.scroll_kouwei_options));
        bindDishSettingOptionScroll(dialogView.findViewById(R.id.scroll_peicai_options));
    }

    private void bindDishSettingOptionScroll(View scrollView) {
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

    /**
     * On DOWN and MOVE, every ancestor is asked not to intercept, so the inner option list scrolls
     * instead of the outer dialog. UP and CANCEL release this. Returning false in the listeners
     * keeps normal handling of the event.
     */
    private void handleOptionTouchInterception(View v, MotionEvent event) {
        boolean disallow = event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE;
        ViewParent parent = v.getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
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

    private void initDishSettingInlineOptions(final View dialogView, final Dish tdish,
                                              final EditText etDPrice,
                                              final EditText etDKw,
                                              final EditText etDZf,
                                              final EditText etZZ,
                                              final EditText etZj,
                                              final EditText etDRemark,
                                              final String tzf) {
        initDishSettingOptionScrolls(dialogView);
        LinearLayout layoutZuofaOptions = (LinearLayout) dialogView.findViewById(R.id.container_zuofa_options);
        LinearLayout layoutKouweiOptions = (LinearLayout) dialogView.findViewById(R.id.container_kouwei_options);
        LinearLayout layoutPeicaiOptions = (LinearLayout) dialogView.findViewById(R.id.container_peicai_options);
        // Returns before the switch is wired if any container is missing; the scroll guards above
        // are already bound.
        if (layoutZuofaOptions == null || layoutKouweiOptions == null || layoutPeicaiOptions == null) {
            return;
        }
        buildInlineZuofaOptions(dialogView, layoutZuofaOptions, tdish, etDPrice, etZZ, etZj, etDRemark, tzf);
        buildInlineKouweiOptions(dialogView, layoutKouweiOptions, etDKw);
        buildInlinePeicaiOptions(dialogView, layoutPeicaiOptions, tdish, etDZf);
        initDishSettingCcfsOptions(dialogView);
        Switch sAll = (Switch) dialogView.findViewById(R.id.switch_all);

        /* 显示全部按钮（选中后显示全部做法） */
        if (sAll != null) {
            // The state is restored before the listener is attached, so this setChecked does not
            // trigger a re-render.
            sAll.setChecked("yes".equals(ifallzuofa));
            sAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // An empty array is passed here, so every entry carries the global
                        // AddMoneyPer and no dish-level price.
                        FileArrayZuofa = getAllZuofa(new JSONArray());
                        ifallzuofa = "yes";
                        applySelectedZuofaState(tzf);
                    } else {
                        FileArrayZuofa = dishzuofa(tdish);
                        ifallzuofa = "";
                    }
                    LinearLayout zuofaOptions = (LinearLayout) dialogView.findViewById(R.id.container_zuofa_options);
                    if (zuofaOptions != null) {
                        EditText etSearch = (EditText) dialogView.findViewById(R.id.et_zuofa_search);
                        // The re-render keeps the keyword already typed in the search field.
                        String keyword = (etSearch != null && etSearch.getText() != null)
                                ? etSearch.getText().toString() : "";
                        renderGroupedZuofaOptions(zuofaOptions, FileArrayZuofa, keyword,
                                etDPrice, etZZ, etZj, etDRemark);
                    }
                }


            });
        }
    }

    private void buildInlineZuofaOptions(final View dialogView,
                                         final LinearLayout container,
                                         final Dish tdish,
                                         final EditText etDZf,
                                         final EditText etZj,
                                         final EditText etDPrice,
                                         final EditText etDRemark,
                                         String tzf) {
        // Cleared so rebuilding does not append duplicate options.
        container.removeAllViews();
        JSONArray dishZuofa = dishzuofa(tdish);
        if (dishZuofa == null) {
            dishZuofa = new JSONArray();
        }
        // With "yes", all 做法 are listed, with this dish's prices applied where present; otherwise
        // only the dish's own list is used.
        FileArrayZuofa = "yes".equals(ifallzuofa) ? getAllZuofa(dishZuofa) : dishZuofa;
        applySelectedZuofaState(tzf);
        View pagerRow = dialogView.findViewById(R.id.layout_zuofa_pager);
        if (pagerRow != null) {
            pagerRow.setVisibility(View.GONE);
        }

        EditText etSearch = (EditText) dialogView.findViewById(R.id.et_zuofa_search);
        if (etSearch != null) {
            // The previous watcher is kept in the search field's tag and removed first, so
            // rebuilding does not stack watchers. Each one would re-render on every keystroke. The
            // tag must hold nothing else.
            Object oldWatcher = etSearch.getTag();
            if (oldWatcher instanceof TextWatcher) {
                etSearch.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    renderGroupedZuofaOptions(container, FileArrayZuofa,
                            s == null ? "" : s.toString(),
                            etDZf, etZj, etDPrice, etDRemark);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            etSearch.addTextChangedListener(watcher);
            etSearch.setTag(watcher);
        }
        // Initial render uses any keyword already present, then selection is synced after the
        // options exist.
        renderGroupedZuofaOptions(container, FileArrayZuofa,
                etSearch == null ? "" : etSearch.getText().toString(),
                etDZf, etZj, etDPrice, etDRemark);
        syncZuofaSelection(etDZf, etZj, etDPrice, etDRemark);
    }


}
