/*
 * Lists Base_DishUnit entries, each row showing the unit name looked up from Unit_ID2 and the
 * unit's DishMoney. Rows are reused through convertView.
 */
package com.pellatra.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.Base_DishUnit;
import com.pellatra.lib.SharedData;

import java.util.List;

public class UnitAdapter extends BaseAdapter {
    private Context context;
    private List<Base_DishUnit> DishUnits;
    private LayoutInflater inflater;

    public UnitAdapter(Context context, List<Base_DishUnit> DishUnits) {
        this.context = context;
        this.DishUnits = DishUnits;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {

        return DishUnits.size();
    }

    @Override
    public Object getItem(int position) {
        return DishUnits.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so callers must go by position or getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_unit, null);
        }
        // bind on every call so recycled rows show their own unit
        TextView tname = (TextView) convertView.findViewById(R.id.unitname);
        TextView tmoney = (TextView) convertView.findViewById(R.id.unitmoney);
        Base_DishUnit dishunit = DishUnits.get(position);
        // The money is shown as Java's default text form of DishMoney, with no currency sign or
        // fixed decimals.
        tmoney.setText(dishunit.DishMoney + "");
        // The name comes from SharedData by Unit_ID2, not by any other id field.
        String Unit = SharedData.getUnitNameByID(dishunit.Unit_ID2);
        tname.setText(Unit);
        return convertView;
    }
}
