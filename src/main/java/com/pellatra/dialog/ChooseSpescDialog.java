/*
 * Shows the given dishes as a three-column grid in a bottom sheet and passes the chosen one to a
 * SureListener when the sure button is tapped. The constructor inflates and binds the layout.
 * initData then builds the adapter, hooks in the item click callback and preselects the first
 * dish. Item clicks update dianDish, and onViewClicked, reached through the view binding, either
 * hands dianDish to the listener or just closes.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.adapters.ChooseSpescAdapter;
import com.pellatra.entity.Dish;
import com.pellatra.events.RecyclerViewItemClick;
import com.pellatra.lib.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseSpescDialog extends Dialog {
    private static final String TAG = ChooseSpescDialog.class.getSimpleName();
    private Context mContext;
    private View v;
    /**
     * Holds the current choice. It starts as a blank Dish and is replaced by the first entry in
     * initData and by later item clicks.
     */
    private Dish dianDish = new Dish();
    TextView title;
    RecyclerView rvCsd;
    Button cancelBtn;
    Button sureBtn;
    private List<Dish> dishList = new ArrayList<>();

    private ChooseSpescAdapter adapter;
    private JSONObject jsonObject = new JSONObject();

    public ChooseSpescDialog(Context context, List<Dish> dishList) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.dishList = dishList;
        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_csd, null);

        ButterKnife.bind(this, v);
        initData();
    }

    /**
     * Unlike show-then-configure, the window content and layout parameters are set before show():
     * bottom gravity, the BottomSheetAnimation style, 0.6 dim, full width and wrap-content height.
     */
    public ChooseSpescDialog showDialog() {
        android.view.Window window = this.getWindow();
        window.setContentView(v);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomSheetAnimation);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = (float) 0.6;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
        show();

        return this;
    }

    private void initData() {
        try {
            // The toast is only a notice, and the block continues. If anything in it throws, such
            // as get(0) on an empty list, the exception is caught and dianDish keeps its blank
            // initial Dish.
            if (CommonTool.isNull(dishList)) {
                CommonTool.showtoast(mContext, "未找到当前规格菜品");
            }
            rvCsd.setLayoutManager(new GridLayoutManager(mContext, 3));
            adapter = new ChooseSpescAdapter(dishList);
            rvCsd.setAdapter(adapter);
            // recyclerViewItemClick is assigned by a field initializer, which runs before the
            // constructor body, so it is already set here.
            adapter.setRecyclerViewItemClick(recyclerViewItemClick);
            dianDish = dishList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the grid and adapter like initData but without the item click callback or a
     * preselection, so taps in such an adapter would not change dianDish.
     */
    private void initAdapter() {
        rvCsd.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new ChooseSpescAdapter(dishList);
        rvCsd.setAdapter(adapter);
    }

    RecyclerViewItemClick recyclerViewItemClick = new RecyclerViewItemClick() {
        @Override
        public void onItemClick(int type, int position) {
            // Only events of type 6 change the choice, and position indexes dishList.
            if (type == 6) {
                dianDish = dishList.get(position);
            }
        }

        @Override
        public void onItemClick(int i) {

        }
    };

    public SureListener sureListener;

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.sure_btn:
                // sureListener is called without a null check, so setSureListener must be called
                // before the sure button is tapped. The dialog closes either way.
                if (dianDish != null) {
                    Log.w(TAG, "dianDish_" + dianDish.toString());
                    sureListener.onsure(dianDish);
                }
                dismiss();
                break;
        }
    }

    public interface SureListener {
        void onsure(Dish dish);
    }
}
