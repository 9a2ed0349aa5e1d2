/*
 * Draws a row of twenty white bars centred on the view's vertical middle, so it looks like a
 * recording waveform. startAnimation sets isAnimating and posts animationRunnable. Each run moves
 * every bar toward a random target height, invalidates the view and reposts itself 100 ms later.
 * stopAnimation clears the flag and removes the pending post, which ends the chain. onDraw only
 * reads the bar list that updateWaves changes.
 */
package com.pellatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecordingAnimationView extends View {
    private Paint paint;
    private List<WaveBar> waveBars;
    private Random random;
    private boolean isAnimating = false;
    private Runnable animationRunnable;

    public RecordingAnimationView(Context context) {
        super(context);
        init();
    }

    public RecordingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE); // 设置为白色
        paint.setStyle(Paint.Style.FILL);

        waveBars = new ArrayList<>();
        random = new Random();

        // 初始化波形，共20根波条
        for (int i = 0; i < 20; i++) {
            WaveBar bar = new WaveBar();
            bar.width = 8;  // 每个波条宽度
            // With width 8 and gap 4 the bars are 12 px apart, so bar 19 starts at x 228 and ends
            // at 236.
            bar.x = i * (bar.width + 4); // 调整间距
            bar.height = 20; // 初始高度较小
            bar.targetHeight = 20;
            waveBars.add(bar);
        }

        // 动画，每100毫秒更新一次
        animationRunnable = new Runnable() {
            @Override
            public void run() {
                if (isAnimating) {
                    updateWaves();
                    invalidate();
                    // It reposts only while the flag is set, so one stop ends the loop even if a
                    // run is already queued.
                    postDelayed(this, 100); // 动画更新间隔
                }
            }
        };
    }

    private void updateWaves() {
        for (WaveBar bar : waveBars) {
            // 每次更新波条的目标高度，避免距离目标高度太近
            if (Math.abs(bar.height - bar.targetHeight) < 5) {
                // New targets fall between 20 and 80. The check runs before stepping, so a bar
                // picks a new target once it is within 5 of the old one.
                bar.targetHeight = 20 + random.nextFloat() * 60; // 设置新的不规则目标高度
            }

            // 渐变到目标高度
            if (bar.height < bar.targetHeight) {
                // A step of 3 is smaller than the 5 used for "close enough", so a bar never
                // overshoots back and forth forever. For example, a difference of 7 becomes 4 and
                // then triggers a new target.
                bar.height += 3;  // 每次更新增加3个单位，避免跳动过快
            } else if (bar.height > bar.targetHeight) {
                bar.height -= 3;  // 每次更新减少3个单位
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerY = getHeight() / 2f; // 获取View中心线

        // 绘制每根波条
        for (WaveBar bar : waveBars) {
            // 计算从中线向上下填充的形状
            float top = centerY - bar.height / 2f; // 上部
            // A bar of height 80 spans 40 above and 40 below the centre line.
            float bottom = centerY + bar.height / 2f; // 下部

            // 绘制矩形
            canvas.drawRect(bar.x, top, bar.x + bar.width, bottom, paint);
        }
    }

    public void startAnimation() {
        isAnimating = true;
        // Each call posts the runnable again, so two calls without a stop in between run two
        // update chains.
        post(animationRunnable);
    }

    public void stopAnimation() {
        isAnimating = false;
        removeCallbacks(animationRunnable);
    }

    // 波条的内部类
    private static class WaveBar {
        float x; // x坐标
        float width; // 波条宽度
        float height; // 当前波条高度
        float targetHeight; // 目标波条高度
    }
}
