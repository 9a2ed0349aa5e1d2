/*
 * Lists cooking options from a JSON array, each row showing ZF_Name, a surcharge and a checkbox.
 * initData fills a static position-to-checked map that is true only when state is "0", and getView
 * reads each checkbox from that map by row position. Callers read or swap the selections through
 * the static getIsSelected and setIsSelected, so all instances share one map and a new adapter
 * resets it.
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
import com.pellatra.lib.CommonTool;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZuofaAdapter extends BaseAdapter {

    LayoutInflater inflater;
    public JSONArray FiltArray;
    /**
     * Keyed by row position; nothing filters this array, so positions match FiltArray indexes.
     */
    public static HashMap<Integer,Boolean> isselected;

    public ZuofaAdapter(Context context, JSONArray jsonArray){
        this.inflater = LayoutInflater.from(context);
        this.FiltArray = jsonArray;
        isselected = new HashMap<Integer,Boolean>();
        initData();
    }

    public void initData(){
        for (int i=0;i<FiltArray.length();i++){
            try {
                JSONObject jsondata =  (JSONObject) FiltArray.get(i) ;
                if(jsondata.has("state") && jsondata.getString("state").equals("0")){
                    getIsSelected().put(i,true);
                }else{
                    getIsSelected().put(i,false);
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		   ViewHolder holder;
	        if (convertView == null) {          
	            holder = new ViewHolder();
	            convertView = inflater.inflate(R.layout.listcheckbox, null);        
	            holder.zuofaname = (TextView) convertView.findViewById(R.id.zuofaname);
	            holder.zuofamoney = (TextView) convertView.findViewById(R.id.zuofamoney);
	            holder.check = (CheckBox) convertView.findViewById(R.id.ck_list_item_ckb);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();          
	        }
	        try {
				JSONObject jsondata =  (JSONObject) FiltArray.get(position) ;
				holder.zuofaname.setText(jsondata.getString("ZF_Name"));
				// Type "1001" marks a percentage surcharge: money "5" shows as "+", then the
				// formatted 5, then "%". Any other type, or no type, shows the formatted amount
				// alone.
				if(jsondata.has("type")){
					if(jsondata.getString("type").equals("1001")){
						holder.zuofamoney.setText("+" + CommonTool.formatMoneyString(Double.parseDouble(jsondata.getString("money"))) + "%");
					}else{
						holder.zuofamoney.setText("+" + CommonTool.formatMoneyString(Double.parseDouble(jsondata.getString("money"))));
					}
				}else{
					holder.zuofamoney.setText("+" + CommonTool.formatMoneyString(Double.parseDouble(jsondata.getString("money"))));
				}
			  	// Unboxing throws if the position has no entry, for example after setIsSelected
			  	// installs a smaller map.
			  	holder.check.setChecked(isselected.get(position));	
			} catch (Exception e) {
				e.printStackTrace();
			}

	        return convertView;
	}


	public static HashMap<Integer,Boolean> getIsSelected() {
		return isselected;
	}

	public static void setIsSelected(HashMap<Integer,Boolean>  isselected) {
		ZuofaAdapter.isselected = isselected;
	}

}
