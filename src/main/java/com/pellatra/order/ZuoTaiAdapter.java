/*
 * Lists entries of a JSON array by their ZT_Name in the desk-item row layout, using the inflater
 * inherited from BaseViewAdapter.
 */
package com.pellatra.order;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.BaseViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZuoTaiAdapter extends BaseViewAdapter {

    /**
     * Public and read live, so replacing it changes what getCount and getView see.
     */
    public JSONArray ZtArray;

    public ZuoTaiAdapter(Context context, JSONArray jsonArray) {
        super(context);
        this.ZtArray = jsonArray;
    }

    @Override
    public int getCount() {
        return ZtArray.length();
    }

    @Override
    public Object getItem(int arg0) {
        try {
            return ZtArray.get(arg0);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error returns the position as a boxed Integer in place of the entry.
            return arg0;
        }
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_desk_item, null);
        }
        TextView deskname = (TextView) convertView.findViewById(R.id.deskname);
        try {
            JSONObject id = (JSONObject) ZtArray.get(position);
            deskname.setText(id.getString("ZT_Name"));
        } catch (Exception e) {
            Log.e("错误日志信息", e.toString());
        }
        return convertView;
    }
}
