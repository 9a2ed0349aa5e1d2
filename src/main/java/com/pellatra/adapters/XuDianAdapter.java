/*
 * Shows each store's id and name in a row, with a checked or unchecked image and background chosen
 * from the item's isSelect flag.
 */
package com.pellatra.adapters;

import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.XunDianBean;
import com.pellatra.lib.BitmapCache;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class XuDianAdapter extends BaseQuickAdapter<XunDianBean, BaseViewHolder> {

    private TextView tvid;
    private TextView textName;
    private ConstraintLayout constraintLayout;//根布局，用来控制背景
    private ImageView ivSelect;//选择框

    public XuDianAdapter(List<XunDianBean> data) {
        super(R.layout.item_xundian, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, XunDianBean item) {
        tvid = helper.getView(R.id.tv_xundianstoreid);
        textName = helper.getView(R.id.tv_xundianstorename);
        ivSelect = helper.getView(R.id.img_xdselect);
        constraintLayout = helper.getView(R.id.cl_xd);
        // Appending "" turns the values into text, so a null name is shown as "null".
        tvid.setText(item.getStoreId() + "");
        textName.setText(item.getStoreName() + "");
        // The look depends only on isSelect, so flipping that flag shows no change until the row
        // is bound again; both images come from BitmapCache by resource id.
        if (item.isSelect()) {
            ivSelect.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.mipmap.checked));
            constraintLayout.setBackgroundResource(R.drawable.shape_select_xd);
        } else {
            ivSelect.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.mipmap.check_no));
            constraintLayout.setBackgroundResource(R.drawable.shape_unselect_xd);
        }
    }
}
