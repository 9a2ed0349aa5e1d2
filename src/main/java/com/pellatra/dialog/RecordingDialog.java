/*
 * Shows a recording overlay with a status line, an elapsed-time label and a
 * RecordingAnimationView, inside a transparent, centred window sized to its content. Back and
 * outside touches do not close it. The caller drives it in order: showRecording to open and start,
 * updateTime on each tick, showCancelHint and showRecordingHint to swap the prompt, and hideDialog
 * to stop the animation and close.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.view.RecordingAnimationView;

/**
 * 语音录制对话框
 */
public class RecordingDialog extends Dialog {
    
    private TextView tvStatus;
    private TextView tvTime;
    private ImageView ivMic;
    private RecordingAnimationView animationView;
    
    public RecordingDialog(@NonNull Context context) {
        super(context);
        initDialog();
    }
    
    private void initDialog() {
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // 加载布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recording, null);
        setContentView(view);
        
        // 初始化视图
        tvStatus = view.findViewById(R.id.tv_status);
        tvTime = view.findViewById(R.id.tv_time);
        ivMic = view.findViewById(R.id.iv_mic);
        animationView = view.findViewById(R.id.animation_view);
        
        // 设置窗口属性
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own drawing show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        
        // 设置不可取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    
    /**
     * 显示录音状态
     */
    public void showRecording() {
        // The status and the timer reset on every start, so reopening does not show the last
        // session's values.
        tvStatus.setText("正在讲话...");
        tvTime.setText("00:00");
        animationView.startAnimation();
        show();
    }
    
    /**
     * 更新录音时间
     * @param elapsedTime 已录制时间（毫秒）
     * @param remainingTime 剩余时间（毫秒）
     */
    public void updateTime(long elapsedTime, long remainingTime) {
        // 更新已录制时间显示
        int seconds = (int) (elapsedTime / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        tvTime.setText(String.format("%02d:%02d", minutes, seconds));
        
        // 如果剩余时间少于10秒，提示即将结束
        if (remainingTime < 10000) {
            tvStatus.setText("即将结束...");
        }
    }
    
    /**
     * 显示取消提示
     */
    public void showCancelHint() {
        tvStatus.setText("松开手指，取消发送");
        animationView.stopAnimation();
    }
    
    /**
     * 显示录音中提示
     */
    public void showRecordingHint() {
        tvStatus.setText("正在讲话...");
        // The colour is set again here so the prompt returns to white.
        tvStatus.setTextColor(Color.WHITE);
        animationView.startAnimation();
    }
    
    /**
     * 隐藏对话框
     */
    public void hideDialog() {
        // The animation is stopped before dismissing, so it does not keep running while the dialog
        // is hidden.
        animationView.stopAnimation();
        dismiss();
    }
}
