/*
 * Binds a list of OrerZTRelationQuery records to rows, one per record, showing name, MergeTag,
 * people count, order code and actual amount. Rows are recycled through a ViewHolder kept in the
 * view tag, so every bind must overwrite each shown field.
 */
package com.pellatra.jiesuan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;

import java.util.List;

public class DeskAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflate;
	/**
	 * Read on every call, so after replacing or changing it notifyDataSetChanged is needed for the
	 * view to refresh.
	 */
	public List<OrerZTRelationQuery> ListOrderDesk;

	public DeskAdapter(Context context, List<OrerZTRelationQuery> listOrderDesk) {
		this.context = context;
		ListOrderDesk = listOrderDesk;
		inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return ListOrderDesk.size();
	}

	@Override
	public Object getItem(int position) {
		return ListOrderDesk.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so click listeners must rely on the position to tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Inflates a row only when no recycled view is offered; otherwise reuses the holder from
		// its tag.
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.jiesuan_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_desk_name);
			holder.tvPeople = (TextView) convertView.findViewById(R.id.tv_people);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tvtime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvbingtai=(TextView) convertView.findViewById(R.id.tv_bingtai);
			holder.totleprice=(TextView) convertView.findViewById(R.id.totleprice);
			holder.linerbgview=(LinearLayout) convertView.findViewById(R.id.first);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Reset on each bind because a recycled row may come from any earlier position.
		holder.linerbgview.setBackgroundResource(R.color.kdeskbg);
		OrerZTRelationQuery o = ListOrderDesk.get(position);
		holder.tvName.setText(o.ZT_Name);
		holder.tvbingtai.setText(o.MergeTag);
		holder.tvPeople.setText(o.ZTPeopleNum+"(\u4eba)");
		holder.tvStatus.setText(o.Order_Code);
		holder.totleprice.setText("\u00a5"+o.OrderShiJiMoney);
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvPeople;
		TextView tvStatus;
		TextView tvtime;
		TextView tvbingtai;
		TextView totleprice;
		LinearLayout  linerbgview;

	}

 
}
