package com.pellatra.base;
import android.app.Dialog;
import android.content.ContentValues;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.DishSortFormWeiXin;
import com.pellatra.entity.MenDian;
import com.pellatra.entity.Mlv;
import com.pellatra.entity.ZheKou;
import com.pellatra.interfaces.OtherEvent_Listeners;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.FsReasonModel;
import com.pellatra.model.PeiCaiRelateModel;
import com.pellatra.model.ZhekouRights;
import com.pellatra.newentity.BaseDictionary;
import com.pellatra.newentity.BaseDish;
import com.pellatra.newentity.BaseDishType;
import com.pellatra.newentity.BaseKouWei;
import com.pellatra.newentity.BaseTingMianLouCeng;
import com.pellatra.newentity.BaseZuoFa;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements
        View.OnClickListener, OtherEvent_Listeners {

    private boolean isCanInputCoustomAddress;
    private boolean isbase;
    private boolean ismlv;
    private boolean istc;
    private boolean istj;
    private boolean iszt;
    private List<ScanResult> list;


    private Dialog pDialog;
    private UseDatabase usedatabase;
    private TextView zttime;
    private TextView tctime;
    private TextView tjctime;
    private TextView mlvtime;


    private boolean isOpenWeiXinStart = true;



    /**
     * Refreshes the margin-rate table (MlvTable) from BaseService.asmx. It is the last step of the
     * chain, so it starts no further task.
     */
    class AsynMlv extends AsyncTask<String, String, String> {
        /**
         * Field initializers run when the task is constructed on the UI thread, so the address is
         * read from the input fields at that moment. It uses et_ip when custom input is allowed,
         * otherwise et_ip_2.
         */
        public String WEB_SERVICE_BASE = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : (getIPEditTextString(R.id.et_ip_2))) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        Object mlv;
        TextView time;
        String updatetime;
        /**
         * These shadow the activity's flags. Each task in the chain passes its own copy on to the
         * next, so they record which sections are still left to load.
         */
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;
        Object beginSaveTime;

        public AsynMlv(TextView time, boolean isbase, boolean iszt,
                       boolean istc, boolean istj, boolean ismlv) {

            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                mlv = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
                        "listmlv");
                // Old rows are deleted only when the server returned data, so a null reply keeps
                // the existing table.
                if (mlv != null) {

                    usedatabase.delete("MlvTable");
                    usedatabase.opendb(context);

                    usedatabase.sqlitedatabase.beginTransaction();// 手动设置开始事务
                    List<Map<String, Object>> map = new ArrayList<Map<String, Object>>();

                    List<Mlv> list = (List<Mlv>) WebServiceTool.toObjectList(
                            mlv, Mlv.class);
                    for (int k = 0; k < list.size(); k++) {
                        Mlv mlv = list.get(k);
                        ContentValues values = new ContentValues();
                        values.put("Ml_ID", mlv.Ml_ID);
                        values.put("Ml_Name", mlv.Ml_Name);
                        values.put("Ml_Max", mlv.Ml_Max);
                        values.put("Ml_Min", mlv.Ml_Min);
                        usedatabase.insert("MlvTable", values);

                    }
                    usedatabase.sqlitedatabase.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
                    usedatabase.sqlitedatabase.endTransaction();// 处理完成
                    usedatabase.closedb(context);
                }
                // The server time is fetched whether or not the list call worked, but it is only
                // used when mlv is non-null.
                beginSaveTime = WebServiceTool
                        .callWebservice(WEB_SERVICE_BASE, "GetServerTimeForPad");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (mlv != null) {
                CommonTool.showtoast(context, "加载毛利率设定数据成功");
                if (beginSaveTime != null) {
                    // This needs at least 16 characters, or it throws on the UI thread. For a
                    // value shaped yyyy-MM-dd HH:mm:ss it keeps MM-dd HH:mm.
                    updatetime = beginSaveTime.toString().substring(5, 16);
                    AndroidUtils.saveGlobalSetting(context, "mlvtime",
                            updatetime);
                    time.setText("毛利率更新时间：" + updatetime);
                }
            } else {
                CommonTool.showtoast(context, "加载毛利率设定数据失败");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "拼命加载毛利率数据中······");
            pDialog.show();
        }

    }


    /**
     * Saves the set-meal data, then continues with AsynTejia if istj is set, otherwise with
     * AsynMlv if ismlv is set.
     */
    class SaveTaoCanData extends AsyncTask<String, String, String> {

        TextView time;
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;

        public SaveTaoCanData(TextView time, boolean isbase, boolean iszt,
                              boolean istc, boolean istj, boolean ismlv) {

            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SharedData.saveTaoCanBaseData();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismiss before starting the next task. Its onPreExecute runs inside execute() and
            // overwrites the shared pDialog, so dismissing afterwards would close the new dialog.
            pDialog.dismiss();

            if (istj) {
                new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv)
                        .execute();

            } else {
                if (ismlv) {
                    new AsynMlv(mlvtime, isbase, iszt, istc, istj, ismlv)
                            .execute();

                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "基础数据更新成功，保存中····");
            pDialog.show();
        }

    }

    /**
     * Second step after ListData1. It saves the base data, then starts the first remaining section
     * in the order zt, tc, tj, mlv.
     */
    class SaveBaseData extends AsyncTask<String, String, String> {

        TextView time;
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;

        public SaveBaseData(TextView time, boolean isbase, boolean iszt,
                            boolean istc, boolean istj, boolean ismlv) {

            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Copies every entry of cafs whose name does not contain 整 into cafsdish. This
                // relies on ListData1 having filled cafs; a null list ends up in the catch, and
                // nothing is saved.
                for (int i = 0; i < SharedData.cafs.size(); i++) {
                    ChuCaiFangShi chufangfangshi = SharedData.cafs.get(i);
                    if (!chufangfangshi.ChuCaiFangShi_Name.contains("整")) {
                        SharedData.cafsdish.add(chufangfangshi);
                    }
                }
                SharedData.saveBaseData();
                System.gc();
                // Cleared only after a successful save, so the tasks started next see the base
                // data as done.
                isbase = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Only the first flag that is set starts a task here. The later sections are started
            // by the tasks that follow.
            if (iszt) {
                new AsnyZt(zttime, isbase, iszt, istc, istj, ismlv).execute();
            } else {
                if (istc) {
                    new AsynTaoCan(tctime, isbase, iszt, istc, istj, ismlv)
                            .execute();
                } else {
                    if (istj) {
                        new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv)
                                .execute();
                    } else {
                        if (ismlv) {
                            new AsynMlv(time, isbase, iszt, istc, istj, ismlv)
                                    .execute();
                        }
                    }
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "基础数据更新成功，保存中····");
            pDialog.show();
        }

    }

    /**
     * Result of ListData1.doInBackground. A body of 异常 marks failure, and log then holds the
     * exception text.
     */
    public class Info {
        private String body;


        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }


        public Object getGetOperatorByPwd() {
            return GetOperatorByPwd;
        }

        public void setGetOperatorByPwd(Object getOperatorByPwd) {
            GetOperatorByPwd = getOperatorByPwd;
        }

        private Object GetOperatorByPwd;

        public String getLog() {
            return log;
        }

        public void setLog(String log) {
            this.log = log;
        }

        private String log;

        public Boolean getAdd() {
            return add;
        }

        public void setAdd(Boolean add) {
            this.add = add;
        }

        private Boolean add;
        private String op;

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "body='" + body + '\'' +
                    ", log='" + log + '\'' +
                    ", GetOperatorByPwd=" + GetOperatorByPwd +
                    ", add=" + add +
                    ", op='" + op + '\'' +
                    '}';
        }
    }

    /**
     * First step of the update chain. It loads every base dictionary into Constants and
     * SharedData, then hands over to SaveBaseData.
     */
    class ListData1 extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_BASE = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : (getIPEditTextString(R.id.et_ip_2))) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_Scomb = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : (getIPEditTextString(R.id.et_ip_2))) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/ScombService.asmx";
        public String ScmService = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : (getIPEditTextString(R.id.et_ip_2))) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/ScmService.asmx";
        TextView time;
        String updatetime;
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;
        Object tmds[];

        public ListData1(TextView time, boolean isbase, boolean iszt,
                         boolean istc, boolean istj, boolean ismlv) {

            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected Info doInBackground(String... params) {
            // Both the success path and the catch set body, so onPostExecute can call equals on it
            // without a null check.
            Info in = new Info();

            try {

                // This call runs first. If it fails or returns no store, the exception aborts the
                // whole load before any SharedData list is replaced.
                String result = RemoteTool.callRemote(context, "GetSystemConfigByName", null);
                MenDian menDian = (MenDian) RemoteTool.toObject(result, MenDian.class, false);
                Constants.MD_ID = menDian.MD_ID;
                Constants.MD_NAME = menDian.MD_Name;


                // 写死业务菜谱
                Constants.BIZ_CAIPU_ID = "100001";


                SharedPreferencesUtil.putData("storeName", menDian.MD_Name);


                /**
                 * 获取服务器当前时间
                 * */
                String Systime = RemoteTool.callRemote(context, "GetServerTimeForPad", null);
                // If no time comes back, updatetime stays null. The substring in onPostExecute
                // then throws, and that exception is caught there.
                if (Systime != null && Systime != "") {
                    updatetime = Systime.toString();
                }

                /**
                 * 获取所有的厅面楼层
                 */
                String tmloucengarray = RemoteTool.callRemote(context, "ListTingMian", null);
                if (tmloucengarray != "") {
                    SharedData.tmlc = RemoteTool.toObjectList(tmloucengarray, BaseTingMianLouCeng.class, true);
                    // The list is re-sorted after every replacement, because a freshly fetched
                    // list arrives unsorted.
                    SharedData.sortTmlcByMemo();

                }

                /**
                 * 获取折扣模板
                 */


                List<ZheKou> zks = CommonTool.ConverList(RemoteTool.callRemote(context, "ListZheKouTemplates", null), ZheKou.class);
                CommonUtils.saveZheKou(zks);
                Logger.w("折扣模板list:" + zks.toString());
                //获取折扣权限
                String zkq = RemoteTool.callRemote(context, "ListZheKouRights", null);
                List<ZhekouRights> zhekouRights = CommonTool.ConverList(zkq, ZhekouRights.class);
                CommonUtils.saveZheKouRight(zhekouRights);
                Logger.w("折扣权限:" + zkq);

                /**
                 * 获取反结算原因
                 */

                String fsreason = RemoteTool.callRemote(context, "ListFanJieSuanReason", null);
                SharedData.fsReasonList = CommonTool.ConverList(fsreason, FsReasonModel.class);
                Logger.w("反结算原因:" + SharedData.fsReasonList.toString());



                String ccfs = RemoteTool.callRemote(context, "ListChuCaiFangShi", null);
                SharedData.cafs = (List<ChuCaiFangShi>) RemoteTool.toObjectList(ccfs, ChuCaiFangShi.class, false);


                String tdreason = RemoteTool.callRemote(context, "ListTuiDanReason", null);
                // The reason lists are replaced only when the call returns a value; a null reply
                // keeps the previous lists.
                if (tdreason != null && tdreason != "") {
                    SharedData.tdzs = RemoteTool.toObjectList(tdreason, BaseDictionary.class, true);
                }

                String zsreason = RemoteTool.callRemote(context, "ListZengSongReason", null);
                Logger.w("赠送原因:" + zsreason);

                if (zsreason != null && zsreason != "") {
                    SharedData.zsyy = RemoteTool.toObjectList(zsreason, BaseDictionary.class, true);
                }


                /**
                 * 获取菜品分类--一级分类
                 */

                String dishtypes = RemoteTool.callRemote(context, "ListDishType", null);

                SharedData.dishTypes = RemoteTool.toObjectList(dishtypes, BaseDishType.class, true);
                /**
                 * 获取菜品
                 */
                String alldishes = RemoteTool.callRemote(context, "ListAllDishNew", null);
                Logger.w("菜品数据:" + alldishes);
                SharedData.dishes = RemoteTool.toObjectList(alldishes, BaseDish.class, true);

                /**
                 * 获取微信菜品
                 */
                String listWeiXinDish = RemoteTool.callRemote(context, "ListWeiXinDish", null);
                Gson gson = new Gson();
                // Gson returns null for null or empty input, which the check below allows for.
                SharedData.weixinDishList = gson.fromJson(listWeiXinDish, new TypeToken<List<DishSortFormWeiXin>>(){}.getType());
                List<DishSortFormWeiXin> DishSortFormWeiXinList=SharedData.weixinDishList;
                if(DishSortFormWeiXinList!=null){//赋值微信菜品起点数
                    // For each dish, every WeChat entry with the same ID sets its start count, so
                    // the last match wins. Dishes without a match keep their value. With
                    // isOpenWeiXinStart off, matched dishes get 0.0. If dishes is null, the whole
                    // load fails.
                    for( int j=0;j<SharedData.dishes.size();j++) {
                        for (int i = 0; i < DishSortFormWeiXinList.size(); i++) {
                            if(SharedData.dishes.get(j).getDish_ID().equals(DishSortFormWeiXinList.get(i).getDishUID())){
                                if(!isOpenWeiXinStart){
                                    SharedData.dishes.get(j).setStartCount(0.0);
                                }else{
                                    SharedData.dishes.get(j).setStartCount(DishSortFormWeiXinList.get(i).getMemo1());//赋值微信起点数
                                    if(DishSortFormWeiXinList.get(i).getMemo1()>0){
                                        Log.v("zzzzzz","菜品名称："+SharedData.dishes.get(j).getDish_Name()+"--菜品起点数："+SharedData.dishes.get(j).getStartCount());
                                    }
                                }

                            }
                        }
                    }
                }

                /**
                 * 获取做法
                 */
                String allzuofatypes = RemoteTool.callRemote(context, "ListZuoFa", null);

                SharedData.allZuofa = RemoteTool.toObjectList(allzuofatypes, BaseZuoFa.class, true);
                /**
                 * 获取搭配菜相关
                 */
                String dishpeicai = RemoteTool.callRemote(context, "ListDishPeiCai", null);
                CommonUtils.savePeiCaiRelate(CommonTool.ConverList(dishpeicai,PeiCaiRelateModel.class));
                Logger.w("菜品配菜关联:" + dishpeicai);

                /**
                 * 获取做法数据
                 */

                if (!BaseApplication.isNet) {
                    String dishzuofa = RemoteTool.callRemote(context, "ListDishZuoFaFull", null);
                    if (dishzuofa != null && dishzuofa != "") {

                        SharedData.dishzuofa = new JSONArray();
                        SharedData.allpcdish = new JSONArray();
                        JSONArray allzuofa = new JSONArray(dishzuofa.toString());
                        // When the key appears anywhere in the text, rows are split by IfZuoFa:
                        // "1" goes to dishzuofa, anything else goes to allpcdish. When it appears
                        // nowhere, the whole array becomes dishzuofa and allpcdish stays empty.
                        if (allzuofa.toString().contains("IfZuoFa")) {
                            for (int q = 0; q < allzuofa.length(); q++) {
                                JSONObject dishobject = allzuofa
                                        .getJSONObject(q);
                                // getString throws if one object lacks IfZuoFa while others have
                                // it, and that fails the whole load.
                                if (dishobject.getString("IfZuoFa").equals("1")) {
                                    SharedData.dishzuofa.put(dishobject);
                                } else {
                                    SharedData.allpcdish.put(dishobject);
                                }
                            }
                        } else {
                            SharedData.dishzuofa = allzuofa;

                        }

                    }
                }

                String kouwei = RemoteTool.callRemote(context, "ListKouWei", null);
                SharedData.kouwei = RemoteTool.toObjectList(kouwei, BaseKouWei.class, true);


                // Reached only if every call above succeeded. An exception part way leaves the
                // SharedData fields assigned so far already replaced.
                in.setBody("");
                in.setLog("");
            } catch (Exception ex) {
                in.setBody("异常");
                in.setLog(ex.toString());
                Log.v("zzzzzz", "listdata_error=" + ex.toString());
            }

            return in;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新基础数据失败");
                time.setText("更新基础数据失败,请重新更新");
            } else {
                CommonTool.showtoast(context, "更新基础数据成功");
                // Clears the stored store ID, group ID and cookie when isNet is false.
                if (!BaseApplication.isNet) {
                    SharedPreferencesUtil.putData("storeid", "");
                    SharedPreferencesUtil.putData("groupid", "");
                    SharedPreferencesUtil.putData("cookie", "");
                }
                // The time is saved even when updatetime is null.
                AndroidUtils.saveGlobalSetting(context, "lastsavetime1",
                        updatetime);
                try {

                    time.setText("基础数据更新时间："
                            + updatetime.substring(5, 16));
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonTool.showtoast(context, "异常");
                }

                // Started after the dismiss above, for the same shared-dialog reason as in
                // SaveTaoCanData.
                new SaveBaseData(time, isbase, iszt, istc, istj, ismlv)
                        .execute();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "拼命加载基础数据中······");
            pDialog.show();
        }

    }

}
