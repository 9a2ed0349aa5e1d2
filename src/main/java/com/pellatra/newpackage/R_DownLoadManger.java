/*
 * Refreshes the app's cached base data from the server's web services behind a loading dialog, and
 * reports the outcome through a Callback<String>. callUpdate starts ReadConfig, which fetches the
 * server time and the system config and sets the global MD_ID and BIZ_CAIPU_ID. Only on success
 * does it start UpdateBasedata and UpdateDishInfo side by side. Each of the three tasks posts one
 * message to mHandler, and the shared counter index decides when all of them have finished; the
 * handler then saves SharedData, closes the dialog and invokes the callback. The single shared
 * instance carries the dialog, counter, error and server time between the tasks and the handler.
 */
package com.pellatra.newpackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.entity.CaiPu;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.Dish;
import com.pellatra.entity.DishType;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.MenDian;
import com.pellatra.entity.Tdzs;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.order.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class R_DownLoadManger {

    //更新基础数据
    private int index = 0;
    /**
     * Set only when GetServerTimeForPad returns non-null; otherwise ReadConfig takes its failure
     * path and this value is never saved.
     */
    private String updateTime = "";
    private Context context;
    private static R_DownLoadManger instance;
    /**
     * Null whenever no update is showing. callUpdate creates it only if it is null, and both the
     * handler and ReadConfig's failure path dismiss it and reset it to null, so the next run
     * builds a new one.
     */
    private Dialog pDialog;
    private Callback<String> callback;
    // A failure a task reported in its message body this run (null while none).
    private String loadError;
    // 三个后台任务各发一条消息，全部到达后保存数据并关闭对话框
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Message codes are 2 from ReadConfig, 1 from UpdateBasedata and 0 from
            // UpdateDishInfo; each adds one to the count, and only the 0 case logs its body. A
            // code outside these leaves index unchanged.
            switch (msg.what)
            {
                case 2:
                    //读取系统配置成功
                    index++;
                    break;
                case 1:
                    index++;
                    break;
                case 0:
                    index++;
                    Log.e("0", msg.obj+"");
                    break;
            }
            // Any body other than the success text is kept as the error. A later failing message
            // overwrites an earlier one, so when both data tasks fail the callback gets the body
            // that arrived last.
            if (!"成功".equals(msg.obj)) loadError = msg.obj + "";
            // The counter reaches 3 only after all three tasks have reported. If ReadConfig fails,
            // no message is sent, and ReadConfig closes the dialog itself.
            if (index == 3)
            {
                // Base data is saved before the error check, so whatever the tasks did load is
                // persisted even when one of them threw.
                SharedData.saveBaseData();
                pDialog.dismiss();
                pDialog = null;
                Log.e("更新完成","更新");
                if (loadError != null)
                {
                    callback.invoke(loadError);
                    return;
                }
                // The server time read by ReadConfig is stored only after every task has finished
                // without an exception.
                AndroidUtils.saveGlobalSetting(context, "lastsavetime1", updateTime);
                callback.invoke("更新成功");
            }
            else
            {
                // Runs for each message that does not complete the set, so it also logs on a
                // normal run, at index 1 and 2.
                Log.e("更新失败",index+"更新");
            }
        }
    };

    public R_DownLoadManger(Context context, Callback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The instance is created on the first call. Later calls return that same instance and
     * give it their context and callback.
     */
    public static R_DownLoadManger getInstance(Context context, Callback<String> callback)
    {
        if (instance == null)
        {
            synchronized (R_DownLoadManger.class)
            {
                instance = new R_DownLoadManger(context,callback);
            }
        }
        else
        {
            // A run already in progress will invoke this new callback when it finishes, since the
            // handler reads the field at that moment.
            instance.context = context;
            instance.callback = callback;
        }
        return instance;
    }

    public boolean iswsError(Object aj)
    {
        // Treats both a null reply and a reply whose text is exactly anyType{} as a failed call;
        // every load in the two data tasks checks its result with this before converting it.
        if (aj == null || aj.toString().equals("anyType{}"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }



    public  void  callUpdate(){
        // Resetting index and loadError here is what lets the handler's count of three start over
        // for this run.
        index = 0;
        loadError = null;
        // If a dialog is still open from an earlier run, it is reused rather than shown again.
        if (pDialog == null)
        {
            pDialog = CreatDialog.createLoadingDialog(context, "更新基础信息中·····");
            pDialog.show();
        }
        // Only ReadConfig starts here; the two data tasks wait for it because their requests read
        // Constants.BIZ_CAIPU_ID, which ReadConfig sets.
        new ReadConfig().execute();
    }

  
  


    class ReadConfig extends AsyncTask<String, String, String>
    {


        private String ErrorName="";
        private Object beginSaveTime;
        private Object getsystemconfig;

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                beginSaveTime = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetServerTimeForPad", new String[0]);
                // A null time records an error but does not stop the config request that follows.
                if (beginSaveTime!=null) {
                    updateTime=beginSaveTime.toString();
                } 
                else
                {
                	ErrorName="获取服务器时间失败";
				}
                
            
                getsystemconfig = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName", new String[] { "name" }, "MD_ID");
                if (getsystemconfig!=null)
                {
                	// The one reply is converted twice, once as CaiPu for its CP_ID and once as
                	// MenDian for its MD_ID, so both values are read from the same object.
                	CaiPu caipu = WebServiceTool.toObject(getsystemconfig, CaiPu.class);
                 	MenDian md = WebServiceTool.toObject(getsystemconfig, MenDian.class);
                	// These globals are written on the background thread and then passed by both
                	// data tasks as their cp_id parameter.
                	Constants.MD_ID = md.MD_ID;
                    Constants.BIZ_CAIPU_ID = caipu.CP_ID;
				}
                else {
                	ErrorName+="读取系统信息失败";
				}
                
            
            } catch (Exception e)
            {
            	e.printStackTrace();
            	// An exception in either call appends to any error already recorded, so ErrorName
            	// is non-empty and onPostExecute takes the failure path.
            	ErrorName+="读取系统信息失败";
            }
            return ErrorName;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result)
        {

            super.onPostExecute(result);
            // ErrorName stays empty only if neither the server time nor the system config came
            // back null and no exception was thrown.
            if (Utils.isEmpty(ErrorName))
            {
                sendMessage(2, "成功");
                // The two data tasks start only after ReadConfig's success message is posted, so
                // the handler's count reaches 3 only on this path.
                new UpdateBasedata("").execute();
                new UpdateDishInfo().execute();
            } else
            {
                // context must be an Activity here, or the cast throws.
                AndroidUtils.MyLogo((Activity) context, "加载基础信息失败");
                if (pDialog != null)
                {
                    pDialog.dismiss();
                    pDialog = null;
                }
                // The failure path posts no handler message, so updateTime is not saved and the
                // dialog is closed here instead.
                callback.invoke("加载基础信息失败");
            }
        }
    }

    /**
     * Builds a fresh Message for each call; the handler compares the body with the success text.
     */
    public void sendMessage(int i, String body)
    {
        Message m = new Message();
        m.what = i;
        m.obj = body;
        mHandler.sendMessage(m);
    }

    /**
     * These addresses are built once, when the instance is created, from SharedData.ip and
     * SharedData.port at that moment; because getInstance reuses the instance, a later change to
     * ip or port does not reach them.
     */
    public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
    public String WEB_SERVICE_Scomb = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/ScombService.asmx";
    public String ScmService = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/ScmService.asmx";


    class UpdateBasedata extends AsyncTask<String, String, String>
    {

        private Object[] tmds;
        private String Message="";
        /**
         * Collects the failures of single loads but is only written to the log. It does not reach
         * the handler, because doInBackground returns null unless an exception is thrown.
         */
        private String ErrorMessage;
        private String updatetime;


        public UpdateBasedata(String message)
        {
            this.Message = message;
            Log.e("1执行时间",DateUtils.getCurrentDate());
        }

        @Override
        protected void onPostExecute(String result)
        {

            super.onPostExecute(result);
            // Sent whether or not any load failed, so the counter tracks completion; an exception's
            // failure goes in the body.
            sendMessage(1, result == null ? "成功" : result);
            Log.e("1结束时间",DateUtils.getCurrentDate()+ErrorMessage);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // An exception at any step skips the remaining loads in this task. The message is
            // still sent from onPostExecute, and reports the failure.
            try
            {
                // The arguments match the names array one to one: the menu id from ReadConfig,
                // status 1, three empty filters and Dish_Kind 9.
                Object alldishs = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListDishRelation", new String[] { "cp_id", "status", "dish_type_id", "cwlx_type", "search_code", "Dish_Kind" }, Constants.BIZ_CAIPU_ID, 1, "", "", "", 9);
                // A failed load leaves the previous SharedData value in place and moves on to the
                // next request.
                if (iswsError(alldishs) ) {
                	ErrorMessage="加载化菜品数据失败";
					}
                else {
                	SharedData.dishes = WebServiceTool.toObjectList(alldishs, Dish.class);
				}
                
                //加载做法
                Object allzuofa = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListZuoFa", new String[] { "cp_id", "zflx_id", "status", "name" }, Constants.BIZ_CAIPU_ID, "", 1, "");
                if (iswsError(allzuofa))
                {
                    ErrorMessage+="加载做法失败";
                } else
                {
                    SharedData.allZuofa = WebServiceTool.toObjectList(allzuofa, ZuoFa.class);
                }
                //这里加载菜的做法
                Object dishzuofas = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListDishZuoFaFull", new String[] { "cp_id", "dish_id" }, Constants.BIZ_CAIPU_ID, "");
                if (iswsError(dishzuofas))
                {
                    ErrorMessage+="加载菜品做法失败";
                } else
                {
                    JSONArray dd = new JSONArray(dishzuofas.toString());
                    // Both arrays are replaced before the split, so rows from a previous run do
                    // not carry over.
                    SharedData.dishzuofa = new JSONArray();
                    SharedData.allpcdish = new JSONArray();
                    
                    
                    // The text test decides the split. If any row carries IfZuoFa, each row whose
                    // value is 1 goes to dishzuofa and the rest go to allpcdish; rows flagged 1,
                    // 0, 1 give two and one. Without the key, the whole array becomes dishzuofa
                    // and allpcdish stays empty. A row missing the key while others have it makes
                    // getString throw, which ends the task with the failure message.
                    if (dd.toString().contains("IfZuoFa")) {
                    	for (int i = 0; i < dd.length(); i++) {
							JSONObject ss = dd.getJSONObject(i);
							if (ss.getString("IfZuoFa").equals("1")) {
								SharedData.dishzuofa.put(ss);
							}
							else SharedData.allpcdish.put(ss);
						}
					}
                     else SharedData.dishzuofa = dd;
                }
                //加载口味在这里
                Object allkw = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListKouWei", new String[] { "cp_id", "status" }, Constants.BIZ_CAIPU_ID, 1);
                if (iswsError(allkw))
                {
                    ErrorMessage+="加载口味失败";
                } else
                {
                	SharedData.kouwei = WebServiceTool.toObjectList(allkw, KouWei.class);
                }
              
                
//                计量单位
                Object allunit = WebServiceTool.callWebservice(ScmService, "FindEntityJsonByCondition", new String[] { "typeName", "condition", "columns" }, "ERP_UNIT", " JD_STATUS=1 ", "");
                // Unlike the other loads, a failure here overwrites the saved units with an empty
                // string instead of keeping the old ones.
                if (iswsError(allunit))
                {
                    ErrorMessage+="获取单位出错";
                    SharedData.saveUnit("");
                } else
                {
                    SharedData.saveUnit(allunit.toString());
                }
                
            } catch (Exception e)
            {
                e.printStackTrace();
                // Returning the failure text makes onPostExecute send it as the message body,
                // which the handler then keeps as the error.
                return "加载基础信息失败";
            }
            return null;
        }
    }

    //1加载厅面楼层 基础表信息
    class UpdateDishInfo extends AsyncTask<String, String, String>
    {
        /**
         * As in UpdateBasedata, the load failures gathered here are only logged.
         */
        private String ErrorMessage;

        public UpdateDishInfo() {
            Log.e("2执行时间",DateUtils.getCurrentDate());
        }

        @Override
        protected void onPostExecute(String result)
        {

            super.onPostExecute(result);
            // Sent whether or not any load failed, so the counter tracks completion; an exception's
            // failure goes in the body.
            sendMessage(0, result == null ? "成功" : result);
            Log.e("2结束时间",DateUtils.getCurrentDate()+ErrorMessage);
        }

        @Override
        protected void onPreExecute()
        {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {

            // An exception at any step skips the remaining loads in this task. The message is
            // still sent from onPostExecute, and reports the failure.
            try
            {
                //加载基础信息
                Object alltmc = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListTingMian", new String[] { "cp_id", "status", "website" }, Constants.BIZ_CAIPU_ID, 1, "");
                if (iswsError(alltmc))
                {
                    ErrorMessage ="加载厅面楼层失败";
                } else
                {
                    SharedData.tmlc = WebServiceTool.toObjectList(alltmc, TingMianLouCen.class);
                    // Sorting right after replacing tmlc keeps the stored list in the order
                    // SharedData.sortTmlcByMemo sets.
                    SharedData.sortTmlcByMemo();
                }
                
                //加载出菜方式
                Object allccfs = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListChuCaiFangShi", new String[] { "cp_id", "ifprint", "status", "name" }, Constants.BIZ_CAIPU_ID, 0, 1, "");
                if (iswsError(allccfs))
                {
                    ErrorMessage+="加载出菜方式失败";
                } else
                {
                    SharedData.cafs = WebServiceTool.toObjectList(allccfs, ChuCaiFangShi.class);
                }
              
                //加载退单赠送原因
                Object alltdzs = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListTuiDanZengSong", new String[] { "cp_id", "typeid", "status", "name" }, Constants.BIZ_CAIPU_ID, 0, 1, "");
                if (iswsError(alltdzs))
                {
                    ErrorMessage+="获取退菜原因失败";
                } else
                {
                    SharedData.tdzs = WebServiceTool.toObjectList(alltdzs, Tdzs.class);
                }
               
                //加载菜品大类
                Object dtypes = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListDishType_NoChild", new String[] { "cp_id", "status" }, Constants.BIZ_CAIPU_ID, 1);
                if (iswsError(dtypes))
                {
                    ErrorMessage+="加载菜品类型失败";
                } else
                {
                    SharedData.dishTypes = WebServiceTool.toObjectList(dtypes, DishType.class);
                }
             
            } catch (Exception e)
            {
            	e.printStackTrace();
            	// This is the same failure body UpdateBasedata returns, so the callback text does
            	// not show which of the two tasks threw.
            	return "加载基础信息失败";
            }
            return null;
        }
    }

}
