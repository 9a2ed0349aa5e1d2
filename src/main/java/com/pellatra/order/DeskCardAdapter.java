/*
 * Shows each JSON object of a desk array as a card in a list or grid. getView inflates a card or
 * reuses one, resets every child view to a neutral default, then picks one of five styles in order
 * of precedence: locked, cashier-locked, open (ZT_OrderInfo 2 or 5), booked (YuDingStatus 1),
 * otherwise empty. getDeskNameText builds the title with the code part coloured. formatDeskTime
 * turns Order_Time into elapsed minutes for open cards. ViewHolder stores itself as the card's
 * tag, so a reused card skips the view lookups.
 */
package com.pellatra.order;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.BaseViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 台桌卡片视图适配器。
 */
public class DeskCardAdapter extends BaseViewAdapter {

    /**
     * The constructor keeps the array by reference, and the count, items and cards are read from
     * it at each call.
     */
    public JSONArray ZtArray;

    public DeskCardAdapter(Context context, JSONArray ztData) {
        super(context);
        ZtArray = ztData;
    }

    @Override
    public int getCount() {
        return ZtArray.length();
    }

    @Override
    public Object getItem(int position) {
        // JSONArray.get throws for an index outside the array; the position is then returned as an
        // Integer in place of an element.
        try {
            return ZtArray.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
            return position;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A non-null convertView is a recycled card that already carries its holder. Only a fresh
        // inflate builds a ViewHolder, whose constructor calls setTag, so the getTag below works
        // on both paths.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.desks_item, parent, false);
            view.setClickable(false);
            view.setFocusable(false);
            new ViewHolder(view);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        try {
            // If the element is not a JSONObject the cast throws, and the catch below returns the
            // card as it was before this call.
            JSONObject json = (JSONObject) ZtArray.get(position);
            String ztName = json.optString("ZT_Name");
            String ztNumber = json.optString("ZT_ButtonCode");
            String maxPeopleNum = json.optString("MaxPeopleNum");
            // optInt gives 0 for a missing key, so an absent flag counts as not locked, not
            // cashier-locked, not open and not booked.
            int deskState = json.optInt("ZT_OrderInfo");
            int bookingState = json.optInt("YuDingStatus");
            boolean isLocked = json.optInt("IsLocked") == 1;
            boolean isCashierLocked = json.optInt("IsEnterPayQueue") == 1;

            // Each property that any branch below changes is reset here first. A reused card may
            // still carry the lock mask, dimmed alpha, booking icon or texts of the row it last
            // showed.
            holder.tvOrderedFlag.setVisibility(View.GONE);
            holder.tvPeople.setText("");
            holder.tvPeople.setVisibility(View.INVISIBLE);
            holder.layoutDeskTime.setVisibility(View.INVISIBLE);
            holder.tvtime.setText("");
            holder.tvZtPrice.setText("");
            holder.tvZtPrice.setVisibility(View.GONE);
            holder.tvbingtai.setVisibility(View.VISIBLE);
            holder.tvbingtai.setText("");
            holder.tvbingtai.setTextColor(context.getResources().getColor(R.color.shenhui));
            holder.tvName.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.tvPeople.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tvtime.setTextColor(context.getResources().getColor(R.color.order_time_color));
            holder.layoutDeskContent.setAlpha(1f);
            holder.viewLockMask.setVisibility(View.GONE);
            holder.ivLockStatus.setVisibility(View.GONE);
            view.setBackgroundResource(R.drawable.bg_desk_card_empty);

            holder.tvName.setText(getDeskNameText(ztName, ztNumber));

            // Branch order sets precedence. A desk with IsLocked=1 and ZT_OrderInfo=2 still gets
            // the locked style, and its people count and time stay hidden.
            if (isLocked) {
                view.setBackgroundResource(R.drawable.bg_desk_card_locked);
                holder.layoutDeskContent.setAlpha(0.78f);
                holder.viewLockMask.setVisibility(View.VISIBLE);
                holder.ivLockStatus.setVisibility(View.VISIBLE);
                holder.tvName.setTextColor(0xFF757575);
                holder.tvPeople.setTextColor(0xFF8C8C8C);
                holder.tvtime.setTextColor(0xFF9A9A9A);
                holder.tvbingtai.setTextColor(0xFF909090);
                holder.tvbingtai.setText("已锁定");
            } else if (isCashierLocked) {
                view.setBackgroundResource(R.drawable.bg_desk_card_close);
                holder.tvbingtai.setText("已封账");
            } else if (deskState == 2 || deskState == 5) {
                view.setBackgroundResource(R.drawable.bg_desk_card_open);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.black));
                holder.tvbingtai.setVisibility(View.GONE);

                String peopleNum = json.optString("PeopleNum");
                // optString gives an empty string for a missing key, and an empty or "-1" count
                // leaves the line hidden. Example: PeopleNum "4" and MaxPeopleNum "8" show "4/8人".
                if (!android.text.TextUtils.isEmpty(peopleNum) && !"-1".equals(peopleNum)) {
                    holder.tvPeople.setText(peopleNum + "/" + maxPeopleNum + "人");
                    holder.tvPeople.setVisibility(View.VISIBLE);
                }
                String orderTime = json.optString("Order_Time");
                if (!android.text.TextUtils.isEmpty(orderTime)) {
                    holder.layoutDeskTime.setVisibility(View.VISIBLE);
                    holder.tvtime.setText(formatDeskTime(orderTime));
                }
            } else if (bookingState == 1) {
                view.setBackgroundResource(R.drawable.bg_desk_card_booked);
                holder.tvName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.yudinglogo, 0, 0, 0);
                // The padding is the display density in pixels, which is one dp; the int cast
                // truncates, so a density of 2.75 gives 2 px.
                holder.tvName.setCompoundDrawablePadding((int) (context.getResources().getDisplayMetrics().density));
                holder.tvbingtai.setText("上限" + maxPeopleNum + "人");
            } else {
                view.setBackgroundResource(R.drawable.bg_desk_card_empty);
                holder.tvbingtai.setText("上限" + maxPeopleNum + "人");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Returns the name followed by the code, with a colour span over the code only. Example: "A"
     * and "12" give "A12" with the span covering indices 1 to 3. An empty name yields an empty
     * title even when a code exists, and an empty code yields the plain name.
     */
    private CharSequence getDeskNameText(String ztName, String ztNumber) {
        if (android.text.TextUtils.isEmpty(ztName)) {
            return "";
        }
        if (android.text.TextUtils.isEmpty(ztNumber)) {
            return ztName;
        }
        String fullText = ztName + ztNumber;
        SpannableString spannableString = new SpannableString(fullText);
        spannableString.setSpan(
                new ForegroundColorSpan(0xFFE53935),
                ztName.length(),
                fullText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The parse pattern is chosen by the separator found: any 'T' selects the ISO-like form,
     * otherwise a '/' selects slashes, else dashes. Parsing uses the default time zone and ignores
     * any text after the seconds.
     */
    private String formatDeskTime(String orderTime) {
        if (android.text.TextUtils.isEmpty(orderTime)) {
            return "";
        }
        try {
            SimpleDateFormat formatter;
            if (orderTime.indexOf("T") != -1) {
                formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            } else if (orderTime.indexOf("/") != -1) {
                formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            } else {
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            Date openTime = formatter.parse(orderTime);
            long diff = System.currentTimeMillis() - openTime.getTime();
            // An open time in the future is clamped to zero, so the card shows "0分钟" rather than a
            // negative count.
            if (diff < 0) {
                diff = 0;
            }
            // Integer division floors to whole minutes: 150000 ms gives "2分钟". Any parse failure
            // falls to the catch and shows "已开台".
            long minutes = diff / 60000;
            return minutes + "分钟";
        } catch (Exception e) {
            return "已开台";
        }
    }

    /**
     * The holder looks up each child once per inflated card. The setTag in its constructor is how
     * getView fetches it back on reuse.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvOrderedFlag;
        TextView tvPeople;
        TextView tvtime;
        LinearLayout layoutDeskTime;
        TextView tvbingtai;
        TextView tvZtPrice;
        View layoutDeskContent;
        View viewLockMask;
        ImageView ivLockStatus;

        ViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_desk_name);
            tvOrderedFlag = view.findViewById(R.id.tv_ordered_flag);
            tvPeople = view.findViewById(R.id.tv_people);
            tvtime = view.findViewById(R.id.tv_time);
            layoutDeskTime = view.findViewById(R.id.layout_desk_time);
            tvbingtai = view.findViewById(R.id.tv_bingtai);
            tvZtPrice = view.findViewById(R.id.tv_zt_price);
            layoutDeskContent = view.findViewById(R.id.layout_desk_content);
            viewLockMask = view.findViewById(R.id.view_lock_mask);
            ivLockStatus = view.findViewById(R.id.iv_lock_status);
            view.setTag(this);
        }
    }
}
