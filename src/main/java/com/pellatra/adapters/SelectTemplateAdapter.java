/*
 * Binds every String row the same way, setting tv_msg to the fixed text "test" and making iv_round
 * invisible, whatever the item's value.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectTemplateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public SelectTemplateAdapter(List data) {
        super(R.layout.ry_item_select_template, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_msg, "test");
        helper .setVisible(R.id.iv_round, false);
    }
}
