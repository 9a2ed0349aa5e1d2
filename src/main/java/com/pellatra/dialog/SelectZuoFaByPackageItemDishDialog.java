/*
 * Lets the user pick preparation options (ZuoFa) for one TaoCanDish from a three-column grid and
 * hands the picked IDs and names to a SureZuoFaListener. The constructor inflates the layout,
 * binds the views and runs initData. initData fills the option list from the static SharedData
 * caches, using the dish's own options first and all base options when there are none. Tapping a
 * cell toggles its checked flag, and the sure button joins the checked entries into two strings.
 * showDialog must be called after construction, because it shows the dialog and only then sets the
 * inflated view as the window content.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.entity.TaoCanDish;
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

public class SelectZuoFaByPackageItemDishDialog extends Dialog {

    private Context mContext;
    private View v;
    /**
     * Supplies the ID used to filter SharedData.dishzuofa and the flag that decides whether any
     * options are loaded at all.
     */
    private TaoCanDish dish;
    private int num;
    /**
     * Called once from the sure button with comma-joined IDs and names; it is not called when the
     * back button closes the dialog.
     */
    private SureZuoFaListener sureZuoFaListener;
    @BindView(R.id.sure)
    TextView tvSure;
    @BindView(R.id.back)
    TextView tvBack;
    @BindView(R.id.rv)
    RecyclerView rv;


    public SelectZuoFaByPackageItemDishDialog(Context context, TaoCanDish dish, SureZuoFaListener sureZuoFaListener) {
        super(context, R.style.DialogStyle);
        mContext = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_choosezuofa, null);
        this.dish = dish;
        this.sureZuoFaListener = sureZuoFaListener;
        setCancelable(false);
        // Binding runs against the inflated view rather than the window, because the window has no
        // content until showDialog sets it.
        ButterKnife.bind(this, v);
        initData();
    }

    private SelectZuoFaAdapter selectZuoFaAdapter; // 做法适配器
    /**
     * Starts empty so that, when the dish's flag is not 1, the sure button still iterates safely
     * and reports two empty strings.
     */
    private List<DishZuoFaBean> dishZuoFaBeanList = new ArrayList<>();

    private void initData() {

        // Only a flag of 1 fills the grid and attaches the adapter; any other value leaves the
        // RecyclerView without an adapter.
        if (dish.getScombXDish_IfZuoFa() == 1) {
            // 套餐子菜品：优先取该子菜品的做法，为空时取全部基本做法
            dishZuoFaBeanList = CommonTool.ConverList(dishzuofa(dish).toString(), DishZuoFaBean.class);

            // Fallback: a dish with no options of its own gets every base option from dishzuofa(),
            // which yields an empty array if the base list was never loaded.
            if (dishZuoFaBeanList.size() == 0) {
                try {
                    dishZuoFaBeanList = CommonTool.ConverList(dishzuofa().toString(), DishZuoFaBean.class);
                } catch (Exception e) {
                    Log.v("zzz", "json exception " + e.toString());
                }
            }

            rv.setLayoutManager(new GridLayoutManager(mContext, 3));
            selectZuoFaAdapter = new SelectZuoFaAdapter(dishZuoFaBeanList);
            rv.setAdapter(selectZuoFaAdapter);
            selectZuoFaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Toggles the bean held in the list in place, so the sure handler later reads
                    // the same checked flags the grid displays.
                    DishZuoFaBean dishZuoFaBean = dishZuoFaBeanList.get(position);
                    dishZuoFaBean.setChecked(!dishZuoFaBean.isChecked());
                    dishZuoFaBeanList.set(position, dishZuoFaBean);
                    selectZuoFaAdapter.notifyItemChanged(position);
                }
            });
        }

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String idString = "";
                String nameString = "";
                // Walks the list in display order, and every checked entry adds a trailing comma;
                // for example, checked IDs 3 and 7 named A and B give "3,7," and "A,B,".
                for (int i = 0; i < dishZuoFaBeanList.size(); i++) {
                    DishZuoFaBean dishZuoFaBean = dishZuoFaBeanList.get(i);
                    if (dishZuoFaBean.isChecked()) {
                        idString += dishZuoFaBean.getZF_ID() + ",";
                        nameString += dishZuoFaBean.getZF_Name() + ",";
                    }
                }
                sureZuoFaListener.sure(idString, nameString);
                dismiss();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 全部基本做法
     */
    public JSONArray dishzuofa() {

        // Each object carries the ZF_Name and ZF_ID fields plus the lowercase quickcode, money and
        // type fields, so both lookup methods produce the same shape for DishZuoFaBean conversion.
        JSONArray jsonArray = new JSONArray();
        if (SharedData.allZuofa != null) {

            try {
                for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                    ZuoFa zuofa = SharedData.allZuofa.get(i);
                    JSONObject job = new JSONObject();
                    job.put("ZF_Name", zuofa.ZF_Name);
                    job.put("ZF_ID", zuofa.ZF_ID);
                    job.put("quickcode", zuofa.ZF_QuickCode);
                    job.put("money", zuofa.AddMoneyPer);
                    job.put("type", zuofa.AddPriceTypeID);
                    jsonArray.put(job);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Shown when the global option list was never loaded; the empty array returned then
            // leaves the grid empty.
            CommonTool.showtoast(mContext, "加载做法信息失败，请重新登录");
        }
        return jsonArray;
    }

    /**
     * 取该套餐子菜品的做法
     */
    public JSONArray dishzuofa(TaoCanDish obj) {
        JSONArray dishzuofaGet = new JSONArray();
        JSONArray dishzuofa = new JSONArray();
        try {
            // Chooses between two record layouts by searching the whole serialized array, so a
            // single entry containing IfZuoFa sends every entry down the first branch.
            if (SharedData.dishzuofa.toString().contains("IfZuoFa")) {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {

                    JSONObject zf = SharedData.dishzuofa.getJSONObject(i);
                    // Only entries flagged "1" are considered; the lowercase aliases are written
                    // into the shared SharedData entries themselves, including entries for other
                    // dishes.
                    if (zf.getString("IfZuoFa").equals("1")) {
                        zf.put("quickcode", zf.getString("QuickCode"));
                        zf.put("money", zf.getString("AddMoneyPer"));
                        zf.put("type", zf.getString("AddPriceTypeID"));
                        if (obj.getScombXDish_Dish_ID().equals(zf.getString("Dish_ID"))) {
                            dishzuofa.put(zf);
                        }
                    }
                }
            } else {

                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject moreinfo = (JSONObject) SharedData.dishzuofa.get(i);

                    // The second layout lacks quick code and price type, so both are taken from
                    // the first allZuofa entry with the same ZF_ID. Money still comes from the
                    // entry's own AddMoneyPer, and an entry with no match keeps no aliases.
                    for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                        ZuoFa zuofa = SharedData.allZuofa.get(j);
                        if (moreinfo.getString("ZF_ID").equals(zuofa.ZF_ID)) {
                            moreinfo.put("quickcode", zuofa.ZF_QuickCode);
                            moreinfo.put("money", moreinfo.getString("AddMoneyPer"));
                            moreinfo.put("type", zuofa.AddPriceTypeID);
                            break;
                        }
                    }

                    if (obj.getScombXDish_Dish_ID().equals(moreinfo.getString("Dish_ID"))) {
                        dishzuofa.put(moreinfo);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dishzuofa;
    }

    public interface SureZuoFaListener {
        void sure(String idString, String nameString);
    }


    public SelectZuoFaByPackageItemDishDialog showDialog() {

        // show() must come first so the window exists before the content view and the bottom-sheet
        // layout (full width, wrap height, bottom gravity) are applied.
        show();
        Window window = getWindow();
        if (window != null) {
            window.setContentView(v);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.BottomDialogStyle;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return this;
    }
}
