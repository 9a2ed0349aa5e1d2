/*
 * Shows each dish-type name with a check box, taking both the names and the checked set from lists
 * the caller owns; the caller's item click edits MulSelectID and redraws.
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

/**
 * Grid of dish-type names for starting or hurrying several types at once (YiDianCai.ToastLeiBie).
 * A name is checked while it is in MulSelectID. Rows are cached in mView, so callers clear mView
 * before notifyDataSetChanged to redraw the checks.
 */
public class LeiBieQiCaiAdapter extends BaseViewAdapter {
    private List<String> LeiBieList;
    public List<String> MulSelectID;

    public LeiBieQiCaiAdapter(Context context, List<String> leiBieList, List<String> mulSelectID) {
        super(context);
        LeiBieList = leiBieList;
        MulSelectID = mulSelectID;
    }

    @Override
    public int getCount() {
        // A null name list gives an empty grid.
        return LeiBieList == null ? 0 : LeiBieList.size();
    }

    @Override
    public Object getItem(int position) {
        return LeiBieList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are cached by position and convertView is ignored, so a row keeps its first check
        // state until mView is cleared.
        View v = mView.get(position);
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.mul_desk_select, null);
            TextView name = (TextView) v.findViewById(R.id.mul_deskname);
            CheckBox check = (CheckBox) v.findViewById(R.id.mul_desk_check);
            // The grid's item click does the toggling, so the box itself only shows the state.
            check.setClickable(false);
            check.setFocusable(false);
            String lb = LeiBieList.get(position);
            name.setText(lb);
            // Names are matched as text, so two entries with the same name are checked together; a
            // null selection list leaves all of them unchecked.
            check.setChecked(MulSelectID != null && MulSelectID.contains(lb));
            mView.put(position, v);
        }
        return v;
    }
}
