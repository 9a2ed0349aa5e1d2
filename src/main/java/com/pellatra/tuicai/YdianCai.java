/*
 * Lists the dishes already sent to one desk, whose id comes from the intent extra deskid. load
 * runs on each resume, on the update_yidian_cai broadcast, and through the callback given to the
 * adapter. It starts a LoadDishes task only while no loading dialog exists, so requests never
 * overlap. Each result builds a new YdianCaiAdapter filtered by the current search text and
 * recomputes the paid total. Subclasses can override isChaDan and titleText to show the list
 * without actions under another title.
 */
package com.pellatra.tuicai;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Callback;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sent dishes of one desk (GetYiSongOrderZhuoTaiDish), opened from Tc_MainActivity. Tapping a
 * dish offers rush, start, move, return and gift through YdianCaiAdapter; after each action the
 * list is loaded again. The search field narrows the list by dish code or quick code.
 */
public class YdianCai extends BaseActivity {
    protected String deskId;
    protected String deskName;
    private ListView listView;
    private EditText search;
    private TextView tvTotal;
    private YdianCaiAdapter adapter;
    /**
     * Non-null while a load runs; load checks it to skip a second request, and onPostExecute
     * clears it.
     */
    private Dialog pDialog;
    private final BroadcastReceiver reload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydiancai_layout);
        deskId = getIntent().getStringExtra("deskid");
        deskName = getIntent().getStringExtra("deskname");
        ((TextView) findViewById(R.id.ydc_title)).setText((deskName == null ? "" : deskName + " ") + titleText());
        listView = (ListView) findViewById(R.id.ydc_list);
        search = (EditText) findViewById(R.id.ydc_search);
        tvTotal = (TextView) findViewById(R.id.ydc_total);
        findViewById(R.id.ydc_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null until the first load finishes; text typed before then is
                // applied when the adapter is built.
                if (adapter != null) {
                    adapter.filter(s.toString());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Registered here and unregistered in onDestroy, so the broadcast reloads the list even
        // while the screen is paused.
        registerReceiver(reload, new IntentFilter("update_yidian_cai"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(reload);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made on other screens show up.
        load();
    }

    /**
     * True shows the dishes only, without the dish actions.
     */
    protected boolean isChaDan() {
        return false;
    }

    protected String titleText() {
        return "催菜/移菜/退菜";
    }

    protected void load() {
        // Triggers that arrive while a load is in flight are dropped, not queued.
        if (pDialog == null) {
            new LoadDishes().execute();
        }
    }

    class LoadDishes extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            pDialog = CreatDialog.createLoadingDialog(context, "加载菜品中······");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any failure returns null, which onPostExecute treats like unreadable text.
                return RemoteTool.callRemote(context, "GetYiSongOrderZhuoTaiDish", new String[]{deskId});
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared before parsing, so a later load can still run when this result fails.
            pDialog.dismiss();
            pDialog = null;
            JSONArray dishes;
            try {
                // A null or unparsable result lands in the catch below, and the previous adapter
                // stays on screen.
                dishes = new JSONArray(result);
            } catch (Exception e) {
                RefershWifi();
                CommonTool.showtoast(context, "没有查到订单，请重试");
                return;
            }
            // The callback's invoke reloads the list; the adapter receives it together with the
            // desk and the dishes.
            adapter = new YdianCaiAdapter(isChaDan(), context, deskId, deskName, dishes, search, new Callback.CallbackAdapter<Object>() {
                @Override
                public void invoke() {
                    load();
                }
            });
            // Reapplies the current search text, so a reload keeps the narrowed view.
            adapter.filter(search.getText().toString());
            listView.setAdapter(adapter);
            // Set-meal parts carry an orderscombdetailid and are paid with their set meal.
            double total = 0;
            // The total counts all loaded dishes, not only those the search shows. Two dishes of
            // 12.5 and 8 plus a set-meal part of 3 give 20.50. A missing orderscombdetailid reads
            // as empty, so that row counts.
            for (int i = 0; i < dishes.length(); i++) {
                JSONObject dish = dishes.optJSONObject(i);
                if (dish != null && dish.optString("orderscombdetailid").isEmpty()) {
                    // A missing or non-numeric DishPaidMoney adds 0.
                    total += dish.optDouble("DishPaidMoney", 0);
                }
            }
            tvTotal.setText("合计：￥" + new DecimalFormat("0.00").format(total));
        }
    }
}
