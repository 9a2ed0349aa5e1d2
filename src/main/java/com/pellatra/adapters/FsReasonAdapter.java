/*
 * Fills tv_tips in each rv_list_tips row with a FsReasonModel's DicName. This adapter keeps no row
 * state and sets up no clicks.
 */
package com.pellatra.adapters;

import android.support.annotation.Nullable;

import com.pellatra.R;
import com.pellatra.model.FsReasonModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FsReasonAdapter extends BaseQuickAdapter<FsReasonModel, BaseViewHolder> {
    public FsReasonAdapter(@Nullable List<FsReasonModel> data) {
        super(R.layout.rv_list_tips, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FsReasonModel item) {
      helper.setText(R.id.tv_tips,item.getDicName());
    }
}
