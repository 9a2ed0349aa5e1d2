/*
 * Press-and-hold voice ordering screen. Touching down on the record button starts a Recordutils
 * recording. Sliding the finger up more than 100 px toggles a cancel zone, and lifting the finger
 * either stops or cancels the recording. When Recordutils reports a finished recording, the audio
 * file is sent to audioToText. On success the recognized text goes to getOrderDishList, and only
 * if that also succeeds is the text shown. The touch handlers and the recorder callbacks share the
 * isRecording and isCancelArea flags, and resetRecordingState returns both, the button label and
 * the dialog to idle.
 */
package com.pellatra.act;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.base.AgentDish;
import com.pellatra.dialog.RecordingDialog;
import com.pellatra.interfaces.GetOrderDishIdListListener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.request.AgentHttpUtil;
import com.pellatra.request.agentbean.AgentLoginInfo;
import com.pellatra.utils.Recordutils;
import com.pellatra.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 测试Activity - 语音录制界面
 */
public class TestActivity extends AppCompatActivity {

    /**
     * Request code passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 1001;
    private Button btnRecord;
    private TextView tvVoiceText;

    private RecordingDialog recordingDialog;
    private Recordutils recordUtils;

    /**
     * Gates handleTouchMove and handleTouchUp: once any callback resets it to false, the rest of
     * the current gesture is ignored.
     */
    private boolean isRecording = false;
    /**
     * True while the finger sits more than 100 px above where it went down, so a release then
     * cancels instead of stopping.
     */
    private boolean isCancelArea = false;

    private float initialY; // 手指按下时的Y坐标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test);
        
        // 初始化控件
        initViews();
        // recordUtils must exist before checkPermissions runs, because checkPermissions calls
        // recordUtils.checkPermissions(); swapping these two calls would hit a null field.
        initRecordUtils();

        // 检查权限
        checkPermissions();

        // Starts an agent token request when the screen is created, before any recording; nothing
        // from the call is read back in this class.
        AgentLoginInfo agentLoginInfo = new AgentLoginInfo("DifyDiningAgent", "U2FsdGVkX19lh/5hsMhQrQVkkGxn+93D");
        AgentHttpUtil agentHttpUtil = new AgentHttpUtil();
        agentHttpUtil.getAgentToken(agentLoginInfo);
    }

    // region 初始化代码

    private void initViews() {
        btnRecord = findViewById(R.id.btn_record);
        tvVoiceText = findViewById(R.id.txt_speek);
        // One dialog instance is created here and reused for every recording, being shown and
        // hidden rather than recreated.
        recordingDialog = new RecordingDialog(this);
        
        // 设置触摸监听器
        btnRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN makes Android deliver the rest of the gesture to
                // this listener; returning false there drops the later MOVE and UP events.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return handleTouchDown(event);
                    case MotionEvent.ACTION_MOVE:
                        return handleTouchMove(event);
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        return handleTouchUp();
                }
                // Any other action, such as a second finger, is not consumed.
                return false;
            }
        });
    }

    private boolean handleTouchDown(MotionEvent event) {
        // Without permission, the prompt is shown and false is returned, so no recording starts
        // and this gesture's later events never arrive.
        if (!recordUtils.checkPermissions()) {
            requestPermissions();
            return false;
        }
        
        // Kept as the reference point for measuring upward movement in handleTouchMove.
        initialY = event.getY();
        startRecording();
        return true;
    }

    private boolean handleTouchMove(MotionEvent event) {
        // Moves after a reset (error, timeout, too short) are ignored, so the button label is not
        // changed behind an idle state.
        if (!isRecording) return false;
        
        float currentY = event.getY();
        // Screen Y grows downward, so moving up gives a positive delta; e.g. down at 500 and now
        // at 380 gives 120 > 100, entering the cancel zone, while 450 gives 50 and leaves it.
        float deltaY = initialY - currentY;
        
        // 向上滑动超过100像素进入取消区域
        if (deltaY > 100) {
            // The flag check makes the hint and label change only on crossing the 100 px line, not
            // on every move event.
            if (!isCancelArea) {
                isCancelArea = true;
                recordingDialog.showCancelHint();
                btnRecord.setText("松开取消");
            }
        } else {
            if (isCancelArea) {
                isCancelArea = false;
                recordingDialog.showRecordingHint();
                btnRecord.setText("正在讲话");
            }
        }
        
        return true;
    }

    private boolean handleTouchUp() {
        if (!isRecording) return false;
        
        // The decision uses the cancel state left by the last move event before release.
        if (isCancelArea) {
            cancelRecording();
        } else {
            stopRecording();
        }
        
        return true;
    }

    private void startRecording() {
        // Flags are set before the recorder starts so any immediate move or up event already sees
        // an active recording.
        isRecording = true;
        isCancelArea = false;
        btnRecord.setText("正在讲话");
        recordingDialog.showRecording();
        // 60000L is the length limit; durations here are in milliseconds (divided by 1000 for
        // seconds below), so it allows 60 seconds.
        recordUtils.startRecording(Recordutils.generateFileName("voice"), 60000L);
    }

    private void stopRecording() {
        recordUtils.stopRecording();
        // The UI is reset at once; results arrive later through the listener, whose handlers reset
        // the state again.
        resetRecordingState();
    }

    private void cancelRecording() {
        // Uses the same recordUtils.stopRecording() call as a normal release; here a cancel
        // differs only by its toast.
        recordUtils.stopRecording();
        Toast.makeText(this, "录音已取消", Toast.LENGTH_SHORT).show();
        resetRecordingState();
    }

    /**
     * Shared by stop, cancel and the stop, error, too-short and timeout callbacks to restore the
     * 按住说话 label and hide the dialog.
     */
    private void resetRecordingState() {
        isRecording = false;
        isCancelArea = false;
        btnRecord.setText("按住说话");
        recordingDialog.hideDialog();
    }

    private void initRecordUtils() {
        recordUtils = new Recordutils(this);
        
        // Each callback that touches views posts its work with runOnUiThread, so views are updated
        // on the UI thread whichever thread Recordutils calls from.
        recordUtils.setRecordingListener(new Recordutils.RecordingListener() {
            @Override
            public void onRecordingStart() {
            }

            @Override
            public void onRecordingStop(String audioFilePath, long duration) {
                // 录音完成，处理音频文件
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Integer division truncates, so a 4500 ms recording is shown as 4
                        // seconds.
                        Toast.makeText(TestActivity.this, 
                            "录音完成，时长: " + (duration/1000) + "秒", 
                            Toast.LENGTH_SHORT).show();

                        // 录音完成后进行语音识别
                        File audioFile = new File(audioFilePath);
                        AgentHttpUtil agentHttpUtil = new AgentHttpUtil("");


                        // 调用语音转文字接口
                        agentHttpUtil.audioToText(audioFile, new RequestFlagListener() {
                            @Override
                            public void backResult(String result, int resultFlag) {
                                // A flag of 0 is treated as success, and result then carries the
                                // recognized text that is passed on as the ordering query.
                                if (resultFlag == 0) {
                                    AgentHttpUtil agentHttpUtil = new AgentHttpUtil("");


                                    // 根据识别文字获取点菜列表
                                    agentHttpUtil.getOrderDishList(result, new GetOrderDishIdListListener() {
                                        @Override
                                        public void backResult(List<AgentDish> items, int resultFlag, String msg) {
                                            // Only the flag is checked; the returned dish items
                                            // are not displayed, only the recognized text.
                                            if (resultFlag == 0) {
                                                tvVoiceText.setText(result);
                                            }else {
                                                ToastUtils.show("语音点菜失败" + msg);
                                            }
                                        }
                                    });
                                } else {
                                    ToastUtils.show("语音点菜失败");
                                }
                            }
                        });



                        // 重置状态
                        resetRecordingState();
                    }
                });
            }

            @Override
            public void onRecordingTimeUpdate(long currentTime, long maxTime) {
                // 更新录音时间显示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Forwards elapsed and maximum time straight to the dialog's time display.
                        recordingDialog.updateTime(currentTime,maxTime);
                    }
                });
            }

            @Override
            public void onRecordingError(String errorMessage) {
                // 录音错误处理
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestActivity.this, "录音错误: " + errorMessage, Toast.LENGTH_SHORT).show();
                        // Resetting here means a finger still held down has its later UP ignored,
                        // because isRecording is already false.
                        resetRecordingState();
                    }
                });
            }

            @Override
            public void onRecordingTooShort() {
                // 录音时间太短处理
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestActivity.this, "录音时间太短", Toast.LENGTH_SHORT).show();
                        // Same reset path as an error: state cleared, dialog hidden, no file
                        // handling here.
                        resetRecordingState();
                    }
                });
            }

            @Override
            public void onRecordingTimeout(String audioFilePath) {
                // 录音超时
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On reaching the limit only a toast and reset happen here; the timeout
                        // path is not passed to speech recognition.
                        Toast.makeText(TestActivity.this, "录音时间已达上限", Toast.LENGTH_SHORT).show();
                        resetRecordingState();
                    }
                });
            }
        });
    }

    // endregion

    // region 权限

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // Runs once at creation; handleTouchDown repeats the check before every recording.
        if (!recordUtils.checkPermissions()) {
            requestPermissions();
        }
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // All three permissions are requested in one prompt, and the answer comes back to
        // onRequestPermissionsResult under REQUEST_PERMISSIONS.
        ActivityCompat.requestPermissions(this,
            new String[]{
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            },
            REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        if (requestCode == REQUEST_PERMISSIONS) {
            // Any single denial clears the flag; an empty grantResults array leaves it true, so no
            // toast is shown then.
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            
            if (!allGranted) {
                Toast.makeText(this, "需要录音和存储权限才能使用录音功能", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放录音工具类资源
        if (recordUtils != null) {
            recordUtils.release();
        }
    }

    // endregion
}
