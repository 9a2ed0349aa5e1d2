/*
 * Filters the shared open-order list once, in the constructor, and shows the kept orders as desk
 * rows; each row's click starts MenuTabActivity with that order's desk values. Later changes to
 * SharedData.orderkaitai show only in a new adapter.
 */
package com.pellatra.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.Order;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.SharedData;

import java.util.ArrayList;
import java.util.List;

/**
 * The open orders (SharedData.orderkaitai) that the logged-in operator opened: desk, people and
 * amount. Tapping one opens that desk's ordering screen on its ordered dishes.
 */
public class KtBySelf extends BaseViewAdapter {
    private final List<Order> orders = new ArrayList<Order>();

    public KtBySelf(Context context) {
        super(context);
        if (SharedData.orderkaitai != null) {
            for (Order order : SharedData.orderkaitai) {
                // Null entries are skipped; when operatorId is null, every order is kept.
                if (order != null && (SharedData.operatorId == null || SharedData.operatorId.equals(order.Operator_ID))) {
                    orders.add(order);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through convertView, and every field and the listener are set again so
        // a reused row shows and opens its current order.
        View v = convertView;
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.portal_desks_item, null);
        }
        final Order order = orders.get(position);
        ((TextView) v.findViewById(R.id.tv_desk)).setText(order.ZT_Name);
        ((TextView) v.findViewById(R.id.tv_people)).setText(order.ZTPeopleNum + "人");
        ((TextView) v.findViewById(R.id.tv_money)).setText("￥" + order.OrderShiJiMoney);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MenuTabActivity.class);
                intent.putExtra("deskid", order.ZT_ID);
                intent.putExtra("deskname", order.ZT_Name);
                intent.putExtra("deskpeople", order.ZTPeopleNum);
                intent.putExtra("deskStatus", 2);
                // Missing reservation and TMLC IDs are sent as "" so the receiver gets a non-null
                // string.
                intent.putExtra("yd_id", order.YD_ID == null ? "" : order.YD_ID);
                intent.putExtra("erweima", "");
                intent.putExtra("tmlc", order.TMLC_ID == null ? "" : order.TMLC_ID);
                // erweima and MereID are sent empty for desks opened from this list.
                intent.putExtra("MereID", "");
                context.startActivity(intent);
            }
        });
        return v;
    }
}
