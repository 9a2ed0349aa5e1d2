/*
 * Order confirmation screen that inflates fragment_confirm_order; onViewClicked opens a
 * CalculatorDialog and only logs the text it confirms. View setup and lazy loading are left empty.
 */
package com.pellatra.fragmnets;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellatra.R;
import com.pellatra.dialog.CalculatorDialog;

public class ConfirmOrderFragment extends BaseFragment {
    private Unbinder unbinder;
    RecyclerView ry;
    TextView tvSure;
    private CalculatorDialog calculatorDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call inflates the view and binds first; this class keeps its own unbinder,
        // which is released in onDestroyView after the base cleanup.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_confirm_order;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void lazyLoad() {

    }

    public void onViewClicked() {
        addDialog();
    }
    private void addDialog() {
        // Each click creates a new dialog that replaces the previous reference, and the listener
        // is attached after showDialog.
        calculatorDialog = new CalculatorDialog(mContext);
        calculatorDialog.showDialog();
        calculatorDialog.setSureListener(new CalculatorDialog.SureListener() {
            @Override
            public void onsure(String text) {
                Log.w(TAG, "addDialog:" + text);
            }
        });
    }
}
