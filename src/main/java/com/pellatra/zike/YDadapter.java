/*
 * Adapts a JSON array of booking records to list rows. getCount and getItem read the array by
 * position, and getView inflates one yd_item row per position, fills six text views from that
 * record and keeps the row in the mView cache. Later calls for the same position return the cached
 * row, so edits to YdArray after a row is built do not show until the cache is cleared.
 */
package com.pellatra.zike;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YDadapter extends BaseViewAdapter {
    public JSONArray YdArray;

    public YDadapter(Context context, JSONArray ydarr) {
        super(context);
        YdArray = ydarr;
        this.YdArray = ydarr;
    }

    @Override
    public int getCount() {
        return YdArray.length();
    }

    @Override
    public Object getItem(int i) {
        try {
            // When the lookup throws, the position itself is returned as the item instead of a
            // record.
            return YdArray.get(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return i;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup arg2) {
        // convertview is ignored; rows are looked up in mView by position, so a cached position is
        // never inflated again.
        View itemview = mView.get(position);
        if (null == itemview)
        {
            itemview = mLayoutInflater.inflate(R.layout.yd_item, null);

            TextView ydtext1 = (TextView) itemview.findViewById(R.id.ydtext1);
            TextView ydtext2 = (TextView) itemview.findViewById(R.id.ydtext2);
            TextView ydtext3 = (TextView) itemview.findViewById(R.id.ydtext3);
            TextView ydtext4 = (TextView) itemview.findViewById(R.id.ydtext4);
            TextView ydtext5 = (TextView) itemview.findViewById(R.id.ydtext5);
            TextView ydtext6 = (TextView) itemview.findViewById(R.id.ydtext6);
            try {
                JSONObject obj = (JSONObject) YdArray.get(position);

                String yding_name = obj.getString("ContactUser");
                String yding_phone = obj.getString("ContactPhone");

                String yding_name1 = obj.getString("LianXiRen");
                String yding_phone2 = obj.getString("LianXiDianHua");

                // An empty ContactUser or ContactPhone falls back to LianXiRen or LianXiDianHua,
                // and the chosen phone is then passed through CommonTool.addstar before display.
                if (yding_name.equals("")) {
                    yding_name = yding_name1;
                }

                if (yding_phone.equals("")) {
                    yding_phone = yding_phone2;
                }
                yding_phone = CommonTool.addstar(yding_phone);


                String zt_name = obj.getString("YDZT_Name")+",";
                ydtext1.setText(yding_name);
                ydtext2.setText(obj.getString("YDZT_Name"));
                ydtext3.setText(yding_phone);
                String time = obj.getString("YD_EatTime");
                // The slash pattern is tried first and the dash pattern only if it throws; if both
                // throw, the outer catch skips the remaining fields but the half-filled row is
                // still cached. Hours and minutes are not zero-padded, so 19 and 5 display as
                // 19点5分.
                if(!time.equals("")) {
                    Date date = null;
                    try {
                        date = new SimpleDateFormat("yyyy/mm/dd HH:mm:ss").parse(time);
                    }catch (Exception ex){
                        date = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss").parse(time);
                    }
                    int hours = date.getHours();
                    int minute = date.getMinutes();
                    ydtext4.setText(hours + "点" + minute + "分");


                }
                ydtext5.setText("客户经理：  " + obj.getString("Memo_3"));
                // ydtext6 is only ever made visible here, when YDStatus is the string 2; otherwise
                // it keeps the layout's visibility.
                if(obj.getString("YDStatus").equals("2")) {
                    ydtext6.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            mView.put(position, itemview);
        }
        return itemview;
    }
}
