/*
 * Shows each LineDeskModel as a table row with its name, a people limit such as "(上限8人)" for 8, a
 * fixed status of "空台" and an empty time.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.pellatra.model.LineDeskModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LineDeskAdapter extends BaseQuickAdapter<LineDeskModel, BaseViewHolder> {
    public LineDeskAdapter(List data) {
        super(R.layout.rv_line_desk, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LineDeskModel item) {
        // The background switches to rv_line_desk_bg_b while isChoose is true, so toggling the
        // flag shows only after the row is rebound.
        helper.setText(R.id.tv_desk_name, item.getZT_Name() + "")
                .setText(R.id.tv_people, "(上限" + item.getMaxPeopleNum() + "人)")
                .setText(R.id.tv_status, "空台")
                .setText(R.id.tv_time, "")
                .setBackgroundRes(R.id.ll, (item.isChoose() ? R.drawable.rv_line_desk_bg_b : R.drawable.rv_line_desk_bg));
    }
}
