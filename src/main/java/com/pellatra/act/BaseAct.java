/*
 * Base activity that fixes the startup order for subclasses. The setBoolean hook runs first, then
 * the layout from setLayout is set, then ButterKnife binds and ActivityStackManager registers the
 * activity. Only after that do initView and initData run, so both can use bound fields. onDestroy
 * removes the activity from the stack again, while exitApp clears the whole stack and ends the
 * process.
 */
package com.pellatra.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.pellatra.utils.ActivityStackManager;

/**
 * Act的基类
 *
 */

public abstract class BaseAct extends AppCompatActivity{
    private boolean isDebug;
    private long exitTime;
    private boolean isFullScreen=false;
    private boolean isAllowScreenRoate=true;

    public abstract int setLayout();

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so subclasses can set flags before any layout exists.
        setBoolean();
        setContentView(setLayout());
        // Must follow setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);//绑定ButterKnife
        ActivityStackManager.addActivity(this);//管理Activity任务栈
        initView();
        initData();
    }

    /**
     * 跳转一个新页面,并关闭当前Activity
     */
    public static void startAnotherFinishActivity(Activity activity,Class<? extends Activity> cls) {
        try {
            Intent intent = new Intent(activity, cls);
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 跳转一个新页面
     */
    public static void startAnotherActivity(Activity activity,Class<? extends Activity> cls) {
        try {
            Intent intent = new Intent(activity, cls);
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setBoolean(){

    }

    public void setFullScreen(boolean fullScreen){
        this.isFullScreen=fullScreen;
    }

    public void setScreenRoate(boolean isAllowScreenRoate){
        this.isAllowScreenRoate=isAllowScreenRoate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.removeActivity(this);
    }

    public void exitApp(){
        // 释放所有activity
        ActivityStackManager.removeAllActivity();
        // Terminates the process after all tracked activities are released.
        System.exit(0);
    }
}
