/*
 * Builds a bottom dialog for ordering one TaoCan. It gathers the TaoCan's dishes from the shared
 * SharedData.taocandish list, resets their selection state, and splits them into fixed dishes and
 * choose-N groups, each shown through its own RecyclerView adapter. The constructor must run
 * initDialog before initData, because initData fills the adapters and the label created there. On
 * commit the choices are validated and ZuoFa data is copied onto the dishes. The TaoCan is then
 * turned into one JSONObject by MenuViewAdapter.creatTaoCanItem and passed to OnConfirmListener
 * before the dialog closes.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.adapters.TaoGudingDishAdapter;
import com.pellatra.adapters.TaoNChooseNDishAdapter;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.TaoCanItemZuofa;
import com.pellatra.lib.SharedData;
import com.pellatra.order.MenuViewAdapter;
import com.pellatra.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class NewDianTaoCanDialog extends Dialog {

    TaoGudingDishAdapter taoGudingDishAdapter;
    TaoNChooseNDishAdapter taoNChooseNDishAdapter;
    /**
     * Running total of makeUp amounts reported by the choose-N adapter; initData resets it to 0,
     * and it is sent with the JSON item.
     */
    double makeUp_price = 0;

    private TaoCan taocanBean = null;
    private Context mContext;
    private OnConfirmListener listener;

    private RecyclerView rv_guding, rv_duoxuanduo;
    private TextView tv, tv_commit;

    public NewDianTaoCanDialog(Context context, TaoCan taocanBean, OnConfirmListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        this.taocanBean = taocanBean;
        initDialog();

        initData();


    }

    /**
     * Scans the whole shared list and keeps the entries whose Scomb_ID equals scomb; scomb must be
     * non-null because equals is called on it. The same entity objects are returned, so later
     * resets change the shared entries too. An empty shared list gives an empty result.
     */
    public static ArrayList<TaoCanDish> PerTaoDish(String scomb) {
        ArrayList<TaoCanDish> list = new ArrayList();

        for (int i = 0; i < SharedData.taocandish.size(); i++) {
            TaoCanDish entity = SharedData.taocandish.get(i);
            Log.e("taocan---", "PerTaoDish: " + entity.toString());

            if (scomb.equals(entity.Scomb_ID)) {
                list.add(entity);
                Log.e("taocan---", "PerTaoDish2: " + entity.toString());
            }

        }
        return list;
    }

    /**
     * 重置所有菜品状态到初始状态
     */
    private void resetDishToInitialState(List<TaoCanDish> dishes) {
        // The dishes are shared objects, so leftover state from an earlier opening is cleared
        // here: the selection count goes to 0 and the ZuoFa list is replaced. Only a ZuoFa named
        // "无" has its name and id blanked; any other stored name and id stay.
        if (dishes == null) return;
        for (TaoCanDish dish : dishes) {
            // 清除做法
            if ("无".equals(dish.getScombXDish_ZuoFaName())) {
                dish.setScombXDish_ZuoFaName("");
                dish.setScombXDish_ZuoFaID("");
            }
            dish.setSelectNum(0);

            // 清除做法选择列表
            dish.setTaoCanItemZuofaList(new ArrayList<>());
        }
    }


    //更新数据导致界面刷新
    private void initData() {
        // Reset so amounts from an earlier load are not carried over.
        this.makeUp_price = 0;
        List<TaoCanDish> temp = PerTaoDish(taocanBean.Scomb_ID);

        // 重置所有菜品状态
        resetDishToInitialState(temp);

        // 排序和分类：Memo_1 为空或 "0" 的是固定菜品，其余为多选菜品
        Collections.reverse(temp);
        // The list was reversed just before, so both groups keep the reverse of the shared list's
        // order.
        List<TaoCanDish> fixedDishList = new ArrayList<>();
        List<TaoCanDish> multiSelectDishList = new ArrayList<>();

        // Numbers the choose-N groups from 1 in display order into Memo_2. For example, reversed
        // dishes A(Memo_1 ""), B("2"), C("0") and D("1") give fixed [A, C] and groups [B with
        // Memo_2 "1", D with "2"].
        int count = 1;
        for (int i = 0; i < temp.size(); i++) {
            if (TextUtils.isEmpty(temp.get(i).Memo_1) || temp.get(i).Memo_1.equals("0")) {
                fixedDishList.add(temp.get(i));
            } else {
                temp.get(i).setMemo_2(String.valueOf(count));
                count++;
                multiSelectDishList.add(temp.get(i));
            }
        }
        Log.e("taocan---", "fixedDishList---" + fixedDishList);
        Log.e("taocan---", "multiSelectDishList---" + multiSelectDishList);
        taoGudingDishAdapter.setData(fixedDishList);
        taoNChooseNDishAdapter.setData(multiSelectDishList);

        // Hides the label above the fixed list when the TaoCan has no fixed dishes.
        if (fixedDishList.isEmpty()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {

        // 去掉对话框标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 加载布局
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_newdiantaocan, null);
        setContentView(dialogView);

        // 设置对话框窗口属性
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.BottomDialogStyle;

            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(layoutParams);


            // The limit is 80% of the screen height, so 1920 px gives 1536. The check is posted so
            // it runs after layout, when getHeight() holds the measured height. A shorter dialog
            // keeps its content height.
            int maxHeight = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
            dialogView.post(() -> {
                if (dialogView.getHeight() > maxHeight) {  // 使用对话框内容实际高度
                    ViewGroup.LayoutParams params = dialogView.getLayoutParams();
                    params.height = maxHeight;
                    dialogView.setLayoutParams(params);
                }
            });

        }
        // 初始化控件
        tv = findViewById(R.id.tv);
        rv_guding = findViewById(R.id.rv_guding);
        rv_duoxuanduo = findViewById(R.id.rv_duoxuanduo);
        tv_commit = findViewById(R.id.tv_commit);

        //列表
        taoGudingDishAdapter = new TaoGudingDishAdapter(mContext);
        rv_guding.setLayoutManager(new LinearLayoutManager(mContext));
        rv_guding.setAdapter(taoGudingDishAdapter);

        // Each reported amount is added to the field, so the total is the sum of every value the
        // adapter sends.
        taoNChooseNDishAdapter = new TaoNChooseNDishAdapter(mContext, makeUp_price -> {
            this.makeUp_price += makeUp_price;
        });
        rv_duoxuanduo.setLayoutManager(new LinearLayoutManager(mContext));
        rv_duoxuanduo.setAdapter(taoNChooseNDishAdapter);

        // The checks run in order, and any failure returns with the dialog still open: every
        // choose-N group must be full, at least one dish must be chosen, and
        // checkTaoCanHasGuQingDish must not flag any dish. Only then is ZuoFa synced, the JSON
        // built with quantity 1.0 and the current makeUp_price, the listener called and the dialog
        // dismissed.
        tv_commit.setOnClickListener(view -> {

            //点这个页面肯定是有套餐。
            TaoCan tempTaoCan = this.taocanBean;

            if (!checkAllMultiGroupFullSelect()) {
                return;
            }
            List<TaoCanDish> temp = getAllSelectTaoCanDish();
            Log.e("taocan---", "adapter中的数据：" + temp);
            // 判断是否为空
            if (temp.isEmpty()) {
                ToastUtils.show("未选择任何套餐菜品！");
                return;
            }

            // 存在已沽清菜品时不允许下单
            if (MenuViewAdapter.checkTaoCanHasGuQingDish(temp)) {
                ToastUtils.show("当前套餐存在已沽清菜品,无法下单！");
                return;
            }

            // 提交前同步做法数据到做法ID字段
            syncZuoFaBeforeSubmit(temp);


            //生成套餐品项
            JSONObject jsonObject = MenuViewAdapter.creatTaoCanItem(SharedData.operatorId, tempTaoCan, true, 1.0, MenuViewAdapter.TcDishitems((ArrayList) temp), "", makeUp_price);

            if (listener != null) {
                listener.onConfirm(jsonObject); // 这里已经是 JSONObject
            }
            dismiss();
        });
    }

    /**
     * 提交前同步做法数据：取做法列表中的第一个做法
     */
    private void syncZuoFaBeforeSubmit(List<TaoCanDish> allSelected) {
        // A dish with selectNum exactly 1 keeps its current ZuoFa fields. Every other dish takes
        // the ids and name of the first entry in its ZuoFa list, when that list is non-empty.
        if (allSelected == null) return;

        for (TaoCanDish dish : allSelected) {
            if (dish.getSelectNum() == 1) {
                continue;
            }

            List<TaoCanItemZuofa> items = dish.getTaoCanItemZuofaList();

            if (items != null && items.size() > 0) {
                dish.setScombXDish_ZuoFaID(items.get(0).getZuoFaIds());
                dish.setScombXDish_ZuoFaName(items.get(0).getZuoFaName());
            }

        }
    }

    /**
     * 检查所有多选多组菜品是否全部满足数量要求
     *
     * @return 是否全部满足
     */
    private boolean checkAllMultiGroupFullSelect() {
        // Entries whose Memo_1 is empty, "0" or not an integer are skipped. For the others, the
        // positive selectNum values of the dishes the adapter returns for that group are summed.
        // For example, Memo_1 "2" with counts 1 and 0 sums to 1, which is below 2, so a toast
        // shows and the check stops at this first short group.
        List<TaoCanDish> multiGroupList = taoNChooseNDishAdapter.getData();

        for (TaoCanDish group : multiGroupList) {
            String requiredCountStr = group.getMemo_1();
            if (TextUtils.isEmpty(requiredCountStr) || requiredCountStr.equals("0")) {
                continue;
            }

            int needCount;
            try {
                needCount = Integer.parseInt(requiredCountStr);
            } catch (Exception e) {
                continue;
            }

            int selectedCount = 0;

            List<TaoCanDish> list = taoNChooseNDishAdapter.showTcSelectDish(group);
            for (TaoCanDish groupDish : list) {
                if (groupDish.getSelectNum() > 0) {
                    selectedCount += groupDish.getSelectNum();
                }
            }

            if (selectedCount < needCount) {
                ToastUtils.show("有菜品还未选择");
                return false;
            }
        }
        return true;
    }


    /**
     * 提交操作 - 收集所有选择的菜品
     */
    private List<TaoCanDish> getAllSelectTaoCanDish() {
        // Fixed dishes come first, then the chosen choose-N dishes; this order is what reaches
        // TcDishitems.
        List<TaoCanDish> tempDish = new ArrayList<>();

        tempDish.addAll(taoGudingDishAdapter.getSelectedDish());

        // 拼接所有多选多的菜品
        tempDish.addAll(taoNChooseNDishAdapter.getRealSelectedMultiDish());

        return tempDish;
    }

    public interface OnConfirmListener {
        void onConfirm(JSONObject taocanItem); // 参数：需要提交的套餐总品项
    }


}
