/*
 * Draws each desk as a tile labelled reserved, open or empty, with a matching background drawable.
 * The time view is shown only for reserved desks.
 */
package com.pellatra.adapters;

import android.view.View;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.DeskStatus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WxZtZhuoTaiItemAdapter extends  BaseQuickAdapter<DeskStatus, BaseViewHolder> {


    public WxZtZhuoTaiItemAdapter(List<DeskStatus> data) {
        super(R.layout.wxdesks_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeskStatus item) {
        TextView deskNameTv = helper.getView(R.id.tv_desk_name);
        TextView time_tv = helper.getView(R.id.tv_time);
        TextView tv_status = helper.getView(R.id.tv_status);
        // Reset to hidden on every bind so a recycled row that was reserved doesn't keep its time
        // showing.
        time_tv.setVisibility(View.INVISIBLE);
        try {
            // Reserved wins only when status is not "1" and YuDingStatus is 1; status "1" always
            // shows as open, and anything else as empty.
            if (item.getStatus().equals("1") == false && item.getYuDingStatus() == 1) {
                time_tv.setVisibility(View.VISIBLE);
                helper.itemView.setBackgroundResource(R.drawable.desk_yuding_bg);
                tv_status.setText("预定");
                deskNameTv.setText(item.getZTName());
            } else if (item.getStatus().equals("1")) {
                //开台
                helper.itemView.setBackgroundResource(R.drawable.desk_kdesk_bg);
                tv_status.setText("开台");
                deskNameTv.setText(item.getZTName());
            } else {
                deskNameTv.setText(item.getZTName());
                helper.itemView.setBackgroundResource(R.drawable.desk_kongdesk_bg);
                tv_status.setText("空台");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
