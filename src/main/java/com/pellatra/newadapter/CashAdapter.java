/*
 * Feeds a grid of button cells from a fixed array of label strings, with one cell per array entry
 * and the position used as the item id. Each cell shows its label as text. The one exception is
 * the label "删", which shows the del drawable fetched through BitmapCache instead. Cells are
 * recycled: a view is inflated only when none is passed in, and its image and text views are kept
 * in a ViewHolder tag so later binds skip the lookups.
 */
package com.pellatra.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.jiesuan.MyCallBack;
import com.pellatra.lib.BitmapCache;

public class CashAdapter extends BaseAdapter {

    private Context context;
    public String[] buttonNames;
    protected LayoutInflater mLayoutInflater;
    public MyCallBack callback;

    public CashAdapter(Context context, String[] buttonNames, MyCallBack mCallBack) {
        this.context = context;
        this.buttonNames = buttonNames;
        this.callback = mCallBack;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return buttonNames.length;
    }

    @Override
    public Object getItem(int i) {
        return buttonNames[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A null view means there is nothing to recycle, so the cell is inflated and its two child
        // views are looked up once. Otherwise the holder saved in the view's tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.cash_grid_item, null);
            holder.imgGrid = (ImageView) view.findViewById(R.id.imgGridCash);
            holder.txtGrid = (TextView) view.findViewById(R.id.txtGridCash);
            //设置每个格子属性
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Object o = getItem(position);
        String name = o.toString();
        // Each branch sets the visibility of both views, because a recycled cell may last have
        // shown the other kind of item.
        if (!name.equals("删"))//文字
        {
            holder.imgGrid.setVisibility(View.GONE);
            holder.txtGrid.setVisibility(View.VISIBLE);
            holder.txtGrid.setText(name);
        } else {
            //引入图片
            holder.txtGrid.setVisibility(View.GONE);
            holder.imgGrid.setVisibility(View.VISIBLE);
            holder.imgGrid.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.del));
        }


        return view;
    }
}
