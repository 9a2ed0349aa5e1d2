/*
 * Shows a list of member records with one row per entry, each row holding the member's name and a
 * partly masked phone number. getView takes the first non-null number in the order HY_Tel,
 * HY_Tel1, HY_Tel2. It then hides the middle of any number longer than seven characters before
 * displaying it.
 */
package com.pellatra.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.CRM_HuiYuan;

import java.util.ArrayList;

public class HuiYuanListAdapter extends BaseAdapter {

    private ArrayList<CRM_HuiYuan> list;
    private LayoutInflater inflater;
    private Context ct;

    public HuiYuanListAdapter(Context context, ArrayList<CRM_HuiYuan> alluser) {
        this.list = alluser;
        this.ct = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String tel;
        CRM_HuiYuan objs = list.get(position);
        if (convertView == null) {
            // A recycled row is reused as is; inflation only happens when there is none to reuse.
            convertView = inflater.inflate(R.layout.hylistadapter, null);
        }
        TextView hyname = (TextView) convertView.findViewById(R.id.hyname);
        TextView hyphone = (TextView) convertView.findViewById(R.id.hyphone);
        hyname.setText(objs.HY_Name);
        // If HY_Tel is null, HY_Tel1 is tried; if that is also null, the next check falls back to
        // HY_Tel2.
        if (objs.HY_Tel == null) {
            tel = objs.HY_Tel1;
        } else {
            tel = objs.HY_Tel;
        }
        if (tel == null) {
            tel = objs.HY_Tel2;
        }
        // mask the middle digits of the phone number
        if (tel != null && !tel.equals("") && tel.length() > 7) {
            // For an odd length such as 11, QZtel is 5, so characters 3 to 6 become "****":
            // "13812345678" becomes "138****5678".
            if (tel.length() % 2 == 1) {
                int QZtel = tel.length() / 2;
                tel = tel.substring(0, QZtel - 2) + "****" + tel.substring(QZtel + 2, tel.length());
            } else {
                // For an even length such as 12, QZtel is 6, and characters 4 and 5 are replaced
                // by four stars, so the shown text grows by two characters. Numbers of seven
                // characters or fewer are shown unmasked.
                int QZtel = (tel.length() + 1) / 2;
                tel = tel.substring(0, QZtel - 2) + "****" + tel.substring(QZtel, tel.length());
            }
        }

        hyphone.setText(tel);
        return convertView;
    }

}
