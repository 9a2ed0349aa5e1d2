/*
 * Lets the user take or pick a photo, crop it square with uCrop, scale it and show it in a
 * pannable, zoomable image with a MarkPointView overlay, then sends it to a recognition service
 * whose returned points become the overlay's marks and the count. The camera or album result goes
 * through onActivityResult to startCropImage, and the crop result goes to handleCroppedImage,
 * which fits the bitmap, clears the points, saves a JPEG copy and calls uploadPhoto. One Matrix is
 * shared by the image and the overlay, and each change to it is pushed to both through
 * applyMatrix. On commit the count is broadcast locally and, if the marks differ from the AI
 * result, both point sets are posted to a collection endpoint.
 */
package com.pellatra.captureskewers;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.entity.Dish;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CaptureActivity extends BaseActivity {
    /**
     * Overlay that draws the points over the image using the same matrix; its allPoints list is
     * the live set read on commit.
     */
    MarkPointView markView;
    private ImageView imageView;
    TextView tvPhoto, tvCount;
    Dish dish;
    /**
     * Set on each successful crop and reused by refreshMethod; while it is null, refresh does
     * nothing.
     */
    private Uri lastCroppedUri;
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_ALBUM = 101;
    private static final int REQUEST_CROP = 200;
    /**
     * Upper bounds for the displayed bitmap; createScaledBitmapKeepRatio only shrinks to fit them
     * and never enlarges.
     */
    private static final int TARGET_WIDTH = 1920;
    private static final int TARGET_HEIGHT = 1080;
    /**
     * The camera app writes the photo here through a FileProvider URI, and onActivityResult reads
     * it back to start cropping.
     */
    private File photoFile;

    private ScaleGestureDetector scaleDetector;
    private ValueAnimator currentAnimator;
    private float downRawX, downRawY;
    /**
     * Raw pixel movement on each axis below which a down/up pair is treated as a tap on the
     * overlay instead of a drag.
     */
    private static final int CLICK_THRESHOLD = 10;
    private long mCapturePhotoTime = 0;
    TextView tvBack, tvCommit,tvRefresh;
    LoadingDialog loadingDialog;
    String type;
    // 坐标系（像素单位）
    private int[] markViewLocation = new int[2]; // 自定义视图原点
    private Matrix matrix = new Matrix();
    /**
     * Recomputed in applyMatrix so it stays the inverse of matrix after every pan or zoom.
     */
    private Matrix inverseMatrix = new Matrix(); // 逆矩阵用于坐标转换
    private float lastX, lastY;
    /**
     * Absolute zoom of the matrix; pinching keeps it between baseScale and four times baseScale.
     */
    private float currentScale = 1f;
    private float baseScale = 1f; // 适应屏幕的基准缩放比例
    private boolean isDrag = false;
    /**
     * JPEG copy of the scaled image written by handleCroppedImage; the same file is sent again to
     * the collection endpoint on commit.
     */
    private File currentUploadFile;
    /**
     * Copy of the overlay's points taken right after the AI data is applied, compared with the
     * live list on commit to detect edits.
     */
    private List<MarkPointView.MarkPoint> aiPoints = new ArrayList<>(); // 本张照片 AI 返回的点
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        dish = (Dish) getIntent().getSerializableExtra("dish");
        type = getIntent().getStringExtra("type");
        imageView = findViewById(R.id.imageView);
        markView = findViewById(R.id.markView);
        tvPhoto = findViewById(R.id.tv_photo);
        tvCount = findViewById(R.id.tv_count);
        tvBack = findViewById(R.id.tv_back);
        tvCommit = findViewById(R.id.tv_commit);
        tvRefresh = findViewById(R.id.tv_refresh);
        loadingDialog = new LoadingDialog();
        tvPhoto.setOnClickListener(v -> openCamera());
        tvBack.setOnClickListener(v -> finish());
        tvRefresh.setOnClickListener(v -> {
            refreshMethod();
        });
        tvCommit.setOnClickListener(v -> {
            commitMethod();
        });
        // MATRIX scale type is needed for setImageMatrix to take effect; any other type would
        // ignore the pan and zoom.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        if ("camera".equals(type)) {
            // 打开相机
            openCamera();
        } else if ("file".equals(type)) {
            // 打开相册
            openFile();
        }
    }

    /**
     * Runs recognition again on the last crop: handleCroppedImage re-fits the image, clears the
     * points and uploads the same picture once more.
     */
    private void refreshMethod() {
        if (lastCroppedUri == null) return;
        markView.removeUnAiPoint();
        handleCroppedImage(lastCroppedUri);
    }

    /**
     * Sends the dish and the current count text to local listeners, starts the background report
     * and closes at once without waiting for the network.
     */
    private void commitMethod() {
        Intent intent = new Intent("ACTION_ITEM_UPDATED");
        intent.putExtra("dish", dish);
        intent.putExtra("num", tvCount.getText().toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        postCaptureInfo(currentUploadFile);
        finish();
    }


    /**
     * Reports the model's points and the user's final points only when the user changed something,
     * judged by comparing the AI snapshot with the overlay's live list.
     */
    private void postCaptureInfo(File imageFile) {
        // 1. 分离数据源
        List<MarkPointView.MarkPoint> allPoints = markView.allPoints;      // 现有的合并列表（含原始+新加的+移动过的）
        List<MarkPointView.MarkPoint> originalAiPoints = new ArrayList<>(); // AI 识别出的原始点
        // Only points flagged isFromAi in the snapshot count as the model's original result.
        for (MarkPointView.MarkPoint point : aiPoints) {
            if (point.isFromAi) {
                originalAiPoints.add(point);
            }
        }

        // 2. 判断是否有差异（是否需要上报）
        boolean hasChange = false;

        // 策略A：数量差异（新增或删除了点，直接判定为修改）
        if (originalAiPoints.size() != allPoints.size()) {
            hasChange = true;
        }
        // 策略B：数量一致，但坐标有位移
        else {
            // Points are compared by index with exact float equality, so moving any point even
            // slightly counts as a change.
            for (int i = 0; i < originalAiPoints.size(); i++) {
                MarkPointView.MarkPoint p1 = originalAiPoints.get(i);
                MarkPointView.MarkPoint p2 = allPoints.get(i); // 注意：这里假设列表中的顺序没有调换
                if (p1.x != p2.x || p1.y != p2.y) {
                    hasChange = true;
                    break;
                }
            }
        }

        // 3. 只有在发生修改时才执行上报
        if (hasChange) {
            // 4. 构造第一个 JSON：模型原始识别结果
            StringBuilder detectionsJsonStr = new StringBuilder();
            for (int i = 0; i < originalAiPoints.size(); i++) {
                MarkPointView.MarkPoint pt = originalAiPoints.get(i);
                // Each point is written as a fixed 50 px square around its center; a center of
                // (100, 200) gives x1=75, y1=175, x2=125, y2=225.
                float size = 50f;
                float x1 = pt.x - size / 2;
                float y1 = pt.y - size / 2;
                float x2 = pt.x + size / 2;
                float y2 = pt.y + size / 2;

                detectionsJsonStr.append("{");
                // The JSON is assembled by hand, and floats are appended in Java's default float
                // text form, e.g. 75.0.
                detectionsJsonStr.append("\"box\":{\"x1\":").append(x1).append(",\"y1\":").append(y1).append(",\"x2\":").append(x2).append(",\"y2\":").append(y2).append("},");
                detectionsJsonStr.append("\"center\":{\"x\":").append(pt.x).append(",\"y\":").append(pt.y).append("},");
                detectionsJsonStr.append("\"confidence\":" + pt.confidence);
                detectionsJsonStr.append("}");

                // A comma is added between entries but not after the last, so the detections array
                // stays valid JSON; with no points the array is empty.
                if (i != originalAiPoints.size() - 1) {
                    detectionsJsonStr.append(",");
                }
            }

            // imageSize is written as the constant 1024 by 1024, and count is the number of AI
            // points.
            String detectionsJson = "{" +
                    "\"imageSize\":{\"width\":1024,\"height\":1024}," +
                    "\"count\":" + originalAiPoints.size() + "," +
                    "\"detections\":[" + detectionsJsonStr + "]" +
                    "}";

            // 5. 构造第二个 JSON：最终修正后的真实数据
            StringBuilder adjustedJsonStr = new StringBuilder();
            // Same layout as the model JSON, but built from the live overlay list so it includes
            // added, moved and kept points.
            for (int i = 0; i < allPoints.size(); i++) {
                MarkPointView.MarkPoint pt = allPoints.get(i);
                float size = 50f;
                float x1 = pt.x - size / 2;
                float y1 = pt.y - size / 2;
                float x2 = pt.x + size / 2;
                float y2 = pt.y + size / 2;

                adjustedJsonStr.append("{");
                adjustedJsonStr.append("\"box\":{\"x1\":").append(x1).append(",\"y1\":").append(y1).append(",\"x2\":").append(x2).append(",\"y2\":").append(y2).append("},");
                adjustedJsonStr.append("\"center\":{\"x\":").append(pt.x).append(",\"y\":").append(pt.y).append("},");
                adjustedJsonStr.append("\"confidence\":1.0"); // 修正后的点置信度设为 1.0
                adjustedJsonStr.append("}");

                if (i != allPoints.size() - 1) {
                    adjustedJsonStr.append(",");
                }
            }

            String adjustedJson = "{" +
                    "\"imageSize\":{\"width\":1024,\"height\":1024}," +
                    "\"count\":" + allPoints.size() + "," +
                    "\"detections\":[" + adjustedJsonStr + "]" +
                    "}";

            // 6. 执行 OkHttp POST 请求
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();

            // 构造 Multipart Body，上传至 collection 接口
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", imageFile.getName(),
                            RequestBody.create(MediaType.parse("image/jpeg"), imageFile))
                    .addFormDataPart("model_data", detectionsJson)
                    .addFormDataPart("corrected_data", adjustedJson);

            // Sent to the collection URL with the scope header and the token, both taken from
            // CommonUtils.
            Request request = new Request.Builder()
                    // 指定上报地址
                    .url(CommonUtils.LIUYANG_COLLECTION_URL)
                    // 携带授权头
                    .addHeader("X-Scope", "base_service")
                    .addHeader("Authorization", CommonUtils.LIUYANG_COLLECTION_TOKEN)
                    .addHeader("User-Agent", "Apifox/1.0.0 (https://apifox.com)")
                    .addHeader("Accept", "*/*")
                    .addHeader("Connection", "keep-alive")
                    .post(builder.build())
                    .build();
            // execute() blocks, so the call runs on a new thread; try-with-resources closes the
            // response body.
            new Thread(() -> {
                try (Response response = client.newCall(request).execute()) {
                    String resultBody = response.body() != null ? response.body().string() : "";
                    // 打印返回结果
                    Log.e("capture", "Code: " + response.code() + ", Body: " + resultBody);
                    // The outcome is only logged, because the activity has usually finished by the
                    // time the reply arrives.
                    runOnUiThread(() -> {
                        if (response.isSuccessful()) {
                            Log.e("capture---", "提交成功");
                        } else {
                            Log.e("capture---", "提交失败");
                        }
                    });
                } catch (IOException e) {
                    Log.e("capture", "上传异常", e);
                    runOnUiThread(() -> {
                        Toast.makeText(this, "网络错误: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    });
                }
            }).start();
        } else {
            Log.e("capture", "点位无修改，不上报");
        }
    }

    /**
     * Opens the gallery picker; the chosen image comes back through onActivityResult with
     * REQUEST_ALBUM.
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到相册应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates an empty temp file and passes a content URI for it, so the camera app can write the
     * full-size photo there.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            mCapturePhotoTime = System.currentTimeMillis();
            // createImageFile can throw IOException, and getUriForFile throws
            // IllegalArgumentException when the file lies outside the provider's configured paths;
            // both end in the generic catch below.
            photoFile = createImageFile();
            // The authority must match the FileProvider declared for this package with the
            // ".fileProvider" suffix.
            Uri photoUri = FileProvider.getUriForFile(
                    this,
                    getPackageName() + ".fileProvider",
                    photoFile
            );
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到可用的相机应用", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "打开相机失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * createTempFile adds a random part between the prefix and ".jpg", so names stay unique even
     * within the same millisecond.
     */
    private File createImageFile() throws IOException {
        String timeStamp = "photo_" + System.currentTimeMillis();
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(timeStamp, ".jpg", storageDir);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // The scale detector sees every event first, so the pan branch can check isInProgress and
        // stay out of the way during a pinch.
        boolean handled = scaleDetector.onTouchEvent(event);
        final float x = event.getX(), y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 获取自定义视图的全局位置（原点坐标）
                markView.getLocationOnScreen(markViewLocation);
                lastX = x;
                lastY = y;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                isDrag = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // 先让scaleDetector处理事件，再处理平移
                if (isDrag && !scaleDetector.isInProgress()) {
                    // The delta is taken from the previous move event, not from the down point, so
                    // each move adds only the new step to the matrix.
                    float dx = x - lastX;
                    float dy = y - lastY;

                    // 更新矩阵并应用到两个视图
                    matrix.postTranslate(dx, dy);
                    applyMatrix();

                    lastX = x;
                    lastY = y;
                    handled = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDrag) {
                    // Raw coordinates are used so the tap test does not depend on the view's
                    // position; moving 4 px and 6 px counts as a tap, while 12 px on either axis
                    // does not.
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (Math.abs(dx) < CLICK_THRESHOLD && Math.abs(dy) < CLICK_THRESHOLD) {
                        // 计算相对于自定义视图的坐标
                        float relativeX = event.getRawX() - markViewLocation[0];
                        float relativeY = event.getRawY() - markViewLocation[1];
                        // 尝试点击
                        markView.tryClickAtScreenCoord(relativeX, relativeY);
                    }
                }
                isDrag = false;
                // After every gesture the image is brought back within the view's bounds.
                constrainAndAnimateBack();
                break;
        }
        return handled || super.onTouchEvent(event);
    }

    // 平移边界限制
    private void constrainAndAnimateBack() {
        // Assumes the drawable is a BitmapDrawable, which is what setImageBitmap installs.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        if (bitmap == null || imageView.getWidth() == 0) return;

        // 获取当前矩阵数值
        float[] values = new float[9];
        matrix.getValues(values);
        float tx = values[Matrix.MTRANS_X];    // 平移X
        float ty = values[Matrix.MTRANS_Y];    // 平移Y
        // MSCALE_X stands for the whole scale, since the matrix is only ever scaled uniformly.
        float scale = values[Matrix.MSCALE_X]; // 缩放

        // 计算图片在当前缩放下的实际尺寸
        float imgWidth = bitmap.getWidth() * scale;
        float imgHeight = bitmap.getHeight() * scale;
        float viewWidth = imageView.getWidth();
        float viewHeight = imageView.getHeight();

        float deltaX = 0, deltaY = 0;

        // 水平方向：确保图片不会完全移出视图
        if (imgWidth <= viewWidth) {
            // 图片宽度小于视图，居中
            deltaX = (viewWidth - imgWidth) / 2 - tx;
        } else {
            // Example: image 1500 wide with tx=20 gives deltaX=-20; with tx=-600 the right edge is
            // at 900 < 1000, so deltaX = 100.
            if (tx > 0) {
                // 左侧有空隙，向左平移
                deltaX = -tx;
            } else if (tx + imgWidth < viewWidth) {
                // 右侧有空隙，向右平移
                deltaX = viewWidth - (tx + imgWidth);
            }
        }

        // 垂直方向：同理
        if (imgHeight <= viewHeight) {
            deltaY = (viewHeight - imgHeight) / 2 - ty;
        } else {
            if (ty > 0) {
                deltaY = -ty;
            } else if (ty + imgHeight < viewHeight) {
                deltaY = viewHeight - (ty + imgHeight);
            }
        }

        // 需要调整时，直接平移回边界内
        if (Math.abs(deltaX) > 0.5f || Math.abs(deltaY) > 0.5f) {
            matrix.postTranslate(deltaX, deltaY);
            applyMatrix();
        }
    }

    // 同步矩阵到两个视图
    private void applyMatrix() {
        imageView.setImageMatrix(matrix);
        matrix.invert(inverseMatrix);
        // 同步更新自定义视图的矩阵
        markView.setMatrix(matrix);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("capture---", requestCode + "---" + resultCode + "---");
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && photoFile != null) {
                // A URI is built again from photoFile because the camera result carries no data;
                // this needs photoFile to have been set by openCamera.
                Uri photoUri = FileProvider.getUriForFile(
                        this,
                        getPackageName() + ".fileProvider",
                        photoFile
                );
                startCropImage(photoUri);
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // UCrop.REQUEST_CROP is the request code used by UCrop's start(this), so the crop
                // result arrives here.
                final Uri resultUri = UCrop.getOutput(data);
                lastCroppedUri = resultUri;
                handleCroppedImage(lastCroppedUri);
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            } else if (resultCode == 1) {
                finish();
            }
        } else if (requestCode == REQUEST_ALBUM) {
            // The picked image URI is required; a RESULT_OK without data is ignored.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri selectedImageUri = data.getData();
                startCropImage(selectedImageUri);
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Crops to a 1:1 ratio at no more than 500x500 and JPEG quality 80, writing to one fixed cache
     * file that each crop replaces.
     */
    private void startCropImage(Uri sourceUri) {
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(80);
        options.setToolbarTitle("裁剪图片");
        options.setFreeStyleCropEnabled(true);
        options.setActiveWidgetColor(Color.parseColor("#ff6600"));
        options.setHideBottomControls(true);
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(500, 500)
                .withOptions(options)
                .start(this);
    }

    /**
     * Decodes the cropped file, shows it fitted to the view, clears the previous marks, saves a
     * JPEG copy and starts recognition on that copy.
     */
    private void handleCroppedImage(Uri croppedUri) {
        // getPath works here because startCropImage gives UCrop a file URI as the destination.
        Bitmap srcBmp = BitmapFactory.decodeFile(croppedUri.getPath());
        if (srcBmp == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // 缩放图片（保持比例，避免变形）
        Bitmap scaledBitmap = createScaledBitmapKeepRatio(srcBmp, TARGET_WIDTH, TARGET_HEIGHT);
        imageView.setImageBitmap(scaledBitmap);

        // Posted so it runs after layout, when the view size is known; a zero size leaves the
        // matrix as it was.
        imageView.post(() -> {
            float imgWidth = scaledBitmap.getWidth();
            float imgHeight = scaledBitmap.getHeight();
            float viewWidth = imageView.getWidth();
            float viewHeight = imageView.getHeight();
            if (viewWidth == 0 || viewHeight == 0) return;

            // 计算适应屏幕的缩放比例
            float scale = Math.min(viewWidth / imgWidth, viewHeight / imgHeight);
            baseScale = scale;
            matrix.reset();
            matrix.postScale(scale, scale);
            // 居中偏移
            float dx = (viewWidth - imgWidth * scale) / 2;
            float dy = (viewHeight - imgHeight * scale) / 2;
            matrix.postTranslate(dx, dy);
            currentScale = baseScale;

            applyMatrix();
            // The overlay needs the bitmap size to map point coordinates onto the image.
            markView.setOriginalImageSize(scaledBitmap.getWidth(), scaledBitmap.getHeight());
            markView.clearPoints();
            aiPoints.clear();
            markView.getLocationOnScreen(markViewLocation);
        });

        // 保存图片到本地（用于自动识别）
        File savedFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "upload_" + System.currentTimeMillis() + ".jpg");
        // Recorded so commit can send the same file to the collection endpoint.
        currentUploadFile = savedFile;
        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("capture", "保存上传副本失败", e);
        }

        // 自动上传
        uploadPhoto(savedFile);
        // createScaledBitmap may return the source itself when the size is unchanged, so srcBmp is
        // recycled only when it is a different object.
        if (srcBmp != scaledBitmap) srcBmp.recycle();
    }

    /**
     * Example: 500x500 within 1920x1080 gives min(3.84, 2.16) = 2.16, clamped to 1, so 500x500 is
     * kept; 4000x3000 gives 0.36 and becomes 1440x1080.
     */
    private Bitmap createScaledBitmapKeepRatio(Bitmap src, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / src.getWidth(), (float) maxHeight / src.getHeight());
        scale = Math.min(scale, 1f); // 不放大
        int newWidth = Math.round(src.getWidth() * scale);
        int newHeight = Math.round(src.getHeight() * scale);
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    /**
     * Uploads the image with a confidence threshold of 0.6, shows upload progress and then a
     * recognition stage, and on a code 200 reply loads the returned points into the overlay.
     */
    private void uploadPhoto(File file) {
        // ========== UI准备 ==========
        loadingDialog.show(this);
        loadingDialog.showUploadProgress();
        loadingDialog.updateText("图片上传中 0%");

        // ========== 自定义RequestBody实现上传进度 ==========
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);

        // 包装原始RequestBody，监听写入进度
        ProgressRequestBody progressBody = new ProgressRequestBody(fileBody,
                (bytesWritten, contentLength, percentage) -> {
                    runOnUiThread(() -> {
                        loadingDialog.setProgress(percentage);
                        loadingDialog.updateText("图片上传中 " + percentage + "%");
                        // At 100% all bytes are sent and the server is now working, so the dialog
                        // switches to the recognition state.
                        if (percentage >= 100) {
                            loadingDialog.showRecognition();
                            loadingDialog.updateText("识别中...");
                        }
                    });
                });

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), progressBody)
                .addFormDataPart("conf", "0.6")
                .build();

        Request request = new Request.Builder()
                .url(CommonUtils.LIUYANG_PREDICT_URL)
                .post(requestBody)
                .addHeader("Authorization", CommonUtils.LIUYANG_PREDICT_TOKEN)
                .addHeader("X-Scope", "base_service")
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        new Thread(() -> {
            try (Response response = client.newCall(request).execute()) {
                String responseBody = response.body() != null ? response.body().string() : "";
                Log.e("capture", "Code: " + response.code() + ", Body: " + responseBody);
                Gson gson = new Gson();
                // Gson returns null for an empty body, which falls into the failure branch below.
                MarkPointBean resultBean = gson.fromJson(responseBody, MarkPointBean.class);
                runOnUiThread(() -> {
                    if (resultBean != null && resultBean.getCode() == 200) {
                        Log.e("capture", "AI识别成功");
                        loadingDialog.updateText("识别成功");
                        loadingDialog.showRecognition();
                        // The 600 ms delay keeps the "success" text visible before the dialog
                        // closes and the points appear.
                        markView.postDelayed(() -> {
                            loadingDialog.dismiss();
                            tvCount.setText("" + resultBean.getData().getCount());
                            markView.setAiData(resultBean);
                            // A new list holding the overlay's points at this moment, so later
                            // additions or removals in allPoints do not change it.
                            aiPoints = new ArrayList<>(markView.allPoints);
                            markView.setOnPointChangeListener(new MarkPointView.OnPointChangeListener() {
                                @Override
                                public void onPointsChanged(List<PointF> points) {
                                    // The count label follows the overlay's point list after every
                                    // change.
                                    tvCount.setText("" + points.size());
                                }

                                @Override
                                public void onPointClick(int index, float cx, float cy, boolean isSelected, double confidence) {
                                    // Tapping a point removes it, which in turn triggers
                                    // onPointsChanged and updates the count.
                                    markView.removePoint(index);
                                }
                            });
                        }, 600);
                    } else {
                        loadingDialog.dismiss();
                        ToastUtils.show("AI识别失败");
                        Log.e("capture", "AI识别失败");
                    }
                });
            } catch (JsonParseException e) {
                Log.e("capture", "解析异常", e);
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    ToastUtils.show("AI识别失败");
                });
            } catch (IOException e) {
                loadingDialog.dismiss();
                Log.e("capture", "上传异常", e);
                runOnUiThread(() -> {
                    Toast.makeText(this, "网络错误: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    /**
     * 内部类：处理双指缩放手势事件
     * 继承 ScaleGestureDetector.SimpleOnScaleGestureListener 可重写关键方法
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            // Example: with baseScale 2.16, a factor of 1.5 takes 2.16 to 3.24 and postScale
            // applies the ratio 1.5; a factor of 0.9 at 2.16 clamps back to 2.16 and changes
            // nothing.
            float newScale = currentScale * scale;
            float minScale = baseScale;
            float maxScale = baseScale * 4f;
            if (newScale < minScale) {
                newScale = minScale;
            }
            if (newScale > maxScale) {
                newScale = maxScale;
            }
            if (currentScale == 0f || newScale == currentScale) return true;
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            matrix.postScale(newScale / currentScale, newScale / currentScale,
                    focusX, focusY);
            currentScale = newScale;
            applyMatrix();
            // Returning true tells the detector the event was used, so the next scale factor is
            // measured from this step.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // Once the pinch ends, the image is brought back within the view.
            constrainAndAnimateBack();
        }
    }
}
