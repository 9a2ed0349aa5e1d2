/*
 * Lists the dishes of a set meal. Each row shows the name, count and unit, an optional extra mark,
 * the chosen count with add and minus buttons, the chosen cooking methods, and a
 * remaining-quantity note read from SharedData.gqdish. Counts are not changed here: the buttons
 * report a delta and the row position to the ClickBtnListener the owner sets. Before reporting,
 * the minus button trims the item's cooking-method list itself. The row views are held in adapter
 * fields that are reassigned on every bind.
 */
package com.pellatra.newadapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.TaoCanItemZuofa;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaocaiChoseAdapter extends BaseQuickAdapter<TaoCanDish, BaseViewHolder> {
    private ClickBtnListener clickBtnListener;
    private TextView tvGq;
    private TextView tvAdd;
    private TextView tvMinus;
    private TextView tvDishNum;
    private TextView tvDishZuoFa;

    public TaocaiChoseAdapter(List data) {
        super(R.layout.item_tcc_rv, data);
    }

    public void setClickBtnListener(ClickBtnListener clickBtnListener) {
        this.clickBtnListener = clickBtnListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TaoCanDish item) {
        tvAdd = (TextView) helper.itemView.findViewById(R.id.btnAdd_in_tc);
        tvMinus = (TextView) helper.itemView.findViewById(R.id.btnMinus_in_tc);
        tvDishNum = (TextView) helper.itemView.findViewById(R.id.txtDishNum_in_tc);
        tvDishZuoFa = (TextView) helper.itemView.findViewById(R.id.txt_zuofa);
        String mark = "";
        // The mark stays empty unless memo_3 has text; for example, memo_3 "5" gives "(+5)".
        if (!TextUtils.isEmpty(item.getMemo_3())) {
            mark = "(+" + item.getMemo_3() + ")";
        }
        helper.setText(R.id.txt, item.getScombXDish_Dish_Name() + "*" + item.getScombXDish_Dish_Num() + item.ScombXDish_Unit_Name)
                .setText(R.id.txt_mark, mark);
        // The count and the minus button appear only for a positive selectNum and are hidden when
        // it is zero or less.
        if (item.getSelectNum() > 0) {
            tvDishNum.setText(item.getSelectNum() + "");
            tvDishNum.setVisibility(View.VISIBLE);
            tvMinus.setVisibility(View.VISIBLE);
        } else {
            tvDishNum.setVisibility(View.GONE);
            tvMinus.setVisibility(View.GONE);
        }

        // A single cooking method shows just its name. Several are numbered by portion and joined
        // with no separator, so A and B give "第1份:A第2份:B". A null or empty list clears the text.
        if (item.getTaoCanItemZuofaList() != null && item.getTaoCanItemZuofaList().size() > 0) {
            if (item.getTaoCanItemZuofaList().size() == 1) {
                tvDishZuoFa.setText(item.getTaoCanItemZuofaList().get(0).getZuoFaName());
            } else {
                String zuofamemo = "";
                for (int i = 0; i < item.getTaoCanItemZuofaList().size(); i++) {
                    zuofamemo += "第" + (i + 1) + "份:" + item.getTaoCanItemZuofaList().get(i).getZuoFaName();
                }
                tvDishZuoFa.setText(zuofamemo);
            }
        } else {
            tvDishZuoFa.setText("");
        }

        //剩余菜品请求情况
        tvGq = (TextView) helper.itemView.findViewById(R.id.txt_gq);
        // The note is cleared first so a recycled row does not keep another dish's note when no
        // entry matches this dish.
        tvGq.setText("");

        if (SharedData.gqdish != null) {
            JSONObject tempgq;
            // Every entry is scanned, so if several carry this dish's id the last one wins. An
            // entry that fails to parse is logged and skipped.
            for (int i = 0; i < SharedData.gqdish.length(); i++) {
                try {
                    tempgq = (JSONObject) SharedData.gqdish.get(i);
                    String gqdishid = tempgq.getString("DishGQ_Dish_ID");
                    double gqnum = tempgq.getDouble("DishGQ_DishNum");
                    if (item.getScombXDish_Dish_ID().equals(gqdishid)) {
                        tvGq.setText("剩" + CommonTool.getFormatint(gqnum));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until a listener is set. Add always reports a delta of 1 for
                // the row's current position.
                if (clickBtnListener != null) {
                    clickBtnListener.notifySelectNum(1, helper.getPosition());
                }
            }
        });
        tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickBtnListener != null) {
                    // When the count would go below zero, 0 is reported instead and the count
                    // views are hidden. For dishes with cooking methods, the whole method list is
                    // also cleared.
                    if (item.getSelectNum() - 1 < 0) {
                        clickBtnListener.notifySelectNum(0, helper.getPosition());
                        tvMinus.setVisibility(View.GONE);
                        tvDishNum.setVisibility(View.GONE);
                        if (item.getScombXDish_IfZuoFa() == 1) {
                            item.getTaoCanItemZuofaList().clear();
                        }
                    } else {
                        // Otherwise the last chosen cooking method is dropped before -1 is
                        // reported; for example, two portions with methods A and B keep only A.
                        if (item.getScombXDish_IfZuoFa() == 1 && item.getTaoCanItemZuofaList().size() > 0) {
                            item.getTaoCanItemZuofaList().remove(item.getTaoCanItemZuofaList().size() - 1);
                        }
                        clickBtnListener.notifySelectNum(-1, helper.getPosition());
                    }
                }
            }
        });
    }

    /**
     * The first argument is 1 from add, -1 from minus, or 0 when minus is pressed at a count below
     * one.
     */
    public interface ClickBtnListener {
        void notifySelectNum(int selectNum, int position);
    }
}
