/*
 * Lets the user pick two or more free desks from a three-column grid, filter them by name or code,
 * and open them together as one joined table. Desks are read from SharedData.Allzt at start,
 * keeping only those with no booking and no order. A desk named in the launching Intent is
 * preselected. Taps toggle a desk's choose flag and add it to or remove it from mlist, whose order
 * later decides which desk counts as the main one. Confirming asks for a head count, sends the
 * open request through HttpUtils, saves a LocalLineModel and moves on to MenuTabActivity.
 */
package com.pellatra.act;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.adapters.LineDeskAdapter;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Callback;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.model.LineDeskModel;
import com.pellatra.model.LocalLineModel;
import com.pellatra.order.InputZtNum;
import com.pellatra.order.MenuTabActivity;
import com.pellatra.request.HttpUtils;
import com.pellatra.utils.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LineDeskAct extends BaseAct {
    private static final int UPADTE_ADPTER = 101;
    EditText inputSearch;
    Button clearbtn;
    RecyclerView rv;
    TextView btnSure;
    //lineDeskModelList 为加载时的全部空闲台，用于模糊搜索；deskList 为界面显示的台（搜索过滤结果）；mlist 为已选中的台
    private List<LineDeskModel> lineDeskModelList = new ArrayList<>();
    private List<LineDeskModel> deskList = new ArrayList<>();
    private List<LineDeskModel> mlist = new ArrayList<>();
    private LineDeskAdapter adapter;
    /**
     * Holds the subscription of the latest search, so the next keystroke can dispose it before it
     * starts a new filter.
     */
    private Disposable searchDisposable;

    private String AllzhuoTaiName = "";//选中台的拼接台名
    private String AllzhuoTaiID = "";//用于开台提交的选中台号。
    private String zhuoTaiName = "";//最后一个选中的台
    private String zhuoTaiID = "";//最后一个选中的台
    /**
     * Taken from the last selected desk in showInputZt, then passed to the open request and to
     * MenuTabActivity.
     */
    private String tmlcID = "";
    /**
     * Sent unchanged as an argument to every open request.
     */
    private String hisPerordinID = "";

    private InputZtNum inztDialog;


    @Override
    public void initData() {
        // Order matters here: the lists are filled before the adapter wraps deskList, and
        // preselection runs last because it calls adapter.notifyItemChanged, which needs the
        // adapter to exist.
        updateDeskinfo();
        initAdapter();
        initSearch();
        preselectDeskFromIntent();
    }

    /**
     * 根据 Intent 带入的台号或台名，在列表中预选对应台并加入已选列表（mlist）。
     */
    private void preselectDeskFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String deskName = intent.getStringExtra("preselect_desk_name");
        String deskId = intent.getStringExtra("preselect_desk_id");
        // With neither extra present nothing is preselected and the screen starts with an empty
        // mlist.
        if (deskName == null && deskId == null) {
            return;
        }
        // A desk matches on id or on name, and the loop stops at the first match, so at most one
        // desk is preselected and it becomes the first entry of mlist.
        for (int i = 0; i < deskList.size(); i++) {
            LineDeskModel model = deskList.get(i);
            boolean match = (deskId != null && deskId.equals(model.getZt_id()))
                    || (deskName != null && deskName.equals(model.getZT_Name()));
            if (match) {
                model.setChoose(true);
                mlist.add(model);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void updateDeskinfo() {
        // Converts the text of SharedData.Allzt into models; when isNull reports the result, both
        // lists stay empty and the grid shows nothing.
        List<LineDeskModel> models = CommonTool.ConverList(SharedData.Allzt.toString(), LineDeskModel.class);
        if (CommonTool.isNull(models))
            return;
        for (int i = 0; i < models.size(); i++) {
            LineDeskModel tmlcModel = models.get(i);
            String ydID = tmlcModel.getYD_Guid();
            int ztOrderInfo = tmlcModel.getZT_OrderInfo();
            if (CommonTool.isNull(ydID) && ztOrderInfo == 0)//只保留无预订且无订单的台
                lineDeskModelList.add(tmlcModel);
            // deskList is refilled from lineDeskModelList on every pass, so after the loop it
            // holds exactly the free desks; the same list object is kept because the adapter and
            // search both work on it.
            deskList.clear();
            deskList.addAll(lineDeskModelList);
        }
    }

    private void initAdapter() {
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is given deskList itself, so the search's clear and refill become visible
        // once notifyDataSetChanged is called.
        adapter = new LineDeskAdapter(deskList);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the filtered deskList, not the full list; because both lists
                // hold the same model objects, a choose flag set here survives later searches.
                LineDeskModel deskModel = deskList.get(position);
                if (deskModel != null) {
                    deskModel.setChoose(!deskModel.isChoose());
                    adapter.notifyItemChanged(position);
                    //点击后,保存或移除选中的Model数据
                    if (deskModel.isChoose())
                        mlist.add(deskModel);
                    else mlist.remove(deskModel);

                }
            }
        });
    }

    private void initSearch() {
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change runs a full search at once, with no delay between keystrokes.
                String keyword = s.toString();
                Logger.w("桌台搜索测试：" + s);
                search(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void search(String keyword) {
        // The clear happens at once on the main thread. The refill arrives later through
        // observeOn, and the grid is redrawn after the clear and again in onComplete.
        if (searchDisposable != null)
            searchDisposable.dispose();
        deskList.clear();
        adapter.notifyDataSetChanged();

        // The filter runs on an io thread over this copy rather than over lineDeskModelList
        // itself.
        List<LineDeskModel> searchList = new ArrayList<>();
        searchList.addAll(lineDeskModelList);
        Observable.fromIterable(searchList)
                .subscribeOn(Schedulers.io())
                .filter(new AppendOnlyLinkedArrayList.NonThrowingPredicate<LineDeskModel>() {
                    @Override
                    public boolean test(LineDeskModel lineDeskModel) {
                        // quote makes the keyword literal, so characters such as '.' or '+' are
                        // matched as typed; an empty keyword matches every desk because an empty
                        // pattern is found at index 0.
                        String pattern = Pattern.quote(keyword);
                        Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);//忽略大小写
                        // Name and code are joined before matching, so the keyword 'a1' matches a
                        // desk named 'A' with code '1' as well as any name containing 'a1', in
                        // either case.
                        Matcher m = r.matcher(lineDeskModel.getZT_Name() + lineDeskModel.getZT_Code());
                        return m.find();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LineDeskModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so the next search can dispose this one and keep its late items
                        // out of the new result.
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(LineDeskModel lineDeskModel) {
                        // Items only land in deskList here; the grid is not redrawn until
                        // onComplete.
                        deskList.add(lineDeskModel);
                        Logger.w("更新后的数据——" + deskList.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error onComplete is not called, so no redraw follows and the
                        // grid keeps whatever it last showed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int setLayout() {
        return R.layout.act_line_desks;
    }

    @Override
    public void initView() {

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clearbtn:
                // Setting empty text fires the watcher, which searches with an empty keyword and
                // so refills the grid with every free desk.
                inputSearch.setText("");
                break;
            case R.id.btn_sure://确定联台，输入人数后开台
                // Fewer than two selected desks only shows a toast; two or more go on to the
                // head-count dialog.
                if (mlist != null && mlist.size() <= 1)
                    Toast.makeText(this, "联台开台至少选中2个桌台", Toast.LENGTH_SHORT).show();
                else
                    showInputZt();

                break;
        }
    }


    private void showInputZt() {
        if (CommonTool.isNull(mlist))
            return;
        StringBuilder nameBuilder = new StringBuilder();//用于显示在开台弹窗的台名
        StringBuilder idBuilder = new StringBuilder();//用于开台提交的台号
        //拼接被选中的台，多个台用，隔开


        for (int i = 0; i < mlist.size(); i++) {
            LineDeskModel tempModel = mlist.get(i);
            // Every desk but the last is followed by a comma, and the last desk also supplies
            // tmlcID and the single id and name. Example: selecting A (id 5) and then B (id 9)
            // gives AllzhuoTaiName 'A,B', AllzhuoTaiID '5,9' and zhuoTaiID '9'.
            if (i != mlist.size() - 1) {
                nameBuilder.append(tempModel.getZT_Name());
                nameBuilder.append(",");
                idBuilder.append(tempModel.getZt_id());
                idBuilder.append(",");
            } else {//最后一个台
                nameBuilder.append(tempModel.getZT_Name());
                tmlcID = tempModel.getTmlc_id();
                idBuilder.append(tempModel.getZt_id());
                zhuoTaiID = tempModel.getZt_id();
                zhuoTaiName = tempModel.getZT_Name();
            }


            // Reassigned on each pass, so once the loop ends these hold the full joined strings.
            AllzhuoTaiName = nameBuilder.toString();
            AllzhuoTaiID = idBuilder.toString();//用于开台提交的拼接台号
        }
        inztDialog = new InputZtNum(this, AllzhuoTaiName, new Callback<String>() {
            @Override
            public void invoke(String result) {
                // A count of exactly '0' is sent only when the isInputZero setting is true;
                // otherwise a toast refuses it.
                if ("0".equals(result)) {
                    boolean zeroPass = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(LineDeskAct.this, "isInputZero", false));
                    if (zeroPass)
                        request(result);
                    else
                        CommonTool.showtoast(LineDeskAct.this, "人数不能小于1");
                } else {
                    // Any other value with a leading zero, such as '05', is refused rather than
                    // trimmed.
                    if (result.startsWith("0"))
                        CommonTool.showtoast(LineDeskAct.this, "不要以0开头");
                    else
                        request(result);
                }
            }

            @Override
            public void invoke() {

            }

            @Override
            public void invoke(Object... args) {

            }
        });
        inztDialog.show();
    }

    private void request(final String peoplenum) {
        // With isBindZTF off, the desks open at once through KaiTaiNew. With it on, a dialog asks
        // about a seat fee: confirming calls KaiTaiNew and cancelling calls
        // KaiTaiNewNoAutoConsume, both with the same arguments.
        boolean isbindAutozt = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isBindZTF", false));
        if (!isbindAutozt) {
            new HttpUtils(this).KaiTaiNew(tmlcID, AllzhuoTaiID, hisPerordinID, peoplenum, new NetRequestResult_Listener() {
                @Override
                public void result(String result, int state) {
                    // An empty result is dropped silently, with no toast and no navigation, so the
                    // user stays on this screen.
                    if (CommonTool.isNull(result))
                        return;
                    startAct(peoplenum, result);
                }

                @Override
                public void error(Throwable error) {
                    CommonTool.showtoast(LineDeskAct.this, error.getMessage());
                    error.printStackTrace();
                }
            });
        } else {
            TipsDialog dialog = new TipsDialog(this);
            dialog.setTips("是否需要添加餐位费");
            dialog.setTvTitle("提示");
            dialog.showDialog();
            dialog.setSureListener(new TipsDialog.SureListener() {
                @Override
                public void onsure() {
                    new HttpUtils(LineDeskAct.this).KaiTaiNew(tmlcID, AllzhuoTaiID, hisPerordinID, peoplenum, new NetRequestResult_Listener() {
                        @Override
                        public void result(String result, int state) {
                            // The tips dialog is closed only once the request answers, on both the
                            // result and the error path.
                            dialog.dismiss();
                            if (CommonTool.isNull(result))
                                return;
                            startAct(peoplenum, result);
                        }

                        @Override
                        public void error(Throwable error) {
                            dialog.dismiss();
                            CommonTool.showtoast(LineDeskAct.this, error.getMessage());
                            error.printStackTrace();
                        }
                    });
                }
            });
            dialog.setCancelListener(new TipsDialog.CancelListener() {
                @Override
                public void onCancel() {
                    new HttpUtils(LineDeskAct.this).KaiTaiNewNoAutoConsume(tmlcID, AllzhuoTaiID, hisPerordinID, peoplenum, new NetRequestResult_Listener() {
                        @Override
                        public void result(String result, int state) {
                            dialog.dismiss();
                            if (CommonTool.isNull(result))
                                return;
                            startAct(peoplenum, result);
                        }

                        @Override
                        public void error(Throwable error) {
                            dialog.dismiss();
                            CommonTool.showtoast(LineDeskAct.this, error.getMessage());
                            error.printStackTrace();
                        }
                    });
                }
            });
        }
    }


    //成功后开台跳到订单页面
    private void startAct(String peoplenum, String result) {
        // Uses the joined id string of all selected desks, not the last desk's id.
        CommonUtils.applyPendingKaiTaiRemark(this, AllzhuoTaiID);

        // Records the joined table locally with status 3, the joined and last-desk ids and names,
        // and the server result as its order id.
        LocalLineModel localModel = new LocalLineModel();
        localModel.setAllzhuotaiid(AllzhuoTaiID);
        localModel.setAllzhuoTaiName(AllzhuoTaiName);
        localModel.setDeskPeople(peoplenum);
        localModel.setDeskStatus(3);
        localModel.setErweima("");
        localModel.setMereId("");
        localModel.setTmlc(tmlcID);
        localModel.setYdId("");
        localModel.setOrderId(result);
        localModel.setZhuotaiid(zhuoTaiID);
        localModel.setZhuoTaiName(zhuoTaiName);
        // A failed save is only logged; navigation still goes ahead.
        boolean saveSuccess = localModel.save();
        Logger.w("联台桌台存储是否成功——" + saveSuccess);
        // The next screen gets the last selected desk's id and name rather than the joined values,
        // plus the same people count, status 3 and order id.
        Intent accountorder = new Intent(this, MenuTabActivity.class);
        accountorder.putExtra("deskid", zhuoTaiID);
        accountorder.putExtra("deskname", zhuoTaiName);
        accountorder.putExtra("deskpeople", peoplenum);
        accountorder.putExtra("deskStatus", 3);
        accountorder.putExtra("yd_id", "");
        accountorder.putExtra("tmlc", tmlcID);
        accountorder.putExtra("erweima", "");//二维码
        accountorder.putExtra("MereID", "");
        accountorder.putExtra("OrderID", result);
        startActivity(accountorder);
        // finish removes this screen from the back stack, so going back does not reopen the desk
        // selection.
        finish();
    }
}
