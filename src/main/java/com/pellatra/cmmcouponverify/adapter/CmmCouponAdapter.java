/*
 * Binds each coupon to a row showing its type label, value, name, code, minimum spend, maximum
 * usable count, count held, expiry date, and either a pick button or a plus/minus stepper.
 * Selection is kept in each item's selectNum plus two statics: isHaveSelect here and
 * CmmCouponVerfyDialog.selectPostion, which the dialog reads on confirm. The pick button does
 * nothing while any item already has a count above zero, so at most one coupon is picked through
 * it. Each click changes the item and calls notifyDataSetChanged, so every row rebinds and redraws
 * its state.
 */
package com.pellatra.cmmcouponverify.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.cmmcouponverify.CmmCouponVerfyDialog;
import com.pellatra.cmmcouponverify.bean.CmmCouponInfo;
import com.pellatra.utils.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CmmCouponAdapter extends BaseQuickAdapter<CmmCouponInfo, BaseViewHolder> {

    /**
     * The same list the dialog fills; the pick handler scans all of it to see whether any coupon
     * is already chosen.
     */
    private List<CmmCouponInfo> cmmCouponInfoList;

    public CmmCouponAdapter(List<CmmCouponInfo> list) {
        super(R.layout.item_caimomoyouhuiquan, list);
        this.cmmCouponInfoList = list;
    }

    /**
     * 现金券
     */
    public static final int CASH = 1;
    /**
     * 菜品券
     */
    public static final int DISH = 2;
    /**
     * 折扣券
     */
    public static final int DISCOUNT = 3;
    /**
     * 单品折扣券
     */
    public static final int SINGLEDISCOUNT = 6;

    /**
     * These view fields are overwritten on every convert call, so they only ever hold the row
     * bound most recently; the click handlers below use the captured item and helper instead.
     */
    private TextView tvCouponName;
    private TextView tvCouponCode;
    private TextView tvCouponValue;
    private TextView tvCouponMinXiaoFei;
    private TextView tvCouponMaxUseNum;
    private TextView tvCouponDate;
    private TextView tvCouponSelectJia;
    private TextView tvCouponjia;
    private TextView tvCoupinjian;
    private TextView tvCouponUseNum;
    private LinearLayout lljiaandjian;

    /**
     * 优惠券类型
     */
    private TextView getTvCouponTypeName;

    /**
     * 拥有当前券数量
     */
    private TextView tvCouponhaveNum;

    /**
     * True while a coupon has a count; rows with zero count are then greyed. The dialog's
     * initGetCouponInfo resets it, and the minus button clears it when a count drops to zero.
     */
    public static boolean isHaveSelect = false;


    @Override
    protected void convert(BaseViewHolder helper, CmmCouponInfo item) {
        tvCouponName = helper.itemView.findViewById(R.id.tv_cmmcoupon_name);
        tvCouponCode = helper.itemView.findViewById(R.id.tv_cmmcoupon_code);
        tvCouponValue = helper.itemView.findViewById(R.id.tv_cmmcoupon_price);
        tvCouponMinXiaoFei = helper.itemView.findViewById(R.id.tv_cmmcoupon_zuidixiaofei);
        tvCouponMaxUseNum = helper.itemView.findViewById(R.id.tv_cmmcoupon_zuidakeyong);
        tvCouponDate = helper.itemView.findViewById(R.id.tv_cmmcoupon_youxiaoqi);

        //选择
        tvCouponSelectJia = helper.itemView.findViewById(R.id.tv_cmmcoupon_jia_by_no_use);

        lljiaandjian = helper.itemView.findViewById(R.id.ll_cmmcoupon_jiaandjian);
        //选择则展示加减
        tvCouponjia = helper.itemView.findViewById(R.id.tv_cmmcoupon_jia);
        tvCoupinjian = helper.itemView.findViewById(R.id.tv_cmmcoupon_jian);
        tvCouponUseNum = helper.itemView.findViewById(R.id.tv_cmmcoupon_usenum);

        getTvCouponTypeName = helper.itemView.findViewById(R.id.tv_coupon_typename);
        tvCouponhaveNum = helper.itemView.findViewById(R.id.tv_have_coupon_num);



        // The type id picks the label and value text: cash and unknown types show the value in
        // yuan, discount shows the content, and dish and single-item discount show a fixed text.
        // Type 7 never reaches here because the dialog drops it.
        switch (item.getCoupontypeid()) {
            case CASH:
                getTvCouponTypeName.setText("现金券");
                tvCouponValue.setText(item.getValue() + "元");
                break;
            case DISH:
                getTvCouponTypeName.setText("菜品券");
                tvCouponValue.setText("指定品项可用");
                break;
            case DISCOUNT:
                getTvCouponTypeName.setText("折扣券");
                tvCouponValue.setText(item.getContent() + "");
                break;
            case SINGLEDISCOUNT:
                getTvCouponTypeName.setText("单品折扣券");
                tvCouponValue.setText("指定品项可用");
                break;
            default:
                getTvCouponTypeName.setText("其他");
                tvCouponValue.setText(item.getValue() + "元");
                break;
        }

        tvCouponName.setText(item.getCoubatname());

        tvCouponCode.setText(item.getCouponcode());

        // A minimum spend of zero or less hides the line instead of showing 0 yuan; the max-usable
        // line below follows the same rule.
        if (item.getMinhis() > 0) {
            tvCouponMinXiaoFei.setVisibility(View.VISIBLE);
            tvCouponMinXiaoFei.setText("最低消费：" + item.getMinhis() + "元");
        } else {
            tvCouponMinXiaoFei.setVisibility(View.GONE);
        }

        if (item.getCanUseMaxNum() > 0) {
            tvCouponMaxUseNum.setVisibility(View.VISIBLE);
            tvCouponMaxUseNum.setText("最大可用：" + item.getCanUseMaxNum() + "张");
        } else {
            tvCouponMaxUseNum.setVisibility(View.GONE);
        }

        tvCouponhaveNum.setText(item.getCouponcount() + "张");

        tvCouponDate.setText("有效期：" + CommonUtils.resolveTime(item.getCouponendtime()));

        // A row with a count shows the stepper; a row with zero shows the pick button instead.
        if (item.getSelectNum() > 0) {
            lljiaandjian.setVisibility(View.VISIBLE);
            tvCouponSelectJia.setVisibility(View.GONE);
        } else {
            lljiaandjian.setVisibility(View.GONE);
            tvCouponSelectJia.setVisibility(View.VISIBLE);
        }

        tvCouponUseNum.setText(item.getSelectNum() + "");

        tvCouponSelectJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early if any coupon already has a count, so only the first pick takes
                // effect until that count is brought back to zero.
                for (int i = 0; i < cmmCouponInfoList.size(); i++) {
                    CmmCouponInfo cmmCouponInfo = cmmCouponInfoList.get(i);
                    if (cmmCouponInfo.getSelectNum() > 0) {
                        return;
                    }
                }

                item.setSelectNum(1);
                isHaveSelect = true;
                // The dialog uses this row's holder position as the index into its list when
                // confirming.
                CmmCouponVerfyDialog.selectPostion = helper.getPosition();
                notifyDataSetChanged();
            }
        });

        // While some coupon is chosen, every row with zero count turns grey; other rows keep the
        // normal background.
        if (item.getSelectNum() == 0 && isHaveSelect == true) {
            helper.itemView.setBackgroundColor(Color.GRAY);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.shape_yanquan);
        }

        tvCouponjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus is capped at the number held. Example: 2 held and 2 chosen, so the next tap
                // is ignored. The server's allowed count is applied later, on confirm.
                if (item.getSelectNum() + 1 > item.getCouponcount()) {
                    return;
                }

                isHaveSelect = true;

                item.setSelectNum(item.getSelectNum() + 1);
                notifyDataSetChanged();
            }
        });

        tvCoupinjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus does nothing at zero. Going from 1 to 0 clears isHaveSelect, so the row
                // shows its pick button again and the greying stops.
                if (item.getSelectNum() >= 1) {
                    if (item.getSelectNum() - 1 == 0) {
                        isHaveSelect = false;
                    }
                    item.setSelectNum(item.getSelectNum() - 1);
                }
                notifyDataSetChanged();
            }
        });
    }
}
