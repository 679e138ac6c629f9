/*
 * ViewPager whose swiping can be switched off. While the flag is false, which is the default, it
 * neither intercepts nor handles touches, so drags never change pages and touches go to the
 * children. setCanScroll(true) restores normal ViewPager behaviour. setCurrentItem is not
 * overridden, so code can still change pages.
 */
package com.dorlerio.pelsato.yasilisteningapp.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomScrollViewPager extends ViewPager {
    private boolean isCanScrollAll = false;
    private float beforeX;

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isCanScrollAll) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false without calling super keeps the pager from taking the gesture away from
        // its children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
       if(isCanScrollAll){
           return super.onTouchEvent(ev);
       }
        return false;
    }

    public boolean isCanScroll() {
        return isCanScrollAll;
    }

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScrollAll = isCanScroll;
    }
}
