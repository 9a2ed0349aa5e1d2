/*
 * Lets the user choose which dish types are shown and stores that choice in SharedPreferences.
 * Each construction rebuilds the static list from SharedData.dishTypes, restoring each type's
 * checked flag from the saved "DishTypeShow" list. Checkbox-style child clicks toggle entries in
 * that same list. Sure saves the full list, plus the unchecked subset under "DishTypeNotShow", for
 * code elsewhere to read. showDialog must be called to attach the view and size the window.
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

import com.pellatra.R;
import com.pellatra.lib.SharedData;
import com.pellatra.model.DishTypeShowModel;
import com.pellatra.newadapter.DishTypeShowAdapter;
import com.pellatra.utils.SharedPreferencesUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SetDishTypeShowDialog extends Dialog{
    private Activity activity;
    private RecyclerView rv;
    private DishTypeShowAdapter adapter;
    private Button btn_cancel;
    private Button btn_sure;
    /**
     * Static, so every instance and the adapter share one list; constructing another dialog clears
     * and refills it.
     */
    public static List<DishTypeShowModel> list = new ArrayList<>();

    private Context context;
    private View v;

    public SetDishTypeShowDialog(Activity context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.activity = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_dishtype_show, null);
        initData();
    }

    private void initData(){
        addList();
        rv = v.findViewById(R.id.dishtype_rv);
        btn_cancel = v.findViewById(R.id.dishtype_cancel_btn);
        btn_sure = v.findViewById(R.id.dishtype_sure_btn);

        rv.setLayoutManager(new GridLayoutManager(context, 1));
        adapter = new DishTypeShowAdapter(list);
        rv.setAdapter(adapter);

        rvOnClick();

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
        // Clearing first keeps repeated openings from appending duplicate rows.
        list.clear();
        List<DishTypeShowModel> splist = SharedPreferencesUtil.getListData("DishTypeShow", DishTypeShowModel.class);

        for (int i = 0; i < SharedData.dishTypes.size(); i++){
            DishTypeShowModel model = new DishTypeShowModel();
            model.setChecked(true);
            model.setTypeId(SharedData.dishTypes.get(i).DishType_ID);
            model.setTypeName(SharedData.dishTypes.get(i).DishType_Name);

            // With nothing saved, every type defaults to checked.
            if (splist.isEmpty()){
                Log.v("zzzzzz", "splist is null");
                model.setChecked(true);
                model.setTypeId(SharedData.dishTypes.get(i).DishType_ID);
                model.setTypeName(SharedData.dishTypes.get(i).DishType_Name);
            }
            else {
                // Types missing from the saved list stay checked. Because the loop has no break,
                // the last saved entry with a matching ID decides the flag.
                for (int j = 0; j < splist.size(); j++){
                    if (splist.get(j).getTypeId().equals(SharedData.dishTypes.get(i).DishType_ID)){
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
                // Toggles the model held in the shared list, so saveSet writes exactly what the
                // user sees.
                DishTypeShowModel model = list.get(position);
                model.setChecked(!model.isChecked());
                list.set(position, model);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public SetDishTypeShowDialog showDialog() {
        //居中显示对话框
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.6f;
        // Width is 80 percent of the display width, for example 864 px on a 1080 px screen, and
        // the background is dimmed to 0.6.
        layoutParams.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        window.setAttributes(layoutParams);

        return this;
    }

    private void saveSet(){
        // The whole list is stored, checked and unchecked, so the next addList can restore every
        // flag.
        SharedPreferencesUtil.putData("DishTypeShow", list);

        // Only unchecked types go into the "DishTypeNotShow" list, which holds the hidden types
        // rather than a sorted copy.
        List<DishTypeShowModel> sortList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++){
            if (!list.get(i).isChecked()){
                sortList.add(list.get(i));
                Log.v("zzzzzz", "DishTypeNotShow=" + list.get(i).toString());
            }
        }
        SharedPreferencesUtil.putData("DishTypeNotShow", sortList);

        dismiss();
    }
}
