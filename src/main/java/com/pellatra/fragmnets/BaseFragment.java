/*
 * Base fragment that inflates the layout id a subclass returns, binds its views, and defers data
 * loading until the view exists and the fragment is visible. onCreateView and setUserVisibleHint
 * both go through isCanLoadData, which calls lazyLoad when visible and stopLoad when hidden after
 * a load. onDestroyView resets both flags, so a recreated view loads again.
 */
package com.pellatra.fragmnets;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreate, so it is null for any code that runs before that.
     */
    public FragmentActivity mContext;
    private Unbinder unbinder;
    public View v;
    protected boolean isInit = false;
    protected boolean isLoad = false;
    protected final String TAG = "BaseFragment";
    private Dialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "-->视图初始化");
        v = inflater.inflate(setContentView(), container, false);
        unbinder = ButterKnife.bind(this, v);
        initViews();
        // isInit must be true before isCanLoadData runs, or that method returns without loading.
        isInit = true;
        /**初始化的时候去加载数据  */
        isCanLoadData();
        return v;
    }

    public boolean isNull(String texr) {
        // True for null, for empty, or for "null" in any casing; a blank " " returns false.
        return texr == null || texr.equals("") || texr.equalsIgnoreCase("null") ? true : false;
    }

    public boolean isNull(List list) {
        return list == null || list.isEmpty() ? true : false;
    }

    public abstract void initViews();

    protected abstract int setContentView();

    public void startActivity(Class clazz) {
        startActivity(new Intent(mContext, clazz));
    }

    protected View getContentView() {
        return v;
    }

    /**
     * Unchecked cast to the caller's expected type; it searches v, which is null before
     * onCreateView.
     */
    protected <T extends View> T findViewById(int id) {
        return (T) getContentView().findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists; isInit turns that call into a no-op, and
        // onCreateView repeats the check later.
        isCanLoadData();

    }

    /**
     * 视图是否已经初始化
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        // lazyLoad runs on every switch to visible, not just once; isLoad only records that a load
        // happened, so later hides call stopLoad. E.g. visible, hidden, visible gives lazyLoad,
        // stopLoad, lazyLoad.
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }
    }

    /**
     * 视图销毁的时候讲Fragment是否初始化的状态变为false
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
        unbinder.unbind();
        Log.d(TAG, "-->视图销毁");
    }

    protected abstract void lazyLoad();

    protected void stopLoad() {
    }

}
