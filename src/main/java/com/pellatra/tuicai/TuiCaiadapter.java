/*
 * Turns a JSONArray of desks into cells showing each desk's name, order time, head count and
 * status, and opens the ordering screen for a desk that is neither in the pay queue nor locked.
 * Cells are recycled through ViewHolder, so getView first resets every field and then fills it
 * from the JSON object at that position. IsEnterPayQueue and IsLocked set the label, the
 * background and what a click does. Clicking an open desk stores a copy of KtArray without that
 * desk in SharedData.start_Zt and starts YdianCai with the desk's ID, name and people count as
 * extras.
 */
package com.pellatra.tuicai;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuiCaiadapter  extends BaseViewAdapter {
    /**
     * Desk rows; the constructor replaces this empty default with the passed array, and if that is
     * null, getCount reports 0.
     */
    public JSONArray KtArray = new JSONArray();

    public TuiCaiadapter(Context context, JSONArray array) {
        super(context);
        this.KtArray = array;
    }

    @Override
    public int getCount() {
        if (KtArray!=null) {
            return KtArray.length();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (KtArray!=null) {
            try {
                return KtArray.get(position);
            } catch (JSONException e) {
                return null;
            }
        } else {
            return  0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID follows the row's place in KtArray, not the desk.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("getView: ",""+KtArray.length());
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.desks_item, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_desk_name);
            holder.tvOrderedFlag = convertView.findViewById(R.id.tv_ordered_flag);
            holder.tvPeople = convertView.findViewById(R.id.tv_people);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.layoutDeskTime = convertView.findViewById(R.id.layout_desk_time);
            holder.tvBottomInfo = convertView.findViewById(R.id.tv_bingtai);
            holder.tvPrice = convertView.findViewById(R.id.tv_zt_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            if (KtArray.isNull(position)) {
                // A JSON null entry returns the recycled cell as it was, without rebinding it or
                // setting a new click listener.
                return convertView;
            }
            JSONObject kt = (JSONObject) KtArray.get(position);
            // Used only to test whether a time is present; formatDeskTime returns the raw string
            // when parsing fails, so any non-empty Order_Time makes the time row visible.
            String orderTime = formatDeskTime(kt.optString("Order_Time"));
            holder.tvName.setText(kt.optString("ZT_Name"));
            // Resets every part the rest of the method may set, because a recycled view still
            // holds the previous desk's text and visibility.
            holder.tvOrderedFlag.setVisibility(View.GONE);
            holder.tvPeople.setText("");
            holder.tvPeople.setVisibility(View.INVISIBLE);
            holder.layoutDeskTime.setVisibility(View.INVISIBLE);
            holder.tvTime.setText("");
            holder.tvBottomInfo.setVisibility(View.VISIBLE);
            holder.tvPrice.setText("");
            holder.tvPrice.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(orderTime)) {
                holder.layoutDeskTime.setVisibility(View.VISIBLE);
                // Shows the time as HH:mm, so an Order_Time ending in T09:05:00 shows 09:05; a
                // value that none of the three patterns can parse leaves an empty text in a
                // visible row.
                holder.tvTime.setText(formatDeskTimeNew(kt.getString("Order_Time")));
            }

            //开台时即需要显示人数
            String peopleNum = kt.optString("PeopleNum");
            // A value of "-1" counts as empty, so the people count stays hidden.
            if (!TextUtils.isEmpty(peopleNum) && !"-1".equals(peopleNum)) {
                holder.tvPeople.setText(peopleNum + "人");
                holder.tvPeople.setVisibility(View.VISIBLE);
            }
            // getInt throws if a flag is missing or not numeric, and the outer catch then ends
            // binding before the background and click listener are set.
            boolean isclose = kt.getInt("IsEnterPayQueue")== 1;
            boolean islock =  kt.getInt("IsLocked")==1;
            // A desk in the pay queue counts as closed even if it is also locked; both cases share
            // the closed background and differ only in the label.
            if (isclose) {
                convertView.setBackgroundResource(R.drawable.bg_desk_card_close);
                holder.tvBottomInfo.setText("封账");
            } else if (islock) {//已锁定
                convertView.setBackgroundResource(R.drawable.bg_desk_card_close);
                holder.tvBottomInfo.setText("锁定");
            } else {
                convertView.setBackgroundResource(R.drawable.bg_desk_card_open);
                holder.tvBottomInfo.setText("开台");
            }
            // Final copies so the anonymous listener sees the values from the time of binding.
            final int finalPosition = position;
            final boolean finalIsclose = isclose;
            final boolean finalIslock = islock;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalIsclose){
                        CommonTool.showtoast(context, "该桌台已封账");
                    } else {
                        if(finalIslock){
                            CommonTool.showtoast(context, "该桌台已锁定");
                        }else {


                            Log.i("onStop: ", "" + KtArray.length());
                            JSONArray list = null;
                            try {
                                // Copying through toString and parsing again gives a separate
                                // array, so removing the clicked desk leaves KtArray and this
                                // adapter's rows unchanged.
                                list = new JSONArray(KtArray.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            list.remove(finalPosition);
                            // Holds every desk except the clicked one, for code that reads
                            // SharedData.start_Zt.
                            SharedData.start_Zt = list;
                            Intent intent = new Intent(context, YdianCai.class);
                            try {
                                // getString throws when a key is missing; the catch keeps the
                                // extras already added and the activity is still started.
                                intent.putExtra("deskid", kt.getString("ZT_ID"));
                                intent.putExtra("deskname", kt.getString("ZT_Name"));
                                intent.putExtra("deskpeople", kt.getString("PeopleNum"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            context.startActivity(intent);
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvOrderedFlag;
        TextView tvPeople;
        TextView tvTime;
        TextView tvBottomInfo;
        TextView tvPrice;
        LinearLayout layoutDeskTime;

    }
    /**
     * Returns hour and minute without padding, such as 9点5分 for 09:05:00. The pattern depends on
     * whether the text contains a T, a slash or neither, and if parsing fails the input comes back
     * unchanged.
     */
    private String formatDeskTime(String oTime) {
        if (TextUtils.isEmpty(oTime)) {
            return "";
        }
        String time = oTime;
        try {
            Date date = null;
            if (oTime.indexOf("T") != -1) {
                date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(oTime);
            } else if (oTime.indexOf("/") != -1) {
                date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(oTime);
            } else {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(oTime);
            }
            if (date != null) {
                time = date.getHours() + "点" + date.getMinutes() + "分";
            }
        } catch (Exception e) {
            return time;
        }
        return time;
    }

    /**
     * Uses the same pattern choice as formatDeskTime but formats as zero-padded HH:mm, and returns
     * an empty string on any failure.
     */
    private String formatDeskTimeNew(String oTime) {
        if (TextUtils.isEmpty(oTime)) {
            return "";
        }
        try {
            Date date = null;
            if (oTime.indexOf("T") != -1) {
                date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(oTime);
            } else if (oTime.indexOf("/") != -1) {
                date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(oTime);
            } else {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(oTime);
            }
            SimpleDateFormat sfd = new SimpleDateFormat("HH:mm");
            return sfd.format(date);
        } catch (Exception e) {
            return "";
        }
    }

}
