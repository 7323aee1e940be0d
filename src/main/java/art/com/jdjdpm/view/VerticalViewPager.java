/*
 * Turns the horizontal ViewPager into a vertical one in two places. The page transformer cancels
 * each page's sideways offset and shifts the page up or down instead. Touch events have their x
 * and y swapped and rescaled before the base class sees them. When canMoveByPerson is false, every
 * touch is ignored, so only code can change pages.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages vertically; setCanMoveByPerson(false) leaves paging to setCurrentItem.
 */
public class VerticalViewPager extends ViewPager {
    private boolean canMoveByPerson = true;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancels the horizontal slide and moves the page vertically instead.
                page.setTranslationX(page.getWidth() * -position);
                // Position 1 (the next page) lands one page height below, and -1 one height above.
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setCanMoveByPerson(boolean canMoveByPerson) {
        this.canMoveByPerson = canMoveByPerson;
    }

    /** Swaps x and y so a vertical drag reads as a horizontal one. */
    private MotionEvent swapXY(MotionEvent ev) {
        // Rescales so the swapped point stays inside the view. On a 400×800 view a touch at (100,
        // 600) gives x=200 and y=300, so the event moves to (300, 200), and a vertical drag now
        // changes x.
        float x = ev.getX() / getWidth() * getHeight();
        float y = ev.getY() / getHeight() * getWidth();
        ev.setLocation(y, x);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent gives children every touch, and the pager never
        // starts a drag.
        if (!canMoveByPerson) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // A second swap restores the event exactly: (300, 200) maps back to (100, 600). Children
        // that still receive this event therefore see real coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canMoveByPerson) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
