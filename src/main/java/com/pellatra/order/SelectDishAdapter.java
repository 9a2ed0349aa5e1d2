/*
 * Shows each JSON dish as "name x num" with a check box keyed on its dishguid; the caller's item
 * click edits MulSelectID and redraws.
 */
package com.pellatra.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.BaseViewAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Grid of the desk's unsent main dishes for picking several at once (e.g. to give them a taste).
 * A dish is checked while its dishguid is in MulSelectID. Rows are cached in mView, so callers
 * clear mView before notifyDataSetChanged to redraw the checks.
 */
public class SelectDishAdapter extends BaseViewAdapter {
    public JSONArray DishItems;
    public List<String> MulSelectID;

    public SelectDishAdapter(Context context, JSONArray dishItems, List<String> mulSelectID) {
        super(context);
        // A null array becomes an empty one, so getCount and getItem need no null checks.
        DishItems = dishItems == null ? new JSONArray() : dishItems;
        MulSelectID = mulSelectID;
    }

    @Override
    public int getCount() {
        return DishItems.length();
    }

    @Override
    public Object getItem(int position) {
        // opt gives null instead of throwing for a position out of range.
        return DishItems.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are cached by position with convertView ignored, so the check state shown is the
        // one from the row's first build until mView is cleared.
        View v = mView.get(position);
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.mul_desk_select, null);
            TextView name = (TextView) v.findViewById(R.id.mul_deskname);
            CheckBox check = (CheckBox) v.findViewById(R.id.mul_desk_check);
            // The grid's item click does the toggling, so the box itself only shows the state.
            check.setClickable(false);
            check.setFocusable(false);
            JSONObject dish = DishItems.optJSONObject(position);
            // An entry that is not a JSON object gets a blank, unchecked row.
            if (dish != null) {
                // num prints as a double, so 1 shows as "x 1.0"; a missing num shows 0.0.
                name.setText(dish.optString("name") + " x " + dish.optDouble("num", 0));
                check.setChecked(MulSelectID != null && MulSelectID.contains(dish.optString("dishguid")));
            }
            mView.put(position, v);
        }
        return v;
    }
}
