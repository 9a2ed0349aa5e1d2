package com.pellatra.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.Desk;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.newentity.BaseZhuoTai;
import java.util.Date;
import org.json.JSONObject;

public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener
{
    TextView title;

    /**
     * This is set to 1 while a free desk is about to be opened and to 3 once an order goes to an
     * open desk.
     */
    int deskStatus;

    public String deskId = "";
    LocalOrder localOrder;

    String TmId;
    private String orderId = "";
    /**
     * This is passed as the argument to every Submit1 execution.
     */
    int TiHuan = 0;

    SimpleDialog sdlg;
    // 可选的就餐人数
    String[] nums;
    AlertDialog customDialog;
    Dialog dialog;
    private boolean isSongDan = true;


    String deskpeople;
    Dialog pDialog;
    String yd_id;


    /**
     * body is "" after a successful call and "异常" when the background call threw.
     */
    class Info {
        private String body;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "body='" + body + '\'' +
                    '}';
        }
    }

    /**
     * 获取桌台信息，并按桌台状态送单、预定抵达或开台
     */
    class GetZtInfo extends AsyncTask<String, String, String>
    {
        String printzd;
        Object zt;
        String WEB_SERVICE_BASE = "http://"
                + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";
        String ZtId = null;
        String Tmlcid = null;
        Desk deskinfo = null;
        boolean isprint;

        public GetZtInfo(String ztId, String tmlcId, boolean isprint)
        {
            ZtId = ztId;
            Tmlcid = tmlcId;
            this.isprint = isprint;
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                printzd = AndroidUtils.getGlobalSetting(YiDianCai.this.context, "printzd");
                zt = RemoteTool.callRemote(YiDianCai.this.context, "GetZhuoTaiInfo", new String[]{ZtId});
                if (zt != null)
                {
                    // The reply is parsed as BaseZhuoTai and then used as a Desk.
                    deskinfo = (Desk) RemoteTool.toObject(zt.toString(), BaseZhuoTai.class, true);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // A null here covers both a failed call and a null reply from GetZhuoTaiInfo.
            if (deskinfo == null)
            {
                pDialog.dismiss();
                CommonTool.showtoast(YiDianCai.this.context, "服务器访问异常");
                return;
            }
            try
            {
                // This check comes before the open-desk check. Once the statement is printed and
                // printzd is "no", no branch below may run. A null printzd throws here and ends in
                // the "获取桌台状态失败" toast.
                if (printzd.equals("no") && deskinfo.Memo_2.equals("1"))
                {
                    pDialog.dismiss();
                    showInfoDialog("该桌台已经打印对账单，不允许再点菜，请等待前台结算完毕");
                    return;
                }
                // ZT_OrderInfo 为 2 表示已开台
                if (deskinfo.ZT_OrderInfo == 2)
                {
                    pDialog.dismiss();
                    if (deskinfo.Memo_2.equals("1"))
                    {
                        CommonTool.ShowAlert(YiDianCai.this.context, "提示", "该桌台已被锁定");
                        return;
                    }
                    if (deskinfo.Memo_1.equals("1"))
                    {
                        CommonTool.ShowAlert(YiDianCai.this.context, "提示", "该桌台订单已封账");
                        return;
                    }
                    sdlg.showConfirmDialog(deskinfo.ZT_Name + "已经开台确定送到单到此桌台吗",
                            new String[0], new SimpleDialog.DialogCallback()
                            {
                                @Override
                                public void onPositive(Object o)
                                {
                                    // A non-empty value stored under "<ZtId>save" is reused as the
                                    // submit id, so a repeated send to this desk keeps the same
                                    // id. Otherwise a fresh guid is used.
                                    final String savestring = ZtId + "save";
                                    if (checkIsHaveTMLCDish())
                                    {
                                        TipsDialog tipsDialog = new TipsDialog(YiDianCai.this.context);
                                        tipsDialog.setTips("当前送单菜品含有厅面楼层价格，是否确定送单");
                                        tipsDialog.setTvTitle("提醒");
                                        tipsDialog.setSureListener(new TipsDialog.SureListener()
                                        {
                                            @Override
                                            public void onsure()
                                            {
                                                if (!localOrder.prefs.getString(savestring, "").equals(""))
                                                {
                                                    new Submit1(localOrder.prefs.getString(savestring, ""), isprint, deskinfo).execute(TiHuan);
                                                } else
                                                {
                                                    new Submit1(SharedData.getguid(), isprint, deskinfo).execute(TiHuan);
                                                }
                                                // The custom dialog closes only after the submit
                                                // task has started.
                                                if (customDialog != null && customDialog.isShowing())
                                                {
                                                    customDialog.dismiss();
                                                }
                                            }
                                        });
                                        tipsDialog.showDialog();
                                    } else
                                    {
                                        if (!localOrder.prefs.getString(savestring, "").equals(""))
                                        {
                                            new Submit1(localOrder.prefs.getString(savestring, ""), isprint, deskinfo).execute(TiHuan);
                                        } else
                                        {
                                            new Submit1(SharedData.getguid(), isprint, deskinfo).execute(TiHuan);
                                        }
                                        if (customDialog != null && customDialog.isShowing())
                                        {
                                            customDialog.dismiss();
                                        }
                                    }
                                }
                            });
                    // This is set as soon as the confirm dialog is shown, before the user answers
                    // it.
                    deskStatus = 3;
                } else if (!deskinfo.Memo_3.equals(""))
                {
                    // Memo_3 保存预定信息，以 $ 分隔
                    pDialog.dismiss();
                    // Memo_3 must hold at least eight $-separated fields, because indices 0 to 5
                    // and 7 are read and field 6 is skipped. Fewer fields throw here, and the
                    // outer catch reports "获取桌台状态失败". The $ is escaped because split takes a
                    // regex.
                    String[] parts = deskinfo.Memo_3.split("\\$");
                    // This local shadows the yd_id field. YdKaiTai receives this reservation's id,
                    // not the field.
                    final String yd_id = parts[0];
                    String customerName = parts[1];
                    String phone = parts[2];
                    final String YdPeopleNum = parts[3];
                    String arriveTime = parts[4];
                    String manager = parts[5];
                    // The desk ids are separated by "|", escaped for the regex. More than one id
                    // means a linked reservation, which is sent to the front desk instead.
                    // deskNames ends with a comma, e.g. "A1,A2,".
                    String[] deskIds = parts[7].split("\\|");
                    String deskNames = "";
                    for (int i = 0; i < deskIds.length; i++)
                    {
                        deskNames = deskNames + deskIds[i] + ",";
                    }
                    if (deskIds.length > 1)
                    {
                        pDialog.dismiss();
                        showInfoDialog("此桌台为连台预定请去前台开台\n连台桌台" + deskNames);
                        return;
                    }
                    String message = "客户" + customerName + " , 联系电话" + CommonTool.addstar(phone)
                            + " , 预定人数" + YdPeopleNum + " , 预定抵达时间"
                            + arriveTime + " , 客户经理" + manager + " , 预定桌台" + deskNames
                            + "\n确定选择这个桌台吗";
                    AlertDialog.Builder builder = new AlertDialog.Builder(YiDianCai.this.context);
                    builder.setTitle("桌台信息");
                    builder.setMessage(message);
                    builder.setPositiveButton("预定抵达", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface di, int which)
                        {
                            MenuTabActivity.HtDeskName = deskinfo.ZT_Name;
                            deskpeople = YdPeopleNum;
                            // The reserved people count must parse as an integer. The listener
                            // runs outside the surrounding try.
                            MenuTabActivity.KtRenshu = Integer.parseInt(deskpeople);
                            title.setText(deskinfo.ZT_Name + "(" + deskpeople + ")");
                            CopyhtDish(deskinfo.ZT_ID);
                            if (customDialog != null && customDialog.isShowing())
                            {
                                customDialog.dismiss();
                            }
                            new YdKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, YdPeopleNum,
                                    deskinfo.ZT_Name, yd_id).execute();
                        }
                    });
                    builder.setNeutralButton("散客开台", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface di, int which)
                        {
                            // This gives at least MaxPeopleNum + 5 choices, and double the
                            // capacity for large desks. For example, capacity 4 gives max(8, 9) =
                            // 9 choices (1 to 9), capacity 10 gives max(20, 15) = 20, and capacity
                            // 0 gives 5.
                            int max = Math.max((int) (deskinfo.MaxPeopleNum * 2.0F),
                                    deskinfo.MaxPeopleNum + 5);
                            nums = new String[max];
                            for (int i = 0; i < nums.length; i++)
                            {
                                nums[i] = "" + (i + 1);
                            }
                            // This skips opening the people-count dialog while another simple
                            // dialog is on top, so dialogs do not stack.
                            if (!simpleDialog.isDialogOnTop())
                            {
                                InputRsDialog(deskinfo, isprint, true);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface di, int which)
                        {
                        }
                    });
                    builder.create().show();
                } else
                {
                    if (pDialog != null)
                    {
                        pDialog.dismiss();
                    }
                    deskStatus = 1;
                    // The permission check runs after the loading dialog is closed, so a refusal
                    // leaves nothing spinning.
                    if (!Share.isCanKaiTai)
                    {
                        showInfoDialog("您没有开台权限");
                        return;
                    }
                    // When isSendJieSuan is true (default false), the desk opens straight away
                    // without the confirm dialog.
                    if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(YiDianCai.this, "isSendJieSuan",
                            Boolean.valueOf(false))))
                    {
                        new KaiTaiByKongzuo(deskpeople, deskId, TmId, true).execute();
                        isSongDan = true;
                    } else
                    {
                        sdlg.showConfirmDialog("您选择了" + deskinfo.ZT_Name + ",确定开台并送单吗？",
                                new String[0], new SimpleDialog.DialogCallback()
                                {
                                    @Override
                                    public void onPositive(Object o)
                                    {
                                        if (!simpleDialog.isDialogOnTop())
                                        {
                                            if (customDialog != null && customDialog.isShowing())
                                            {
                                                customDialog.dismiss();
                                            }
                                            InputRsDialog(deskinfo, isprint, true);
                                        }
                                    }
                                });
                    }
                }
                // 同步本地桌台列表中的开台状态
                for (int i = 0; i < SharedData.Allzt.length(); i++)
                {
                    JSONObject object = (JSONObject) SharedData.Allzt.get(i);
                    if (object.getString("ZT_ID").equals(deskinfo.ZT_ID))
                    {
                        object.put("ZT_OrderInfo", deskinfo.ZT_OrderInfo);
                        SharedData.Allzt.put(i, object);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                pDialog.dismiss();
                CommonTool.showtoast(YiDianCai.this.context, "获取桌台状态失败");
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // pDialog is shared by all tasks in this activity. Each task replaces it, and every
            // onPostExecute dismisses whichever dialog was set last.
            pDialog = CreatDialog.createLoadingDialog(YiDianCai.this.context, "加载数据········");
            pDialog.show();
        }
    }

    /**
     * 预定开台
     */
    public class YdKaiTai extends AsyncTask<String, String, Info>
    {
        String orderId;
        /**
         * The URL is fixed from SharedData.ip and port when the task is constructed.
         */
        String WEB_SERVICE_ORDER = "http://"
                + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";
        String Desk_id;
        String Tmlc_id;
        String peoplenum;
        String Desk_Name;
        String yd_id;

        public YdKaiTai(String tmlcId, String deskId, String peoplenum, String deskName, String yd_id)
        {
            Desk_id = deskId;
            Tmlc_id = tmlcId;
            this.peoplenum = peoplenum;
            Desk_Name = deskName;
            this.yd_id = yd_id;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(YiDianCai.this.context, "正在开台········");
            pDialog.show();
        }

        @Override
        public Info doInBackground(String... params)
        {
            // The names line up by position with the six values passed to callWebservice.
            String[] KEY =
                    {"MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum",
                            "operatorid", "zhandian"};
            Info info = new Info();
            try
            {
                orderId = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "YuDingKaiTaiByMobile", KEY,
                        Constants.MD_ID, Tmlc_id, Desk_id, peoplenum, SharedData.operatorId, "Android").toString();
                info.setBody("");
            } catch (Exception e)
            {
                e.printStackTrace();
                MyLogger.showLogWithLineNum(5, e.toString());
                info.setBody("异常");
            }
            return info;
        }

        @Override
        public void onPostExecute(Info result)
        {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result.getBody().equals("异常"))
            {
                CommonTool.showtoast(YiDianCai.this.context, "开台异常，请重新开台");
            } else if (orderId != null)
            {
                CommonTool.showtoast(YiDianCai.this.context, "开台成功");
                deskStatus = 3;
                String str = Tools.dateFormat(new Date(), "yyyy/MM/dd HH:mm:ss");
                for (int i = 0; i < SharedData.Allzt.length(); i++)
                {
                    try
                    {
                        JSONObject zt = (JSONObject) SharedData.Allzt.get(i);
                        if (zt.getString("ZT_ID").equals(Desk_id))
                        {
                            // Here ZT_OrderInfo is stored as the string "2", while KaiTaiByLinshi
                            // stores the integer 2.
                            zt.put("ZT_OrderInfo", "2");
                            zt.put("PeopleNum", peoplenum);
                            zt.put("Order_Time", str);
                            // The reservation guid is cleared because the reservation has now been
                            // turned into an open order.
                            zt.put("YD_Guid", "");
                            zt.put("orderId", orderId);
                            SharedData.Allzt.put(i, zt);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // The reservation request starts only after the shared desk list shows the desk as
                // open.
                new RequestReservation1(yd_id).execute();
            }
        }
    }

    /**
     * 按指定方法开台，可在开台后直接送单
     */
    public class KaiTaiByLinshi extends AsyncTask<String, String, Info>
    {
        String orderId = null;
        String kt_TmlcId = null;
        String kt_DeskID = null;
        String kt_people = null;
        String WEB_SERVICE_ORDER = "http://"
                + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";
        boolean isSuccess = false;
        String errorInfo = "";
        boolean isprint;
        boolean issongdan;
        private Desk deskInfo;
        private String ktmethod;


        public KaiTaiByLinshi(boolean issongdan,String kt_TmlcId, String kt_DeskID, String kt_people, boolean isprint, Desk deskInfo,String ktmethod)
        {
            this.kt_DeskID = kt_DeskID;
            this.kt_people = kt_people;
            this.kt_TmlcId = kt_TmlcId;
            this.isprint = isprint;
            this.issongdan = issongdan;
            this.deskInfo = deskInfo;
            this.ktmethod = ktmethod;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(YiDianCai.this.context, "正在开台······");
            pDialog.show();
        }

        @Override
        public Info doInBackground(String... arg0)
        {
            String[] KEY =
                    {"MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum",
                            "operatorid", "zhandian"};
            String[] VALUE =
                    {kt_TmlcId, kt_DeskID, kt_people,
                            SharedData.operatorId};
            Info info = new Info();
            try
            {
                String result = RemoteTool.callRemote(YiDianCai.this.context, ktmethod, VALUE);
                if (result != null && result != "")
                {
                    // A reply containing "日结" is treated as an error text and shown to the user.
                    // Any other non-empty reply is taken as the order id.
                    if (result.toString().indexOf("日结") < 0)
                    {
                        orderId = result.toString();
                        isSuccess = true;
                    } else
                    {
                        errorInfo = result.toString();
                        isSuccess = false;
                    }
                }
                info.setBody("");
            } catch (Exception e)
            {
                info.setBody("异常");
            }
            return info;
        }

        ;

        @Override
        public void onPostExecute(Info result)
        {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Only isSuccess decides the outcome here, not the Info body. A null or empty reply
            // leaves errorInfo as "", so an empty toast is shown.
            if (!isSuccess)
            {
                CommonTool.showtoast(YiDianCai.this.context, errorInfo);
                return;
            }

            if (orderId != null && !"".equals(orderId))
            {
                // 修改座台开台状态
                String str = Tools.dateFormat(new Date(), "yyyy/MM/dd HH:mm:ss");
                for (int i = 0; i < SharedData.Allzt.length(); i++)
                {
                    try
                    {
                        JSONObject zt = (JSONObject) SharedData.Allzt.get(i);
                        if (zt.getString("ZT_ID").equals(kt_DeskID))
                        {
                            zt.put("ZT_OrderInfo", 2);
                            zt.put("PeopleNum", kt_people);
                            zt.put("Order_Time", str);
                            zt.put("Operator_Id", SharedData.operatorId);
                            SharedData.Allzt.put(i, zt);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                deskStatus = 3;
                // The static status is updated too, so MenuTabActivity sees the desk as open.
                MenuTabActivity.deskStatus = 3 ;
                CommonTool.showtoast(YiDianCai.this.context, "开台成功");
                // 以下是判断开台后是否直接提交订单
                if (issongdan)
                {
                    if(checkIsHaveTMLCDish()) {
                        TipsDialog dialog = new TipsDialog(YiDianCai.this.context);
                        dialog.setTips("当前送单菜品含有厅面楼层价格，是否确定送单");
                        dialog.setTvTitle("提醒");
                        dialog.setSureListener(new TipsDialog.SureListener() {
                            @Override
                            public void onsure() {
                                // Each submit after opening uses a new guid. The saved
                                // "<ZtId>save" id is not consulted on this path.
                                new Submit1(SharedData.getguid(), isprint, deskInfo).execute(TiHuan);
                            }
                        });
                        dialog.showDialog();
                    }else {
                        new Submit1(SharedData.getguid(), isprint, deskInfo).execute(TiHuan);
                    }
                }
            } else
            {
                CommonTool.showtoast(YiDianCai.this.context, "开台异常");
            }

        }
    }
}
