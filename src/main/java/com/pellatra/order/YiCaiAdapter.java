/*
 * Shows dishes from a JSON array as rows of a name and a checkbox, with a search by quick code.
 * DishArray keeps the full list and FiltArray holds the rows on screen. filter narrows FiltArray,
 * and getView maps each shown dish back to its DishArray position, so its checked state stays with
 * the dish and not with the row. Checked states live in a static map that initData fills and that
 * other code reaches through getIsSelected.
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

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiCaiAdapter extends BaseAdapter {

	LayoutInflater inflater;
    /**
     * Holds the current rows; it starts as the same array object as DishArray and filter replaces
     * it.
     */
    JSONArray FiltArray;
    JSONArray DishArray;
    /**
     * Static, so building another adapter replaces the map that every caller of getIsSelected
     * sees.
     */
    static HashMap<Integer,Boolean> isselected;

    public YiCaiAdapter(Context context, JSONArray jsonArray){
        this.inflater = LayoutInflater.from(context);
        this.DishArray = jsonArray;
        this.DishArray = jsonArray;
        this.FiltArray = jsonArray;
        isselected = new HashMap<Integer,Boolean>();
        initData();
    }

    /**
     * Keys the map by FiltArray index, which at construction equals the DishArray index that
     * getView looks up; state "0" maps to true, and "1", any other value or no state maps to
     * false.
     */
    public void initData(){
        for (int i=0;i<FiltArray.length();i++){
            try {
                JSONObject jsondata =  (JSONObject) FiltArray.get(i) ;
                if(jsondata.has("state") && jsondata.getString("state").equals("1")){
                    getIsSelected().put(i,false);
                }else if(jsondata.has("state") && jsondata.getString("state").equals("0")){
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
	
	public void filter(String quickcode){
		if (quickcode=="")
		{
			this.FiltArray=this.DishArray;
		}
		else
		{
		    quickcode=quickcode.toUpperCase();
		    
		    // The uppercased search is used as a regular expression and find() matches it
		    // anywhere, so "AB" keeps a dish whose quickcode is "XABC"; the match is
		    // case-sensitive against quickcode.
		    String  regex = ""+quickcode+""; 
		    
		    this.FiltArray = new JSONArray();
		    for(int i=0; i<DishArray.length(); i++) {	                
	
	                 Pattern p;  
	                 Matcher m;   
	                 try {
	                	    JSONObject dish = (JSONObject) DishArray.get(i);
	                        p=Pattern.compile(regex);  
	                        m=p.matcher(dish.getString("quickcode"));   
	                        if(m.find())
	                        {
	                        	this.FiltArray.put(dish);
	                        }
	             } catch (Exception e) {
	                 e.printStackTrace();
	             }
	        }         
		}
	}	

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		   YiCaiViewHolder holder;
	        if (convertView == null) {          
	            holder = new YiCaiViewHolder();
	            convertView = inflater.inflate(R.layout.dish_check, null);        
	            holder.dishname = (TextView) convertView.findViewById(R.id.dishname);
	            holder.check = (CheckBox) convertView.findViewById(R.id.ck_list_item_dish);
	            convertView.setTag(holder);
	        } else {
	            holder = (YiCaiViewHolder) convertView.getTag();          
	        }
	        try {
				JSONObject jsondata =  (JSONObject) FiltArray.get(position) ;
				holder.dishname.setText(jsondata.getString("lsdishName"));
				// Both branches read the checked state from the map at the dish's position in DishArray.
				int dishIndex = dishIndex(jsondata);
				if(jsondata.has("state") && jsondata.getString("state").equals("0")){
					 holder.check.setChecked(isselected.get(dishIndex));
				}else{
				   	 holder.check.setChecked(isselected.get(dishIndex));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

	        return convertView;
	}

	/**
	 * Finds the dish by object identity, not by equal content. On -1, isselected.get returns null
	 * and unboxing it throws inside getView's catch, so the checkbox keeps its previous state.
	 */
	private int dishIndex(JSONObject dish) throws JSONException {
		for (int i=0;i<DishArray.length();i++){
			if (DishArray.get(i) == dish) return i;
		}
		return -1;
	}

	public static HashMap<Integer,Boolean> getIsSelected() {
		return isselected;
	}

	public static void setIsSelected(HashMap<Integer,Boolean>  isselected) {
		YiCaiAdapter.isselected = isselected;
	}

}
