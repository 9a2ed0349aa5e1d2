/*
 * Shows the locally stored completed payment records in a list, and lets the user filter them by a
 * picked date and time or act on a single record. onCreate loads every DonePayOrder row into the
 * shared list that backs MyAdapter. The picker callback refills that same list with a time-ranged
 * query and installs a fresh adapter. Each row has two buttons, handled in MyAdapter.onClick: one
 * sends the record through MyHttpUtil.addJieSuan, the other deletes it from the database. Both
 * then drop the record from the list.
 */
package com.pellatra;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.pellatra.lib.CommonTool;
import com.pellatra.model.DonePayOrder;
import com.pellatra.model.DonePayOrder_Table;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.sqlite.UseDatabase;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//支付已完成的交易
public class Pay_Done_StateActivity extends Activity implements View.OnClickListener {
    ListView lv_Pay_Done_State;
    ImageView iv_arrow;
    TextView  tv_filtrate;
    boolean flag = false;
    /**
     * The same list object is handed to every MyAdapter, so clearing it here or removing from it
     * in the adapter changes what the ListView shows.
     */
    private List<DonePayOrder> list = new ArrayList<>();
    private MyAdapter adapter;
    private UseDatabase useDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay__done__state);

        initView();
    }

    private void initView() {
        iv_arrow= (ImageView) findViewById(R.id.iv_arrow);
        tv_filtrate= (TextView) findViewById(R.id.tv_filtrate);
        useDatabase = new UseDatabase(getApplicationContext());
        iv_arrow.setOnClickListener(this);
        tv_filtrate.setOnClickListener(this);

        lv_Pay_Done_State= (ListView) findViewById(R.id.lv_Pay_Done_State);
        //获取本地所有交易记录
        List<DonePayOrder> accounts = SQLite.select().from(DonePayOrder.class).queryList();
        // Filled once when the screen starts, with every stored record, unfiltered and in query
        // order.
        list.addAll(accounts);

        adapter = new MyAdapter(this, list);
        lv_Pay_Done_State.setAdapter(adapter);
        CommonTool.setEmptyView(this, lv_Pay_Done_State);
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen, and the filter text opens the date-time picker; clicks
        // on any other view are ignored.
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.tv_filtrate:
                onYearMonthPicker();
                break;
        }
    }

    public void onYearMonthPicker() {
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives the 1 to 12 month the picker range
        // expects.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        DateTimePicker picker = new DateTimePicker(this, 3);
        // Selection is limited to the span from the start of 2017 up to today, so a future moment
        // cannot be picked.
        picker.setDateRangeStart(2017, 1, 1);
        picker.setDateRangeEnd(year, month, day);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                CommonTool.showtoast(getApplicationContext(), year + "-" + month + "-" + day + " " + hour + ":" + minute);
                list.clear();
                // The range runs from the picked moment to 23:59 of the same day, so picking day D
                // at 10:30 gives "D 10:30" to "D 23:59". DateTime is compared against these
                // strings, which orders correctly only when stored values use the same text
                // layout.
                String startTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;

                String endTime = year + "-" + month + "-" + day + " 23:59";
                List<DonePayOrder> priceHistories = new ArrayList<>();
                // If CommonTool.isNull reports either bound as empty, the query falls back to
                // every stored record.
                if (!CommonTool.isNull(startTime) && !CommonTool.isNull(endTime)) {
                    priceHistories = SQLite.select().from(DonePayOrder.class)
                            .where(DonePayOrder_Table.DateTime.lessThanOrEq(endTime))
                            .and(DonePayOrder_Table.DateTime.greaterThanOrEq(startTime)).queryList();
                } else {
                    priceHistories = SQLite.select().from(DonePayOrder.class).queryList();
                }
                list.addAll(priceHistories);
                // A new adapter over the same refilled list is installed instead of notifying the
                // old one, so the ListView redraws from the first row.
                adapter = null;
                adapter = new MyAdapter(Pay_Done_StateActivity.this, list);
                lv_Pay_Done_State.setAdapter(adapter);
            }
        });
        picker.show();
    }

    private class MyAdapter extends BaseAdapter implements View.OnClickListener {
        int index = -1;
        List<DonePayOrder> list;


        Context context;

        public MyAdapter(Context context, List<DonePayOrder> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered, and caches its child views in
            // the tag so later binds skip the findViewById lookups.
            MyViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.lv_pay_done_state, parent, false);
                viewHolder = new MyViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }
            DonePayOrder account = list.get(position);

            if (account != null) {
                String pay_orderno = account.getPay_OrderID();
                String backPayType = account.getBackPayType();

                int type = -1;
                // Maps the BackPayType code "0", "1" or "2" to a payment label. Any other code
                // leaves type at -1 and the label empty.
                switch (backPayType) {
                    case "0":
                        type = 0;
                        break;
                    case "1":
                        type = 1;
                        break;
                    case "2":
                        type = 2;
                        break;
                }
                String type_string = "";
                switch (type) {
                    case 0:
                        type_string = "支付宝";
                        break;
                    case 1:
                        type_string = "微信";
                        break;
                    case 2:
                        type_string = "会员卡";
                        break;
                }

                double shishoumoney = account.getShiShouMoney();
                String time = account.getDateTime();
                viewHolder.tv_pay_done_state_order_id.setText("订单号：" + pay_orderno);
                SpannableString spannableString = new SpannableString("状态：已用(" + type_string + ")支付:￥" + CommonTool.formatMoneyString(shishoumoney)+"元");
                // The fixed prefix before the label is 6 characters and the text after it up to
                // the currency sign is 5, so 10 plus the label length is the index of ￥. With a
                // 3-character label the span starts at 13 and colours the sign, the amount and the
                // trailing 元 red.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 10 + type_string.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.tv_pay_done_state_money.setText(spannableString);
                viewHolder.tv_pay_done_state_time.setText("时间：" + time);
                viewHolder.btn_pay_done_state_done.setOnClickListener(this);
                // The position is re-tagged on every bind because recycled rows show different
                // records; onClick reads it back to find the record.
                viewHolder.btn_pay_done_state_done.setTag(position);

                viewHolder.btn_pay_done_delete.setOnClickListener(this);
                viewHolder.btn_pay_done_delete.setTag(position);
            } else {
                CommonTool.showtoast(context, "恢复数据失败");
            }


            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Reads back the boxed int position set in getView.
            int position = (int) v.getTag();
            DonePayOrder account = list.get(position);
            switch (v.getId()) {
                // Code "2" sends the order SN and a Base64 copy of the message with no amount
                // string. Every other code sends nulls for those and passes the amount as text.
                case R.id.btn_pay_done_state_done:
                    //获取到点击的详细信息
                    if (!"2".equals(account.getBackPayType())) {
                        //其他
                        new MyHttpUtil(Pay_Done_StateActivity.this).addJieSuan(account.getOrderID(), Integer.parseInt(account.getBackPayType()), account.getOutTradeNo(), account.getShiShouMoney(), null, null, String.valueOf(account.getShiShouMoney()), account.getWayUID(), MyHttpUtil.FLAG_PAY_STATE_FROM, "", null);
                    } else {
                        //会员支付
                        new MyHttpUtil(Pay_Done_StateActivity.this).addJieSuan(account.getOrderID(), Integer.parseInt(account.getBackPayType()), account.getOutTradeNo(), account.getShiShouMoney(), account.getOrderSN(), CommonTool.encodeBase64(account.getMessage()), null, account.getWayUID(), MyHttpUtil.FLAG_PAY_STATE_FROM, "", null);
                    }
                    // Only the in-memory entry is removed here; the stored row is left as it is.
                    list.remove(position);
                    notifyDataSetChanged();
                    break;
                case R.id.btn_pay_done_delete:
                    // The stored row is deleted before the list entry is dropped, so reopening the
                    // screen will not load it again.
                    account.delete();
                    list.remove(position);
                    notifyDataSetChanged();
                    break;
            }
        }

        /**
         * Holds the row's three text views and two buttons so getView can rebind them without
         * searching the layout again.
         */
        private class MyViewHolder {
            TextView tv_pay_done_state_order_id;
            TextView tv_pay_done_state_money;
            TextView tv_pay_done_state_time;
            Button btn_pay_done_state_done;
            Button btn_pay_done_delete;

            public MyViewHolder(View convertView) {
                tv_pay_done_state_order_id = (TextView) convertView.findViewById(R.id.tv_pay_done_state_order_id);
                tv_pay_done_state_money = (TextView) convertView.findViewById(R.id.tv_pay_done_state_money);
                tv_pay_done_state_time = (TextView) convertView.findViewById(R.id.tv_pay_done_state_time);
                btn_pay_done_state_done = (Button) convertView.findViewById(R.id.btn_pay_done_state_done);
                btn_pay_done_delete = (Button) convertView.findViewById(R.id.btn_pay_done_delete);
            }
        }
    }
}
