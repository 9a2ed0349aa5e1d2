/*
 * Lists members in rv_member_list rows with the card number and the card display name from
 * getCardShowName, each converted to text by appending an empty string.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.pellatra.model.MemberModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MemberListAdapter extends BaseQuickAdapter<MemberModel, BaseViewHolder> {
    public MemberListAdapter(List data) {
        super(R.layout.rv_member_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberModel item) {
        helper.setText(R.id.tv_member_cardno, item.getMcardno() + "")
                .setText(R.id.tv_member_level, item.getCardShowName()+"");
    }
}
