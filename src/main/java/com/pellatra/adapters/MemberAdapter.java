/*
 * Lists members with card number, name and discount name on each row.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.pellatra.lib.CommonTool;
import com.pellatra.model.MemberModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MemberAdapter extends BaseQuickAdapter<MemberModel, BaseViewHolder> {
    public MemberAdapter(List data) {
        super(R.layout.rv_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberModel item) {
        // Appending "" converts card number and name to text; the discount name is shown blank
        // whenever CommonTool.isNull reports it empty.
        helper.setText(R.id.tv_member_cardno, item.getMcardno() + "")
                .setText(R.id.tv_member_name, item.getMcardmemtruename() + "")
                .setText(R.id.tv_member_zhekou, CommonTool.isNull(item.getZheKouName()) ? "" : item.getZheKouName());
    }
}
