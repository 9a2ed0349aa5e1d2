/*
 * Groups the JSON items by dishtype into Category sections and flattens them into list positions,
 * each section taking one header row plus its items. getCount, getItem and getItemViewType all
 * walk the sections in order, adding each section's getItemCount to find where a position falls.
 * getView then picks the header or item layout from that type.
 */
package com.pellatra.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.BaseViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The desk's unsent items (LocalOrder rows) in sections by dish type: a header per type, then one
 * row "name x num" per item, side dishes marked "(配菜)". The totals view gets "总计：凉菜共2条,…".
 */
public class CategoryAdapter extends BaseViewAdapter {
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;
    private final List<Category> listData = new ArrayList<Category>();

    public CategoryAdapter(Context context, JSONArray items, TextView total) {
        super(context);
        // Types keep the order in which they first appear among the items.
        Map<String, List<String>> byType = new LinkedHashMap<String, List<String>>();
        // A null array gives no sections, and entries that are not JSON objects are skipped.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            // A missing dishtype reads as "", so such items share one section under an empty type
            // name.
            String type = item.optString("dishtype");
            // num is read as a double, so 2 shows as "name x 2.0"; a missing num shows 0.0.
            String row = item.optString("name") + " x " + item.optDouble("num", 0);
            if (item.optInt("ifadddish") == 1) {
                row += "(配菜)";
            }
            if (!byType.containsKey(type)) {
                byType.put(type, new ArrayList<String>());
            }
            byType.get(type).add(row);
        }
        for (Map.Entry<String, List<String>> entry : byType.entrySet()) {
            // The header carries the row count: two 凉菜 items and one 热菜 item give headers "凉菜x2"
            // and "热菜x1".
            Category c = new Category(entry.getKey() + "x" + entry.getValue().size());
            for (String row : entry.getValue()) {
                c.addItem(row);
            }
            listData.add(c);
        }
        if (total != null) {
            StringBuilder sb = new StringBuilder("总计：");
            for (Category c : listData) {
                sb.append(c.getmCategoryName().replace("x", "共")).append("条,");
            }
            // With those two sections the text is "总计：凉菜共2条,热菜共1条,"; with no items the view is
            // cleared.
            total.setText(listData.isEmpty() ? "" : sb.toString());
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Category category : listData) {
            count += category.getItemCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int count = 0;
        for (Category category : listData) {
            // With sections of 3 and 2 rows, position 4 gives index 4 in the first section, too
            // big, then 4−3=1 in the second, its first item.
            int index = position - count;
            if (index >= 0 && index < category.getItemCount()) {
                return category.getItem(index);
            }
            count += category.getItemCount();
        }
        // Positions beyond the last row return null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the ListView hand back only a recycled view of the same kind, so
        // header and item layouts never mix in convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int count = 0;
        for (Category category : listData) {
            // Only a section's first position is a header; with sections of 3 and 2 rows,
            // positions 0 and 3 are headers.
            if (position == count) {
                return TYPE_CATEGORY_ITEM;
            }
            count += category.getItemCount();
        }
        return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean header = getItemViewType(position) == TYPE_CATEGORY_ITEM;
        View view = convertView;
        if (view == null) {
            view = mLayoutInflater.inflate(header ? R.layout.leibie_itemtag : R.layout.leibie_item, null);
        }
        TextView text = (TextView) view.findViewById(header ? R.id.dishtype : R.id.text1);
        text.setText((String) getItem(position));
        return view;
    }
}
