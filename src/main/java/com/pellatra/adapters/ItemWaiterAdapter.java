/*
 * Shows each SysGroupUser as one item_waiter row holding only the name from getTrueName; no click
 * handling is attached.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.pellatra.entity.SysGroupUser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ItemWaiterAdapter extends BaseQuickAdapter<SysGroupUser, BaseViewHolder> {
    public ItemWaiterAdapter(List<SysGroupUser> data) {
        super(R.layout.item_waiter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysGroupUser item) {
        helper.setText(R.id.tv_waitername, item.getTrueName());
    }
}
