package com.pellatra.order;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.pellatra.R;
import com.pellatra.act.HuanTaiActivity;
import com.pellatra.andex.BaseActivity;
import com.pellatra.dialog.QiCuiDialog;
import com.pellatra.dialog.RelateListMemberDialog;
import com.pellatra.dialog.RelateMemberDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.CaiWuType;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.model.MemberModel;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

/**
 * Screen for a table's ordered dishes. It handles linking a member card, settling the bill,
 * switching tables, and starting or hurrying dishes by category.
 */
public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener {

    public String deskId = "";
    private String orderId = "";
    /**
     * The same list object is handed to the category adapters, so toggling it changes what the
     * grid shows. Both back buttons set it to null, and each picker creates a new one when it
     * opens.
     */
    private List<String> MySelectID = new ArrayList<>();
    String deskName;
    int deskStatus;
    LocalOrder localOrder;
    Dialog dialog;
    String SelectLb = "";

    Button btnFinish;
    ImageView clear;

    private RelateMemberDialog relateMemberDialog;
    private RelateListMemberDialog relateListMemberDialog;


    /**
     * Set to true only after the user confirms "send first, then settle", right before btnFinish
     * is tapped in code. The finish handler can then tell a settle-driven send from a normal one.
     */
    private boolean isJieSuan = false;
    ImageView menubtn;

    ImageView btn_huiyuan;
    private boolean isMember = false;
    private MemberModel memberModel;

    private QiCuiDialog qiCuiDialog;

    private TipsDialog tipsDialog;

    private TextView titleselect;
    private TextView nowselect;
    PopupWindow qcpopupWindow;
    PopupWindow qctitleWindow;

    /**
     * Looks up the member for this order. A response starting with "[" means several matches and
     * is parsed as a list. Any other non-empty response is one member object. A null or empty
     * response shows nothing.
     */
    private void relateMember(String member) {
        HttpUtils httputils = new HttpUtils(context);
        httputils.MemberRelateOrder(orderId, member, new NetRequestResult_Listener() {
            @Override
            public void result(final String response, int errorcode) {
                // The dialogs and toasts below need the UI thread.
                YiDianCai.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.w("relateMember_" + response);
                        List<MemberModel> data = new ArrayList<>();
                        if (!CommonTool.isNull(response)) {
                            if (response.startsWith("["))
                                data = CommonTool.ConverList(response, MemberModel.class);
                            else {
                                MemberModel memberModel = new Gson().fromJson(response, MemberModel.class);
                                // An expired card stops here, before any dialog opens, so no
                                // member gets attached.
                                if (memberModel.isOverdue()) {
                                    ToastUtils.show("会员卡已过期！");
                                    return;
                                }
                                data.add(memberModel);
                            }
                            addMemberInfo(data);
                        }
                    }
                });
            }

            @Override
            public void error(Throwable e) {
                ToastUtils.show("" + e.getMessage());
            }

        });
    }

    /**
     * A list with more than one member goes to the picker. A list with exactly one goes straight
     * to the confirm dialog.
     */
    private void addMemberInfo(List<MemberModel> list) {
        if (CommonTool.isNull(list)) {
            CommonTool.showtoast(context, "会员数据显示异常");
            return;
        }
        if (list.size() > 1)
            addRelateListMember(list);
        else
            addRelateMember(list);
    }

    /**
     * 添加会员信息
     */
    private void addRelateMember(List<MemberModel> data) {
        relateMemberDialog = new RelateMemberDialog(context, data);
        relateMemberDialog.showDialog();
        // The listeners are set after showDialog(). They only fire on a later tap, so the order is
        // harmless.
        relateMemberDialog.setSureListener(new RelateMemberDialog.SureListener() {
            @Override
            public void onsure(MemberModel model) {
                if (model != null) {
                    memberModel = model;
                    memberModel.setOrderId(orderId);
                    Logger.w("会员信息：" + memberModel.toString());
                    isMember = true;
                    updateMemberButtonState();
                    // This taps menubtn in code, so its own click handling runs once the member is
                    // attached.
                    menubtn.performClick();
                }
            }
        });
        relateMemberDialog.setCancelListener(new RelateMemberDialog.CancelListener() {
            @Override
            public void cancel() {
                addMember();
            }
        });
    }

    /**
     * 更新会员按钮状态
     */
    private void updateMemberButtonState() {
        // The button may not be bound yet when this runs.
        if (btn_huiyuan == null) return;
        
        if (isMember) {
            // 已关联会员：激活背景 + 白色皇冠
            btn_huiyuan.setBackgroundResource(R.drawable.bg_member_header_active);
            btn_huiyuan.setImageResource(R.drawable.ic_member_crown_white);
        } else {
            // 未关联会员：普通样式
            btn_huiyuan.setBackgroundResource(R.drawable.bg_member_header_inactive);
            btn_huiyuan.setImageResource(R.drawable.ic_member_crown_orange);
        }
    }

    /**
     * 添加会员列表
     */
    private void addRelateListMember(List<MemberModel> data) {
        relateListMemberDialog = new RelateListMemberDialog(context, data);
        relateListMemberDialog.showDialog();
        relateListMemberDialog.setSureListener(new RelateListMemberDialog.SureListener() {
            @Override
            public void onsure(MemberModel model) {
                if (model != null) {
                    memberModel = model;
                    relateMember(model.getMcardno());
                }
            }
        });
    }

    /**
     * Before settling, this asks whether to send unsent dishes first. When the desk has no unsent
     * items, settling starts right away.
     */
    private void addTipsDialog() {
        // The flag is cleared on every entry, so a cancelled prompt leaves it false.
        isJieSuan = false;
        String itemsJsonStr = localOrder.getJsonOrderItems(deskId);
        if (itemsJsonStr.length() == 0) {
            startJieSuan();
            return;
        }
        tipsDialog = new TipsDialog(this);
        tipsDialog.setTips("已点菜品是否先送单后结算");
        tipsDialog.setBtnCancelTxt("取消");
        tipsDialog.setBtnSureTxt("确认");
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure() {
                // The flag must be set before the click so the finish handler sees it.
                isJieSuan = true;
                btnFinish.performClick();
            }
        });
        tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
            @Override
            public void onCancel() {
                tipsDialog.dismiss();
            }
        });
    }

    private void addHTDialog() {
        Logger.w("addHTDialog" + deskId);
        // 3：已开台
        if (deskStatus != 3) {
            CommonTool.showtoast(YiDianCai.this, "该桌台尚未开台，无需换台操作");
            return;
        }

        String itemsJsonStr = localOrder.getJsonOrderItems(deskId);
        if (itemsJsonStr.length() > 0) {
            tipsDialog = new TipsDialog(this);
            tipsDialog.setTips("该桌台有已点菜品，是否先送单后换台");
            // Here "sure" sends the order, and "cancel" switches tables without sending.
            tipsDialog.setBtnSureTxt("送单");
            tipsDialog.setBtnCancelTxt("换台");
            tipsDialog.showDialog();
            tipsDialog.setSureListener(new TipsDialog.SureListener() {
                @Override
                public void onsure() {
                    btnFinish.performClick();
                }
            });
            tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
                @Override
                public void onCancel() {
                    startHuanTai();
                }
            });
        } else
            startHuanTai();

    }

    private void startJieSuan() {
        new GetOrderRelatedInfo(deskId, deskName, true).execute();
    }

    private void startHuanTai() {
        // An empty preference means no takeaway table is bound. Only the bound table is blocked
        // from switching.
        String bindedWMDeskId = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
        if (!TextUtils.isEmpty(bindedWMDeskId)) {
            if (deskId.equals(bindedWMDeskId)) {
                Toast.makeText(context, "当前桌台为外卖绑定桌台不可以换台", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(this, HuanTaiActivity.class);
        intent.putExtra("zt_id", deskId);
        startActivity(intent);
    }


    private void showQiCuiDialog(final String orderztid, final String dishtypeid) {
        qiCuiDialog = new QiCuiDialog(thisActivity);
        qiCuiDialog.showDialog();
        // The cancel button sends "起菜" (start) and the sure button sends "催菜" (hurry). The button
        // labels come from QiCuiDialog.
        qiCuiDialog.setCancelListener(new QiCuiDialog.CancelListener() {
            @Override
            public void onCancel() {
                requestQiCui(orderztid, dishtypeid, "起菜");
                qiCuiDialog.dismiss();

            }
        });
        qiCuiDialog.setSureListener(new QiCuiDialog.SureListener() {
            @Override
            public void onsure() {
                requestQiCui(orderztid, dishtypeid, "催菜");
                qiCuiDialog.dismiss();
            }
        });
    }

    /**
     * 类别催菜起菜请求
     */
    private void requestQiCui(String orderztid, String dishTypeIdes, String quality) {
        MyHttpUtil httpUtil = new MyHttpUtil(this);
        // The category picker (dialog) stays open until the server answers, and it is dismissed
        // whatever the response is.
        httpUtil.SetNoticeBaseDishType(new RequestFlagListener() {
            @Override
            public void backResult(String response, int errorcode) {
                Logger.w("类别起菜返回：" + response);
                if (dialog != null)
                    dialog.dismiss();
            }
        }, orderztid, dishTypeIdes, quality, SharedData.operatorId);
    }

    /**
     * 多选弹窗
     */
    void ToastLeiBie(final List<String> LeiBieList, String caimingname) {
        // This picker works by dish-type name. LeiBieList holds names that are mapped to ids only
        // on confirm.
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.zhekou_layout, null);
        titleselect = (TextView) contentView.findViewById(R.id.zktitle);
        zkgrild = (GridView) contentView.findViewById(R.id.zhekougrild);
        Button zkback = (Button) contentView.findViewById(R.id.zkback);
        Button zksure = (Button) contentView.findViewById(R.id.zksure);
        Button zktitleback = (Button) contentView.findViewById(R.id.zktitleback);
        LinearLayout linerselect = (LinearLayout) contentView.findViewById(R.id.linerselect);
        final RelativeLayout title_id = (RelativeLayout) contentView.findViewById(R.id.title_id);
        nowselect = (TextView) contentView.findViewById(R.id.nowselect);
        new QiCuiDialog(thisActivity);
        linerselect.setVisibility(View.GONE);

        // While a picker is already showing, a second call returns and the open one stays.
        if (dialog != null && dialog.isShowing())
            return;

        initqcWindow();
        initqctitle();

        SelectLb = "";
        titleselect.setText(caimingname);
        titleselect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (qctitleWindow.isShowing()) {
                    qctitleWindow.dismiss();
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    int p_x = location[0];
                    showqctitlePop(title_id, p_x, 0);
                }
            }
        });
        linerselect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (qcpopupWindow.isShowing()) {
                    qcpopupWindow.dismiss();
                } else {


                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    int p_x = location[0];

                    showqcPop(title_id, p_x, 0);
                }

            }

        });

        dialog = new Dialog(this, R.style.dialog);
        dialog.getWindow().setContentView(contentView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        setParams(lp);
        dialog.show();
        // A new selection list for each dialog, so earlier picks never carry over.
        MySelectID = new ArrayList<String>();
        final LeiBieQiCaiAdapter lbadapter = new LeiBieQiCaiAdapter(context, LeiBieList, MySelectID);
        zkgrild.setAdapter(lbadapter);
        zkgrild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the item. Tapping it twice removes it again.
                SelectLb = LeiBieList.get(position);
                if (MySelectID.contains(SelectLb)) {
                    MySelectID.remove(SelectLb);
                } else {
                    MySelectID.add(SelectLb);
                }
                lbadapter.mView.clear();
                lbadapter.MulSelectID = MySelectID;
                lbadapter.notifyDataSetChanged();
            }
        });
        zksure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Names map to ids, each followed by a comma. For example, picks "A" and "B" give
                // "idA,idB,", and the trailing comma is sent as is.
                if (MySelectID.size() > 0) {
                    Iterator<String> it = MySelectID.iterator();
                    String LbID = "";
                    while (it.hasNext()) {
                        LbID += SharedData.getDishTypeID(it.next()) + ",";
                    }
                    try {
                        String orderztid = "";
                        // The order-table id is read from the first entry of SharedData.sddish.
                        // When that is null or empty, an empty id is sent.
                        if (SharedData.sddish != null && SharedData.sddish.length() > 0) {
                            JSONObject first = (SharedData.sddish.getJSONObject(0));
                            orderztid = first.getString("orderztid");
                        }
                        // With this picker, start versus hurry is chosen in a second dialog, not
                        // through nowselect.
                        showQiCuiDialog(orderztid, LbID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else
                    CommonTool.showtoast(context, "请选择一个类别");

            }
        });

        zkback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Clearing both fields marks that no picker is active. The next open builds a new
                // list.
                SelectLb = null;
                MySelectID = null;
            }
        });
        zktitleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                SelectLb = null;
                MySelectID = null;
            }
        });

    }


    /**
     * Finance-category picker. Unlike ToastLeiBie, the grid items already carry ids, and
     * start/hurry is picked in place through linerselect and nowselect.
     */
    void ToastCaiWuLeiBie(final List<CaiWuType> data, String caimingname) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.zhekou_layout, null);
        titleselect = (TextView) contentView.findViewById(R.id.zktitle);
        zkgrild = (GridView) contentView.findViewById(R.id.zhekougrild);
        Button zkback = (Button) contentView.findViewById(R.id.zkback);
        Button zksure = (Button) contentView.findViewById(R.id.zksure);
        Button zktitleback = (Button) contentView.findViewById(R.id.zktitleback);
        LinearLayout linerselect = (LinearLayout) contentView.findViewById(R.id.linerselect);
        final RelativeLayout title_id = (RelativeLayout) contentView.findViewById(R.id.title_id);
        nowselect = (TextView) contentView.findViewById(R.id.nowselect);
        // Shows the start/hurry selector that ToastLeiBie hides.
        linerselect.setVisibility(View.VISIBLE);
        if (dialog != null && dialog.isShowing())
            return;

        titleselect.setText(caimingname);
        titleselect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (qctitleWindow.isShowing()) {
                    qctitleWindow.dismiss();
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    int p_x = location[0];
                    showqctitlePop(title_id, p_x, 0);
                }
            }
        });
        SelectLb = "";
        dialog = new Dialog(this, R.style.dialog);
        dialog.getWindow().setContentView(contentView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        setParams(lp);
        dialog.show();
        // The popups are first used on a tap, so building them after show() is still in time.
        initqcWindow();
        initqctitle();
        MySelectID = new ArrayList<>();
        final CaiWuAdapter cwadapter = new CaiWuAdapter(context, data, MySelectID);
        zkgrild.setAdapter(cwadapter);
        linerselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qcpopupWindow.isShowing()) {
                    qcpopupWindow.dismiss();
                } else {


                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    int p_x = location[0];

                    showqcPop(title_id, p_x, 0);
                }

            }

        });
        zkgrild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection stores CaiWuLeiXingID directly, so confirm needs no name-to-id
                // lookup.
                SelectLb = data.get(position).CaiWuLeiXingID;
                if (MySelectID.contains(SelectLb)) {
                    MySelectID.remove(SelectLb);
                } else {
                    MySelectID.add(SelectLb);
                }
                cwadapter.mView.clear();
                cwadapter.MulSelectID = MySelectID;
                cwadapter.notifyDataSetChanged();
            }
        });
        zksure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (MySelectID.size() > 0) {
                    Iterator<String> it = MySelectID.iterator();
                    String LbID = "";
                    while (it.hasNext()) {
                        LbID += it.next() + ",";
                    }
                    try {
                        String orderztid = "";
                        if (SharedData.sddish != null && SharedData.sddish.length() > 0) {
                            JSONObject first = (SharedData.sddish.getJSONObject(0));
                            orderztid = first.getString("orderztid");
                        }
                        // The text "催菜" maps to 2. Any other text, including the default, maps to
                        // 1.
                        int selectTypeQuality = nowselect.getText().toString().equals("催菜") ? 2 : 1;
                        // Unlike ToastLeiBie, this sends directly with no second start/hurry
                        // dialog.
                        new LeiBieQiCai(orderztid, LbID, selectTypeQuality, "财务类别").execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else
                    CommonTool.showtoast(context, "请选择一个类型");

            }
        });

        zkback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                SelectLb = null;
                MySelectID = null;
            }
        });
        zktitleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                SelectLb = null;
                MySelectID = null;
            }
        });

    }

    /**
     * This field is shared by both pickers and is replaced each time one opens.
     */
    private GridView zkgrild;
}
