/*
 * Lets the user choose which dining-hall floors (TMLC entries) are shown and stores that choice in
 * SharedPreferences. It reuses the dish-type layout and retitles it. Each construction rebuilds
 * the static list from SharedData.tmlc, restoring checked flags saved under "TmlcShowList", and
 * child clicks toggle entries. Sure stores the full list and stores the unchecked floors twice,
 * once as a list and once as a comma-joined ID string. showDialog must be called to attach the
 * view and size the window.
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
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.SharedData;
import com.pellatra.model.TMLCShowModel;
import com.pellatra.newadapter.TmlcShowAdapter;
import com.pellatra.utils.SharedPreferencesUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SetTmlcShowDialog extends Dialog{
    private Activity activity;
    private RecyclerView rv;
    private TmlcShowAdapter adapter;
    private Button btn_cancel;
    private Button btn_sure;
    private TextView tvTitle;
    /**
     * Static and shared by every instance; each new dialog clears and rebuilds it.
     */
    public static List<TMLCShowModel> list = new ArrayList<>();
    private Context context;
    private View v;

    public SetTmlcShowDialog(Activity context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.activity = context;
        // Shares the dish-type dialog layout, so the view IDs below are the dishtype_* ones and
        // only the title text differs.
        v = LayoutInflater.from(context).inflate(R.layout.dialog_dishtype_show, null);
        initData();
    }

    private void initData(){
        addList();
        rv = v.findViewById(R.id.dishtype_rv);
        tvTitle = v.findViewById(R.id.tv_the_title);
        btn_cancel = v.findViewById(R.id.dishtype_cancel_btn);
        btn_sure = v.findViewById(R.id.dishtype_sure_btn);

        rv.setLayoutManager(new GridLayoutManager(context, 1));
        adapter = new TmlcShowAdapter(list);
        rv.setAdapter(adapter);

        rvOnClick();

        tvTitle.setText("厅面楼层选择");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSet();
                dismiss();
            }
        });
    }

    private void addList(){
        // Clearing first keeps repeated openings from appending duplicate floors.
        list.clear();
        List<TMLCShowModel> splist = SharedPreferencesUtil.getListData("TmlcShowList", TMLCShowModel.class);

        for (int i = 0; i < SharedData.tmlc.size(); i++){
            TMLCShowModel model = new TMLCShowModel();
            model.setChecked(true);
            model.setTmlcId(SharedData.tmlc.get(i).TMLC_ID);
            model.setTmlcName(SharedData.tmlc.get(i).TMLC_Name);

            // With no saved list, every floor starts checked.
            if (splist.isEmpty()){
                Log.v("zzzzzz", "splist is null");
                model.setChecked(true);
                model.setTmlcId(SharedData.tmlc.get(i).TMLC_ID);
                model.setTmlcName(SharedData.tmlc.get(i).TMLC_Name);
            }
            else {
                // A floor absent from the saved list stays checked, and if several saved entries
                // share its ID, the last one wins.
                for (int j = 0; j < splist.size(); j++){
                    if (splist.get(j).getTmlcId().equals(SharedData.tmlc.get(i).TMLC_ID)){
                        model.setChecked(splist.get(j).isChecked());
                    }
                }
            }
            list.add(model);
        }
        Log.w("addList:",list.toString());
    }

    private void rvOnClick(){
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the shared model in place, so saveSet sees the current on-screen state.
                TMLCShowModel model = list.get(position);
                model.setChecked(!model.isChecked());
                list.set(position, model);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public SetTmlcShowDialog showDialog() {
        //居中显示对话框
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.6f;
        // Window width is 80 percent of the display width, for example 576 px on a 720 px screen,
        // with the background dimmed to 0.6.
        layoutParams.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        window.setAttributes(layoutParams);

        return this;
    }

    private void saveSet(){
        // Saving every entry with its flag lets addList restore both shown and hidden floors
        // later.
        SharedPreferencesUtil.putData("TmlcShowList", list);

        List<TMLCShowModel> sortList = new ArrayList<>();
        String TmlcNotShowStr = "";
        for (int i = 0; i < list.size(); i++){
            if (!list.get(i).isChecked()){
                sortList.add(list.get(i));
                // Each hidden floor ID gets a trailing comma, so hiding floors 2 and 5 gives
                // "2,5,", and hiding none stores an empty string.
                TmlcNotShowStr += list.get(i).getTmlcId() + ",";
            }
        }
        SharedPreferencesUtil.putData("TmlcNotShowStr", TmlcNotShowStr);
        // The same hidden floors are also kept as model objects, for readers that need names as
        // well as IDs.
        SharedPreferencesUtil.putData("TmlcNotShowList", sortList);

        dismiss();
    }
}
