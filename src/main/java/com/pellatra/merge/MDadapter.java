/*
 * Renders each table in the given list as a card for the merge-table list, with background, bottom
 * label, people count and booking time chosen by the table's B status string. getView inflates a
 * row only when no recycled view is offered, caches its child views in a ViewHolder stored as the
 * view's tag, resets every optional part and then fills it by status. Booked tables show their
 * booking time, which formatTime turns from one of two date patterns into an hours-and-minutes
 * text. The list is held by reference, so the adapter always reflects its current contents.
 */
package com.pellatra.merge;

import android.app.Activity;
import android.app.Service;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.Weneed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 并台适配器
 */
public class MDadapter extends BaseAdapter {
    Activity ct;
    // 保存数据（内容为桌台）
    public ArrayList<Weneed> list;
    Weneed we;
    /**
     * Fetched once in the constructor from the activity, then reused by getView for every new row.
     */
    private LayoutInflater inflater;

    /**
     * 构造函数
     *
     * @param list 保存的数据
     * @param ct   传入当前活动
     * @param we   桌台实体
     */
    public MDadapter(ArrayList<Weneed> list, Activity ct, Weneed we) {
        this.ct = ct;
        this.list = list;
        this.we = we;
        inflater = (LayoutInflater) ct.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Count and items are read straight from the public list, so a caller that changes it must
        // notify the adapter before the list is redrawn.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is the position itself, so ids move when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Weneed item = list.get(i);
        // Inflation and findViewById run only when no recycled view is offered; either way the
        // holder is then read back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.desks_item, viewGroup, false);
            ViewHolder vh = new ViewHolder();
            vh.tvName = (TextView) view.findViewById(R.id.tv_desk_name);
            vh.tvOrderedFlag = (TextView) view.findViewById(R.id.tv_ordered_flag);
            vh.tvPeople = (TextView) view.findViewById(R.id.tv_people);
            vh.tvTime = (TextView) view.findViewById(R.id.tv_time);
            vh.layoutDeskTime = (LinearLayout) view.findViewById(R.id.layout_desk_time);
            vh.tvBottomInfo = (TextView) view.findViewById(R.id.tv_bingtai);
            vh.tvPrice = (TextView) view.findViewById(R.id.tv_zt_price);
            view.setTag(vh);
        }
        final ViewHolder vh = (ViewHolder) view.getTag();
        // Every optional part is reset before the status branch because a recycled view still
        // carries the text and visibility of the row it showed before.
        vh.tvName.setText(item.getZT_Name());
        vh.tvOrderedFlag.setVisibility(View.GONE);
        vh.tvPeople.setText("");
        vh.tvPeople.setVisibility(View.INVISIBLE);
        vh.layoutDeskTime.setVisibility(View.INVISIBLE);
        vh.tvTime.setText("");
        vh.tvBottomInfo.setVisibility(View.VISIBLE);
        vh.tvPrice.setText("");
        vh.tvPrice.setVisibility(View.GONE);

        try {
            // Comparing against the literal means a null status falls through to the final else
            // and shows the empty-table background with no label.
            if ("yd".equals(item.getB())) {
                view.setBackgroundResource(R.drawable.bg_desk_card_booked);
                vh.tvBottomInfo.setText("预定桌台");
                // The time row becomes visible only when formatting yields text, so a missing
                // booking time leaves it hidden.
                final String orderTimeStr = formatTime(item.getYD_EatTime());
                if (!TextUtils.isEmpty(orderTimeStr)) {
                    vh.layoutDeskTime.setVisibility(View.VISIBLE);
                    vh.tvTime.setText(orderTimeStr);
                }
            } else if ("kong".equals(item.getB())) {
                view.setBackgroundResource(R.drawable.bg_desk_card_empty);
                vh.tvBottomInfo.setText("空桌台");
            } else if ("kt".equals(item.getB())) {
                view.setBackgroundResource(R.drawable.bg_desk_card_open);
                vh.tvBottomInfo.setText("已开桌台");
                // A people count of zero or less leaves the count hidden.
                if (item.getPeople() > 0) {
                    vh.tvPeople.setText(item.getPeople() + "人");
                    vh.tvPeople.setVisibility(View.VISIBLE);
                }
            } else if ("jz".equals(item.getB())) {
                // For the "jz" status, IsEnterPayQueue equal to 1 picks the closed background and
                // sealed-account label; any other value keeps the open background with the
                // awaiting-checkout label.
                if (item.getIsEnterPayQueue() == 1) {
                    view.setBackgroundResource(R.drawable.bg_desk_card_close);
                    vh.tvBottomInfo.setText("封账桌台");
                } else {
                    view.setBackgroundResource(R.drawable.bg_desk_card_open);
                    vh.tvBottomInfo.setText("待结账桌台");
                }
                vh.tvOrderedFlag.setVisibility(View.VISIBLE);
                if (item.getPeople() > 0) {
                    vh.tvPeople.setText(item.getPeople() + "人");
                    vh.tvPeople.setVisibility(View.VISIBLE);
                }
            } else {
                view.setBackgroundResource(R.drawable.bg_desk_card_empty);
                vh.tvBottomInfo.setText("");
            }
        } catch (Exception e) {
            // On failure the row keeps the reset values set above, and whatever background it had
            // before.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Holds the child views of one inflated row so a recycled row skips the lookups.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvOrderedFlag;
        TextView tvPeople;
        TextView tvTime;
        LinearLayout layoutDeskTime;
        TextView tvBottomInfo;
        TextView tvPrice;
    }

    /**
     * 时间转换显示
     */
    private String formatTime(String time) {
        // Null or empty input returns "", which makes the caller keep the time row hidden.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = null;
        try {
            // The slash pattern is tried first, then the hyphen pattern; if both fail the input
            // comes back unchanged.
            date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            try {
                // 转换格式2
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            } catch (ParseException ex) {
                return time;
            }
        }
        if (date != null) {
            // 将解析的日期完整字符串转换成中文显示
            String tmpStr = String.valueOf(date.getHours());
            // Hours and minutes are joined as plain ints with no zero padding, so a value whose
            // time part is 09:05:00 becomes "9点5分".
            time = tmpStr + "点" + date.getMinutes() + "分";
        }
        return time;
    }

}
