/*
 * Feeds a GridView with one cell per Weneed entry, inflated from desks_item. Each cell shows the
 * desk name, a capacity label, and a status label plus background colour chosen by the entry's
 * getB value. A cell passed back as convertView is refilled instead of being inflated again. The
 * list field is public so the owning screen can swap it and call notifyDataSetChanged, and getView
 * reads it by position each time.
 */
package com.pellatra.zike;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.Weneed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MDadapter extends BaseAdapter {
	Context context;
	public ArrayList<Weneed> list;
	private LayoutInflater inflater;


	public MDadapter(ArrayList<Weneed> list, Context context) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
		// The position doubles as the id, so ids shift whenever the list is swapped or filtered.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Weneed weneed = list.get(position);
		if (convertView != null) {
			view = convertView;
		} else {
			view = inflater.inflate(R.layout.desks_item, null);
		}
		TextView tv_desk_name = (TextView) view.findViewById(R.id.tv_desk_name);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
		TextView tv_people = (TextView) view.findViewById(R.id.tv_people);

		// Hidden by default because a reused cell may still show the previous desk's time. Only
		// reserved desks with an eat time make it visible again.
		tv_time.setVisibility(View.INVISIBLE);

		// Any exception in this block, such as a null getB value or an unparseable time, is caught
		// and printed, and the cell is still returned with whatever was set before the failure.
		try {
			tv_people.setText("上限"+ weneed.getPeople());
			if (weneed.getB().equals("yd")) {
				String time=weneed.getYD_EatTime();
				view.setBackgroundResource(R.color.yuding);
				tv_desk_name.setText(weneed.getZT_Name());
				tv_status.setText("预定");
				if(!time.equals("")) {
					Date d1 = null;
					try {
						// The slash pattern is tried first and the dash pattern is the fallback;
						// if both fail, the exception reaches the outer catch and the time stays
						// hidden.
						d1 = new SimpleDateFormat("yyyy/mm/dd HH:mm:ss").parse(time);
					} catch (Exception e) {
						d1 = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss").parse(time);
					}

					// Hour and minute are not zero-padded, so a parsed time of 18:05 shows as
					// 18点5分.
					String da = d1.getHours() + "点" + d1.getMinutes() + "分";

					tv_time.setVisibility(View.VISIBLE);
					tv_time.setText(da);
				}
			} else if (weneed.getB().equals("kong")) {
				tv_desk_name.setText(weneed.getZT_Name());
				view.setBackgroundResource(R.color.kongdeskbg);
				tv_status.setText("空台");
			} else if (weneed.getB().equals("kt")) {
				tv_desk_name.setText(weneed.getZT_Name());
				view.setBackgroundResource(R.color.kdeskbg);
				tv_status.setText("开台");
			} else if (weneed.getB().equals("jz")) {
				tv_desk_name.setText(weneed.getZT_Name());
				view.setBackgroundResource(R.color.jiezhang);
				tv_status.setText("待结账");
			} else if (weneed.getB().equals("jk")) {
				tv_desk_name.setText(weneed.getZT_Name());
				view.setBackgroundResource(R.color.thistle);
				tv_status.setText("已进客");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;

	}
}
