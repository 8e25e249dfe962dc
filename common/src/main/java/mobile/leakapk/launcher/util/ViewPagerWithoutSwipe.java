/*
 * A ViewPager that ignores touch input, so pages change only from code, and whose page scrolls
 * take a fixed 350 ms with deceleration. The constructor swaps ViewPager's private scroller by
 * reflection; if that fails, the stack trace is printed and the default scroller stays.
 */
package mobile.leakapk.launcher.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public final class ViewPagerWithoutSwipe extends ViewPager {

    public final class FixedScroller extends Scroller {
        public FixedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override // android.widget.Scroller
        public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is discarded, so every programmatic scroll, such as a smooth
            // setCurrentItem, lasts 350 ms.
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }

    public ViewPagerWithoutSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Swap the pager's internal scroller for one with a fixed scroll duration
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            declaredField.set(this, new FixedScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.viewpager.widget.ViewPager
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting leaves touches to the children, and not consuming them below means a
        // swipe never moves the pages.
        return false;
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
