/*
 * Gives an image button a round background made of a coloured disc drawn over a slightly offset
 * gradient disc that acts as a shadow. Each constructor stores the context and calls init, which
 * reads a normal and a pressed colour, builds one layered drawable per colour with createButton
 * and installs them as a pressed/normal state list.
 */
package com.pellatra.newpackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.pellatra.R;

public class CustomFAB extends ImageButton {
    private static final int RAD = 56;
    private Context ctx;
    private int bgColor;
    private int bgColorPressed;

    public CustomFAB(Context context) {
        super(context);
        ctx = context;
        init(null);
    }

    public CustomFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        init(attrs);
    }

    public CustomFAB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        init(attrs);
    }

    /**
     * Both layers share one OvalShape. The gradient layer is inset 5 px from top and left and the
     * coloured layer 5 px from right and bottom, so the gradient shows a 5 px crescent below and
     * to the right of the coloured disc.
     */
    private Drawable createButton(int color) {
        Shape circle = new OvalShape();
        ShapeDrawable coloredCircle = new ShapeDrawable(circle);
        this.setWillNotDraw(false);
        coloredCircle.getPaint().setColor(color);
        new OvalShape();
        ShapeDrawable drawable2 = new ShapeDrawable(circle);
        // resize receives the layer's current size, so the gradient always spans its full height;
        // with null positions the four colours are spaced evenly from white at the top to black at
        // the bottom.
        drawable2.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            // 画出阴影效果
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, 0, height, new int[]{0xffffffff, 0xff888888, 0xff444444,
                        0xff000000}, null, Shader.TileMode.REPEAT);
            }
        });
        LayerDrawable ld = new LayerDrawable(new Drawable[]{
                drawable2, coloredCircle});
        ld.setLayerInset(0, 5, 5, 0, 0);
        ld.setLayerInset(1, 0, 0, 5, 5);
        return ld;
    }

    private void init(AttributeSet attrs) {
        // 获取配置的属性。
        TypedArray a = ctx.getTheme().obtainStyledAttributes(attrs,
                R.styleable.FAB, 0, 0);
        try {
            // Index 0 is the normal colour and index 1 the pressed one; with null attrs, as from
            // the one-argument constructor, the fallback colours apply.
            setBgColor(a.getColor(0, ctx.getResources().getColor(R.color.qingse)));
            setBgColorPressed(a.getColor(1, Color.GRAY));
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed},
                    createButton(bgColorPressed));// 按下的背景颜色
            // An empty state set matches every state, so this entry must come after the pressed
            // one or it would always win.
            drawable.addState(new int[]{}, createButton(bgColor));
            // The drawables are built once here, so calling the colour setters after construction
            // does not change what is drawn.
            setBackgroundDrawable(drawable);
        } catch (Throwable e) {
        }
        // Any Throwable above is caught, so recycling runs on both paths and the button then keeps
        // the superclass background.
        a.recycle();
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setBgColorPressed(int color) {
        bgColorPressed = color;
    }
}
