/*
 * Builds and shows a centred dialog, which back cannot dismiss, where the user ticks cooking
 * options (做法) for one dish in a three-column grid, then passes the chosen IDs, names and
 * surcharge total to a SureZuoFaListener. The constructor inflates the layout and binds its views,
 * and initData fills the list from the shared rows in SharedData.dishzuofa that belong to this
 * dish. When the dish has no rows, it falls back to every option in SharedData.allZuofa. The
 * caller must then call showDialog, which attaches the inflated view to the window. On confirm,
 * each ticked option is priced by getAddPriceValue1 from SharedData.allZuofa, the dish's sale
 * price and the quantity given to the constructor.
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
import com.pellatra.entity.Dish;
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.newdiancai.adapter.SelectZuoFaAdapter;
import com.pellatra.newdiancai.bean.DishZuoFaBean;
import com.pellatra.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseZuoFaDialog extends Dialog {

    private View contentView;//布局View
    private Context mContext;
    private Dish dish;
    /**
     * Quantity passed to the surcharge formulas; only types 2 and 3 scale with it.
     */
    private int num;//选择的数量
    private List<DishZuoFaBean> dishZuoFaBeanList;
    private SelectZuoFaAdapter selectZuoFaAdapter;

    TextView tvSure;//确定
    TextView tvBack;//取消
    RecyclerView rv;//做法列表

    /**
     * 选择做法
     *
     * @param mContext
     */
    public ChooseZuoFaDialog(Context mContext, Dish dish, int num,
                             SureZuoFaListener sureZuoFaListener) {
        super(mContext, R.style.DialogStyle);
        // Inflated without a parent and only attached to the window in showDialog, so nothing
        // appears until showDialog is called.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_choosezuofa, null);
        this.mContext = mContext;
        this.dish = dish;
        this.num = num;
        this.sureZuoFaListener = sureZuoFaListener;
        setCancelable(false);
        // Must run before initData, which uses rv, tvSure and tvBack;
        // ChooseZuoFaDialog_ViewBinding fills them from contentView and they are null until then.
        ButterKnife.bind(this, contentView);
        initData();
    }


    private void initData() {
        // Only a dish whose Dish_MakeType is 1 gets a list and grid; otherwise dishZuoFaBeanList
        // stays null, and confirm always shows the "select first" toast because its loop's null
        // check yields no IDs.
        if (dish.getDish_MakeType() == 1) {
            dishZuoFaBeanList = CommonTool.ConverList(dishzuofa(dish).toString(), DishZuoFaBean.class);
            // The dish has no rows of its own, so every locally stored option is offered instead.
            if (dishZuoFaBeanList.size() == 0) {
                try {
                    // If this conversion throws, the exception is only logged and the list keeps
                    // the empty result from above.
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
                    DishZuoFaBean zuofa = dishZuoFaBeanList.get(position);
                    // A tap flips the tick, so tapping the same cell twice leaves it unselected.
                    zuofa.setChecked(!zuofa.isChecked());
                    dishZuoFaBeanList.set(position, zuofa);
                    // Redraws only the tapped cell; the bean was changed in place, so the list
                    // already holds the new state.
                    selectZuoFaAdapter.notifyItemChanged(position);
                }
            });
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String zfIds = "";
                String zfNames = "";
                double addMoney = 0;
                // The null check covers dishes that skipped the grid, so the loop then builds
                // nothing.
                for (int i = 0; dishZuoFaBeanList != null && i < dishZuoFaBeanList.size(); i++) {
                    DishZuoFaBean dishZuoFaBean = dishZuoFaBeanList.get(i);
                    if (dishZuoFaBean.isChecked()) {
                        // Each ticked option is priced and rounded on its own and the results are
                        // summed, e.g. options costing 2.6 and 1.6 give 3 + 2 = 5.
                        addMoney += getAddPriceValue1(dishZuoFaBean.getZF_ID(), num, dish.getDish_SalePrice());
                        // Both strings keep a trailing comma, e.g. IDs 3 and 7 give "3,7,".
                        zfIds += dishZuoFaBean.getZF_ID() + ",";
                        zfNames += dishZuoFaBean.getZF_Name() + ",";
                    }
                }
                // An empty ID string means nothing was ticked, so the dialog stays open.
                if (TextUtils.isEmpty(zfIds)) {
                    ToastUtils.show("请先选择做法！");
                    return;
                }
                // sureZuoFaListener is called without a null check, so the constructor must
                // receive a listener.
                sureZuoFaListener.sure(zfIds, zfNames, addMoney);
                dismiss();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public ChooseZuoFaDialog showDialog() {
        show();
        Window dialogWindow = getWindow();
        // The window's content is set after show(), which replaces whatever the dialog had before
        // with the inflated layout.
        dialogWindow.setContentView(contentView);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.dimAmount = 0.6f;
        // Width is 80% of the screen, e.g. 1080 px wide gives 864 px.
        p.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * 加载指定菜的做法
     *
     * @return
     */
    public JSONArray dishzuofa(Dish oldD) {

        // Collects the rows of SharedData.dishzuofa whose Dish_ID equals the given dish's and adds
        // lowercase quickcode, money and type keys that DishZuoFaBean conversion reads.
        JSONArray array = new JSONArray();
        JSONArray sarray = new JSONArray();

        try {
            // The text check decides the row format: rows carrying IfZuoFa already hold their own
            // quick code and price type.
            if (SharedData.dishzuofa.toString().contains("IfZuoFa")) {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject j = SharedData.dishzuofa.getJSONObject(i);
                    // Rows whose IfZuoFa is not "1" are skipped even if they belong to this dish.
                    if (j.getString("IfZuoFa").equals("1")) {
                        // put writes into the JSONObject held by SharedData.dishzuofa, so the
                        // added keys stay in the shared array after this call.
                        j.put("quickcode", j.getString("QuickCode"));
                        j.put("money", j.getString("AddMoneyPer"));
                        j.put("type", j.getString("AddPriceTypeID"));
                        if (oldD.Dish_ID.equals(j.getString("Dish_ID"))) {
                            array.put(j);
                        }
                    }

                }
            } else {
                for (int i = 0; i < SharedData.dishzuofa.length(); i++) {
                    JSONObject j1 = (JSONObject) SharedData.dishzuofa.get(i);
                    // Rows without IfZuoFa get their quick code and price type from the first
                    // SharedData.allZuofa entry with the same ZF_ID.
                    for (int j = 0; j < SharedData.allZuofa.size(); j++) {
                        ZuoFa zuofa = SharedData.allZuofa.get(j);

                        if (j1.getString("ZF_ID").equals(zuofa.ZF_ID)) {
                            j1.put("quickcode", zuofa.ZF_QuickCode);
                            j1.put("money", j1.getString("AddMoneyPer"));
                            j1.put("type", zuofa.AddPriceTypeID);
                            break;
                        }
                    }
                    // The dish filter runs even when no matching option was found, so such a row
                    // is kept without quickcode or type.
                    if (oldD.Dish_ID.equals(j1.getString("Dish_ID"))) {
                        array.put(j1);
                    }
                }
            }
        } catch (Exception e) {
            // Any JSON error stops the scan; the rows gathered so far are still returned.
            e.printStackTrace();
        }
        return array;
    }


    /**
     * Sums the surcharge of every option in SharedData.allZuofa whose ZF_ID appears in the
     * comma-separated zfIds, rounding to whole units after each match; any failure returns the
     * total reached so far.
     */
    public static double getAddPriceValue1(String zfIds, double num, double sale_price) {
        double AddPrice = 0.00;
        try {
            String[] strs = zfIds.split(",");

            for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                ZuoFa zuofa = SharedData.allZuofa.get(i);
                for (String idTmp : strs) {
                    // An ID listed twice in zfIds is charged twice, since each split part is
                    // compared separately.
                    if (idTmp.equals(zuofa.ZF_ID)) {
                        if (zuofa != null) {
                            try {
                                int AddPriceType = Integer.parseInt(zuofa.AddPriceTypeID + "");
                                float AddMoneyPer = Float.parseFloat(zuofa.AddMoneyPer + "");
                                // Type 1 adds AddMoneyPer once, whatever the quantity.
                                if (AddPriceType == 1) {//固定价格
                                    double price = AddMoneyPer;
                                    AddPrice += price;
                                } else if (AddPriceType == 2) {
                                    // Type 2 is a percentage of the dish total, e.g. 10 × 30 × 2 /
                                    // 100 = 6 for 10%, price 30 and quantity 2.
                                    double price = AddMoneyPer * sale_price * num / 100;
                                    AddPrice += price;
                                } else if (AddPriceType == 3) {
                                    // Type 3 charges AddMoneyPer per unit, e.g. 1.5 × 4 = 6.
                                    double price = AddMoneyPer * num;
                                    AddPrice += price;
                                }
                                Log.d("", "加价 " + AddPrice);
                                // Rounds half-down to whole units: 12.6 becomes 1260, remainder 60
                                // > 50 adds 100, giving 13; 12.5 leaves remainder 50 and gives 12.
                                AddPrice = AddPrice * 100;
                                double l = AddPrice % 100;
                                if (l > 50) {
                                    AddPrice += 100;
                                }
                                // The cast applies to AddPrice before the division, so this is
                                // integer division and drops any fraction.
                                AddPrice = (int) AddPrice / 100;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                return AddPrice;
                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return AddPrice;
        } catch (Exception e) {
            e.printStackTrace();
            return AddPrice;
        }
        return AddPrice;
    }


    /**
     * 加载本地所有菜做法
     *
     * @return
     */
    public JSONArray dishzuofa() {

        // Turns every option in SharedData.allZuofa into a row with the same keys dishzuofa(Dish)
        // produces, so both lists convert to DishZuoFaBean alike.
        JSONArray array = new JSONArray();
        if (SharedData.allZuofa != null) {
            try {
                for (int i = 0; i < SharedData.allZuofa.size(); i++) {
                    ZuoFa zuofa = SharedData.allZuofa.get(i);

                    JSONObject j = new JSONObject();
                    j.put("ZF_Name", zuofa.ZF_Name);
                    j.put("ZF_ID", zuofa.ZF_ID);
                    j.put("quickcode", zuofa.ZF_QuickCode);
                    j.put("money", zuofa.AddMoneyPer);
                    j.put("type", zuofa.AddPriceTypeID);
                    array.put(j);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no options loaded the user is told to log in again, and the empty array is
            // returned.
            CommonTool.showtoast(mContext, "加载做法信息失败，请重新登录");
        }
        return array;
    }


    private SureZuoFaListener sureZuoFaListener;

    /**
     * Receives comma-terminated ID and name strings plus the summed surcharge.
     */
    public interface SureZuoFaListener {
        void sure(String zuoFaId, String zuoFaName, double addMoney);
    }

}
