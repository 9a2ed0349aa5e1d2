package com.pellatra.base;
import android.app.Dialog;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.dialog.SetDishTypeShowDialog;
import com.pellatra.dialog.SetTmlcShowDialog;
import com.pellatra.entity.CaiPu;
import com.pellatra.entity.EveryDayNewDish;
import com.pellatra.entity.MenDian;
import com.pellatra.entity.TaoCan;
import com.pellatra.interfaces.OtherEvent_Listeners;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.newentity.BasePackageDish;
import com.pellatra.newentity.BasePackageDishZuoFa;
import com.pellatra.newentity.BasePackageReplaceDish;
import com.pellatra.newentity.BaseTaoCan;
import com.pellatra.newentity.BaseZhuoTaiView;
import com.pellatra.utils.SharedPreferencesUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Settings screen. The background loaders below refresh table, set-meal and
 * special-offer data from the server and update the shown refresh times.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        OtherEvent_Listeners {

    /**
     * Set before a set-meal refresh to open that dialog once the refresh succeeds.
     */
    private boolean isClickDishType = false;
    private boolean isClickTmlc = false;
    private boolean isCanInputCoustomAddress;
    private Dialog pDialog;
    private List<ScanResult> list;
    private TextView tctime, tjctime, mlvtime;// 更新时间
    /**
     * Flags for which data sets to refresh: base, tables, set meals, specials and the next loader.
     */
    private boolean isbase, iszt, istc, istj, ismlv;

    /**
     * Result passed from a loader's background step to onPostExecute. Only body is read there.
     */
    public class Info {
        private String body;
        private String log;
        private Object GetOperatorByPwd;
        private Boolean add;
        private String op;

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

        public String getLog() {
            return log;
        }

        public void setLog(String log) {
            this.log = log;
        }

        public Boolean getAdd() {
            return add;
        }

        public void setAdd(Boolean add) {
            this.add = add;
        }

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
     * Loads set meals, their dishes, replacement dishes and preparation options into SharedData,
     * then shows the server time of the update.
     */
    class AsynTaoCan extends AsyncTask<String, String, Info> {
        /**
         * Built from the address fields when the task is constructed, not when it runs, so the
         * task uses the address shown at that moment. Constructing it reads views, so it must
         * happen on the UI thread.
         */
        public String WEB_SERVICE_Scomb = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : getIPEditTextString(R.id.et_ip_2)) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/ScombService.asmx";
        public String WEB_SERVICE_BASE = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : getIPEditTextString(R.id.et_ip_2)) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        String updatetime = "";
        TextView time;
        /**
         * These copies shadow the activity's fields of the same names. Each task gets its own
         * snapshot of which data sets are still to be refreshed.
         */
        boolean isbase = false, iszt = false, istc = false, istj = false,
                ismlv = false;

        public AsynTaoCan(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            super();
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // The store and menu IDs are fetched only while unset. They are stored in
                // Constants, so later loaders skip this call. In this path the menu ID is a fixed
                // value.
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    // 得到门店
                    MenDian menDian = (MenDian) RemoteTool.toObject(
                            RemoteTool.callRemote(context, "GetSystemConfigByName", null),
                            MenDian.class, false);
                    Constants.MD_ID = menDian.MD_ID;
                    Constants.MD_NAME = menDian.MD_Name;
                    // 得到菜谱
                    Constants.BIZ_CAIPU_ID = "100001";
                }

                // 1.得到服务器的时间
                String result = RemoteTool.callRemote(context, "GetServerTimeForPad", null);
                if (result != null && result != "") {
                    updatetime = result.toString();
                }
                // 2.返回全部套餐，临时套餐不保存
                String s1 = RemoteTool.callRemote(context, "ListAllTaoCan", null);
                if (s1.trim() != "") {
                    // The list is reset before filling, so a repeated refresh does not duplicate
                    // set meals.
                    SharedData.taocan = new ArrayList<>();
                    new ArrayList<>();
                    List taoCanList = RemoteTool.toObjectList(s1, BaseTaoCan.class, true);
                    Log.w("getTaocanDish", "Taocai,ListAllTaoCan: " + s1);
                    for (TaoCan can : (List<TaoCan>) taoCanList) {
                        // Set meals that are both packages and temporary are skipped and never
                        // stored.
                        if (can.Scomb_IsPackage == 1 && can.Scomb_IsTemp == 1) {
                            Logger.w("Cmmmutils_dish：临时套餐");
                            continue;
                        }
                        SharedData.taocan.add(can);
                    }
                }
                // 3.取得套餐菜品
                String s2 = RemoteTool.callRemote(context, "ListPackageDish", null);
                Log.w("getTaocanDish", "Taocai,ListPackageDish: " + s2);
                // On an empty response the previous set-meal dish list is kept.
                if (!s2.toString().equals("")) {
                    SharedData.taocandish = RemoteTool.toObjectList(s2, BasePackageDish.class, true);
                    Log.w("getTaocanDish", "Taocai,ListPackageDish: " + SharedData.taocandish.toString());
                }
                // 4.得到可替换菜
                String s3 = RemoteTool.callRemote(context, "ListPackageReplaceDish", null);
                if (!s3.toString().equals("")) {
                    SharedData.selectDish = RemoteTool.toObjectList(s3, BasePackageReplaceDish.class, true);
                    Log.w("getTaocanDish", "Taocai:,ListPackageReplaceDish:" + SharedData.selectDish.toString());
                }
                // 5.得到套餐菜品做法
                String s4 = RemoteTool.callRemote(context, "ListPackageDishZuoFa", null);
                if (s4.trim() != "") {
                    SharedData.tcdishzuofa = (ArrayList) RemoteTool.toObjectList(s4, BasePackageDishZuoFa.class, true);
                    Log.w("getTaocanDish", "Taocai:,ListPackageDishZuoFa:" + s4.toString());
                }

                // An empty body means success. onPostExecute only checks for the exact failure
                // marker set in the catch, so both strings must stay in sync.
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载套餐数据中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);

            // The dialog field is shared by every loader. In the chain, the next task starts only
            // after this dismiss, so each task dismisses the dialog it created.
            pDialog.dismiss();
            // 更新失败
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新套餐数据失败");
                time.setText("更新套餐数据失败,请重新更新");
            } else {
                CommonTool.showtoast(context, "更新套餐数据成功");
                // Opens the dialog the user asked for once fresh set-meal data exists. The flag is
                // cleared so it opens only once. After a failure the flag stays set.
                if (isClickDishType) {
                    isClickDishType = false;
                    SetDishTypeShowDialog dialog = new SetDishTypeShowDialog(SettingActivity.this);
                    dialog.showDialog();
                }

                if (isClickTmlc) {
                    isClickTmlc = false;
                    SetTmlcShowDialog dialog = new SetTmlcShowDialog(SettingActivity.this);
                    dialog.showDialog();
                }
                String timestr = "";
                try {
                    // The setting is saved before the displayed text. If the substring throws,
                    // nothing is saved. For "yyyy-MM-ddTHH:mm:ss", substring(5, 16) gives
                    // "MM-ddTHH:mm". A time shorter than 16 characters, such as the initial "",
                    // throws and shows the format error text.
                    AndroidUtils.saveGlobalSetting(context, "tctime", updatetime
                            .substring(5, 16));
                    timestr = updatetime.substring(5, 16);
                    time.setText("套餐更新时间:" + timestr);
                } catch (Exception e) {
                    e.printStackTrace();
                    time.setText("时间格式错误");
                }

                // Only after a successful load are the same flags handed on to SaveTaoCanData.
                new SaveTaoCanData(time, isbase, iszt, istc, istj, ismlv).execute();
            }
        }
    }

    /**
     * Loads daily new dishes and today's specials, saves them on success, then hands on to the
     * next loader if selected.
     */
    class AsynTejia extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_BASE = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : getIPEditTextString(R.id.et_ip_2)) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        String updatetime = "";
        TextView time;
        boolean isbase = false, iszt = false, istc = false, istj = false,
                ismlv = false;

        public AsynTejia(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            super();
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                if (Constants.MD_ID.equals("")
                        || Constants.BIZ_CAIPU_ID.equals("")) {
                    // A single response is parsed both as the menu and as the store. Here the menu
                    // ID comes from the server, not from a fixed value.
                    Object response = WebServiceTool.callWebservice(
                            WEB_SERVICE_BASE, "GetSystemConfigByName",
                            new String[]{"name"}, "MD_ID");
                    // 得到菜谱
                    CaiPu caiPu = (CaiPu) WebServiceTool.toObject(response,
                            CaiPu.class);
                    // 得到门店
                    MenDian menDian = (MenDian) WebServiceTool.toObject(
                            response, MenDian.class);
                    Constants.MD_ID = menDian.MD_ID;
                    Constants.MD_NAME = menDian.MD_Name;
                    Constants.BIZ_CAIPU_ID = caiPu.CP_ID;
                }
                updatetime = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
                        "GetServerTimeForPad", new String[]{}).toString();

                // 得到新品菜品
                Object response = WebServiceTool.callWebservice(
                        WEB_SERVICE_BASE, "ListEveryDayNewDish", new String[]{
                                "cp_id", "dish_id", "status"}, Constants.BIZ_CAIPU_ID, "", 9);
                // The list is reset first, so an empty response leaves no new dishes instead of
                // old ones.
                SharedData.EveryNewDish = new ArrayList<EveryDayNewDish>();
                // An empty SOAP response prints as "anyType{}", and such a response is not parsed.
                if (!response.toString().equals("anyType{}")) {
                    SharedData.EveryNewDish = WebServiceTool.toObjectList(
                            response, EveryDayNewDish.class);
                }

                // 获得今日特价菜品信息
                Object response3 = WebServiceTool.callWebservice(
                        WEB_SERVICE_BASE, "GetNowTeJiaCaiPinByMobile",
                        new String[]{"cp_id"}, Constants.BIZ_CAIPU_ID);
                // Reset before the check, so an empty response clears the previous special-offer
                // array.
                SharedData.tjcarray = new JSONArray();
                if (!response3.toString().equals("anyType{}")) {
                    SharedData.tjcarray = new JSONArray(response3.toString());
                }
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载特价菜数据中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // 更新失败
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新特价菜数据失败");
                time.setText("更新特价菜数据失败,请重新更新");
            } else {
                // 保存特价菜数据
                SharedData.saveTjBaseData();
                System.gc();

                CommonTool.showtoast(context, "更新特价菜数据成功");
                String timestr = "";
                try {
                    AndroidUtils.saveGlobalSetting(context, "tjctime",
                            updatetime.substring(5, 16));
                    timestr = updatetime.substring(5, 16);
                    time.setText("特价,推荐菜更新时间：" + timestr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Specials are done. The next loader runs only if it was also selected.
                istj = false;
                if (ismlv) {
                    new AsynMlv(mlvtime, isbase, iszt, istc, istj, ismlv)
                            .execute();
                }
            }
        }
    }

    /**
     * Loads the current table count ID and all tables, saves them on success, then starts the next
     * selected loader.
     */
    class AsnyZt extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_BASE = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : getIPEditTextString(R.id.et_ip_2)) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_YUDING = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : getIPEditTextString(R.id.et_ip_2)) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/YuDingService.asmx";
        String updatetime = "";
        TextView time;
        boolean isbase = false, iszt = false, istc = false, istj = false,
                ismlv = false;

        public AsnyZt(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            super();
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            Log.w("设置返回数据", "doInBackground: " + info.toString());
            try {
                // Only the store ID is checked here. The store name is also saved to preferences
                // for later use.
                if (Constants.MD_ID.equals("")) {
                    // 得到门店
                    MenDian menDian = (MenDian) RemoteTool.toObject(
                            RemoteTool.callRemote(context, "GetSystemConfigByName", null),
                            MenDian.class, false);
                    Constants.MD_ID = menDian.MD_ID;
                    Constants.MD_NAME = menDian.MD_Name;
                    // 得到菜谱
                    Constants.BIZ_CAIPU_ID = "100001";

                    SharedPreferencesUtil.putData("storeName", menDian.MD_Name);
                }

                //1.得到服务器的时间
                String result = RemoteTool.callRemote(context,
                        "GetServerTimeForPad", null);
                if (result != null && result != "") {
                    updatetime = result.toString();
                }
                //2.得到台次
                SharedData.testcb = RemoteTool.callRemote(context, "GetNowCanBieID", null);
                //3.返回全部桌台
                String s = RemoteTool.callRemote(context, "ListAllZhuoTai", null);
                Logger.w("onPostExecuteS: " + s);
                // Each table row is parsed into BaseZhuoTaiView, turned back into JSON and sorted
                // on the "DisplayID" key.
                JSONArray js = RemoteTool.convertListToJson(RemoteTool.toObjectList(s, BaseZhuoTaiView.class, true));
                // If the sort below throws, Allzt stays null and the task reports failure.
                SharedData.Allzt = null;
                SharedData.Allzt = RemoteTool.sortJsonArrayByDate(js, "DisplayID");
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载桌台数据中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新桌台数据失败");
                time.setText("更新桌台数据失败，请重新更新");
            } else {
                SharedData.saveZtBaseData();
                System.gc();

                Log.w("桌台数据", "onPostExecute: " + result.toString());
                CommonTool.showtoast(context, "更新桌台数据成功");
                String timestr = "";
                try {
                    // Same cut as the other loaders, but 'T' becomes a space, so "MM-ddTHH:mm" is
                    // stored and shown as "MM-dd HH:mm".
                    AndroidUtils.saveGlobalSetting(context, "zttime",
                            updatetime.substring(5, 16).replace("T", " "));
                    timestr = updatetime.substring(5, 16).replace("T", " ");

                } catch (Exception e) {
                    e.printStackTrace();
                    timestr = "时间格式错误";
                }
                time.setText("桌台更新时间：" + timestr);
                // Clear this task's own flag, then start only the first remaining set: set meals,
                // then specials, then the next loader. Each later task passes the flags on, so one
                // click works through the selected sets one at a time.
                iszt = false;
                if (istc) {
                    new AsynTaoCan(tctime, isbase, iszt, istc, istj, ismlv)
                            .execute();
                } else if (istj) {
                    new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv)
                            .execute();
                } else if (ismlv) {
                    new AsynMlv(mlvtime, isbase, iszt, istc, istj, ismlv)
                            .execute();
                }
            }
        }
    }
}
