/*
 * Shows a list of plain strings, one per rv_list_tips row, with BaseQuickAdapter handling row
 * creation and recycling while convert writes each string into tv_tips.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TipsListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TipsListAdapter(List<String> data) {
        super(R.layout.rv_list_tips, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tips, item);
    }
}
