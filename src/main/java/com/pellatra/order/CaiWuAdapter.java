/*
 * Shows each finance category as a name with a check box in a grid row, reading the checked state
 * from a selection list the caller owns. The adapter never edits MulSelectID itself: the caller's
 * item click toggles IDs in it and then forces a redraw.
 */
package com.pellatra.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.CaiWuType;
import com.pellatra.lib.BaseViewAdapter;

import java.util.List;

/**
 * Grid of finance categories for starting or hurrying several at once (YiDianCai.ToastCaiWuLeiBie).
 * A category is checked while its CaiWuLeiXingID is in MulSelectID. Rows are cached in mView, so
 * callers clear mView before notifyDataSetChanged to redraw the checks.
 */
public class CaiWuAdapter extends BaseViewAdapter {
    private List<CaiWuType> CaiWuList;
    public List<String> MulSelectID;

    public CaiWuAdapter(Context context, List<CaiWuType> caiWuList, List<String> mulSelectID) {
        super(context);
        CaiWuList = caiWuList;
        MulSelectID = mulSelectID;
    }

    @Override
    public int getCount() {
        // A null category list gives an empty grid rather than an error.
        return CaiWuList == null ? 0 : CaiWuList.size();
    }

    @Override
    public Object getItem(int position) {
        return CaiWuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position-keyed cache ignores convertView, so each row is built once and keeps the
        // check state it had then until mView is cleared.
        View v = mView.get(position);
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.mul_desk_select, null);
            TextView name = (TextView) v.findViewById(R.id.mul_deskname);
            CheckBox check = (CheckBox) v.findViewById(R.id.mul_desk_check);
            // The grid's item click does the toggling, so the box itself only shows the state.
            check.setClickable(false);
            check.setFocusable(false);
            CaiWuType type = CaiWuList.get(position);
            name.setText(type.CaiWuLeiXingName);
            // Matching is by ID text, so a null selection list shows every box unchecked.
            check.setChecked(MulSelectID != null && MulSelectID.contains(type.CaiWuLeiXingID));
            mView.put(position, v);
        }
        return v;
    }
}
