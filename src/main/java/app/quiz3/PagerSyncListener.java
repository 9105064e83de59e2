/*
 * Page-change callback that keeps a QuizFragment3's getQuesctionScroll and
 * getQuesctionScrollCollapse pagers in step. Each scroll-state change is saved on the host through
 * setPageCount. While that saved state is not idle, vertical offsets are copied between the
 * pagers, and when scrolling returns to idle their current items are aligned. A selected page is
 * passed to selectQuestion.
 */
package app.quiz3;

import androidx.viewpager2.widget.ViewPager2;
import timber.log.Timber;

public final class PagerSyncListener extends ViewPager2.OnPageChangeCallback {

    /**
     * 0 lets the collapse pager be null and makes it lead on item alignment; any other value
     * assumes both pagers exist and lets the main pager lead.
     */
    public final int kind;
    public final QuizFragment3 host;

    public PagerSyncListener(QuizFragment3 host, int kind) {
        super();
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.kind) {
            case 0: {
                // Despite its name, getPageCount returns the scroll state saved in
                // onPageScrollStateChanged. 0 is ViewPager2's idle state, so offsets are copied
                // only during a drag or settle.
                int myPageCount = this.host.getPageCount();
                QuizFragment3 fragment = this.host;
                if (myPageCount != 0 && fragment.getQuesctionScrollCollapse() != null) {
                    // Order decides the result. The collapse pager first takes the main pager's Y,
                    // then the main pager takes the collapse pager's new Y, so both end at the
                    // main pager's Y; with main at 300 and collapse at 120, both end at 300.
                    fragment.getQuesctionScrollCollapse().scrollTo(
                            fragment.getQuesctionScrollCollapse().getScrollX(),
                            fragment.getQuesctionScroll().getScrollY());
                    fragment.getQuesctionScroll().scrollTo(
                            fragment.getQuesctionScroll().getScrollX(),
                            fragment.getQuesctionScrollCollapse().getScrollY());
                }
                return;
            }
            default: {
                int myPageCount = this.host.getPageCount();
                QuizFragment3 fragment = this.host;
                if (myPageCount != 0) {
                    // Reverse order from kind 0, so both pagers end at the collapse pager's Y.
                    fragment.getQuesctionScroll().scrollTo(
                            fragment.getQuesctionScroll().getScrollX(),
                            fragment.getQuesctionScrollCollapse().getScrollY());
                    fragment.getQuesctionScrollCollapse().scrollTo(
                            fragment.getQuesctionScrollCollapse().getScrollX(),
                            fragment.getQuesctionScroll().getScrollY());
                }
                return;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            case 0: {
                this.host.setPageCount(state);
                if (state == 0) {
                    QuizFragment3 fragment = this.host;
                    if (fragment.getQuesctionScrollCollapse() != null) {
                        // The main pager takes the collapse pager's item first, so the second call
                        // normally finds both already equal.
                        fragment.getQuesctionScroll().setCurrentItem(fragment.getQuesctionScrollCollapse().getCurrentItem(), true);
                        fragment.getQuesctionScrollCollapse().setCurrentItem(fragment.getQuesctionScroll().getCurrentItem(), true);
                    }
                    break;
                }

                break;
            }
            default: {
                this.host.setPageCount(state);
                if (state == 0) {
                    QuizFragment3 fragment = this.host;
                    fragment.getQuesctionScrollCollapse().setCurrentItem(fragment.getQuesctionScroll().getCurrentItem(), true);
                    fragment.getQuesctionScroll().setCurrentItem(fragment.getQuesctionScrollCollapse().getCurrentItem(), true);
                    break;
                }

                break;
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 0: {
                try {
                    // Exceptions from selectQuestion are logged and swallowed, so they do not
                    // propagate out of the pager callback.
                    this.host.selectQuestion(position);
                } catch (Exception e) {
                    Timber.e(e);
                }

                return;
            }
            default: {
                try {
                    this.host.selectQuestion(position);
                } catch (Exception e) {
                    Timber.e(e);
                }

                return;
            }
        }
    }
}
