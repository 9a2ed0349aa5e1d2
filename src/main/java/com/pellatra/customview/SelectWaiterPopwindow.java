/*
 * Pops up a vertical RecyclerView list of users. Tapping a row hands that row's SysGroupUser to
 * the caller's listener and dismisses the popup.
 */
package com.pellatra.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.pellatra.R;
import com.pellatra.adapters.ItemWaiterAdapter;
import com.pellatra.entity.SysGroupUser;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class SelectWaiterPopwindow extends PopupWindow{


    private Context mContext;
    private RecyclerView rlWaiter;
    private ItemWaiterAdapter itemWaiterAdapter;
    private SelectWaitetListener selectWaitetListener;
    private List<SysGroupUser> sysGroupUserList;

    public SelectWaiterPopwindow(Context context, List<SysGroupUser> sysGroupUserList, SelectWaitetListener selectWaitetListener){
        super(context);
        this.mContext = context;
        this.sysGroupUserList = sysGroupUserList;
        this.selectWaitetListener = selectWaitetListener;

        View view = LayoutInflater.from(context).inflate(R.layout.pop_selectwaiter, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View view){

        rlWaiter = (RecyclerView) view.findViewById(R.id.rl_waiter);
        rlWaiter.setLayoutManager(new LinearLayoutManager(mContext));
        itemWaiterAdapter = new ItemWaiterAdapter(sysGroupUserList);
        rlWaiter.setAdapter(itemWaiterAdapter);



        itemWaiterAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The position indexes the same list given to the adapter, so the caller must not
                // change that list while the popup is open, or taps would map to the wrong user.
                SysGroupUser sysGroupUser = sysGroupUserList.get(position);
                selectWaitetListener.itemClick(sysGroupUser);
                dismiss();
            }
        });





    }

    /**
     * Callback that receives the chosen user. It is called once per tap, just before the popup
     * dismisses itself.
     */
    public interface SelectWaitetListener{


        void itemClick(SysGroupUser user);
    }

}
