/*
 * Shows a bottom-anchored dialog in which the user ticks ZuoFa options for one TaoCanDish and
 * confirms them; it is not cancelable. The constructor inflates the layout, binds the views and
 * runs initData. Only when the dish's IfZuoFa flag is 1, initData builds the option list from the
 * dish's own entries in SharedData.dishzuofa, falling back to every entry in SharedData.allZuofa.
 * It then pre-checks IDs already stored on the dish and shows the options in a three-column grid
 * that toggles on tap. Confirming hands the checked IDs and names to SureZuoFaListener; showDialog
 * must be called to put the prepared view on screen.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.TaoCanItemZuofa;
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.newdiancai.adapter.SelectZuoFaAdapter;
import com.pellatra.newdiancai.bean.DishZuoFaBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewTaoCanChooseZuofaDialog extends Dialog {
    private Context mContext;
    private View v;
    private TaoCanDish dish;
    private SureZuoFaListener sureZuoFaListener;
    private int num;
    private SelectZuoFaAdapter selectZuoFaAdapter;
    /**
     * Package-private so NewTaoCanChooseZuofaDialog_ViewBinding can assign these three views; they
     * are null until ButterKnife.bind runs in the constructor.
     */
    TextView tvSure;
    TextView tvBack;
    RecyclerView rv;
    /**
     * Starts empty and is replaced in initData. The grid and both button handlers read this field.
     * When IfZuoFa is not 1 it stays empty, so confirming reports two empty strings.
     */
    private List<DishZuoFaBean> dishZuoFaBeanList = new ArrayList<>();
    /**
     * With setCancelable(false), the back key and outside taps do not close the dialog, so only
     * the two buttons do. Views are bound against the freshly inflated v, which reaches the window
     * only in showDialog. Binding must come before initData, which uses rv, tvSure and tvBack.
     */
    public NewTaoCanChooseZuofaDialog(Context context, TaoCanDish dish, SureZuoFaListener sureZuoFaListener) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_choosezuofa, null);
        this.dish = dish;
        this.sureZuoFaListener = sureZuoFaListener;
        setCancelable(false);
        ButterKnife.bind(this, v);
        initData();
    }

    private void initData() {
        if (dish.getScombXDish_IfZuoFa() == 1) {
            // First source: only the SharedData.dishzuofa entries whose Dish_ID matches this dish,
            // serialised to text and parsed into beans.
            dishZuoFaBeanList = CommonTool.ConverList(dishzuofa(dish).toString(), DishZuoFaBean.class);
            // No dish-specific entry matched, so every SharedData.allZuofa entry is offered. A
            // parse failure is only logged and leaves the empty list in place.
            if (dishZuoFaBeanList.size() == 0) {
                try {
                    dishZuoFaBeanList = CommonTool.ConverList(dishzuofa().toString(), DishZuoFaBean.class);
                } catch (Exception e) {
                    Log.v("zzz", "json exception " + e.toString());
                }
            }
            //默认勾选
            List<TaoCanItemZuofa> taoCanItemZuofaList = dish.getTaoCanItemZuofaList();
            // Pre-checked IDs come from the item list when it has entries, otherwise from
            // ScombXDish_ZuoFaID. Example: " 3, ,5" splits into " 3", " ", "5", trims to "3", ""
            // and "5", and keeps "3" and "5".
            List<String> checkZuofaIds = new ArrayList<>();
            if (taoCanItemZuofaList != null && taoCanItemZuofaList.size() > 0) {
                for (TaoCanItemZuofa taoCanItemZuofa : taoCanItemZuofaList) {
                    String zuoFaIds = taoCanItemZuofa.getZuoFaIds();
                    if (!TextUtils.isEmpty(zuoFaIds)) {
                        String[] split = zuoFaIds.split(",");
                        for (String zuofaId : split) {
                            String trim = zuofaId.trim();
                            if (!TextUtils.isEmpty(trim)) {
                                checkZuofaIds.add(trim);
                            }
                        }
                    }
                }
            } else {
                String scombXDish_ZuoFaIDs = dish.getScombXDish_ZuoFaID();
                if (!TextUtils.isEmpty(scombXDish_ZuoFaIDs)) {
                    String[] strings = scombXDish_ZuoFaIDs.split(",");
                    for (String zuofaId : strings) {
                        String trim = zuofaId.trim();
                        if (!TextUtils.isEmpty(trim)) {
                            checkZuofaIds.add(trim);
                        }
                    }
                }
            }
            // Matching is String equality against the bean's ZF_ID, and only the stored IDs are
            // trimmed.
            if (!checkZuofaIds.isEmpty()) {
                for (DishZuoFaBean dishZuoFaBean : dishZuoFaBeanList) {
                    if (checkZuofaIds.contains(dishZuoFaBean.getZF_ID())) {
                        dishZuoFaBean.setChecked(true);
                    }
                }
            }
            rv.setLayoutManager(new GridLayoutManager(mContext, 3));
            selectZuoFaAdapter = new SelectZuoFaAdapter(dishZuoFaBeanList);
            rv.setAdapter(selectZuoFaAdapter);
            selectZuoFaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Flips the tapped bean's flag in place. The confirm handler later reads these
                    // same flags, so what the grid shows and what gets reported stay in step.
                    DishZuoFaBean dishZuoFaBean = dishZuoFaBeanList.get(position);
                    dishZuoFaBean.setChecked(!dishZuoFaBean.isChecked());
                    dishZuoFaBeanList.set(position,dishZuoFaBean);
                    selectZuoFaAdapter.notifyItemChanged(position);
                }
            });
        }

        // Collects checked options in list order, each followed by a comma. Checking IDs 3 and 5
        // named A and B yields "3,5," and "A,B,". The listener is called before dismiss().
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String zuofaids = "";
                String zuofaNames = "";
                for (int i = 0; i < dishZuoFaBeanList.size(); i++) {
                    DishZuoFaBean dishZuoFaBean = dishZuoFaBeanList.get(i);
                    if (dishZuoFaBean.isChecked()) {
                        zuofaids += dishZuoFaBean.getZF_ID() + ",";
                        zuofaNames += dishZuoFaBean.getZF_Name() + ",";
                    }
                }
                sureZuoFaListener.sure(zuofaids, zuofaNames);
                dismiss();
            }
        });
        // Closes without calling the listener, so toggles are never reported.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Maps each SharedData.allZuofa entry to the keys ZF_Name, ZF_ID, quickcode, money and type. A
     * null allZuofa gives a toast and an empty array. An exception stops the loop but keeps the
     * entries already added.
     */
    public JSONArray dishzuofa() {


        JSONArray dishzuofa = new JSONArray();
        if (SharedData.allZuofa != null) {
            try {
                for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                    ZuoFa zuofa = SharedData.allZuofa.get(i);
                    JSONObject json = new JSONObject();
                    json.put("ZF_Name", zuofa.ZF_Name);
                    json.put("ZF_ID", zuofa.ZF_ID);
                    json.put("quickcode", zuofa.ZF_QuickCode);
                    json.put("money", zuofa.AddMoneyPer);
                    json.put("type", zuofa.AddPriceTypeID);
                    dishzuofa.put(json);
                }
            } catch (Exception o_O) {
                o_O.printStackTrace();
            }
        } else {
            CommonTool.showtoast(mContext, "加载做法信息失败，请重新登录");
        }
        return dishzuofa;
    }

    /**
     * Returns the SharedData.dishzuofa entries whose Dish_ID equals the dish's ScombXDish_Dish_ID.
     * The lowercase keys quickcode, money and type are put into the shared JSONObjects themselves,
     * so SharedData.dishzuofa changes as a side effect. Any exception, such as a missing key, ends
     * the scan with what was collected so far.
     */
    public JSONArray dishzuofa(TaoCanDish dish) {
        JSONArray dishzuofa = new JSONArray();
        JSONArray newdishzuofa = new JSONArray();
        try {
            // The branch is chosen by a text search over the whole array: if any entry mentions
            // IfZuoFa, every entry is read with that key.
            if (SharedData.dishzuofa.toString().contains("IfZuoFa")) {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject obj = SharedData.dishzuofa.getJSONObject(i);
                    if (obj.getString("IfZuoFa").equals("1")) {
                        obj.put("quickcode", obj.getString("QuickCode"));
                        obj.put("money", obj.getString("AddMoneyPer"));
                        obj.put("type", obj.getString("AddPriceTypeID"));
                        if (dish.getScombXDish_Dish_ID().equals(obj.getString("Dish_ID"))) {
                            dishzuofa.put(obj);
                        }
                    }
                }
            } else {
                // Here quickcode and type come from the ZuoFa with the same ZF_ID, and money from
                // the entry's own AddMoneyPer. An entry with no matching ZuoFa gets no new keys
                // but is still returned if its Dish_ID matches.
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject obj = (JSONObject) SharedData.dishzuofa.get(i);
                    for (int r = 0; r < SharedData.allZuofa.size(); r++) {
                        ZuoFa zuofa = SharedData.allZuofa.get(r);
                        if (obj.getString("ZF_ID").equals(zuofa.ZF_ID)) {
                            obj.put("quickcode", zuofa.ZF_QuickCode);
                            obj.put("money", obj.getString("AddMoneyPer"));
                            obj.put("type", zuofa.AddPriceTypeID);
                            break;
                        }
                    }
                    if (dish.getScombXDish_Dish_ID().equals(obj.getString("Dish_ID"))) {
                        dishzuofa.put(obj);
                    }
                }
            }
        } catch (Exception o_O) {
            o_O.printStackTrace();
        }


        return dishzuofa;
    }

    /**
     * Calls show() first so the window exists, then installs the prepared view. The window is set
     * to full width and wrapped height, pinned to the bottom with BottomDialogStyle animations and
     * given a transparent background. It returns this for chaining.
     */
    public NewTaoCanChooseZuofaDialog showDialog() {
        show();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setContentView(v);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.BottomDialogStyle;
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return this;
    }

    /**
     * Receives the checked IDs and names as comma-terminated strings in grid order; both are empty
     * when nothing is checked.
     */
    public interface SureZuoFaListener {
        void sure(String zuofaids, String zuofaNames);
    }
}
