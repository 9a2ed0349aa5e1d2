/*
 * Shows a map of option ids to names as a list in which one row is highlighted. The constructor
 * copies the map into two parallel lists, so position i refers to the same entry in list_id and
 * list_name. getView draws each name and styles the row at index as selected.
 */
package com.pellatra.order;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 菜单选项Adapter
 *
 */
public class MyMenuOptionAdapter extends BaseAdapter {
    Context context;
    /**
     * Parallel lists filled from the map's keys and values in the map's iteration order.
     */
    List<String> list_name, list_id;
    /**
     * Position of the highlighted row. The default 0 highlights the first row.
     */
    int index = 0;

    public MyMenuOptionAdapter(Context c, Map<String, String> map) {
        this.context = c;
        mapToList(map);
    }

    @Override
    public int getCount() {
        return list_name.size();
    }

    @Override
    public Object getItem(int position) {
        return list_name.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only stores the position. Rows restyle the next time getView runs for them.
     */
    public void setPostion(int index) {
        this.index = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused, and inflation happens only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_menu_option_item, parent, false);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.tv_dish_name);
        tv.setText(list_name.get(position));

        // Both branches set the background and the text color, because a recycled row still
        // carries the previous row's styling.
        if (index == position) {
            convertView.setBackgroundResource(R.drawable.bg_diancai_category_selected);
            tv.setTextColor(Color.parseColor("#202020"));
        } else {
            convertView.setBackgroundResource(R.drawable.bg_diancai_category_normal);
            tv.setTextColor(Color.parseColor("#7A7A7A"));
        }
        return convertView;
    }

    @SuppressWarnings("rawtypes")
    private void mapToList(Map map) {
        list_name = new ArrayList<String>();
        list_id = new ArrayList<String>();
        // A null key or value makes toString throw NullPointerException.
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            list_id.add(key.toString());
            list_name.add(value.toString());
        }
    }

}
