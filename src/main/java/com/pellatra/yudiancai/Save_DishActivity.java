/*
 * Lists saved dish orders read from UseDatabase. Tapping a row copies its saved items into
 * LocalOrder on a background task and then opens EditYdDish for that id. A long press asks for
 * confirmation, deletes the row and reloads the list. The save_order button opens YuDianCai with
 * action "add". The list is rebuilt in onResume, so the first load and any changes made in other
 * screens both appear there.
 */
package com.pellatra.yudiancai;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.order.LocalOrder;
import com.pellatra.sqlite.UseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Save_DishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Non-null only while LoadYuDianCai runs. Item clicks check it, so a second tap during loading
     * starts no second task.
     */
    private Dialog pdlg;

    private Context context;
    private ListView list;
    /**
     * Replaced on every refersh; the click handlers index into it, and it is the same list the
     * current adapter shows.
     */
    private List<Save_Dish> ListItems = new ArrayList<Save_Dish>();
    private Adapter adapter;
    private Button save_order, ydcbcck;

    private UseDatabase usedatebase;
    private LocalOrder localOrder;
    private SimpleDialog sdlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_dish_layout);
        context = this;
        list = (ListView) this.findViewById(R.id.save_dishlist);
        save_order = (Button) this.findViewById(R.id.save_order);
        ydcbcck = (Button) this.findViewById(R.id.ydcbcck);

        // The layout is shared with Save_Dish_Content, which shows a different bottom bar instead
        // of this button.
        save_order.setVisibility(View.VISIBLE);
        save_order.setOnClickListener(this);
        ydcbcck.setOnClickListener(this);
        sdlg = new SimpleDialog(context);
        this.localOrder = new LocalOrder(context);
        this.usedatebase = new UseDatabase(context);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                Save_Dish savedish = ListItems.get(i);
                // execute() runs onPreExecute on the UI thread before returning, so pdlg is
                // already set by the next tap.
                if (pdlg == null)
                    new LoadYuDianCai(savedish.Save_ID).execute();
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                           int i, long l) {
                final Save_Dish savedish = ListItems.get(i);
                sdlg.showConfirmDialog("确定删除" + savedish.Save_Name + "吗？", new String[0], new SimpleDialog.DialogCallback() {

                    @Override
                    public void onPositive(Object value) {
                        // Deletes by Save_ID; on success the whole list is reloaded from the
                        // database, so row positions shift.
                        if (usedatebase.deleteSaveDish(savedish.Save_ID)) {
                            CommonTool.showtoast(context, "删除成功");
                            refersh();
                        } else {
                            CommonTool.showtoast(context, "删除失败");
                        }
                    }
                });
                // Returning true consumes the long press so no item click follows.
                return true;
            }
        });


    }

    /**
     * A new Adapter is built each time because the old one caches row views by position and would
     * keep showing removed or stale rows.
     */
    void refersh() {
        if (usedatebase == null)
            usedatebase = new UseDatabase(context);
        ListItems = usedatebase.getSaveDish();
        adapter = new Adapter(context, ListItems);
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_order:
                startOrderActivity();
                break;
            case R.id.ydcbcck:
                finish();
                break;
        }
    }

    public void startOrderActivity() {
        Intent intent = new Intent(context, YuDianCai.class);
        intent.putExtra("action", "add");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refersh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Ondes", "Save");
        // The database is closed here, so nothing may use usedatebase after this activity is
        // destroyed.
        this.usedatebase.closedb(context);
    }

    /**
     * Builds each row view once per position and keeps it in mView, ignoring the recycled view
     * passed in. A row's text is fixed at first display, so changed data needs a new Adapter. The
     * number column is position plus one, so row 0 shows "1".
     */
    class Adapter extends BaseAdapter {
        private List<Save_Dish> Save_List;
        private LayoutInflater inflater = null;
        public HashMap<Integer, View> mView = new HashMap<Integer, View>();

        public Adapter(Context context, List<Save_Dish> data) {
            inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Save_List = data;
        }

        @Override
        public int getCount() {

            return Save_List.size();
        }

        @Override
        public Object getItem(int i) {
            return Save_List.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = mView.get(i);
            if (v == null) {
                v = inflater.inflate(R.layout.save_dish_item, null);
                TextView tv_id = (TextView) v.findViewById(R.id.save_dishid);
                TextView tv_name = (TextView) v.findViewById(R.id.save_dishname);
                TextView tv_time = (TextView) v.findViewById(R.id.save_dishtime);
                Save_Dish save_Dish = Save_List.get(i);
                tv_id.setText("" + (i + 1));
                tv_name.setText(save_Dish.Save_Name);
                tv_time.setText(save_Dish.Save_Time);
                mView.put(i, v);
            }
            return v;
        }
    }

    /**
     * Opens EditYdDish with the saved id as deskid and fixed values for the other extras, so the
     * editor works on the order that LoadYuDianCai rebuilt under that id.
     */
    public void startEditActivity(String Save_ID) {

        Intent i = new Intent(context, EditYdDish.class);
        i.putExtra("deskid", Save_ID);
        i.putExtra("deskName", "预点菜存单");
        i.putExtra("deskpeople", "0");
        i.putExtra("deskStatus", 1);
        i.putExtra("yd_id", "");
        i.putExtra("tmlc", "");
        i.putExtra("erweima", "");
        startActivity(i);

    }

    /**
     * onPreExecute shows the loading dialog, doInBackground rebuilds the local order from the
     * database, and onPostExecute closes the dialog and opens the editor. The steps must run in
     * that order so the editor reads a complete order.
     */
    class LoadYuDianCai extends AsyncTask<String, String, String> {
        private String Save_ID;

        public LoadYuDianCai(String Save_ID) {
            this.Save_ID = Save_ID;

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONArray arr = usedatebase.getSaveDishByID(Save_ID);
                // Removes the preference entry stored under Save_ID before the loop adds each
                // saved item under that same key, and then the result is saved.
                localOrder.prefs.edit().remove(Save_ID).commit();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject tem = (JSONObject) arr.get(i);
                    localOrder.addJsonOrderItem(Save_ID, tem);
                }
                localOrder.saveJsonOrderInfo1(Save_ID);
            } catch (Exception tem) {
                tem.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdlg.dismiss();
            // Clearing pdlg re-enables item clicks on this list.
            pdlg = null;
            startEditActivity(Save_ID);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pdlg == null) {
                pdlg = CreatDialog.createLoadingDialog(context, "加载预定菜中·····");
                pdlg.show();
            }
        }
    }
}
