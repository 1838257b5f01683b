/*
 * Wraps ViewPager so that a flag decides whether touch gestures reach it at all.
 */
package pitb.gov.pk.pestiscan.helpers.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, so pages then change only through setCurrentItem.
 * Paging starts enabled.
 */
public class ViewPagerForm extends ViewPager {

    private boolean pagingEnabled = true;

    public ViewPagerForm(Context context) {
        super(context);
    }

    public ViewPagerForm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is off, the && short-circuits past super, so the pager never sees the
        // gesture and never starts a drag; setCurrentItem does not go through touch and still
        // works.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here also leaves touches to the page's own child views, such as fields
        // and buttons.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
