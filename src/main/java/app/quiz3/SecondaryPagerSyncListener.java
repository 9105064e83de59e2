/*
 * Page-change callback that keeps a QuizFragment4's getQuestionScroll and
 * getQuestionScrollCollapse pagers in step, in the same way PagerSyncListener does for
 * QuizFragment3. The raw scroll state is written straight into the host's pagePosition field.
 * While that state is not idle, vertical offsets are copied between the two pagers, and when
 * scrolling returns to idle their current items are aligned. Selected positions go to selectPage,
 * and any failure there is logged.
 */
package app.quiz3;

import androidx.viewpager2.widget.ViewPager2;
import timber.log.Timber;

public final class SecondaryPagerSyncListener extends ViewPager2.OnPageChangeCallback {

    /**
     * 0 tolerates a null questionScrollCollapse field and makes the collapse pager lead on item
     * alignment; other values assume both pagers exist and let the main pager lead.
     */
    public final int kind;
    public final QuizFragment4 host;

    public SecondaryPagerSyncListener(QuizFragment4 host, int kind) {
        super();
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.kind) {
            case 0: {
                // pagePosition holds a ViewPager2 scroll state, not a page index. 0 is idle, so
                // nothing is copied once scrolling has stopped.
                int myPageCount = this.host.pagePosition;
                QuizFragment4 this$0 = this.host;
                if (myPageCount != 0 && this$0.questionScrollCollapse != null) {
                    // The collapse pager first takes the main pager's Y, then the main pager
                    // copies that back, so both end on the main pager's Y; for example, 200 and 80
                    // both become 200.
                    this$0.getQuestionScrollCollapse().scrollTo(
                            this$0.getQuestionScrollCollapse().getScrollX(),
                            this$0.getQuestionScroll().getScrollY());
                    this$0.getQuestionScroll().scrollTo(
                            this$0.getQuestionScroll().getScrollX(),
                            this$0.getQuestionScrollCollapse().getScrollY());
                }
                return;
            }
            default: {
                int myPageCount = this.host.pagePosition;
                QuizFragment4 this$0 = this.host;
                if (myPageCount != 0) {
                    // Reversed order, so both end on the collapse pager's Y; 200 and 80 both
                    // become 80.
                    this$0.getQuestionScroll().scrollTo(
                            this$0.getQuestionScroll().getScrollX(),
                            this$0.getQuestionScrollCollapse().getScrollY());
                    this$0.getQuestionScrollCollapse().scrollTo(
                            this$0.getQuestionScrollCollapse().getScrollX(),
                            this$0.getQuestionScroll().getScrollY());
                }
                return;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            case 0: {
                // Saved on every change so onPageScrolled can tell a running scroll from idle.
                this.host.pagePosition = state;
                if (state == 0) {
                    QuizFragment4 this$0 = this.host;
                    if (this$0.questionScrollCollapse != null) {
                        this$0.getQuestionScroll().setCurrentItem(this$0.getQuestionScrollCollapse().getCurrentItem(), true);
                        this$0.getQuestionScrollCollapse().setCurrentItem(this$0.getQuestionScroll().getCurrentItem(), true);
                    }

                    return;
                }

                return;
            }
            default: {
                this.host.pagePosition = state;
                if (state == 0) {
                    QuizFragment4 this$0 = this.host;
                    // The collapse pager is set to the main pager's item first, so with the
                    // default kind the main pager's page wins when the two differ.
                    this$0.getQuestionScrollCollapse().setCurrentItem(this$0.getQuestionScroll().getCurrentItem(), true);
                    this$0.getQuestionScroll().setCurrentItem(this$0.getQuestionScrollCollapse().getCurrentItem(), true);
                }

                return;
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 0: {
                try {
                    int INITIAL_INDEX = QuizFragment4.INITIAL_INDEX;
                    // Exceptions from selectPage are caught and logged, so they do not escape the
                    // pager callback.
                    this.host.selectPage(position);
                } catch (Exception e) {
                    Timber.e(e);
                }

                return;
            }
            default: {
                try {
                    int INITIAL_INDEX = QuizFragment4.INITIAL_INDEX;
                    this.host.selectPage(position);
                } catch (Exception e) {
                    Timber.e(e);
                }

                return;
            }
        }
    }
}
