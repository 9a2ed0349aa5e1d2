/*
 * Overlays marks on a displayed image, keeping every mark in original image pixels in one list
 * that holds both AI-detected and manual points. The host supplies the image-to-view matrix
 * through setMatrix and the pixel size through setOriginalImageSize or setAiData. Drawing and hit
 * tests map points forward through that matrix, while new taps map back through its inverse. Every
 * change to the list renumbers the points so that index equals list position, reports the full
 * list to the listener and redraws. Taps add points only once the size is known and the matrix is
 * invertible.
 */
package com.pellatra.captureskewers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MarkPointView extends View {

    /**
     * 所有打点的统一存储列表（按 index 有序）
     */
    public final List<MarkPoint> allPoints = new ArrayList<>();

    // ===== 图片尺寸 =====
    /**
     * 原始图片宽度（px）
     */
    private int origImgWidth = 0;
    /**
     * 原始图片高度（px）
     */
    private int origImgHeight = 0;

    // ===== 显示矩阵 =====
    /**
     * 原始图片→显示区域的变换矩阵
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * 逆变换（屏幕→原始图片坐标）
     */
    private final Matrix inverseMatrix = new Matrix();
    /**
     * 标识 inverseMatrix 是否已成功求逆
     */
    private boolean matrixInverted = false;

    // ===== 绘制 =====
    /**
     * 绘制ai的画笔
     */
    private final Paint aiPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 绘制手动的画笔
     */
    private final Paint manualPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 文字画笔
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final float POINT_DRAW_RADIUS_PX = 6f; // 点绘制半径（px）

    private final float clickRadiusPx;       // 命中测试阈值（px）

    private OnPointChangeListener listener;

    public MarkPointView(Context context) {
        this(context, null);
    }

    public MarkPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        aiPointPaint.setColor(Color.GREEN);
        aiPointPaint.setStyle(Paint.Style.FILL);

        manualPointPaint.setColor(Color.RED);
        manualPointPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28f);
        textPaint.setShadowLayer(4f, 0, 0, Color.BLACK);

        // A 6 px dot plus a 4 dp margin; at density 2.0 that gives 6 + 8 = 14 px.
        clickRadiusPx = POINT_DRAW_RADIUS_PX + 4f * getResources().getDisplayMetrics().density; // 命中测试阈值（dp→px）
    }

    // =================== 手势处理 ===================

    /**
     * 接收屏幕绝对坐标，若命中打点则触发 OnPointClick，否则新增手动打点
     *
     * @param screenX 屏幕绝对 X 坐标（px）
     * @param screenY 屏幕绝对 Y 坐标（px）
     * @return true 表示已处理（命中或新增），false 表示无操作
     */
    public boolean tryClickAtScreenCoord(float screenX, float screenY) {
        // 1. 命中已有打点（优先）
        MarkPoint bestHit = null;
        // Starting at the maximum lets the first in-range point win, and any nearer one then
        // replaces it; with points 5 px and 10 px away and a 14 px radius, the 5 px point is
        // chosen.
        float bestDist = Float.MAX_VALUE;
        for (MarkPoint mp : allPoints) {
            float[] s = originalToScreen(mp.x, mp.y);
            // This is null while the image size is unknown, so no point can be hit before the size
            // is set.
            if (s == null) continue;
            // The tap is compared with forward-mapped coordinates, so it must be in the same space
            // that displayMatrix maps into.
            float dx = s[0] - screenX;
            float dy = s[1] - screenY;
            float dist = (float) Math.sqrt(dx * dx + dy * dy);
            // The comparison is strict, so a tap exactly at the radius misses.
            if (dist < clickRadiusPx && dist < bestDist) {
                bestDist = dist;
                bestHit = mp;
            }
        }
        if (bestHit != null) {
            if (listener != null) {
                listener.onPointClick(bestHit.index, bestHit.x, bestHit.y,
                        bestHit.isFromAi, bestHit.confidence);
            }
            // A hit consumes the tap without changing the list; any removal is left to the
            // listener, which can pass the reported index to removePoint.
            return true;
        }

        // 2. 未命中 → 尝试新增手动点：屏幕→原始图像像素坐标
        float[] origPt = screenToOriginal(screenX, screenY);
        // This is null when the matrix is not invertible, when the width is 0, or when the tap
        // falls outside the image.
        if (origPt == null) return false;

        float ox = origPt[0], oy = origPt[1];
        // The point is appended, so after renumbering the new manual point gets the highest index.
        allPoints.add(MarkPoint.manual(ox, oy));
        reindexAndNotify();
        invalidate();
        return true;
    }

    public void setOnPointChangeListener(OnPointChangeListener listener) {
        this.listener = listener;
    }

    // =================== 公开 API ===================

    /**
     * 注入 AI 检测结果（bean 中的坐标是原图像素坐标）（将 AI 打点合并进统一列表）
     */
    public void setAiData(MarkPointBean bean) {
        // 清除旧的 AI 打点
        Iterator<MarkPoint> it = allPoints.iterator();
        // Manual points keep their relative order and end up first, because the new AI points are
        // appended after them.
        while (it.hasNext()) {
            if (it.next().isFromAi) it.remove();
        }

        // A null bean or null data still clears the old AI points and notifies the listener.
        if (bean != null && bean.getData() != null) {
            MarkPointBean.DataBean.ImageSizeBean imageSize = bean.getData().getImageSize();
            // When the bean carries no image size, the previously set size stays in effect.
            if (imageSize != null) {
                setOriginalImageSize(imageSize.getWidth(), imageSize.getHeight());
            }
            List<MarkPointBean.DataBean.DetectionsBean> detections = bean.getData().getDetections();
            if (detections != null) {
                for (MarkPointBean.DataBean.DetectionsBean det : detections) {
                    allPoints.add(MarkPoint.fromAi(
                            (float) det.getCenter().getX(),
                            (float) det.getCenter().getY(),
                            det.getConfidence()
                    ));
                }
            }
        }

        reindexAndNotify();
        invalidate();
    }

    /**
     * 同步显示变换矩阵
     */
    public void setMatrix(Matrix srcMatrix) {
        // A null matrix is ignored and the previous one is kept.
        if (srcMatrix != null) {
            displayMatrix.set(srcMatrix);
            // invert returns false for a singular matrix, such as one with zero scale; points are
            // still drawn, but taps cannot add marks until a valid matrix arrives.
            matrixInverted = displayMatrix.invert(inverseMatrix);
            invalidate();
        }
    }

    /**
     * 设置原始图片像素尺寸
     */
    public void setOriginalImageSize(int pixelWidth, int pixelHeight) {
        this.origImgWidth = pixelWidth;
        this.origImgHeight = pixelHeight;
        // Stored points are not rescaled; they stay in the pixel coordinates they were created
        // with.
        invalidate();
    }

    /**
     * 清空所有打点
     */
    public void clearPoints() {
        allPoints.clear();
        reindexAndNotify();
        invalidate();
    }

    /**
     * 获取所有打点坐标列表（原始图片像素坐标）
     */
    public List<PointF> getAllPoints() {
        // The list holds fresh PointF copies, so callers that change them do not move the marks.
        List<PointF> list = new ArrayList<>();
        for (MarkPoint mp : allPoints) {
            list.add(new PointF(mp.x, mp.y));
        }
        return list;
    }

    /**
     * 删除指定 index 的打点
     */
    public void removePoint(int index) {
        if (index < 0 || index >= allPoints.size()) {
            return;
        }
        // This uses the int overload, which removes by position; that matches MarkPoint.index
        // because every change renumbers the list.
        allPoints.remove(index);
        reindexAndNotify();
        invalidate();
    }

    /**
     * 清除非ai打点
     */
    public void removeUnAiPoint() {
        // The loop runs backwards so that each removal shifts only elements that were already
        // checked.
        for (int i = allPoints.size() - 1; i >= 0; i--) {
            if (!allPoints.get(i).isFromAi) {
                allPoints.remove(i);
            }
        }
        reindexAndNotify();
        invalidate();
    }

    // =================== 坐标变换 ===================

    /**
     * 屏幕绝对坐标（absScreenX, absScreenY）→ 原始图片像素坐标（px）
     */
    private float[] screenToOriginal(float absScreenX, float absScreenY) {
        // 必须已成功求逆（matrixInverted 为 true）
        if (!matrixInverted || origImgWidth == 0) return null;

        // 应用逆矩阵映射得到原图像素坐标
        float[] pts = new float[]{absScreenX, absScreenY};
        inverseMatrix.mapPoints(pts);

        // 边界快速检测，超出原图范围则返回 null
        if (pts[0] < 0 || pts[0] > origImgWidth || pts[1] < 0 || pts[1] > origImgHeight) {
            // Edges count as inside: with width 1000, x = 1000.0 is accepted and 1000.1 is
            // rejected.
            return null;
        }
        return pts;
    }

    /**
     * 原始图片像素坐标 → View 局部坐标
     *
     * @param origX 原始图片像素 X
     * @param origY 原始图片像素 Y
     * @return [viewX, viewY] 或 null
     */
    private float[] originalToScreen(float origX, float origY) {
        // Only the size is checked; before any setMatrix call the matrix is identity, so points
        // map to their own pixel positions.
        if (origImgWidth == 0) return null;

        float[] pts = new float[]{origX, origY};
        // 正变换：原图 → View 局部坐标
        displayMatrix.mapPoints(pts);
        return pts;
    }

    // =================== 绘制 ===================

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 原图像素空间 -> View 局部坐标 -> 绘制
        for (MarkPoint mp : allPoints) {
            float[] s = originalToScreen(mp.x, mp.y);
            if (s == null) continue;

            float sx = s[0], sy = s[1];

            // 超出可视区则裁剪绘制（只绘制可视区内点以优化性能）
            if (sx < -50 || sx > getWidth() + 50 || sy < -50 || sy > getHeight() + 50) {
                // Points whose centre lies up to 50 px outside the view are still drawn; points
                // farther out are skipped.
                continue;
            }

            if (mp.isFromAi) {
                canvas.drawCircle(sx, sy, POINT_DRAW_RADIUS_PX, aiPointPaint);
            } else {
                canvas.drawCircle(sx, sy, POINT_DRAW_RADIUS_PX, manualPointPaint);
            }
        }

    }

    // =================== 内部工具 ===================

    /**
     * 重新为所有点分配连续 index，并回调监听
     */
    private void reindexAndNotify() {
        for (int i = 0; i < allPoints.size(); i++) {
            allPoints.get(i).index = i;
        }
        if (listener != null) {
            listener.onPointsChanged(getAllPoints());
        }
    }

    // =================== 数据类 ===================

    public static class MarkPoint {
        // 在整个 allPoints 中的编号（从 0 开始）
        public int index;
        // 原图像素坐标（px）
        public float x, y;
        // 置信度（仅 AI 打点有效，手动打点为 -1）
        public double confidence;
        // 是否为 AI 识别打点
        public boolean isFromAi;

        /**
         * 从 AI bean 构造（原始像素坐标）
         */
        public static MarkPoint fromAi(float x, float y, double confidence) {
            // index stays 0 until reindexAndNotify assigns it.
            MarkPoint mp = new MarkPoint();
            mp.x = x;
            mp.y = y;
            mp.confidence = confidence;
            mp.isFromAi = true;
            return mp;
        }

        /**
         * 手动打点构造
         */
        public static MarkPoint manual(float origX, float origY) {
            MarkPoint mp = new MarkPoint();
            mp.x = origX;
            mp.y = origY;
            // The value -1 marks a point that has no confidence.
            mp.confidence = -1;
            mp.isFromAi = false;
            return mp;
        }
    }

    // =================== 监听接口 ===================

    public interface OnPointChangeListener {
        /**
         * 打点列表变化后回调
         */
        void onPointsChanged(List<PointF> points);

        /**
         * 点击某个点时回调
         * @param index 点击的点的编号
         * @param x 坐标
         * @param y 坐标
         * @param isCanDel 是否为 AI 打点
         * @param confidence 置信度
         */
        void onPointClick(int index, float x, float y, boolean isCanDel, double confidence);
    }
}
