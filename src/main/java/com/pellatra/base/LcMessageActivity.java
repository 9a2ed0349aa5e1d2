/*
 * Shows the menu by category with each dish's guqing status and lets staff set a dish's guqing
 * count. The left list picks a category, and setRightData loads that category's set meals from
 * SharedData.taocan and its dishes from the local database into dishList. A background Guqing task
 * fetches the current guqing records into mGuQingMap, keyed by dish ID. Myadapter.filterAndNotify
 * rebuilds the right list from dishList after each of these changes, keeping only dishes found in
 * mGuQingMap when the switch is on. Saving in a row's dialog sends the count to the server, and
 * backResult then starts a fresh fetch.
 */
package com.pellatra.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.dialog.NewGuqingDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Dish_Table;
import com.pellatra.entity.TaoCan;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.order.MyMenuOptionAdapter;
import com.pellatra.request.MyHttpUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LcMessageActivity extends BaseActivity implements RequestFlagListener {

    ListView lv_left;
    ListView lv_right;
    private TipsDialog tipsDialog;
    private Context context;
    private Myadapter adapter;
    private MyMenuOptionAdapter myMenuOptionAdapter;
    /**
     * Category map from SharedData.toDishTypeMap; its keys are used as DishType_ID values, and a
     * left-list position picks the key at the same index in keySet order.
     */
    Map<String, String> map = new HashMap<>();
    ImageView lcback;
    /**
     * Set meals and dishes of the selected category; Myadapter never shows this list directly but
     * copies from it in filterAndNotify.
     */
    List<Dish> dishList = new ArrayList<>();
    Switch switch_gq;
    /**
     * When true, the right list shows only entries whose Dish_ID has a guqing record.
     */
    boolean ifOnlyGQ = false;
    /**
     * 沽清菜品缓存
     */
    private Map<String, JSONObject> mGuQingMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcmessage_layout);
        context = this;
        switch_gq = findViewById(R.id.switch_gq);
        lcback = findViewById(R.id.lcback);
        lv_left = (ListView) findViewById(R.id.lv_left);
        lv_right = (ListView) findViewById(R.id.lv_right);
        adapter = new Myadapter(context);
        lv_right.setAdapter(adapter);
        // The same map feeds the left adapter and the position-to-ID lookup in setRightData.
        map = SharedData.toDishTypeMap("");
        myMenuOptionAdapter = new MyMenuOptionAdapter(this, map);
        Log.e("dev---", map.toString());
        lv_left.setAdapter(myMenuOptionAdapter);
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the chosen category before the right list is reloaded.
                myMenuOptionAdapter.setPostion(position);
                myMenuOptionAdapter.notifyDataSetChanged();
                setRightData(position);
            }
        });
        // Shows the first category on open; position 0 maps to the first key of map.
        setRightData(0);
        lcback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set before the listener is attached, so this does not trigger a refilter.
        switch_gq.setChecked(ifOnlyGQ);
        switch_gq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ifOnlyGQ = isChecked;
                // Only refilters the cached dishList, with no new query or network call.
                adapter.filterAndNotify();
            }
        });
        // Loads guqing data once on open; until it finishes, rows show no guqing count.
        new Guqing().execute();
    }

    /**
     * Turns a left-list position into a category ID by indexing the key set, then merges that
     * category's set meals and database dishes. For example, with keys [A, B], position 1 loads
     * DishType_ID B. dishList is replaced only when CommonTool.isNull is false for at least one of
     * the two lists.
     */
    private void setRightData(int position) {
        String fid = new ArrayList<>(map.keySet()).get(position);
        List<Dish> dishesdbflow = SQLite.select().from(Dish.class).where(Dish_Table.DishType_ID.eq(fid)).queryList();
        List<Dish> taoCanList = taoCanListByTypename(fid);
        if (!CommonTool.isNull(dishesdbflow) || !CommonTool.isNull(taoCanList)) {
            List<Dish> finalList = new ArrayList<>();
            // Set meals go ahead of ordinary dishes in the right list.
            finalList.addAll(taoCanList);
            finalList.addAll(dishesdbflow);
            dishList = finalList;
            Log.e("dev---",dishList.toString());
            adapter.filterAndNotify();
        }
    }

    /**
     * Wraps each TaoCan whose DishType_ID equals the given ID in a Dish carrying only its name and
     * ID, so the adapter and the guqing lookup treat set meals like dishes. Returns an empty list
     * when none match.
     */
    private List<Dish> taoCanListByTypename(String typeName) {
        List<Dish> dishes = new ArrayList<>();
        for (int i = 0; i < SharedData.taocan.size(); i++) {
            Dish dish = new Dish();
            TaoCan taocan = SharedData.taocan.get(i);
            if (taocan.DishType_ID.equals(typeName)) {
                dish.Dish_Name = taocan.Scomb_Name;
                dish.Dish_ID = taocan.Scomb_ID;
                dishes.add(dish);
            }
        }
        return dishes;
    }

    /**
     * 请求结果回调，沽清设置完成后重新加载沽清菜品
     */
    @Override
    public void backResult(String result, int flag) {
        // Only the guqing-setting request is handled here; a new Guqing task refetches all records
        // and refilters, so the edited row shows its new count.
        if (flag == MyHttpUtil.SET_GUQING) {
            new Guqing().execute();
        }
    }

    /**
     * Holds a row's views in the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView txtname;
        TextView txtdesc;
        TextView tv_gq;
        TextView tv1;
        TextView tv2;
    }

    class Myadapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public Myadapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        private List<Dish> displayList = new ArrayList<>();

        /**
         * Rebuilds displayList from dishList. For example, with three dishes of which one has a
         * guqing record, the switch on gives one row and off gives three. It must run after
         * dishList or mGuQingMap changes, because getCount reads only displayList.
         */
        public void filterAndNotify() {
            displayList.clear();
            if (ifOnlyGQ) {
                for (Dish item : dishList) {
                    if (mGuQingMap.containsKey(item.Dish_ID)) {
                        displayList.add(item);
                    }
                }
            } else {
                displayList.addAll(dishList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int position) {
            return displayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing in this file reads item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled, so the branches below reset any text and visibility a previous
            // dish may have left.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lc_mes_item, parent, false);
                holder = new ViewHolder();
                holder.txtname = (TextView) convertView.findViewById(R.id.lc_dishname);
                holder.txtdesc = (TextView) convertView.findViewById(R.id.lc_gudes);
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
                holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
                holder.tv_gq = (TextView) convertView.findViewById(R.id.tv_gq);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Dish dish = displayList.get(position);
            holder.txtname.setText(dish.getDish_Name());
            // A dish has an entry only if the last Guqing fetch returned a record with its
            // Dish_ID.
            JSONObject gudes = mGuQingMap.get(dish.Dish_ID);
            if (gudes != null) {
                try {
                    // The count is shown as the raw string, and the colour test compares it with
                    // "0" as text, so "0.0" counts as non-zero.
                    String s = gudes.getString("DishGQ_DishNum");
                    holder.txtdesc.setText(s);
                    holder.tv1.setVisibility(View.VISIBLE);
                    holder.tv2.setVisibility(View.VISIBLE);
                    if ("0".equals(s)) {
                        //是0的时候变成橙色
                        holder.txtdesc.setTextColor(Color.parseColor("#FF6600"));
                    } else {
                        //不是0的时候变成灰色
                        holder.txtdesc.setTextColor(Color.parseColor("#808080"));
                    }
                } catch (JSONException e) {
                    // A record without DishGQ_DishNum shows an empty count.
                    holder.txtdesc.setText("");
                }
            } else {
                holder.tv1.setVisibility(View.GONE);
                holder.tv2.setVisibility(View.GONE);
                holder.txtdesc.setText("");
            }
            final ViewHolder finalHolder = holder;
            holder.tv_gq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens with the row's current count text, which is empty when the
                    // dish has no guqing entry. Its callback sends both values for this dish and
                    // passes this activity, which implements RequestFlagListener.
                    NewGuqingDialog newGuqingDialog = new NewGuqingDialog(LcMessageActivity.this, finalHolder.txtdesc.getText().toString(), (dishNum, guqingNum) -> {
                        new MyHttpUtil(context).setGuQing(LcMessageActivity.this, dish.Dish_ID, dishNum, guqingNum);
                    });
                    newGuqingDialog.show();
                }
            });
            return convertView;
        }
    }

    /**
     * Fetches the current guqing records off the UI thread while a loading dialog is shown, then
     * refilters the right list. Its result string is always null; the data comes back through
     * mGuQingMap.
     */
    class Guqing extends AsyncTask<String, String, String> {
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";
        Object guqingResult;

        @Override
        protected String doInBackground(String... params) {
            try {
                guqingResult = RemoteTool.callRemote(context, "GetNowGuQingCaiPin",
                        new String[]{Constants.BIZ_CAIPU_ID});
                // A null or empty reply returns early and keeps the previous mGuQingMap.
                if (guqingResult == null || guqingResult.toString().equals("")) {
                    return null;
                }
                Log.e("dev---沽清菜品=", guqingResult.toString());
                // Cleared only once a non-empty reply is in hand; if parsing fails midway, the
                // records read before the failure stay in the map.
                mGuQingMap.clear();
                JSONArray array;
                try {
                    // The remote call may yield a JSON string or an already parsed JSONArray; any
                    // other type leaves the map empty.
                    if (guqingResult instanceof String) {
                        array = new JSONArray((String) guqingResult);
                    } else if (guqingResult instanceof JSONArray) {
                        array = (JSONArray) guqingResult;
                    } else {
                        return null;
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject gudes = array.getJSONObject(i);
                        // A later record with the same DishGQ_Dish_ID replaces an earlier one.
                        String dishId = gudes.getString("DishGQ_Dish_ID");
                        mGuQingMap.put(dishId, gudes);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        Dialog pdlg;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // pdlg is set in onPreExecute, which runs before this on the same task.
            if (pdlg != null && pdlg.isShowing()) {
                pdlg.dismiss();
            }
            // Refilters even when the fetch failed, so the switch filter reflects whatever
            // mGuQingMap now holds.
            adapter.filterAndNotify();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "加载数据中······");
            pdlg.show();
        }
    }
}
