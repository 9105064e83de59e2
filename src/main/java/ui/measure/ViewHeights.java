/*
 * Reports a measured view's content height, which is zero when the view is gone.
 */
package ui.measure;

import android.view.View;
import android.widget.ScrollView;

public final class ViewHeights {
    public View view;
    public boolean expanded = false;
    public int scrollOffset = 0;

    public final int getContentHeight() {
        View view = this.view;
        if (view.getVisibility() == View.GONE) {
            return 0;
        }
        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            // Needs a child at index 0. The child's measured height plus padding is the full
            // scrolled content height, not the visible part.
            return scrollView.getPaddingBottom() + scrollView.getPaddingTop() + scrollView.getChildAt(0).getMeasuredHeight();
        }
        return view.getMeasuredHeight();
    }
}
