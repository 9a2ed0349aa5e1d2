/*
 * Shows a list of Pcenity entries as rows, each with a name, a checkbox and an optional count
 * label. Check state is kept in a static map keyed by list position. initData seeds that map from
 * each entry's state when the adapter is built, and getView reads it whenever a row is shown. Row
 * views are cached per position in mapview and reused only for that position.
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
import com.pellatra.andex.Utils;
import com.pellatra.tuicai.TcViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class PeiCaiAdapter extends BaseAdapter {
	Context context;
	public List<Pcenity> MtList = new ArrayList<Pcenity>();
	LayoutInflater inflater;
	JSONArray DishArray, FiltArray;
	public HashMap<Integer, View> mapview;
	/**
	 * The map is static so other code can read and replace selections through getIsSelected and
	 * setIsSelected. Each new adapter replaces it with a fresh map, which drops any earlier
	 * adapter's selections.
	 */
	static HashMap<Integer, Boolean> isselected;

	public PeiCaiAdapter(Context c, List<Pcenity> mt) {
		inflater = LayoutInflater.from(c);
		isselected = new HashMap<Integer, Boolean>();
		mapview = new HashMap<Integer, View>();
		context = c;
		MtList = mt;
		initData();
	}

	/**
	 * An entry whose state is "1" starts unchecked, and any other value starts checked. For
	 * example, "0" gives a checked row. Position i in the map matches index i in MtList.
	 */
	public void initData() {
		for (int i = 0; i < MtList.size(); i++) {
			if (MtList.get(i).state.equals("1")) {
				getIsSelected().put(i, false);
			} else {
				getIsSelected().put(i, true);
			}
		}
	}

	public int getCount() {
		return MtList.size();
	}

	public Object getItem(int position) {
		return MtList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// The incoming recycled view is ignored in favour of the view cached for this exact
		// position. As a result, each position keeps its own inflated row, and the cache grows
		// with the number of positions displayed.
		convertView = mapview.get(position);
		TcViewHolder holder;
		if (convertView == null) {
			holder = new TcViewHolder();
			convertView = inflater.inflate(R.layout.dish_check, null);
			holder.dishname = (TextView) convertView
					.findViewById(R.id.dishname);
			holder.check = (CheckBox) convertView
					.findViewById(R.id.ck_list_item_dish);
			holder.dishnum = (TextView) convertView
					.findViewById(R.id.dishnum_check);
			mapview.put(position, convertView);
			convertView.setTag(holder);
		} else {
			holder = (TcViewHolder) convertView.getTag();
		}
		try {
			Pcenity os = MtList.get(position);

			holder.dishname.setText(os.ZF_Name);
			// The checkbox only mirrors the map. Code that changes a selection must update
			// getIsSelected() and refresh the list for the change to show.
			holder.check.setChecked(getIsSelected().get(position));
			// When Dish_num is empty, the count label is set to GONE. Setting the visibility
			// explicitly in both branches keeps a cached row from showing an earlier value.
			if(!Utils.isEmpty(os.Dish_num)) {
				holder.dishnum.setVisibility(View.VISIBLE);
				holder.dishnum.setText(os.Dish_num);
			} else {
				holder.dishnum.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isselected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isselected) {
		PeiCaiAdapter.isselected = isselected;
	}
}
