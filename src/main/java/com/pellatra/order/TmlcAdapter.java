/*
 * Lists TingMianLouCen entries by TMLC_Name and gives every row the tmlccolor background.
 */
package com.pellatra.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.TingMianLouCen;

import java.util.List;

public class TmlcAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<TingMianLouCen> TingmianList;

    public TmlcAdapter(Context mContext, List<TingMianLouCen> TingmianList) {
        this.context = mContext;
        this.TingmianList = TingmianList;

        this.mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // The list is read live, so changes to it appear after notifyDataSetChanged.
        return TingmianList.size();
    }

    @Override
    public Object getItem(int position) {
        return TingmianList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must go by position or getItem.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Inflates a fresh tmlc_list row on every call and does not reuse the recycled view.
        View convertView = mLayoutInflater.inflate(R.layout.tmlc_list, null);
        TextView tv = (TextView) convertView.findViewById(R.id.tmlcname);
        String text = TingmianList.get(position).TMLC_Name;
        tv.setText(text);
        convertView.setBackgroundResource(R.color.tmlccolor);
        return convertView;
    }
}
