/*
 * Binds the dishes of a settlement order to list rows. Each row shows the name with a red coupon
 * badge when Memo7 is set, the cooking methods and tastes, price times quantity, the total, and
 * returned or gifted labels. The row's refund button runs a chain of checks and then opens
 * TuiCai_CaoZuo. Child dishes, those with a parent ID, are changed in the shared list itself:
 * their quantity is multiplied by the parent's count, once per object, and their returned and
 * gifted counts are copied from the parent on each bind. Every row first resets its recycled views
 * to defaults, then applies the dish's state.
 */
package com.pellatra.jiesuan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.Callback;
import com.pellatra.customview.SwipeMenuLayout;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.tuicai.TuiCai_CaoZuo;
import com.pellatra.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class JieSuanDishesAdapter extends BaseViewAdapter {
    private List<MyOrderZhuoTaiDish> dishList;
    private Callback callback;
    // Child items whose quantity has already been scaled by the parent's count.
    private final Set<MyOrderZhuoTaiDish> scaledChildren =
            Collections.newSetFromMap(new IdentityHashMap<MyOrderZhuoTaiDish, Boolean>());

    public JieSuanDishesAdapter(Context context, List<MyOrderZhuoTaiDish> dishList,
                                Callback callback) {
        super(context);
        this.dishList = dishList;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return dishList.size();
    }

    @Override
    public Object getItem(int position) {
        return dishList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Draws its text as white characters centred in a red filled circle. Example: at a text size
     * of 40 the span is 52 wide, the circle's radius is 23.2 (46.4 across), and the inner text is
     * 28.8.
     */
    private static class CouponSpan extends ReplacementSpan {
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return (int) (paint.getTextSize() * 1.3f);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            float textSize = paint.getTextSize();
            float circleRadius = textSize * 0.58f;
            float circleCenterX = x + circleRadius;
            float circleCenterY = (top + bottom) / 2f;
            int oldColor = paint.getColor();
            float oldTextSize = paint.getTextSize();

            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize * 0.72f);
            paint.setStyle(Paint.Style.FILL);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent puts the glyphs'
            // vertical centre on the circle's centre.
            float baseline = circleCenterY - ((metrics.ascent + metrics.descent) / 2f);
            float textX = circleCenterX - (paint.measureText(text, start, end) / 2f);
            canvas.drawText(text, start, end, textX, baseline, paint);

            // The colour and text size are put back because the same Paint draws the rest of the
            // line.
            paint.setColor(oldColor);
            paint.setTextSize(oldTextSize);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = mLayoutInflater.inflate(R.layout.jiesuan_order_item, null);
        }
        SwipeMenuLayout swl_silder = ((SwipeMenuLayout) view.findViewById(R.id.swl_silder));
        // A recycled row may still have its swipe menu open, so it is closed before rebinding.
        swl_silder.smoothClose();
        LinearLayout ll = ((LinearLayout) view.findViewById(R.id.ll));
        TextView txtName = ((TextView) view.findViewById(R.id.txtName));
        TextView tv_total = ((TextView) view.findViewById(R.id.tv_total));
        TextView txtCount = ((TextView) view.findViewById(R.id.txtCount));
        TextView tv_zuofa = ((TextView) view.findViewById(R.id.tv_zuofa));
        TextView tv_price = ((TextView) view.findViewById(R.id.tv_price));
        TextView dishstatus = ((TextView) view.findViewById(R.id.dishstatus));
        TextView ccfs = ((TextView) view.findViewById(R.id.ccfs));
        TextView unit = ((TextView) view.findViewById(R.id.unit));
        ImageView zhucai = ((ImageView) view.findViewById(R.id.zhucai));
        TextView operator_name = ((TextView) view.findViewById(R.id.operator_name));
        TextView sdtime = ((TextView) view.findViewById(R.id.sdtime));
        //如果是约，显示一个约字
        TextView xuchengzhong = ((TextView) view.findViewById(R.id.xuchengzhong));
        Button btn_jiesuan_tuicai = ((Button) view.findViewById(R.id.btn_jiesuan_tuicai));
        TextView tzs = ((TextView) view.findViewById(R.id.tzs));

        // Defaults for a recycled row: no count label, no strike-through, no badge, enabled,
        // standard card. Every later branch only changes what it needs.
        txtCount.setVisibility(View.GONE);
        txtCount.getPaint().setFlags(0);
        applyDishStatusBadge(dishstatus, "已送");
        view.setEnabled(true);
        zhucai.setVisibility(View.INVISIBLE);
        xuchengzhong.setText("");
        ccfs.setTextColor(Color.parseColor("#FF8A8A8A"));
        unit.setTextColor(Color.parseColor("#FF8A8A8A"));
        ll.setBackgroundResource(R.drawable.bg_jiesuan_card);

        try {
            final MyOrderZhuoTaiDish orderDish = dishList.get(position);
            // Set early from the raw counts, so a row still shows a total if binding fails later;
            // it is set again below once child adjustments are made.
            tzs.setText("共" + (orderDish.DishNum + orderDish.DishTuiCaiNum + orderDish.DishZengSongNum));
            // Whole minutes since serving, truncated. Example: 150,000 ms shows as 2. A null
            // serving time leaves the field empty.
            sdtime.setText(orderDish.ShangCaiShiJian == null ? "" : (new Date().getTime() - orderDish.ShangCaiShiJian.getTime()) / (1000 * 60) + "分钟");
            operator_name.setText(orderDish.WaiterName);
            if (!orderDish.DishNumOK) {
                xuchengzhong.setText("约");
            }

            btn_jiesuan_tuicai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("testuser---",orderDish.toString());
                    // The checks run in order: fully returned, fully gifted, the refund
                    // permission, then coupon dishes. The dialog opens only when all of them pass.
                    if(orderDish.DishTuiCaiNum != 0 && orderDish.DishNum == 0){//已退单
                        CommonTool.showtoast(context,"已退单，请勿重复操作");
                    }else if(orderDish.DishZengSongNum != 0 && orderDish.DishNum == 0){
                        CommonTool.showtoast(context,"赠送菜品，不可退");
                    }else if(!Share.istcrights){
                        ToastUtils.show("您没有此权限");
                    }else if (!"null".equals(orderDish.Memo7) && !"".equals(orderDish.Memo7)){
                        ToastUtils.show("前置验券菜品不能退菜！");
                    }else{
                        String tableCode = SharedData.getZtName(orderDish.getOrderZhuoTaiID());
                        //弹窗,输入退菜原因

                        new TuiCai_CaoZuo(context, orderDish.UID, orderDish.DishID, orderDish.DishName, orderDish.DishNum, orderDish.DishPrice, orderDish.OrderID, tableCode, orderDish.getOrderZhuoTaiID());
                    }
                }
            });

            String trim = orderDish.DishName.trim();
            // A Memo7 that is neither the text "null" nor empty marks a coupon dish. That same
            // test blocks refunds above.
            if (!"null".equals(orderDish.Memo7) && !"".equals(orderDish.Memo7)) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(trim);
                builder.append(" ");
                int start = builder.length();
                builder.append("券");
                int end = builder.length();
                builder.setSpan(new CouponSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtName.setText(builder);
            } else {
                txtName.setText(trim);
            }
            Log.v("zzzorderDish", orderDish.getZuoFaNames() + "," + orderDish.getKouWeiNames());
            String zuoFa = orderDish.getZuoFaNames();
            if (!TextUtils.isEmpty(orderDish.getKouWeiNames())) {
                if (TextUtils.isEmpty(zuoFa)) {
                    zuoFa = orderDish.getKouWeiNames();
                } else {
                    // Methods and tastes are joined with a comma; the line is hidden when both are
                    // empty.
                    zuoFa = zuoFa + "," + orderDish.getKouWeiNames();
                }
            }
            tv_zuofa.setText(zuoFa);
            tv_zuofa.setVisibility(TextUtils.isEmpty(zuoFa) ? View.GONE : View.VISIBLE);

            ccfs.setText(orderDish.DishStatusDesc);
            ccfs.setVisibility(TextUtils.isEmpty(orderDish.DishStatusDesc) ? View.GONE : View.VISIBLE);
            unit.setText(orderDish.UnitName);

            // A child dish's quantity is scaled by its parent's count. Example: 2 per set with the
            // parent ordered 3 gives 6. The item itself is overwritten, only once.
            if (!TextUtils.isEmpty(orderDish.getParentID()) && scaledChildren.add(orderDish)) {
                for (int i = 0; i < dishList.size(); i++) {
                    MyOrderZhuoTaiDish orderZhuoTaiDish = dishList.get(i);
                    if (orderZhuoTaiDish.getUID().equals(orderDish.getParentID())) {
                        orderDish.DishNum = orderDish.DishNum * orderZhuoTaiDish.getDishNum();
                    }
                }
            }
            String dishNum = new DecimalFormat("0.00").format(orderDish.DishNum);
            // Example: a price of 12.5, a quantity of 2 and 3 of method charges give 28, shown as
            // "¥28.00". The charge is added to the price line only when it is above zero.
            double total = (orderDish.DishPrice * orderDish.DishNum) + orderDish.DishZuoFaMoney;
            tv_price.setText(Tools.formatMoneyString(orderDish.DishPrice) + " x " + dishNum + (orderDish.DishZuoFaMoney > 0 ? " + ￥" + orderDish.DishZuoFaMoney : ""));
            tv_total.setText("¥" + new DecimalFormat("0.00").format(total));

            // Not guarded by the set, because copying the parent's counts gives the same result
            // each time.
            if (!TextUtils.isEmpty(orderDish.getParentID())) {
                for (int i = 0; i < dishList.size(); i++) {
                    MyOrderZhuoTaiDish orderZhuoTaiDish = dishList.get(i);
                    if (orderZhuoTaiDish.getUID().equals(orderDish.getParentID())) {
                        orderDish.DishTuiCaiNum = orderZhuoTaiDish.getDishTuiCaiNum();
                        orderDish.DishZengSongNum = orderZhuoTaiDish.getDishZengSongNum();
                    }
                }
            }
            tzs.setText("共" + (orderDish.DishNum + orderDish.DishTuiCaiNum + orderDish.DishZengSongNum));
            // With no served quantity left, the row is disabled unless both other counts are zero
            // too. It is muted and struck through when anything was returned, and plain when
            // everything was gifted.
            if (orderDish.DishNum == 0) {
                if (orderDish.DishTuiCaiNum == 0 && orderDish.DishZengSongNum == 0) {// 还没上
                    applyDishStatusBadge(dishstatus, "已送");
                } else {
                    view.setEnabled(false);
                    if (orderDish.DishTuiCaiNum == 0) {// 全是赠送的
                        ll.setBackgroundResource(R.drawable.bg_jiesuan_card);
                        txtCount.setVisibility(View.VISIBLE);
                        txtCount.setText("赠送(" + orderDish.DishZengSongNum + "份)");
                        applyDishStatusBadge(dishstatus, "赠送");
                    } else if (orderDish.DishZengSongNum == 0) {// 全是退单的
                        ll.setBackgroundResource(R.drawable.bg_jiesuan_card_muted);
                        txtCount.setVisibility(View.VISIBLE);
                        txtCount.setText("退单(" + orderDish.DishTuiCaiNum + "份)");
                        applyDishStatusBadge(dishstatus, "已退");
                        txtCount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        ll.setBackgroundResource(R.drawable.bg_jiesuan_card_muted);
                        txtCount.setVisibility(View.VISIBLE);
                        txtCount.setText("退单(" + orderDish.DishTuiCaiNum + ")份"
                                + "\n赠送(" + orderDish.DishZengSongNum + ")份");
                        applyDishStatusBadge(dishstatus, "已退");
                        txtCount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }

            } else {
                if (orderDish.DishTuiCaiNum > 0 && orderDish.DishZengSongNum == 0) {
                    applyDishStatusBadge(dishstatus, "已退");
                    txtCount.setVisibility(View.VISIBLE);
                    txtCount.setText("退菜（" + orderDish.DishTuiCaiNum + "份)");
                    txtCount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else if (orderDish.DishZengSongNum > 0 && orderDish.DishTuiCaiNum == 0) {
                    applyDishStatusBadge(dishstatus, "赠送");
                    txtCount.setVisibility(View.VISIBLE);
                    txtCount.setText("赠送（" + orderDish.DishZengSongNum + "份)");
                } else if (orderDish.DishZengSongNum > 0 && orderDish.DishTuiCaiNum > 0) {
                    applyDishStatusBadge(dishstatus, "已退");
                    txtCount.setVisibility(View.VISIBLE);
                    txtCount.setText("赠送（" + orderDish.DishZengSongNum + "份）"
                            + "\n退菜（" + orderDish.DishTuiCaiNum + "份)");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            CommonTool.showtoast(context, "初始化订单失败");
        }

        return view;
    }

    /**
     * An empty status or "已送" hides and clears the badge. Any other status shows it as white text
     * on the corner background.
     */
    private void applyDishStatusBadge(TextView dishstatus, String statusName) {
        if (dishstatus == null) {
            return;
        }
        if (TextUtils.isEmpty(statusName) || "已送".equals(statusName)) {
            dishstatus.setVisibility(View.GONE);
            dishstatus.setText("");
            return;
        }
        dishstatus.setVisibility(View.VISIBLE);
        dishstatus.setText(statusName);
        dishstatus.setTextColor(Color.WHITE);
        dishstatus.setBackgroundResource(R.drawable.bg_jiesuan_status_corner);
    }

}
