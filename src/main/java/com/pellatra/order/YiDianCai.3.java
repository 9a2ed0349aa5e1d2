package com.pellatra.order;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.pellatra.R;
import com.pellatra.adapters.ItemBtnAdapter;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.dialog.MemberDialog;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.model.DianCaiGongNengModel;
import com.pellatra.model.MemberModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener {
    String yd_id;
    Dialog dialog;
    Button btnChucai;

    Button btn_huantai;
    ImageView btn_huiyuan;
    ImageView clear;
    Button btn_print;
    Button btn_line;
    Button btnFinish;
    Button btn_jiesuan;
    String deskpeople;
    Button lstaocan;
    TextView title;
    TextView qicai;
    TextView cuicai;
    TextView cwlx, cplx;
    String deskName;
    int deskStatus;
    public String deskId = "";
    private ItemBtnAdapter itemBtnAdapter;
    private MemberModel memberModel;
    private MemberDialog memberDialog; //会员对话框
    SlidingMenu slideMenu;    //侧滑栏
    PopupWindow qcpopupWindow;
    private PopupWindow bingpopuWindow;
    PopupWindow qctitleWindow;
    private TextView nowselect, titleselect;
    private TextView bingtaidesk, selbingtaidesk;
    private DrawerView draw1;
    private String orderId = "";
    LocalOrder localOrder;
    public String OrderztInfo = "0";
    int TiHuan = 0;
    private boolean isSongDan = true;
    private List<String> MulSelectZtID = new ArrayList<String>();
    private List<String> MulSelectZtName = new ArrayList<String>();
    private List<String> MulSelelctTmlcID = new ArrayList<String>();
    private boolean isjiazuo = false;
    private boolean isMember = false;
    SimpleDialog sdlg;
    String TmId;
    private boolean isLine = false;
    OdViewAdapter adapter;

    /**
     * Toolbar items are matched by their display name, so renaming an item in its model breaks the
     * match silently; unknown names do nothing.
     */
    private void initListener() {
        itemBtnAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DianCaiGongNengModel model = (DianCaiGongNengModel) adapter.getItem(position);
                switch (model.getName()) {
                    case "整桌口味": {
                        NewToastYaoQiu();
                        break;
                    }
                    case "出菜方式": {
                        btnChucai.performClick();
                        break;
                    }
                    case "联台送单": {
                        btn_line.performClick();
                        break;
                    }
                    case "生成套餐": {
                        lstaocan.performClick();
                        break;
                    }
                    case "送单打印": {
                        btnFinish.performClick();
                        break;
                    }
                    // Changing desks is refused while the global "isSendJieSuan" (settle before
                    // sending) setting is on.
                    case "换台": {
                        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false))) {
                            Toast.makeText(context, "先结算后送单模式下不支持换台！", Toast.LENGTH_SHORT).show();
                        } else {
                            btn_huantai.performClick();
                        }
                        break;
                    }
                    case "结算": {
                        btn_jiesuan.performClick();
                        break;
                    }
                    case "打印账单": {
                        btn_print.performClick();
                        break;
                    }
                    case "会员": {
                        btn_huiyuan.performClick();
                        break;
                    }
                }
            }
        });
    }


    /**
     * isPrint false only prefixes the confirmation text and is kept in isSongDan; isdangci, or
     * settle-first mode, opens the desk and sends at once with no confirmation.
     */
    void songdanSelect(final boolean isPrint, final boolean isdangci) {
        String Print = "";
        if (!isPrint) {
            Print = "（送单不打印）";
        }
        if (!Boolean.parseBoolean(AndroidUtils.getGlobalSetting(YiDianCai.this, "isSendJieSuan", false))) {

            if (isdangci) {
                new KaiTaiByKongzuo(deskpeople, deskId, TmId, true).execute();
                // isSongDan is set right after the open-desk task is started, so any later step
                // that reads it sees this print choice.
                isSongDan = isPrint;
            } else {
                sdlg.showConfirmDialog(Print + (isLine ? "确定联台送单吗？" : "确定送单吗？"), new String[0], new SimpleDialog.DialogCallback() {
                    @Override
                    public void onPositive(Object tag) {
                        // The network and empty-package checks run only after the user confirms,
                        // so a failed check needs a new confirmation.
                        if (!CommonTool.isWifiOK(context)) {
                            CommonTool.showtoast(context, "网络连接不正常，请重试");
                            return;
                        }
                        if (!checkIsNullTaoCan()) {
                            return;
                        }
                        // A serial number saved under deskId + "save" is reused, so sending the
                        // same desk again keeps its earlier serial number; a new guid is made only
                        // when none is stored.
                        String guid = deskId + "save";
                        if (!localOrder.prefs.getString(guid, "").equals("")) {
                            CommonTool.showtoast(context, "历史流水号送单");
                            String xiaoguid = localOrder.prefs.getString(guid, "").toString();
                            new Submit(xiaoguid, isPrint).execute(TiHuan);
                        } else {
                            String getguid = SharedData.getguid();
                            new Submit(getguid, isPrint).execute(TiHuan);
                        }
                    }
                });
            }
        } else {
            new KaiTaiByKongzuo(deskpeople, deskId, TmId, true).execute();
            isSongDan = isPrint;
        }
    }

    /**
     * Returns false only when an item marked isTaoCan has an empty "items" array, and names that
     * package in a toast. Any exception while reading the order returns true, so sending goes on.
     */
    private boolean checkIsNullTaoCan() {
        try {
            JSONObject json = localOrder.getJsonOrder(deskId);
            Log.w("送单数据", "doInBackground: " + json.toString());
            JSONArray items1 = json.getJSONArray("items");
            Log.v("zzzzzz", "items1.length=" + items1.length());
            for (int i = 0; i < items1.length(); i++) {
                JSONObject item1 = items1.getJSONObject(i);
                if (item1.getBoolean("isTaoCan")) {
                    JSONArray items2 = item1.getJSONArray("items");
                    if (items2.length() <= 0) {
                        String taocanName = item1.getString("name");
                        Toast.makeText(context, taocanName + "未设置套餐内菜品", Toast.LENGTH_SHORT).show();
                        Log.v("zzzzzz", "套餐里没有菜品，无法送单！");
                        return false;
                    }
                    Log.v("zzzzzz", "套餐里有菜品！");
                }
            }
        } catch (Exception e) {
            Log.v("zzzzzz", "出错了！" + e.toString());
            return true;
        }
        return true;
    }

    /**
     * Each desk ID in MereID maps to its name with a comma after it, e.g. "A,B" gives
     * "nameA,nameB,". On an exception the names built so far are returned, and "" if none.
     */
    String getZtNameByID() {
        String reZt = "";
        try {
            String[] TmList = MenuTabActivity.MereID.split(",");
            for (int i = 0; i < TmList.length; i++) {
                reZt += SharedData.getZtName(TmList[i]) + ",";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reZt;
    }

    /**
     * 送单
     *
     * @param isLianSuo true：开台送单时不弹确认框直接送单
     */
    private void notConfirmSongDan(boolean isLianSuo) {
        try {
            JSONArray items = null;
            items = localOrder.getJsonOrderItems(deskId);
            if (items.length() == 0) {
                CommonTool.showtoast(context, "尚未点菜，不能送单");
                return;
            }
            //菜品的数量为0，不能送单
            String Message = getNumZeroDish();
            if (!Utils.isEmpty(Message)) {
                showInfoDialog(getNumZeroDish() + "\n菜品数量不能为0");
            } else {
                // With isjiazuo set, the user confirms the list of chosen desks before the open or
                // no-open dialog is shown.
                if (isjiazuo) {
                    String message = "";
                    for (String ztname : MulSelectZtName) {
                        message += ztname + ",";
                    }
                    sdlg.showConfirmDialog("确定送单到" + message + "吗", new String[0], new SimpleDialog.DialogCallback() {
                        @Override
                        public void onPositive(Object tag) {
                            dialog.dismiss();
                            if (deskId.equals(Constants.MulSelDeskID) || deskId.equals(Constants.FirstDcID)) {
                                KtDialog(true);
                            } else {
                                NoKtDialog(deskpeople, true);
                            }
                        }

                        // Cancelling drops the whole multi-desk choice. The three lists are
                        // cleared together so they stay the same length, and the title returns to
                        // the desk name and head count.
                        @Override
                        public void onNegative(Object tag) {
                            super.onNegative(tag);
                            MulSelectZtID.clear();
                            MulSelectZtName.clear();
                            MulSelelctTmlcID.clear();
                            isjiazuo = false;
                            title.setText(deskName + "(" + deskpeople + ")");
                        }
                    });
                    return;
                }
                if (deskId.equals(Constants.FirstDcID)) {
                    ToastZtDialog(true);
                } else if (deskId.equals(Constants.MulSelDeskID)) {
                    MulToastZtDialog(true);
                } else {
                    // Status 1 with OrderztInfo "0" and no MereID is the open-desk-and-send case;
                    // the desk is opened by KaiTaiByKongzuo in the same step.
                    if (deskStatus == 1 && OrderztInfo.equals("0") && Utils.isEmpty(MenuTabActivity.MereID)) {
                        //开台送单
                        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSendJieSuan", false))) {
                            new KaiTaiByKongzuo(deskpeople, deskId, TmId, true).execute();
                            isSongDan = true;
                        } else {
                            // isLianSuo true skips the confirmation but still checks the network
                            // and empty packages.
                            if (isLianSuo) {
                                if (!CommonTool.isWifiOK(context)) {
                                    CommonTool.showtoast(context, "网络连接不正常，请重试");
                                    return;
                                }
                                if (!checkIsNullTaoCan()) {
                                    return;
                                }
                                new KaiTaiByKongzuo(deskpeople, deskId, TmId, true).execute();
                            } else {
                                sdlg.showConfirmDialog((isLine ? "确定开台并联台送单吗？" : "确定开台并送单吗？"), new String[0], new SimpleDialog.DialogCallback() {
                                    @Override
                                    public void onPositive(Object tag) {
                                        if (!CommonTool.isWifiOK(context)) {
                                            CommonTool.showtoast(context, "网络连接不正常，请重试");
                                            return;
                                        }
                                        if (!checkIsNullTaoCan()) {
                                            return;
                                        }
                                        new KaiTaiByKongzuo(deskpeople, deskId, TmId, true).execute();
                                    }
                                });
                            }
                        }
                    } else if (deskStatus == 5) {
                        if (!CommonTool.isWifiOK(context)) {
                            CommonTool.showtoast(context, "网络连接不正常，请重试");
                        } else {
                            new NewGetZtInfoWz(deskId, TmId).execute();
                        }
                    } else if (!Utils.isEmpty(MenuTabActivity.MereID)) {
                        MulToastZtDialog(true);
                    } else {
                        songdanSelect(true, isLianSuo);
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            ErrorLog.writeLog("btnFinish:", e);
        }
    }

    /**
     * isLianSuo only picks the joined-desk wording through isLine; notConfirmSongDan always gets
     * false, so the confirmation dialog is never skipped from here.
     */
    private void songDan(boolean isLianSuo) {
        isLine = isLianSuo;
        notConfirmSongDan(false);
    }

    /**
     * 并台/联台桌台信息弹窗
     */
    private void inittitleWindow() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bing_layout, null);
        // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT: full width, height
        // fits content.
        bingpopuWindow = new PopupWindow(view,
                -1, -2);
        // A transparent background is set so the popup has a background drawable, which
        // outside-touch dismissal relies on in PopupWindow.
        bingpopuWindow.setBackgroundDrawable(new ColorDrawable(0));
        bingtaidesk = (TextView) view.findViewById(R.id.bingtaidesk);
        selbingtaidesk = (TextView) view.findViewById(R.id.selbingtaidesk);
    }

    public void showPop(View v, int x, int y) {
        bingpopuWindow.showAsDropDown(v, x, y);
        bingpopuWindow.setFocusable(true);
        bingpopuWindow.setOutsideTouchable(true);
        bingpopuWindow.update();
        bingpopuWindow.isShowing();
        String selectsendtable = "";
        // An empty yd_id labels the desks as joined tables; otherwise they are shown as the
        // joined-reservation desks.
        if (Utils.isEmpty(yd_id)) {
            // The second line appears only while desks are picked for sending. Its names come from
            // MulSelectZtName, so that list must match MulSelectZtID.
            if (MulSelectZtID.size() != 0) {
                for (String ztname : MulSelectZtName) {
                    selectsendtable += ztname + ",";
                }
                selbingtaidesk.setVisibility(View.VISIBLE);
                bingtaidesk.setText("并台的桌台:" + getZtNameByID());
                selbingtaidesk.setText("选择送单的桌台:" + selectsendtable);
            } else {
                selbingtaidesk.setVisibility(View.GONE);
                bingtaidesk.setText("并台的桌台:" + getZtNameByID());
            }
        } else {
            if (MulSelectZtID.size() != 0) {
                for (String ztname : MulSelectZtName) {
                    selectsendtable += ztname + ",";
                }
                selbingtaidesk.setVisibility(View.VISIBLE);
                bingtaidesk.setText("联台预定的桌台:" + getZtNameByID());
                selbingtaidesk.setText("选择送单的桌台:" + selectsendtable);
            } else {
                selbingtaidesk.setVisibility(View.GONE);
                bingtaidesk.setText("联台预定的桌台:" + getZtNameByID());
            }
        }

    }

    private void initqcWindow() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mlist_select, null);
        qcpopupWindow = new PopupWindow(view, -2,
                -2);
        qcpopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        qicai = (TextView) view.findViewById(R.id.qicai);
        cuicai = (TextView) view.findViewById(R.id.cuicai);
    }

    private void initqctitle() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.qc_title, null);
        qctitleWindow = new PopupWindow(view, -2,
                -2);
        qctitleWindow.setBackgroundDrawable(new ColorDrawable(0));
        cwlx = (TextView) view.findViewById(R.id.cwlb);
        cplx = (TextView) view.findViewById(R.id.cplb);
    }

    public void showqcPop(View v, int x, int y) {
        qcpopupWindow.showAsDropDown(v, x, y);
        qcpopupWindow.setFocusable(true);
        qcpopupWindow.setOutsideTouchable(true);
        qcpopupWindow.update();
        qcpopupWindow.isShowing();
        // The listeners are attached again on every show. They only dismiss the popup and set the
        // current selection text.
        qicai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clicked) {
                qcpopupWindow.dismiss();
                nowselect.setText("起菜");
            }
        });
        cuicai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clicked) {
                qcpopupWindow.dismiss();
                nowselect.setText("催菜");

            }
        });
    }

    public void showqctitlePop(View v, int x, int y) {
        qctitleWindow.showAsDropDown(v, x, y);
        qctitleWindow.setFocusable(true);
        qctitleWindow.setOutsideTouchable(true);
        qctitleWindow.update();
        qctitleWindow.isShowing();
        cwlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qctitleWindow.dismiss();
                // Picking the category type already shown does nothing. Otherwise the choice is
                // saved to "leixing" before the current dialog closes and the list is rebuilt by
                // that type.
                if (!titleselect.getText().toString().equals("财务类别")) {
                    AndroidUtils.saveGlobalSetting(context, "leixing",
                            "cw");
                    dialog.dismiss();
                    ToastCaiWuLeiBie(getAllCaiwuType(), "财务类别");
                }
            }
        });
        cplx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qctitleWindow.dismiss();
                if (!titleselect.getText().toString().equals("菜品类别")) {
                    AndroidUtils.saveGlobalSetting(context, "leixing",
                            "cp");
                    dialog.dismiss();
                    ToastLeiBie(getAllDishType(), "菜品类别");
                }
            }
        });
    }

    /**
     * 初始化侧滑栏
     */
    protected void initSlidingMenu() {

        draw1 = new DrawerView(this, deskId, false);
        slideMenu = draw1.initSlidingMenu();
        draw1.isClick(new RightMenuClick());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {    //返回
                finish();
                break;
            }

            case R.id.btn_huantai: { //换台
                try {
                    addHTDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLog.writeLog("btn_huantai", e);
                }
                break;
            }
            case R.id.btn_huiyuan: {
                // Linking a member needs a system order ID first.
                if (CommonTool.isNull(orderId)) {
                    CommonTool.showtoast(context, "请先获取系统订单");
                    return;
                }
                if (!isMember) { //不是会员
                    addMember();
                } else { //已关联会员
                    // The member flag can be set while no member details are loaded; the user is
                    // asked to refresh the order instead of seeing an empty info dialog.
                    if (memberModel == null) {
                        CommonTool.showtoast(context, "请刷新下订单");
                        return;
                    }
                    List<MemberModel> memberModels = new ArrayList<>();
                    memberModels.add(memberModel);
                    addMemberInfo(memberModels);
                }
                break;
            }

            case R.id.btn_jiesuan: {
                try {
                    // Settlement opens only when Share.isSettlement allows it; otherwise a
                    // no-permission toast is shown.
                    if (Share.isSettlement) { //可以结算
                        addTipsDialog();
                    } else {
                        CommonTool.showtoast(context, "没有结算权限");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLog.writeLog("btn_jiesuan", e);
                }
                break;
            }
        }
    }

    /**
     * 增加会员
     */
    private void addMember() {
        memberDialog = new MemberDialog(context);
        memberDialog.setTvTitle("请输入会员");
        memberDialog.showDialog();
        // The confirm listener is set after showDialog, so the dialog must not confirm before this
        // call returns.
        memberDialog.setSureListener(new MemberDialog.SureListener() {
            @Override
            public void onsure(String number) {
                Logger.w("系统订单——" + number);
                relateMember(number);
            }
        });
    }

}
