/*
 * Feeds a spinner-style list with plain text rows from banCiItems, and keeps a second list of
 * CardLevel objects that callers read by the same position through getCardLevelItem. Row count and
 * row text come only from banCiItems; the CardLevel list is never displayed.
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
import com.pellatra.entity.CardLevel;
import com.pellatra.events.CallBack;

import java.util.List;

public class LevelAdapter extends BaseAdapter {
    protected LayoutInflater mLayoutInflater;
    private Context context;
    public CallBack callback;
    public List<String> banCiItems;
    private List<CardLevel> cardLevelList;

    public LevelAdapter(Context context, List<String> banCiItems, List<CardLevel> cardLevelList) {
        this.context = context;
        this.banCiItems = banCiItems;
        this.cardLevelList = cardLevelList;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when no recycled one is passed in; its holder is stored as
        // the tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_paytype_row, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            // Inflating with a null parent leaves the view without layout params, so list-type
            // params are set here to fill the width and wrap the height.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(banCiItems.get(position));
        return convertView;
    }

    public CardLevel getCardLevelItem(int position){
        // Positions at or past the end of cardLevelList give null instead of an exception; a
        // negative position still throws from List.get.
        if(position>=cardLevelList.size())
            return null;
        return cardLevelList.get(position);
    }

    class ViewHolder {
        public TextView tvName;
    }
}
