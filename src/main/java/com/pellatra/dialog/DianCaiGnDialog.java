/*
 * Shows a grid of toggleable items in two columns and saves their checked states to
 * SharedPreferences under "DianCaiGongNeng". Items come from the saved list, or, when that list is
 * empty, from the dcgnset_array resource with every item checked. Tapping a child view flips an
 * item, except that a checked "送单打印" item cannot be unchecked. Confirm writes the whole list and
 * dismisses; cancel dismisses without writing. showDialog() must be used to display it, because
 * that is where the content view is attached.
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.adapters.DianCaiGnAdapter;
import com.pellatra.model.DianCaiGongNengModel;
import com.pellatra.utils.SharedPreferencesUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class DianCaiGnDialog extends Dialog  {
    private Context context;
    private Activity activity;
    private View contentView;
    /**
     * The adapter is built over this same list instance, so in-place changes appear after
     * notifyDataSetChanged.
     */
    private List<DianCaiGongNengModel> list = new ArrayList<>();
    private Button btn_cancel,btn_sure;
    private RecyclerView rv;
    private DianCaiGnAdapter adapter;

    public DianCaiGnDialog(Activity context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.activity = context;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_dcgn_set, null);
        // Views and data are set up here in the constructor, but the inflated view is attached to
        // the window only later, in showDialog().
        initData();
    }

    private void initData() {
        addList();
        rv = contentView.findViewById(R.id.rv_dc);
        btn_cancel = contentView.findViewById(R.id.cancel_btn_dc);
        btn_sure = contentView.findViewById(R.id.sure_btn_dc);
        rv.setLayoutManager(new GridLayoutManager(context,2));
        adapter = new DianCaiGnAdapter(list);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        rvOnClick();
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSet();
                dismiss();
            }
        });
    }

    private void addList() {
        list.clear();
        // Saved entries are copied into new model objects rather than reused.
        List<DianCaiGongNengModel> dcGnSetList = SharedPreferencesUtil.getListData("DianCaiGongNeng",DianCaiGongNengModel.class);
        if (dcGnSetList.isEmpty()){
            String[] array = context.getResources().getStringArray(R.array.dcgnset_array);
            for (int i = 0;i<array.length;i++){
                Log.w("addList:",array[i]);
                DianCaiGongNengModel dianCaiGongNengModel = new DianCaiGongNengModel();
                dianCaiGongNengModel.setCheck(true);
                dianCaiGongNengModel.setName(array[i]);
                list.add(dianCaiGongNengModel);
            }
        }else {
            // While copying, a saved name "整桌要求" becomes "出菜方式", and "会员" entries are dropped. For
            // example, saved [A, 整桌要求, 会员] loads as [A, 出菜方式], and a later save writes it back in
            // that form.
            for (int i = 0;i<dcGnSetList.size();i++){
                DianCaiGongNengModel dianCaiGongNengModel = new DianCaiGongNengModel();
                dianCaiGongNengModel.setCheck(dcGnSetList.get(i).isCheck);
                String name = dcGnSetList.get(i).name;
                if ( "整桌要求".equals(name) ){
                    name = "出菜方式";
                }
                if (!"会员".equals(name)){
                    dianCaiGongNengModel.setName(name);
                    list.add(dianCaiGongNengModel);
                }
            }
        }
    }

    private void rvOnClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // d is the same object as list.get(position), so the list.set call below stores
                // the same reference back.
                DianCaiGongNengModel d = list.get(position);
                // For a checked "送单打印" item, the check box is forced back to checked, the child
                // view is made unclickable and a toast is shown. The model stays checked.
                if (list.get(position).getName().equals("送单打印") && list.get(position).isCheck){
                    view.setClickable(false);
                    ((CheckBox)view).setChecked(true);
                    Toast.makeText(context,"送单打印功能不能关闭！",Toast.LENGTH_SHORT).show();
                }else {
                    d.setCheck(!d.isCheck());
                    list.set(position,d);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * show() runs first so the window exists; then the content is attached, the background is
     * dimmed to 0.6 and the width is set to 80% of the display width (1080 px gives 864).
     */
    public DianCaiGnDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(contentView);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6f;
        lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        window.setAttributes(lp);
        return this;
    }

    private void saveSet() {
        // The whole list is saved, unchecked items included, so the next load keeps each item's
        // state.
        SharedPreferencesUtil.putData("DianCaiGongNeng",list);
    }
}
