/*
 * Lists the tables opened by the current operator whose order state is 2 or 5. A tap on a row
 * opens the ordering screen for that table, and a long press prints a guest slip or a statement
 * for it. The constructor filters the incoming JSON once into KtArray, which the count, item and
 * view methods all read. A long press stores the table id, and the printer number when one is
 * chosen, in the shared use object. The dialog listeners then start Keyong or DuiZang, which read
 * those values back, call the print web service off the main thread and report the outcome through
 * pDialog and a toast.
 */
package com.pellatra.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.Order;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前操作员已开台桌台列表，长按打印客用单或对账单
 */
public class KtByOpIdAdapter extends BaseViewAdapter{

    /**
     * Holds only the filtered rows. Positions in getCount, getItem and getView all index into this
     * array, not into the array passed to the constructor.
     */
    JSONArray KtArray =new JSONArray();
    Dialog pDialog;
    /**
     * Print types offered in the type dialog. Index 0 is the guest slip and index 1 the statement,
     * and DailogDanzi relies on that order when it switches on the clicked position.
     */
    ArrayList<String> DaYin=new ArrayList<>();
    /**
     * Shared between the long-click handler, both dialog listeners and both print tasks. It
     * carries the table id and the printer number from the moment of the long press to the web
     * service call.
     */
    Use use=new Use();
    public KtByOpIdAdapter(Context c, JSONArray array ){
        super(c);
        //过滤已开通的桌台
        for(int i=0;i<array.length();i++){
            try {
                JSONObject obj=(JSONObject) array.get(i);
                // A row is kept only when its state is "2" or "5" and it belongs to
                // SharedData.operatorId. A row missing either key throws JSONException and is
                // skipped, so one bad row does not stop the loop.
                if(obj.getString("ZT_OrderInfo").equals("2")||obj.getString("ZT_OrderInfo").equals("5"))
                {
                    if(obj.getString("Operator_Id").equals(SharedData.operatorId))
                    {
                        KtArray.put(obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        DaYin =new ArrayList<>();
        DaYin.add("客用单");
        DaYin.add("对账单");

    }

    public int getCount() {

        if(KtArray!=null)
        {
            return KtArray.length();
        }
        else{
            return 0;
        }
    }

    public Object getItem(int position) {
        if(KtArray!=null)

        {
            try {
                return KtArray.get(position);
            } catch (JSONException e) {
                return  null;

            }
        }
        else{
            return  0;
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A view already held for this position is returned as it is, so the binding and listeners
        // below are set up only when no view exists yet.
        View v = mView.get(position);
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.portal_desks_item, null);
            TextView tv_desk=(TextView)v.findViewById(R.id.tv_desk);
            TextView tv_people=(TextView)v.findViewById(R.id.tv_people);
            TextView tv_money=(TextView)v.findViewById(R.id.tv_money);

            try {
                // A null slot yields a bare inflated row with no text and no listeners.
                if(KtArray.isNull(position))
                {
                    return v;
                }
                final JSONObject kt= (JSONObject) KtArray.get(position);
                // Looks for the matching order to show its paid amount. When several orders share
                // the ZT_ID, the last match wins. When none match, tv_money keeps whatever the
                // layout gives it.
                if(SharedData.orderkaitai.size()!=0){
                    for(int i=0;i<SharedData.orderkaitai.size();i++){
                        Order order= SharedData.orderkaitai.get(i);
                        if(kt.getString("ZT_ID").equals(order.ZT_ID))
                        {
                            tv_money.setText(order.OrderShiJiMoney+"");
                        }
                    }
                }
                tv_desk.setText(kt.getString("ZT_Name"));
                // An empty PeopleNum falls back to RenShu and "-1" hides the count. Any other
                // value is shown with the 人 suffix, so "4" becomes "4人".
                if(kt.getString("PeopleNum").equals(""))
                {
                    tv_people.setText(kt.getString("RenShu")+"人");
                }
                else if(kt.getString("PeopleNum").equals("-1"))
                {
                    tv_people.setVisibility(View.INVISIBLE);//订单人数为-1的时候，隐藏


                }
                else {
                    tv_people.setText(kt.getString("PeopleNum")+"人");//人数
                }

                // Opens the ordering screen in the mode passed as deskStatus 3, with no
                // reservation id or QR code. If reading a key throws, the activity still starts
                // with only the extras set before the failure.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent intent=new Intent(context,MenuTabActivity.class);
                        try {
                            intent.putExtra("deskid", kt.getString("ZT_ID")); //桌台Id
                            intent.putExtra("deskname", kt.getString("ZT_Name")); //桌台Name
                            intent.putExtra("deskpeople",kt.getString("PeopleNum"));
                            intent.putExtra("deskStatus",3);
                            intent.putExtra("yd_id", ""); //预定Id
                            intent.putExtra("erweima", ""); //二维码
                            intent.putExtra("tmlc", kt.getString("TMLC_ID")); //台面楼层

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.startActivity(intent);

                    }
                });
                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick( View v) {

                        try {

                            use.setDeskId(kt.getString("ZT_ID"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Builds the printer labels "1" through N from SharedData.printnumber, so
                        // a value of "3" gives {"1","2","3"}.
                        String[] str = new String[Integer.parseInt(SharedData.printnumber)];
                        for (int i=0;i<str.length;i++) {
                            str[i] = (i + 1) + "";
                        }
                        // With a single printer the number-choice step is skipped and printer "1"
                        // is stored before the type dialog opens. Otherwise DailogLouceng stores
                        // the number and then opens the same type dialog.
                        if(SharedData.printnumber.equals("1"))
                        {
                            use.setAa("1");
                            AlertDialog.Builder dCityList = new AlertDialog.Builder(context);
                            dCityList.setTitle("选择打印单类型");
                            dCityList.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi());
                            dCityList.setNegativeButton("取消",null);
                            dCityList.create().show();

                        }else{
                            AlertDialog.Builder dCityList = new AlertDialog.Builder(context);
                            dCityList.setTitle("选择打印机编号");
                            dCityList.setItems(str,new DailogLouceng());

                            dCityList.setNegativeButton("取消",null);
                            dCityList.create().show();
                        }

                        // Returning true consumes the long press so the row's click listener does
                        // not also fire.
                        return true;
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }



        }

        return v;
    }

    /**
     * The body is "" when the print service replied true and "异常" otherwise.
     */
    class Info {
        /**
         * Read by onPostExecute, which treats exactly "异常" as failure and anything else as
         * success.
         */
        private String body;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

    class Keyong extends AsyncTask<String, String, Info> {
        /**
         * The service address is fixed when the task object is created, from the ip and port held
         * in SharedData at that moment.
         */
        String WEB_SERVICE_Print = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/PrintService.asmx";

        @Override
        protected Info doInBackground(String... arg0) {
            Info info = new Info();
            try{
                String name="PrintKeYongDan";
                String[] key = {"zhuotaiid","printer"};
                // arg0[0] is the table id passed to execute, and the printer number comes from
                // use. The call therefore prints to whichever printer was chosen last.
                String[] value = {arg0[0],use.getAa()};
                Object result = WebServiceTool.callWebservice(WEB_SERVICE_Print, name, key, value);
                // Any reply whose text is "true", ignoring case, counts as success. A null reply
                // throws on toString and lands in the catch as "异常".
                info.setBody(result.toString().toLowerCase().equals("true") ? "" : "异常");
            } catch (Exception e) {
                info.setBody("异常");// 异常
                Log.e("异常",e.toString());
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);

            // pDialog is the dialog created in onPreExecute, which always runs first on the main
            // thread, so it is set before dismiss is called.
            pDialog.dismiss();

            if(result.getBody().equals("异常")){
                CommonTool.showtoast(context, "打印异常");
            }
            else{
                CommonTool.showtoast(context, "打印成功");
            }
        }

        @Override
        protected void onPreExecute() {

            // Stored in the adapter field rather than the task, so Keyong and DuiZang share the
            // same pDialog.
            pDialog = CreatDialog.createLoadingDialog(context, "正在打印······");
            pDialog.show();
        }

    }
    class DuiZang extends AsyncTask<String, String, Info> {
        String WEB_SERVICE_Print = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/PrintService.asmx";
        @Override
        protected Info doInBackground(String... arg0) {
            Info info = new Info();
            try{


                String name="PrintDuiZhangDan";
                String[] key = {"zhuotaiid","printer"};
                String[] value = {arg0[0],use.getAa()};
                // Same service and parameters as Keyong but with the statement method. A failure
                // here is not logged; it only sets the body to "异常".
                Object result = WebServiceTool.callWebservice(WEB_SERVICE_Print, name, key, value);
                info.setBody(result.toString().toLowerCase().equals("true") ? "" : "异常");
            } catch (Exception e) {
               info.setBody("异常");// 异常
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            if(result.getBody().equals("异常")){
                CommonTool.showtoast(context, "打印异常");
            }
            else{
                CommonTool.showtoast(context, "打印成功");
            }
        }

        @Override
        protected void onPreExecute() {

            pDialog = CreatDialog.createLoadingDialog(context, "正在打印······");
            pDialog.show();
        }
    }

    class DailogDanzi implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int position) {
            String[] items = DaYin.toArray(new String[DaYin.size()]);
            String str = items[position];


            // Position 0 starts the guest-slip task and position 1 the statement task, both for
            // the table id stored at the long press.
            switch (position) {
                case 0://客用单打印
                    new Keyong().execute(use.getDeskId());
                    break;
                case 1://对账单打印
                    new DuiZang().execute(use.getDeskId());
                    break;
            }
        }

    }
    class DailogLouceng implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int position) {

            // One builder is created per click and is shown only in the case that matches the
            // chosen position.
            AlertDialog.Builder dCityList = new AlertDialog.Builder(context);

            // Position n stores printer number n+1, so the third entry stores "3". Only positions
            // 0 to 5 are handled; a higher position matches no case and opens no dialog.
            switch (position) {
                case 0:
                    use.setAa("1");
                    dCityList.setTitle("一号打印机打印");
                    dCityList.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi());
                    dCityList.setNegativeButton("取消",null);
                    dCityList.create().show();


                    break;
                case 1:
                    use.setAa("2");
                    dCityList.setTitle("二号打印机打印");
                    dCityList.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi());
                    dCityList.setNegativeButton("取消",null);
                    dCityList.create().show();


                    break;
                case 2:
                    use.setAa("3");
                    dCityList.setTitle("三号打印机打印");
                    dCityList.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi());
                    dCityList.setNegativeButton("取消",null);
                    dCityList.create().show();


                    break;
                case 3:
                    use.setAa("4");
                    dCityList.setTitle("四号打印机打印");
                    dCityList.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi());
                    dCityList.setNegativeButton("取消",null);
                    dCityList.create().show();


                    break;
                case 4:
                    use.setAa("5");
                    dCityList.setTitle("五号打印机打印");
                    dCityList.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi());
                    dCityList.setNegativeButton("取消",null);
                    dCityList.create().show();


                    break;
                // The sixth entry stores "6" and, like the other cases, hands over to DailogDanzi
                // to pick the print type.
                case 5:
                    use.setAa("6");
                    dCityList.setTitle("六号打印机打印");
                    dCityList.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi());
                    dCityList.setNegativeButton("取消",null);
                    dCityList.create().show();


                    break;
            }
        }
    }

}
