/*
 * A ViewPager whose swipe paging can be switched off: while can_scrool is false it neither
 * intercepts nor handles touch events, so gestures fall through to child views and pages change
 * only through code.
 */
package net.lanledor.lottey.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager{

    private boolean can_scrool = true;
    public MyViewPager(Context context,AttributeSet attrs) {
        super(context, attrs);
        can_scrool = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (can_scrool)
            return super.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {


        if (can_scrool) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public boolean isCan_scrool() {
        return can_scrool;
    }

    public void setCan_scrool(boolean can_scrool) {
        this.can_scrool = can_scrool;
    }


}
