/*
 * Builds a sectioned list of dishes grouped by dish type and writes a per-type count summary into
 * a supplied TextView. Each type gets one header row, followed by one row per dish. The
 * constructor takes the dishes from the passed array, adds qualifying entries from
 * SharedData.sddish, and collects the distinct type names. For each type it calls getdishtype,
 * which uses getDish to fill the shared DishName field and then stores a Category in listData.
 * getCount, getItem and getItemViewType all map a flat list position onto listData by walking the
 * categories in order.
 */
package com.pellatra.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.DishType;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.SharedData;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeibieAdapter extends BaseViewAdapter {

	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_ITEM = 1;
	private JSONArray DishArray = new JSONArray();
	/**
	 * One object per dish type holding its name and, after the constructor's second pass, its dish
	 * count in num.
	 */
	private JSONArray TextArray = new JSONArray();
	private JSONArray SongdanArray = new JSONArray();
	/**
	 * Scratch output of getDish; it is replaced with a new array on each call and read straight
	 * away by getdishtype.
	 */
	JSONArray DishName = new JSONArray();
	ArrayList<Category> listData = new ArrayList<Category>();
	
	public static Hashtable<String, DishType> DishTypeList = new Hashtable<>();
	
    private TextView leibietotal;
	public LeibieAdapter(Context ctx, JSONArray sddish,TextView total) {
		
		super(ctx);
		// Keeps a reference to the caller's array, not a copy, so dishes appended to DishArray
		// below also appear in sddish.
		DishArray=sddish;
		leibietotal  =total;
		SharedData.tjsddish=null;
		// Dishes whose dishstatus is "1" and whose orderscombdetailid is empty are taken from the
		// shared list and appended to DishArray; entries missing one of these keys throw, are
		// logged and skipped.
		SharedData.tjsddish=SharedData.sddish;
		if (SharedData.tjsddish!=null) {
			for (int i = 0; i <SharedData.tjsddish.length(); i++) {
			
				try {
					JSONObject dish = (JSONObject) SharedData.tjsddish.get(i);
					if ( dish.has("dishstatus") &&  dish.getString("dishstatus").equals("1")) {
						
						String sb =dish.getString("orderscombdetailid");
						if (sb.equals("")) {
							DishArray.put(dish);
						}
					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	    // Because sddish and DishArray are the same array, this loop also sees the dishes just
	    // appended. Status "1" dishes are grouped by DishTypeName, others by dishtype; the TreeSet
	    // drops duplicates and keeps names in natural string order, so pollFirst below yields them
	    // ascending.
	    TreeSet set = new TreeSet();
			for (int i = 0; i < sddish.length(); i++) {
			
				try {
					JSONObject dish = (JSONObject) sddish.get(i);
				if ( dish.has("dishstatus") &&  dish.getString("dishstatus").equals("1")) {
					 set.add(dish.getString("DishTypeName"));
				}else{
					 set.add(dish.getString("dishtype"));
				}
	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String[] bsy = new String[set.size()];
			for (int i = 0; i < bsy.length; i++) {
				ArrayList<String> tempatts = new ArrayList<String>();
				bsy[i] = (String) set.pollFirst();
				JSONObject att = new JSONObject();
				try {
					att.put("dishtype", bsy[i]);
					att.put("num", 0);
					TextArray.put(att);
					// Builds the Category for this type, named type + "x" + count, e.g. type A
					// with 3 dishes gives "Ax3".
					getdishtype(bsy[i],countDishes(bsy[i],DishArray));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
			for (int i = 0; i < TextArray.length();  i++) {
				try {
					JSONObject att = (JSONObject) TextArray.get(i);
					countDishes(att.getString("dishtype"),DishArray);
					att.put("num", countDishes(att.getString("dishtype"),DishArray));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		
			// Each category name gets "条," appended and every "x" becomes "共", so categories "Ax3"
			// and "Bx2" give "总计：A共3条,B共2条,"; any literal "null" text is removed first.
			if (listData != null && listData.size() != 0) {
			 String temo	= "";
         for (Category category : listData) {
        	 temo = (temo +(category.getmCategoryName()+"条,"));
         }
         if(temo.contains("null")){
        	 this.leibietotal.setText("总计：" + temo.replace("null", "").replace("x", "共"));
         }else{
        	 this.leibietotal.setText("总计：" + temo.replace("x", "共"));
         }
			}
		
			
	}

	@Override
	public int getCount() {
		int count = 0;
        if (listData != null) {
            for (Category category : listData) {
                count += category.getItemCount();
            }
        }
        return count;
	}

	@Override
	public Object getItem(int position) {
		// Subtracts each category's size until the offset falls inside one; with sizes 3 and 2,
		// position 4 gives index 1 of the second category.
		if (listData == null || position < 0 || position > getCount()) {
            return null;
        }
        int count = 0;
        for (Category category : listData) {
            int categoryCount = category.getItemCount();
            int index = position - count;
            if (index < categoryCount) {
                return category.getItem(index);
            }
            count += categoryCount;
        }

        return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views come from mView by position and are inflated and filled only when none is cached
		// there.
		View view = mView.get(position);
		// view层缓存

		int type = getItemViewType(position);
		if (type == TYPE_CATEGORY_ITEM) { // 大类头布局

			if (view == null) {
				view = mLayoutInflater.inflate(
						R.layout.leibie_itemtag, null);
				TextView typename = ((TextView) view.findViewById(R.id.dishtype));
				// Header rows are position 0 of a category, so getItem returns a string here that
				// is shown as the type name.
				String name = (String) getItem(position);
				typename.setText(name);
			}
		} else { // 小类布局

			if (view == null) {
				view = mLayoutInflater.inflate(
						R.layout.leibie_item, null);
				TextView dishname = ((TextView) view.findViewById(R.id.text1));
				String name = (String) getItem(position);
				dishname.setText(name);
			}
		}

		return view;
	}

	@Override
	public int getViewTypeCount() {
		/* 两种View的枚举，因此有两种View */
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A position is a header (type 0) exactly when it equals the starting offset of some
		// category; with sizes 3 and 2, positions 0 and 3 are headers and the rest are type 1.
		if (listData == null || position < 0 || position > getCount()) {
            return 1;
        }
        int count = 0;
        for (Category category : listData) {
            int categoryCount = category.getItemCount();
            int index = position - count;
            if (index == 0) {
                return 0;
            }
            count += categoryCount;
        }
        return 1;
	}

	/**
	 * Uses the same key rule as the constructor: DishTypeName for status "1" dishes, dishtype
	 * otherwise; entries missing a needed key are skipped.
	 */
	int countDishes(String name,JSONArray a) {
		int ret = 0;
		for (int i = 0; i < a.length();  i++) {
			try {
				JSONObject att = (JSONObject) a.get(i);
				if (att.has("dishstatus") && att.getString("dishstatus").equals("1")) {
					if (att.getString("DishTypeName").equals(name)) {
						ret++;
					}
				}else if (att.getString("dishtype").equals(name)) {
					ret++;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	 /**
	  * Fills DishName with one "name x quantity" label per dish of the type, plus "(配菜)" when
	  * ifadddish is 1. Status "1" dishes use lsdishName and dishnum plus DishZengSongNum, so 2.0
	  * and 1.0 give "... x 3.0"; others use name and num.
	  */
	 void getDish(String name,JSONArray a) {
		 DishName = new JSONArray();
		for (int i = 0; i < a.length();  i++) {
			try {
				JSONObject att = (JSONObject) a.get(i);
				if (att.has("dishstatus") && att.getString("dishstatus").equals("1")) {
					if (name.equals(att.getString("DishTypeName"))) {	
						
						if (att.has("ifadddish") && att.getInt("ifadddish")==1) {
							DishName.put(att.getString("lsdishName")+" x "+(att.getDouble("dishnum")+att.getDouble("DishZengSongNum"))+"(配菜)");
						}else{
							DishName.put(att.getString("lsdishName")+" x "+ (att.getDouble("dishnum")+att.getDouble("DishZengSongNum")));
						}
					
					}
				}else {
					if (name.equals(att.getString("dishtype"))) {	
						
						if (att.has("ifadddish") && att.getInt("ifadddish")==1) {
							DishName.put(att.getString("name")+" x "+att.getDouble("num")+"(配菜)");
						}else{
							DishName.put(att.getString("name")+" x "+ att.getDouble("num"));
						}
					
					}
				}
				
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
	}
	 
	 
	 /**
	  * Relies on getDish having just refilled DishName for this type; each label becomes an item
	  * of the new Category, which is appended to listData in call order.
	  */
	 void getdishtype(String typename,int index){
		 Category c = new Category(typename+"x"+index);
		 getDish(typename,DishArray);
			for (int i = 0; i < DishName.length();i++) {
				try {
					  c.addItem(     DishName.getString(i)          );
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		 listData.add(c);
	 }
}
