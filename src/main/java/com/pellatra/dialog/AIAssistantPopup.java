/*
 * Builds a bottom popup with a hint line and a hold-to-talk button. The button's touch stream
 * becomes three listener calls: start on press, stop on release inside the button, and cancel on
 * release outside it or on a system cancel. The hint text follows the same states, so the user
 * sees whether letting go will send or cancel. showAtBottom anchors the popup to the bottom of the
 * given parent's window.
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The AI ordering assistant at the bottom of the ordering screen: hold the button to speak a
 * dish order, release to send it, slide off the button to cancel. What the recording does is up
 * to the OnRecordingListener.
 */
public class AIAssistantPopup extends PopupWindow {
    /**
     * Kept as a field because the touch handler rewrites it for each state.
     */
    private final TextView hint;
    private OnRecordingListener onRecordingListener;

    public interface OnRecordingListener {
        void onStartRecording();

        void onStopRecording();

        void onCancelRecording();
    }

    public AIAssistantPopup(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(32, 32, 32, 32);
        hint = new TextView(activity);
        hint.setText("您好，我是AI点餐助手，请按住下方按钮说出菜品");
        hint.setPadding(0, 0, 0, 32);
        root.addView(hint);
        TextView talk = new TextView(activity);
        talk.setText("按住 说话");
        talk.setGravity(Gravity.CENTER);
        talk.setTextSize(18);
        talk.setTextColor(Color.WHITE);
        talk.setBackgroundColor(0xFF3F51B5);
        talk.setPadding(0, 32, 0, 32);
        talk.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture flag, reset on every press, that keeps the last move's position so the
            // release knows which call to make.
            private boolean cancel;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancel = false;
                        hint.setText("正在聆听，松开发送，上滑取消");
                        // The listener is optional; with none set, only the hint text changes.
                        if (onRecordingListener != null) {
                            onRecordingListener.onStartRecording();
                        }
                        // Returning true on down is what makes the button receive the following
                        // move and up events.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Event coordinates are relative to the button, so leaving its bounds in
                        // any direction, not only upward, marks a cancel: y -10 on a 100-high
                        // button cancels.
                        cancel = event.getY() < 0 || event.getY() > v.getHeight()
                                || event.getX() < 0 || event.getX() > v.getWidth();
                        hint.setText(cancel ? "松开手指，取消发送" : "正在聆听，松开发送，上滑取消");
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (onRecordingListener != null) {
                            // A system cancel counts as cancelled even when the finger was still
                            // on the button.
                            if (cancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                onRecordingListener.onCancelRecording();
                            } else {
                                onRecordingListener.onStopRecording();
                            }
                        }
                        hint.setText("请按住下方按钮说出菜品");
                        return true;
                }
                return false;
            }
        });
        root.addView(talk, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with a non-null background lets outside touches and the back key
        // dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent drawable only enables that dismissal; the visible white comes from root.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnRecordingListener(OnRecordingListener listener) {
        onRecordingListener = listener;
    }

    public void showAtBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
