/*
 * Lists flavour entries from a JSON array, showing each entry's kw_name next to a checkbox. The
 * checked state lives in a static map keyed by row position, shared by all instances and reached
 * through getIsSelected and setIsSelected. Each new adapter replaces that map and fills it from
 * each entry's "state" field, where "0" means checked. getView only reads the map and sets no
 * listener on the checkbox, so a checkbox shows whatever the map holds when the row is bound.
 */
package com.pellatra.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellatra.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KouweiAdapter extends BaseAdapter {
    /**
     * 用来导入布局
     */
    LayoutInflater inflater;
    /**
     * 口味数据
     */
    public JSONArray FiltArray;

    /**
     * Replacing the static map here discards the selections held for any earlier adapter.
     */
    public KouweiAdapter(Context context, JSONArray listarray) {
        inflater = LayoutInflater.from(context);
        FiltArray = listarray;
        FiltArray = listarray;
        kouweiisselected = new HashMap<Integer, Boolean>();
        // 初始化数据
        initData();
    }

    /**
     * An entry whose state is "0" is marked selected; any other value, or no state at all, is
     * unselected. If an entry can't be read, its index gets no map entry.
     */
    public void initData() {
        for (int i = 0; i < FiltArray.length(); i++) {
            try {
                JSONObject obj = (JSONObject) FiltArray.get(i);
                if (obj.has("state")) {
                    if(obj.getString("state").equals("0")){
                        getIsSelected().put(i, true);
                    }else{
                        getIsSelected().put(i, false);
                    }
                } else {
                    getIsSelected().put(i, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getCount() {
        return FiltArray.length();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null when the position can't be read from the array.
        try {
            return FiltArray.get(arg0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        // The holder is kept as the row's tag, so recycled rows skip the view lookups.
        final KwViewHolder kwholder;
        // 获得View
        if (arg1 == null) {
            // 得到每个子view
            kwholder = new KwViewHolder();
            // 将布局导入,view
            arg1 = inflater.inflate(R.layout.kouwei_check, null);
            // 初始化口味名称
            kwholder.kouweiname = (TextView) arg1.findViewById(R.id.edit_kouwei);
            // 导入CheckBox
            kwholder.checkkouwei = (CheckBox) arg1
                    .findViewById(R.id.ck_list_item_kouwei);
            // 设置tag
            arg1.setTag(kwholder);
        } else {
            // 否则就取每个tag
            kwholder = (KwViewHolder) arg1.getTag();
        }

        // A missing kw_name or map entry throws here and is caught, so the recycled row keeps its
        // previous name or check state.
        try {
            // 找到每个子体
            JSONObject mObject = (JSONObject) FiltArray.get(arg0);
            kwholder.kouweiname.setText(mObject.getString("kw_name"));
            kwholder.checkkouwei
                    .setChecked(getIsSelected().get(arg0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arg1;
    }

    /**
     * 用于记录每个list的选中状态
     */
    public static HashMap<Integer, Boolean> kouweiisselected;

    /**
     * Returns the live shared map; changes made through it show up in rows the next time they are
     * bound.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return kouweiisselected;
    }

    /**
     * Replaces the map for every instance; it must have an entry for each position, or binding
     * that row fails inside getView's catch.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        KouweiAdapter.kouweiisselected = isSelected;
    }


}
