/*
 * A ListView or Spinner adapter over a list of CardItem, showing each item's mcardno in a
 * spinner_paytype_row view. The constructor stores the given list itself in banCiItems, so later
 * changes to that list appear on the next getCount or getView call. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag.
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
import com.pellatra.model.CardItem;

import java.util.List;

public class CardListAdapter extends BaseAdapter {
    /**
     * 安卓默认适配器类
     */
    private Context context;
    public List<CardItem> banCiItems;
    public CallBack callback;
    protected LayoutInflater mLayoutInflater;

    class ViewHolder {
        public TextView tvName;

    }


    public CardListAdapter(Context context, List<CardItem> banCiItems) {
        this.context = context;
        this.banCiItems = banCiItems;
        mLayoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list passed to the constructor would throw here.
        return banCiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return banCiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell the cards apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with a null parent, which drops the root layout's params. The
            // explicit LayoutParams below restore full width and wrap-content height.
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_paytype_row, null);
            holder.tvName = convertView.findViewById(R.id.tvName);
            AbsListView.LayoutParams p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(p);
            convertView.setTag(holder);

        } else {
            // A recycled row already carries its holder, so findViewById runs only once for each
            // row view.
            holder = (ViewHolder) convertView.getTag();
        }

        CardItem banCiItem = (CardItem) getItem(position);
        holder.tvName.setText(banCiItem.mcardno);

        return convertView;
    }
}
