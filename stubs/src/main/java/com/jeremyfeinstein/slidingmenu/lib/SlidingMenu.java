/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib, jfeinstein10/SlidingMenu), which no
 * served registry has. A plain FrameLayout that takes over the activity's content view
 * (attachToActivity) and holds a menu (and, in LEFT_RIGHT mode, a secondary menu) beside it: the
 * menu lies over the content on its side, as wide as this view less the behind offset, and is
 * shown or hidden by toggle / showMenu / showSecondaryMenu / showContent; a touch on the content
 * while a menu shows closes it. No drag gestures, shadows or fading: those setters do nothing.
 * Only the members the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private int mode = LEFT;
    private int behindOffset;
    private View menu;
    private View secondaryMenu;
    private OnOpenedListener onOpenedListener;
    private OnClosedListener onClosedListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    /**
     * slideStyle is ignored, and the content view is always the part wrapped, as with
     * SLIDING_CONTENT. SlidingMenu's SLIDING_WINDOW, which moves the whole window's decor view, is
     * not imitated.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
        if (content != null) {
            contentParent.removeView(content);
            addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Any value is kept here. SlidingMenu throws IllegalStateException for a mode other than LEFT,
     * RIGHT or LEFT_RIGHT.
     */
    public void setMode(int mode) {
        this.mode = mode;
        placeMenus();
    }

    public void setTouchModeAbove(int touchModeAbove) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setSecondaryShadowDrawable(int resId) {
    }

    public void setFadeDegree(float fadeDegree) {
    }

    public void setMenu(int layoutResId) {
        menu = replace(menu, layoutResId);
    }

    public void setSecondaryMenu(int layoutResId) {
        secondaryMenu = replace(secondaryMenu, layoutResId);
    }

    public View getSecondaryMenu() {
        return secondaryMenu;
    }

    private View replace(View old, int layoutResId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(GONE);
        view.setClickable(true);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        placeMenus();
        return view;
    }

    /** The menu sits on the mode's side (RIGHT puts it right); the secondary menu is always right. */
    private void placeMenus() {
        if (menu != null) {
            ((LayoutParams) menu.getLayoutParams()).gravity = (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
            menu.requestLayout();
        }
        if (secondaryMenu != null) {
            ((LayoutParams) secondaryMenu.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.TOP;
            secondaryMenu.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
        for (View v : new View[]{menu, secondaryMenu}) {
            if (v != null && width > 0) {
                v.getLayoutParams().width = width;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        this.onOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        this.onClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return isShowing(menu) || isShowing(secondaryMenu);
    }

    private static boolean isShowing(View v) {
        return v != null && v.getVisibility() == VISIBLE;
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        show(menu, secondaryMenu);
    }

    public void showSecondaryMenu() {
        show(secondaryMenu, menu);
    }

    /**
     * The menu appears at once, with no slide animation. SlidingMenu animates the content aside
     * before it reports onOpened.
     */
    private void show(View target, View other) {
        if (target == null || isShowing(target)) {
            return;
        }
        if (other != null) {
            other.setVisibility(GONE);
        }
        target.setVisibility(VISIBLE);
        target.bringToFront();
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    public void showContent() {
        if (!isMenuShowing()) {
            return;
        }
        if (menu != null) {
            menu.setVisibility(GONE);
        }
        if (secondaryMenu != null) {
            secondaryMenu.setVisibility(GONE);
        }
        if (onClosedListener != null) {
            onClosedListener.onClosed();
        }
    }

    /** A touch on the content beside an open menu closes the menu and is not passed on. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isMenuShowing()) {
            View open = isShowing(menu) ? menu : secondaryMenu;
            Rect r = new Rect();
            open.getHitRect(r);
            if (!r.contains((int) ev.getX(), (int) ev.getY())) {
                showContent();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
