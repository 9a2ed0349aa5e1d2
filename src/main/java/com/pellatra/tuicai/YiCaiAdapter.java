/*
 * Turns a JSONArray of dishes into rows of a name and a check box, with a search filter on each
 * dish's quickcode. Check states live in a static map keyed by each dish's index in the full
 * array, so they survive filtering. The constructor rebuilds the map, and initData marks dishes
 * whose state is "0" as checked. getView maps a filtered row back to its full index before reading
 * the map.
 */
package com.pellatra.tuicai;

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

  /**
   * Static, so each newly built adapter replaces the map that getIsSelected returns to every
   * caller.
   */
  static HashMap<Integer, Boolean> isselected;
  LayoutInflater inflater =null;
  JSONArray DishArray = null;//导入的总的数据
  JSONArray FiltArray =null;//搜索过滤后的结果


  public YiCaiAdapter(Context context, JSONArray dishlist) {
    inflater = LayoutInflater.from(context);
    this.DishArray = dishlist;
    this.DishArray = dishlist;
    this.FiltArray = dishlist;
    isselected = new HashMap<Integer, Boolean>();
    initData();
  }

  // 初始化isSelected的数据
  public void initData() {
    // At construction FiltArray is the full list, so these loop indices equal the full-array keys
    // that getView looks up.
    for (int i = 0; i < FiltArray.length(); i++) {
      try {
        JSONObject jtemp = (JSONObject) FiltArray.get(i);
        // Only state "0" gives checked; "1", any other value or no state gives unchecked, so
        // states 1, 0 and absent map to false, true and false.
        if(jtemp.has("state") && jtemp.getString("state").equals("1")){
          getIsSelected().put(i, false);
        }else if(jtemp.has("state") && jtemp.getString("state").equals("0")){
          getIsSelected().put(i, true);
        }else{
          getIsSelected().put(i, false);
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
  public Object getItem(int i) {
    try {
      return FiltArray.get(i);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  //过滤列表项
  public void filter(String charText){
    if(charText == ""){
      FiltArray= DishArray;
    }else{
      // The upper-cased text is compiled as a regular expression and searched anywhere in
      // quickcode, so "AB" keeps codes such as XABY. Characters like . or * act as regex syntax,
      // and an invalid pattern is caught for each dish, so none is kept.
      charText=charText.toUpperCase();
      FiltArray = new JSONArray();
      for (int i = 0; i<DishArray.length(); i++) {
        try {
          JSONObject osub = (JSONObject) DishArray.get(i);
          Pattern pattern = Pattern.compile(charText);
          Matcher matcher = pattern.matcher(osub.getString("quickcode"));
          if(matcher.find()){
            FiltArray.put(osub);
          }
        }catch(Exception e){
          e.printStackTrace();
        }
      }
    }
  }

  static class TcViewHolder {
    TextView dishname;
    CheckBox check;

  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    TcViewHolder holder = null;
    if (convertView == null) {
      holder = new TcViewHolder();
      convertView = inflater.inflate(R.layout.dish_check, null);
      holder.dishname = (TextView) convertView.findViewById(R.id.dishname);
      holder.check = (CheckBox) convertView.findViewById(R.id.ck_list_item_dish);
      convertView.setTag(holder);
    } else {
      holder = (TcViewHolder) convertView.getTag();
    }
    try {
      final JSONObject jtemp = (JSONObject) FiltArray.get(position);
      holder.dishname.setText(jtemp.getString("lsdishName"));
      // Comparing references works because the filtered array holds the same JSONObject instances
      // as DishArray.
      int fullIndex = fullIndexOf(jtemp);
      if(jtemp.has("state") && jtemp.getString("state").equals("0")){
        holder.check.setChecked(getIsSelected().get(fullIndex));
      }else{
        holder.check.setChecked(getIsSelected().get(fullIndex));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return convertView;
  }

  /**
   * Linear search by reference; it returns -1 when the object is not in DishArray, a key the map
   * never holds.
   */
  private int fullIndexOf(JSONObject item) {
    for (int i = 0; i < DishArray.length(); i++) {
      if (DishArray.opt(i) == item) {
        return i;
      }
    }
    return -1;
  }

  public static HashMap<Integer, Boolean> getIsSelected() {
    return isselected;
  }

  public static void setIsSelected(HashMap<Integer, Boolean> isselected) {
    YiCaiAdapter.isselected = isselected;
  }
}
