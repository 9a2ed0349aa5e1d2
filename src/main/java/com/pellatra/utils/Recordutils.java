/*
 * Records microphone audio at 16 kHz, mono, 16-bit into a raw PCM file on a background thread, and
 * wraps it in a WAV file when recording stops. startRecording opens an AudioRecord, sets the
 * shared isRecording flag, starts the writer thread and posts a timeout to the main looper.
 * stopRecording, or that timeout, clears the flag, releases the recorder and joins the thread,
 * then either discards a take under one second or converts PCM to WAV and deletes the PCM.
 * cancelRecording follows the same shutdown but deletes the files. Progress and errors reach a
 * RecordingListener, some on the calling thread and some through a main-looper Handler.
 */
package com.pellatra.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音工具类
 * 用于管理项目中所有录音功能
 * 录音文件保存为WAV格式
 * 录音时间默认最长60秒，小于1秒不保存
 */
public class Recordutils {

    private static final String TAG = "Recordutils";

    // 录音配置参数
    private static final int SAMPLE_RATE = 16000;     // 采样率 16kHz
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;  // 单声道
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT; // 16位PCM
    /**
     * startRecording uses this default when it gets a maxDuration of zero or less, and
     * getRemainingRecordingTime always counts down from it.
     */
    private static final int MAX_RECORDING_TIME = 60000;  // 最大录音时长 60秒
    /**
     * stopRecordingInternal discards a take shorter than this, measured in wall-clock milliseconds
     * from start to stop, and reports it through onRecordingTooShort.
     */
    private static final int MIN_RECORDING_TIME = 1000;   // 最小录音时长 1秒

    // 录音相关变量
    private AudioRecord audioRecord;
    /**
     * Both paths come from the same base name in startRecording and keep their values after a stop
     * or cancel, so getWavFilePath still returns them.
     */
    private String wavFilePath;  // WAV文件路径
    /**
     * The PCM file only exists until stop converts it, or until stop or cancel deletes it.
     */
    private String pcmFilePath;  // PCM文件路径（临时）
    /**
     * The caller's thread, the writer thread and the main-thread timeout all share this flag.
     * Clearing it is what ends the writer loop, and each stop path checks it first so that a
     * second stop is refused.
     */
    private boolean isRecording = false;
    /**
     * startRecording sets this before the writer thread starts, and the writer sizes its read
     * buffer from it.
     */
    private int bufferSize;

    // 上下文和UI相关
    private Context context;
    /**
     * Bound to the main looper, so the timeout and every callback posted from the writer thread
     * run on the main thread.
     */
    private Handler mainHandler;
    /**
     * Stop and cancel join this thread, so the PCM stream is flushed and closed before the file is
     * converted or deleted.
     */
    private Thread recordingThread;

    // 录音开始时间
    private long recordingStartTime;

    // 回调接口
    public interface RecordingListener {
        /**
         * Called synchronously from startRecording on the caller's thread, after the recorder has
         * started and before the writer thread is launched.
         */
        void onRecordingStart();
        /**
         * Called on the thread that ran stopRecording or release; duration is the wall-clock
         * milliseconds from start to stop.
         */
        void onRecordingStop(String filePath, long duration);
        /**
         * May arrive on the caller's thread from start or stop, or on the main thread when the
         * writer thread posts it.
         */
        void onRecordingError(String error);
        /**
         * Sent instead of onRecordingStop when the main-thread timeout ends the take; it carries
         * the WAV path but no duration.
         */
        void onRecordingTimeout(String filePath);  // 达到最大时长的回调
        /**
         * Sent when a take shorter than MIN_RECORDING_TIME is stopped, after any files at the
         * current paths have been deleted.
         */
        void onRecordingTooShort();    // 录音时间过短的回调
        /**
         * Posted to the main thread about every 500 ms from the writer loop; remainingTime counts
         * down from 60000 ms.
         */
        void onRecordingTimeUpdate(long recordingTime, long remainingTime);  // 录音时间更新
    }

    private RecordingListener recordingListener;
    /**
     * Replaced on each start. Stop, cancel and release remove it from the handler, so it does not
     * fire after the take has ended.
     */
    private Runnable timeoutRunnable;  // 超时自动停止的Runnable

    public Recordutils(Context context) {
        // Keeping the application context means this object does not hold on to an Activity that
        // was passed in.
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public Recordutils(Context context, RecordingListener listener) {
        this(context);
        // The listener may stay null; every notify method checks for null and then does nothing.
        this.recordingListener = listener;
    }

    public void setRecordingListener(RecordingListener listener) {
        this.recordingListener = listener;
    }

    /**
     * 检查录音权限
     */
    public boolean checkPermissions() {
        // 检查录音权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns true only when both permissions are granted. Below API 23, permissions are
            // granted at install, so no runtime check is made.
            boolean hasRecordPermission = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            boolean hasStoragePermission = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            return hasRecordPermission && hasStoragePermission;
        }
        // Android 6.0以下不检查权限
        return true;
    }

    /**
     * 开始录音
     *
     * @param fileName      录音文件名（不包含扩展名）
     * @param maxDuration   最大录音时长（毫秒），小于等于0表示使用默认值60秒
     * @return 是否成功开始录音
     */
    public boolean startRecording(String fileName, long maxDuration) {
        // 检查权限
        if (!checkPermissions()) {
            Log.e(TAG, "录音权限未授予");
            // Reported synchronously through onRecordingError on the caller's thread, before any
            // file or recorder is touched.
            notifyError("录音权限未授予");
            return false;
        }

        if (isRecording) {
            // A second start is rejected with no listener callback, and the running take is left
            // untouched.
            Log.w(TAG, "录音已在进行中");
            return false;
        }

        try {
            // 获取录音目录
            String recordDir = getDefaultRecordDir(context);
            File dir = new File(recordDir);
            if (!dir.exists()) {
                // mkdirs creates any missing parent directories; a false result stops the start
                // before any recorder exists.
                if (!dir.mkdirs()) {
                    Log.e(TAG, "无法创建录音目录: " + recordDir);
                    notifyError("无法创建录音目录");
                    return false;
                }
            }

            // fileName is used as given, with no extension added here; generateFileName supplies a
            // timestamped one.
            String baseFilePath = recordDir + "/" + fileName;

            // 检查目录是否可写
            if (!dir.canWrite()) {
                Log.e(TAG, "录音目录不可写: " + recordDir);
                notifyError("录音目录不可写，请检查存储权限");
                return false;
            }
            wavFilePath = baseFilePath + ".wav";
            pcmFilePath = baseFilePath + ".pcm";

            // 获取最小缓冲区大小
            bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
            // The platform returns this error code instead of a size when it rejects the sample
            // rate, channel or encoding combination.
            if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                Log.e(TAG, "无法获取AudioRecord缓冲区大小");
                notifyError("音频参数不支持");
                return false;
            }

            // 确保缓冲区大小合理
            bufferSize = Math.max(bufferSize, 4096);  // 最小4KB
            // The buffer is at least 4096 bytes, which at 32000 bytes per second holds 128 ms of
            // 16-bit mono audio.
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    SAMPLE_RATE,
                    CHANNEL_CONFIG,
                    AUDIO_FORMAT,
                    bufferSize
            );
            // 检查AudioRecord是否成功初始化
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                // The object was constructed but is not usable, so starting it would fail.
                Log.e(TAG, "AudioRecord初始化失败");
                notifyError("AudioRecord初始化失败");
                return false;
            }

            // 开始录音
            audioRecord.startRecording();
            // The flag must be set before the writer thread starts, because its loop exits at once
            // while isRecording is false.
            isRecording = true;
            // Duration, the too-short check and the time updates are all measured from this
            // timestamp.
            recordingStartTime = System.currentTimeMillis();

            // 通知开始录音
            notifyRecordingStart();

            // 开启录音线程
            recordingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the background thread until isRecording is cleared or a read error
                    // occurs.
                    writeAudioDataToFile();
                }
            }, "AudioRecorder Thread");
            recordingThread.start();

            // 设置超时自动停止
            long actualMaxDuration = maxDuration > 0 ? maxDuration : MAX_RECORDING_TIME;
            // The actual limit is maxDuration, or 60000 ms when maxDuration is 0 or less; for
            // example, 30000 fires 30 s after start. The runnable rechecks the flag in case a
            // manual stop came first, and passes isTimeout true so the listener gets
            // onRecordingTimeout instead.
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isRecording) {
                        Log.i(TAG, "录音达到最大时长，自动停止");
                        stopRecordingInternal(true);
                    }
                }
            };
            // Because this is posted to the main looper, a timeout stop, including the join and
            // the WAV conversion, runs on the main thread.
            mainHandler.postDelayed(timeoutRunnable, actualMaxDuration);

            Log.i(TAG, "录音开始，保存路径: " + wavFilePath);
            return true;

        } catch (Exception e) {
            // Any exception during setup ends up here and is reported through onRecordingError.
            Log.e(TAG, "开始录音失败: " + e.getMessage());
            notifyError("开始录音失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 停止录音
     */
    public boolean stopRecording() {
        // A manual stop, which reports through onRecordingStop rather than onRecordingTimeout.
        return stopRecordingInternal(false);
    }

    /**
     * 内部停止录音方法
     */
    private boolean stopRecordingInternal(boolean isTimeout) {
        // A stop with no take running returns false and sends no callback.
        if (!isRecording) {
            Log.w(TAG, "当前没有录音进行中");
            return false;
        }

        try {
            // Cleared first so the writer loop ends after its current read.
            isRecording = false;

            // 计算录音时长
            long duration = System.currentTimeMillis() - recordingStartTime;

            // 取消超时Runnable
            if (timeoutRunnable != null) {
                // Removes a pending timeout so it cannot call this method again for a take that
                // has already ended.
                mainHandler.removeCallbacks(timeoutRunnable);
            }

            // 停止AudioRecord
            if (audioRecord != null) {
                // The field is nulled while the writer keeps its own local reference to the
                // recorder.
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }

            // 等待线程结束
            if (recordingThread != null) {
                // Waits for the writer's finally block to flush and close the PCM file before it
                // is measured and converted. An InterruptedException lands in the catch below.
                recordingThread.join();
            }

            // 检查录音时长
            if (duration < MIN_RECORDING_TIME) {
                // 录音时间过短，删除临时文件
                deleteTempFiles();
                Log.i(TAG, "录音时长不足1秒，不保存文件");
                // Example: a stop at 800 ms returns false with onRecordingTooShort and no file; a
                // stop at 1000 ms or more goes on to conversion.
                notifyRecordingTooShort();
                return false;
            }

            // 将PCM文件转换为WAV格式
            boolean wavCreated = pcmToWav(pcmFilePath, wavFilePath);

            // 删除临时PCM文件
            File pcmFile = new File(pcmFilePath);
            // The PCM file is deleted whether or not the WAV was written; delete failures are
            // ignored.
            if (pcmFile.exists()) {
                pcmFile.delete();
            }

            // 通知录音结束
            if (wavCreated) {
                // A timeout reports only the path; a manual stop also passes the duration.
                if (isTimeout) {
                    notifyRecordingTimeout(wavFilePath);
                } else {
                    notifyRecordingStop(wavFilePath, duration);
                }
            } else {
                // A failed conversion still returns false, and the PCM file has already been
                // removed.
                notifyError("WAV文件保存失败");
            }

            Log.i(TAG, "录音结束，WAV文件保存: " + (wavCreated ? "成功" : "失败"));
            // True only when a WAV file was written.
            return wavCreated;

        } catch (Exception e) {
            Log.e(TAG, "停止录音失败: " + e.getMessage());
            // Reached for a failed join or recorder stop; the take is then left without
            // conversion.
            notifyError("停止录音失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 删除临时文件
     */
    private void deleteTempFiles() {
        // Both paths are removed if present; in the too-short path the WAV usually does not exist
        // yet.
        if (pcmFilePath != null) {
            File pcmFile = new File(pcmFilePath);
            if (pcmFile.exists()) {
                pcmFile.delete();
            }
        }
        if (wavFilePath != null) {
            File wavFile = new File(wavFilePath);
            if (wavFile.exists()) {
                wavFile.delete();
            }
        }
    }

    /**
     * 是否正在录音
     */
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 获取当前录音时长（毫秒）
     */
    public long getCurrentRecordingTime() {
        if (isRecording) {
            // Elapsed wall-clock time since start; returns 0 when not recording.
            return System.currentTimeMillis() - recordingStartTime;
        }
        return 0;
    }

    /**
     * 获取录音剩余时间（毫秒）
     */
    public long getRemainingRecordingTime() {
        if (isRecording) {
            long recordedTime = System.currentTimeMillis() - recordingStartTime;
            // Example: at 15000 ms it returns 45000, and at 70000 ms the result is clamped to 0.
            // When idle it returns the full 60000, whatever maxDuration was.
            long remaining = MAX_RECORDING_TIME - recordedTime;
            return Math.max(0, remaining);
        }
        return MAX_RECORDING_TIME;
    }

    /**
     * 获取录音文件路径（WAV格式）
     */
    public String getWavFilePath() {
        // Null before the first start; after a stop it still holds the last path.
        return wavFilePath;
    }

    /**
     * 写入音频数据到文件
     */
    private void writeAudioDataToFile() {
        // Reads bufferSize, which startRecording set before launching this thread.
        byte[] buffer = new byte[bufferSize];
        FileOutputStream fos = null;
        // Starting at 0 makes the first pass of the loop post a time update at once.
        long lastUpdateTime = 0;  // 上次更新UI的时间

        try {
            // 确保目录存在
            File pcmFile = new File(pcmFilePath);
            File parentDir = pcmFile.getParentFile();
            // Failures here are posted to the main thread because this method runs on the writer
            // thread.
            if (parentDir != null && !parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    Log.e(TAG, "无法创建录音目录: " + parentDir.getAbsolutePath());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyError("无法创建录音目录，请检查存储权限");
                        }
                    });
                    return;
                }
            }

            // 检查目录是否可写
            if (parentDir != null && !parentDir.canWrite()) {
                Log.e(TAG, "录音目录不可写: " + parentDir.getAbsolutePath());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyError("录音目录不可写，请检查存储权限");
                    }
                });
                return;
            }

            // Creates the PCM file, or truncates one left at the same path.
            fos = new FileOutputStream(pcmFilePath);
            Log.i(TAG, "开始写入PCM数据到: " + pcmFilePath);

            // The local copy stays valid after stop and cancel set the field to null.
            final AudioRecord recorder = audioRecord;
            while (isRecording && recorder != null) {
                // Blocks until up to bufferSize bytes are available, or returns zero or a negative
                // error code.
                int bytesRead = recorder.read(buffer, 0, bufferSize);

                if (bytesRead > 0) {
                    fos.write(buffer, 0, bytesRead);
                } else if (!isRecording) {
                    break;
                } else if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                    Log.e(TAG, "AudioRecord读取错误: ERROR_INVALID_OPERATION");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyError("录音设备操作无效");
                        }
                    });
                    break;
                } else if (bytesRead == AudioRecord.ERROR_BAD_VALUE) {
                    Log.e(TAG, "AudioRecord读取错误: ERROR_BAD_VALUE");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyError("录音参数错误");
                        }
                    });
                    break;
                }

                // 每500ms更新一次录音时间
                long currentTime = System.currentTimeMillis();
                // Limits updates to one per 500 ms. The values are captured in final locals so the
                // posted runnable reports the moment they were taken.
                if (currentTime - lastUpdateTime >= 500) {
                    lastUpdateTime = currentTime;
                    final long recordingTime = getCurrentRecordingTime();
                    final long remainingTime = getRemainingRecordingTime();

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyTimeUpdate(recordingTime, remainingTime);
                        }
                    });
                }
            }
        } catch (final FileNotFoundException e) {
            // FileNotFoundException is caught before IOException because it is a subclass; the
            // reverse order would not compile.
            Log.e(TAG, "文件未找到或无权限创建: " + e.getMessage());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyError("无法创建录音文件，请检查存储权限");
                }
            });
        } catch (final IOException e) {
            Log.e(TAG, "写入PCM数据失败: " + e.getMessage());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyError("写入PCM数据失败: " + e.getMessage());
                }
            });
        } catch (final SecurityException e) {
            // Thrown when opening the file is denied at runtime.
            Log.e(TAG, "权限不足: " + e.getMessage());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyError("存储权限不足，请授予应用存储权限");
                }
            });
        } finally {
            if (fos != null) {
                try {
                    // Runs on every exit, so once stop or cancel returns from join, the PCM file
                    // is complete.
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "关闭PCM文件流失败: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 将PCM文件转换为WAV格式
     */
    private boolean pcmToWav(String pcmFilePath, String wavFilePath) {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            // 检查PCM文件是否存在
            File pcmFile = new File(pcmFilePath);
            if (!pcmFile.exists()) {
                Log.e(TAG, "PCM文件不存在: " + pcmFilePath);
                // stopRecordingInternal then reports the save failure through onRecordingError.
                return false;
            }
            fis = new FileInputStream(pcmFile);
            fos = new FileOutputStream(wavFilePath);

            // 获取音频数据大小
            long audioDataSize = fis.getChannel().size();
            // The RIFF chunk size counts everything after its own 8-byte id and size fields: 36
            // header bytes plus the data. For example, 5 s at a byte rate of 16000 × 2 × 1 channel
            // = 32000 gives 160000 data bytes and a size of 160036.
            long totalDataSize = audioDataSize + 36;

            // 写入WAV头信息
            writeWavHeader(fos, audioDataSize, totalDataSize, SAMPLE_RATE, 1, SAMPLE_RATE * 2);

            // 写入音频数据
            byte[] buffer = new byte[1024];
            int bytesRead;
            // Copies the PCM bytes unchanged after the header, 1 KB at a time.
            while ((bytesRead = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }

            return true;

        } catch (IOException e) {
            Log.e(TAG, "PCM转WAV失败: " + e.getMessage());
            return false;
        } finally {
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                Log.e(TAG, "关闭文件流失败: " + e.getMessage());
            }
        }
    }

    /**
     * 写入WAV文件头
     */
    private void writeWavHeader(FileOutputStream fos, long audioDataSize, long totalDataSize,
                                int sampleRate, int channels, int byteRate) throws IOException {
        // Builds the standard 44-byte RIFF/WAVE header, with every multi-byte field little-endian,
        // lowest byte first.
        byte[] header = new byte[44];

        // WAV文件头
        header[0] = 'R'; header[1] = 'I'; header[2] = 'F'; header[3] = 'F'; // RIFF
        // Example: 160036 is 0x00027124, written as 0x24, 0x71, 0x02, 0x00; only the low 32 bits
        // are kept.
        header[4] = (byte) (totalDataSize & 0xff);
        header[5] = (byte) ((totalDataSize >> 8) & 0xff);
        header[6] = (byte) ((totalDataSize >> 16) & 0xff);
        header[7] = (byte) ((totalDataSize >> 24) & 0xff);
        header[8] = 'W'; header[9] = 'A'; header[10] = 'V'; header[11] = 'E'; // WAVE
        header[12] = 'f'; header[13] = 'm'; header[14] = 't'; header[15] = ' '; // fmt
        // A fmt chunk size of 16 and format code 1 mark plain uncompressed PCM.
        header[16] = 16; header[17] = 0; header[18] = 0; header[19] = 0; // Subchunk1Size
        header[20] = 1; header[21] = 0; // AudioFormat (PCM)
        header[22] = (byte) channels; header[23] = 0; // NumChannels
        header[24] = (byte) (sampleRate & 0xff);
        header[25] = (byte) ((sampleRate >> 8) & 0xff);
        header[26] = (byte) ((sampleRate >> 16) & 0xff);
        header[27] = (byte) ((sampleRate >> 24) & 0xff); // SampleRate
        // For 32000, which is 0x7D00, this writes 0x00, 0x7D, 0x00, 0x00.
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff); // ByteRate
        // Bytes per sample frame: 1 channel × 16 bits / 8 = 2.
        header[32] = (byte) (channels * 16 / 8); header[33] = 0; // BlockAlign
        header[34] = 16; header[35] = 0; // BitsPerSample
        header[36] = 'd'; header[37] = 'a'; header[38] = 't'; header[39] = 'a'; // data
        // The size of the data chunk, which must equal the PCM byte count copied after the header.
        header[40] = (byte) (audioDataSize & 0xff);
        header[41] = (byte) ((audioDataSize >> 8) & 0xff);
        header[42] = (byte) ((audioDataSize >> 16) & 0xff);
        header[43] = (byte) ((audioDataSize >> 24) & 0xff);

        // The header goes first, which is why pcmToWav reads the PCM file size before copying any
        // data.
        fos.write(header, 0, header.length);
    }

    /**
     * 通知录音开始
     */
    private void notifyRecordingStart() {
        if (recordingListener != null) {
            // Runs on the caller's thread inside startRecording.
            recordingListener.onRecordingStart();
        }
    }

    /**
     * 通知录音结束
     */
    private void notifyRecordingStop(String filePath, long duration) {
        if (recordingListener != null) {
            recordingListener.onRecordingStop(filePath, duration);
        }
    }

    /**
     * 通知录音超时
     */
    private void notifyRecordingTimeout(String filePath) {
        if (recordingListener != null) {
            recordingListener.onRecordingTimeout(filePath);
        }
    }

    /**
     * 通知录音时间过短
     */
    private void notifyRecordingTooShort() {
        if (recordingListener != null) {
            recordingListener.onRecordingTooShort();
        }
    }

    /**
     * 通知录音错误
     */
    private void notifyError(String error) {
        if (recordingListener != null) {
            // Callers reach this both directly and through runnables posted to the main thread.
            recordingListener.onRecordingError(error);
        }
    }

    /**
     * 通知录音时间更新
     */
    private void notifyTimeUpdate(long recordingTime, long remainingTime) {
        if (recordingListener != null) {
            recordingListener.onRecordingTimeUpdate(recordingTime, remainingTime);
        }
    }

    /**
     * 获取默认录音目录
     *
     * @param context 上下文
     * @return 录音目录路径
     */
    public static String getDefaultRecordDir(Context context) {
        // Both API branches first try the app-specific external Music directory with a Records
        // subfolder, and differ only in their fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 优先使用应用专属外部存储目录
            File recordDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            if (recordDir != null) {
                return recordDir.getAbsolutePath() + "/Records";
            } else {
                // 如果外部存储不可用，使用内部存储
                recordDir = new File(context.getFilesDir(), "Records");
                return recordDir.getAbsolutePath();
            }
        } else {
            // Android 9及以下优先使用应用专属外部存储目录
            File recordDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            if (recordDir != null) {
                return recordDir.getAbsolutePath() + "/Records";
            } else {
                // 如果应用专属目录不可用，使用外部存储根目录
                recordDir = new File(Environment.getExternalStorageDirectory(), "Records");
                return recordDir.getAbsolutePath();
            }
        }
    }

    /**
     * 生成唯一的录音文件名
     *
     * @param prefix 文件名前缀
     * @return 文件名（不包含扩展名）
     */
    public static String generateFileName(String prefix) {
        // Example: prefix "memo" gives "memo_" followed by the current time in milliseconds.
        return prefix + "_" + System.currentTimeMillis();
    }

    /**
     * 释放资源
     */
    public void release() {
        if (isRecording) {
            // Stops through the normal save path, so the listener can still receive a stop or
            // too-short callback before it is cleared.
            stopRecording();
        }
        if (timeoutRunnable != null) {
            mainHandler.removeCallbacks(timeoutRunnable);
        }
        // Clearing the listener turns any runnables already posted to the main thread into no-ops.
        recordingListener = null;
    }

    /**
     * 取消录音（不保存文件）
     */
    public boolean cancelRecording() {
        if (!isRecording) {
            Log.w(TAG, "当前没有录音进行中");
            return false;
        }

        try {
            // Follows the same shutdown order as stopRecordingInternal, but skips the duration
            // check and conversion.
            isRecording = false;

            // 取消超时Runnable
            if (timeoutRunnable != null) {
                mainHandler.removeCallbacks(timeoutRunnable);
            }

            // 停止AudioRecord
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }

            // 等待线程结束
            if (recordingThread != null) {
                // The join makes sure the writer has closed the PCM file before deleteTempFiles
                // removes it.
                recordingThread.join();
            }

            // 删除临时文件
            deleteTempFiles();

            Log.i(TAG, "录音已取消，临时文件已删除");
            // A successful cancel sends no listener callback.
            return true;

        } catch (Exception e) {
            Log.e(TAG, "取消录音失败: " + e.getMessage());
            // Unlike stop, a failed cancel is only logged and the listener is not notified.
            return false;
        }
    }
}
