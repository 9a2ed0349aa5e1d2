/*
 * Backs a spinner-style list of PayTypeModel rows, each shown as a single text line with the
 * model's getCWKMName value, reusing row views through a tagged holder.
 */
package com.pellatra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.events.CallBack;
import com.pellatra.model.PayTypeModel;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {
    protected LayoutInflater mLayoutInflater;
    private Context context;
    public CallBack callback;
    public List<PayTypeModel> banCiItems;

    public PayTypeAdapter(Context context, List<PayTypeModel> banCiItems) {
        this.context = context;
        this.banCiItems = banCiItems;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return banCiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return banCiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so only the position identifies which model was chosen.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder tagged only when no recycled view is passed in; later
        // calls reuse the holder's TextView.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_paytype_row, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            // The view is inflated without a parent, so it has no layout params until these set
            // full width and content height.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem returns Object; the cast holds because banCiItems is declared to contain only
        // PayTypeModel items.
        PayTypeModel model = (PayTypeModel) getItem(position);
        holder.tvName.setText(model.getCWKMName());
        return convertView;
    }

    class ViewHolder {
        public TextView tvName;
    }
}
