/*
 * Adapter listing cooking methods from a JSON array, each with its ZF_Name and a checkbox. Check
 * states live in a static map keyed by row position, filled in by initData from each item's
 * "state" field, where "0" means checked. The map is static, so every instance shares it and each
 * new adapter replaces it; other code reads or swaps it through getIsSelected and setIsSelected.
 * getView recycles rows through a ViewHolder and shows each checkbox from the map.
 */
package com.pellatra.mdorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.order.ViewHolder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//做法adapter
public class MdZfAdapter extends BaseAdapter{
	LayoutInflater inflater;
	/**
	 * Static, so building a new adapter discards the check states of any earlier one.
	 */
	public static HashMap<Integer, Boolean> isselected; // 用哈希map存储是否被选中的状态值
	public JSONArray FiltArray;
	public MdZfAdapter(Context context,JSONArray datas){
		inflater = LayoutInflater.from(context);
		this.FiltArray=datas;
		isselected = new HashMap<Integer, Boolean>();
		initData();
	}
	// 初始化 state为0的item设为选中 其余为未选中
	public void initData() {
		for (int i = 0; i < FiltArray.length(); i++) {
			try {
				JSONObject mitem = (JSONObject) FiltArray.get(i);
				// Items without a "state" field are unchecked; an item that fails to parse gets no
				// entry at all.
				if (mitem.has("state") && mitem.getString("state").equals("0")) {
					getIsSelected().put(i, true);
				}else{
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
	public Object getItem(int position) {
		try {
			return FiltArray.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
			// Row views are reused: the holder is created and tagged once per new view and read
			// back from the tag afterwards.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.zflayout_item, null);
				holder.zuofaname = (TextView) convertView.findViewById(R.id.myzfname);
				holder.check = (CheckBox) convertView
						.findViewById(R.id.mycheck);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		try{
			JSONObject item = (JSONObject) FiltArray.get(position);
			holder.zuofaname.setText(item.getString("ZF_Name"));
			// The checkbox only mirrors the map; to change a selection, update the map and notify
			// the adapter.
			holder.check.setChecked(getIsSelected().get(position));
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isselected;
	}
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		isselected=isSelected;
	}
}
