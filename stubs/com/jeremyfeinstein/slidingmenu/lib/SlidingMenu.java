/*
 * Stand-in for the SlidingMenu library, which no registry serves: a small working replacement with
 * only the members this app calls. attachToActivity moves the window's content into this view and
 * this view into the window, so the activity's findViewById finds the menu's entries; toggle slides
 * the content aside to show the menu, and back again.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** The menu slides the whole window, action bar included. */
    public static final int SLIDING_WINDOW = 0;

    private View mContent;
    private View mMenu;
    private int mBehindOffset;
    private boolean mMenuShowing;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        // Only LEFT is used: the menu sits on the left, the content slides to the right.
    }

    public void setTouchModeAbove(int touchMode) {
        // Opening and closing is done through toggle; no drag gestures here.
    }

    public void setShadowWidthRes(int resId) {
        // No shadow is drawn between the menu and the content.
    }

    public void setFadeDegree(float degree) {
        // The menu does not fade.
    }

    /** The part of the content that stays in sight while the menu is open. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
    }

    /**
     * slideStyle is ignored: this always moves the whole window content, as SLIDING_WINDOW does in
     * the library.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        mMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = mBehindOffset;
        mMenu.setVisibility(View.GONE);
        addView(mMenu, 0, params);
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    /**
     * Shows or hides at once, with no slide animation, unlike the library's toggle.
     */
    public void toggle() {
        mMenuShowing = !mMenuShowing;
        mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.GONE);
        mContent.setTranslationX(mMenuShowing ? getWidth() - mBehindOffset : 0);
    }
}
