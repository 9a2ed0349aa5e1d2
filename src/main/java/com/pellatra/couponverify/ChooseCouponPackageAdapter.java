/*
 * Binds each TaoCan row. It shows the name, and a checked or unchecked box depending on the item's
 * isCheck flag. When SharedData.gqdish holds an entry whose DishGQ_Dish_ID equals the item's
 * Scomb_ID, it also shows that entry's remaining count.
 */
package com.pellatra.couponverify;

import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.TaoCan;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCouponPackageAdapter extends BaseQuickAdapter<TaoCan,BaseViewHolder>{

    TextView tvGq;
    public ChooseCouponPackageAdapter(List<TaoCan> data) {
        super(R.layout.item_tcc_rv1,data);
    }
    @Override
    protected void convert(BaseViewHolder helper, TaoCan item) {
        helper.setText(R.id.txt,item.getScomb_Name());
        if (item.isCheck()){
            helper.setImageResource(R.id.check,R.drawable.checkbox);
        }else {
            helper.setImageResource(R.id.check,R.drawable.checkbox_no);
        }
        tvGq = (TextView) helper.itemView.findViewById(R.id.txt_gq);

        // 显示沽清菜品的剩余数量
        tvGq.setText("");
        // The label is cleared first because recycled rows keep their old text. With no matching
        // entry it stays empty. The loop does not stop at a match, so if several entries match,
        // the last one's count is shown.
        if (SharedData.gqdish != null) {
            for (int i = 0; i < SharedData.gqdish.length(); i++) {
                try {
                    JSONObject json = (JSONObject) SharedData.gqdish.get(i);
                    String dishId = json.getString("DishGQ_Dish_ID");
                    double leftNum = json.getDouble("DishGQ_DishNum");
                    if (item.getScomb_ID().equals(dishId)) {
                        tvGq.setText("剩"+ CommonTool.getFormatint(leftNum));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
