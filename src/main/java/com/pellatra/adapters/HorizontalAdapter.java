/*
 * Lists TaoCanDish rows with name, method text, selected count and a stock note taken from the
 * shared JSON array SharedData.gqdish, and turns taps into count changes sent to a
 * ClickBtnListener. The adapter never changes getSelectNum itself. The listener gets +1, -1 or 0
 * with the bound position and dish, and new counts show only after the caller updates the dish and
 * rebinds.
 */
package com.pellatra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.TaoCanItemZuofa;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalHolder> {

    List<TaoCanDish> data = new ArrayList<>();
    Context context;
    private ClickBtnListener clickBtnListener;

    public void setClickBtnListener(ClickBtnListener clickBtnListener) {
        this.clickBtnListener = clickBtnListener;
    }


    public HorizontalAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_horizontaldish, parent, false);
        HorizontalHolder horizontalHolder = new HorizontalHolder(view);
        return horizontalHolder;
    }

    /**
     * One flag shared by every row: an add tap on any dish blocks adding on all rows until it is
     * cleared 200 ms later or through setClickLocked.
     */
    private boolean isProcessingClick = false;

    @Override
    public void onBindViewHolder(HorizontalHolder holder, final int position) {
        final TaoCanDish taoCanDish = data.get(position);
        holder.tv_name.setText(taoCanDish.getScombXDish_Dish_Name());
        holder.tv_zuofa.setText(taoCanDish.getScombXDish_ZuoFaName());

        holder.tv_num.setText(taoCanDish.getSelectNum() + "");

        // A count above zero shows the count and the minus control on the selected background;
        // otherwise both are hidden on the plain background.
        if (taoCanDish.getSelectNum() > 0) {
            holder.tv_num.setText(taoCanDish.getSelectNum() + "");
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_jian.setVisibility(View.VISIBLE);
            holder.ll.setBackgroundResource(R.drawable.new_keydoard_bg5);
        } else {
            holder.tv_num.setVisibility(View.GONE);
            holder.tv_jian.setVisibility(View.GONE);
            holder.ll.setBackgroundResource(R.drawable.new_keydoard_bg3);
        }

        // Several entries are each prefixed by a 1-based portion number and joined without a
        // separator, e.g. A and B give "第1份:A第2份:B"; a single entry shows its name alone.
        if (taoCanDish.getTaoCanItemZuofaList() != null && taoCanDish.getTaoCanItemZuofaList().size() > 0) {
            String zftx = "";
            if (taoCanDish.getTaoCanItemZuofaList().size() == 1) {
                holder.tv_zuofa.setText(taoCanDish.getTaoCanItemZuofaList().get(0).getZuoFaName());
            } else {
                for (int i = 0; i < taoCanDish.getTaoCanItemZuofaList().size(); i++) {
                    zftx += "第" + (i + 1) + "份:" + taoCanDish.getTaoCanItemZuofaList().get(i).getZuoFaName();
                }
                holder.tv_zuofa.setText(zftx);
            }
        } else {
            // Without per-portion entries the dish's own method name is shown, except the value
            // "无", which shows blank.
            holder.tv_zuofa.setText(!"无".equals(taoCanDish.getScombXDish_ZuoFaName()) ? taoCanDish.getScombXDish_ZuoFaName() : "");
        }

        // Blanked first so a recycled holder never keeps another dish's stock note.
        holder.tv_gq.setText("");
        if (SharedData.gqdish != null) {
            // The scan does not stop at a match, so with repeated dish IDs the last entry's number
            // is shown; an entry lacking either key is logged and skipped.
            for (int i = 0; i < SharedData.gqdish.length(); i++) {
                try {
                    JSONObject obj = (JSONObject) SharedData.gqdish.get(i);
                    String DishGQ_Dish_ID = obj.getString("DishGQ_Dish_ID");
                    double DishGQ_DishNum = obj.getDouble("DishGQ_DishNum");
                    if (taoCanDish.getScombXDish_Dish_ID().equals(DishGQ_Dish_ID)) {
                        holder.tv_gq.setText("剩" + CommonTool.getFormatint(DishGQ_DishNum));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        holder.tv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickBtnListener != null) {
                    // A count below one reports 0, hides the controls and, when IfZuoFa is 1,
                    // empties the method list; otherwise the newest method entry is dropped and -1
                    // is sent, e.g. count 2 with [A, B] leaves [A].
                    if (taoCanDish.getSelectNum() - 1 < 0) {
                        clickBtnListener.notifySelectNum(0, position, taoCanDish);
                        holder.tv_jian.setVisibility(View.GONE);
                        holder.tv_num.setVisibility(View.GONE);
                        if (taoCanDish.getScombXDish_IfZuoFa() == 1) {
                            taoCanDish.getTaoCanItemZuofaList().clear();
                        }
                    } else {
                        if (taoCanDish.getScombXDish_IfZuoFa() == 1) {
                            if (taoCanDish.getTaoCanItemZuofaList().size() > 0)
                                taoCanDish.getTaoCanItemZuofaList().remove(taoCanDish.getTaoCanItemZuofaList().size()-1);
                        }

                        clickBtnListener.notifySelectNum(-1, position, taoCanDish);
                    }
                }
            }
        });

        holder.tv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isProcessingClick) {
                    return;
                }
                isProcessingClick = true; // 上锁：禁止快速操作
                // The unlock is posted in finally, so it still runs if the listener throws and
                // adding does not stay blocked.
                try {
                    if (clickBtnListener != null) {
                        clickBtnListener.notifySelectNum(1,position, taoCanDish);
                    }
                } finally {
                    // 解锁：200ms 后允许点击
                    holder.itemView.postDelayed(() -> isProcessingClick = false, 200);
                }
            }
        });

        // Tapping the row body adds one, under the same 200 ms lock as the plus control.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isProcessingClick) {
                    return;
                }
                isProcessingClick = true; // 上锁：禁止快速操作
                try {
                    if (clickBtnListener != null) {
                        clickBtnListener.notifySelectNum(1,position, taoCanDish);
                    }
                } finally {
                    // 解锁：200ms 后允许点击
                    holder.itemView.postDelayed(() -> isProcessingClick = false, 200);
                }
            }
        });
    }

    /**
     * 外部控制加锁方法
     */
    public void setClickLocked(boolean locked) {
        // Sets or releases the shared lock from outside; a delayed unlock posted by an earlier tap
        // also sets it back to false.
        this.isProcessingClick = locked;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Copies the given items into the adapter's own list and redraws every row, so later edits to
     * the caller's list are not seen until the next setData.
     */
    public void setData(List<TaoCanDish> data) {
        if (this.data != null) {
            this.data.clear();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * i is 1 for add, -1 for remove, or 0 when the count is already below one.
     */
    public interface ClickBtnListener {
        void notifySelectNum(int i, int position, TaoCanDish taoCanDish);
    }

}
