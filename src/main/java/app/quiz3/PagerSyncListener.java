package app.quiz3;

import androidx.viewpager2.widget.ViewPager2;
import timber.log.Timber;

/**
 * Keeps the question pager and its collapsed twin in step. The kind value decides which of the two
 * leads.
 */
public final class PagerSyncListener extends ViewPager2.OnPageChangeCallback {

    public final int kind;
    public final QuizFragment3 host;

    public PagerSyncListener(QuizFragment3 host, int i) {
        super();
        this.kind = i;
        this.host = host;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.kind) {
            case 0: {
                int myPageCount = this.host.getPageCount();
                QuizFragment3 this$0 = this.host;
                if (myPageCount != 0 && this$0.getQuesctionScrollCollapse() != null) {
                    this$0.getQuesctionScrollCollapse().scrollTo(
                            this$0.getQuesctionScrollCollapse().getScrollX(),
                            this$0.getQuesctionScroll().getScrollY());
                    this$0.getQuesctionScroll().scrollTo(
                            this$0.getQuesctionScroll().getScrollX(),
                            this$0.getQuesctionScrollCollapse().getScrollY());
                }
                return;
            }
            // This branch copies the other way: the same 120 and 40 end at 40. Both pagers must
            // already exist, because there is no null check here.
            default: {
                int myPageCount = this.host.getPageCount();
                QuizFragment3 this$0 = this.host;
                if (myPageCount != 0) {
                    this$0.getQuesctionScroll().scrollTo(
                            this$0.getQuesctionScroll().getScrollX(),
                            this$0.getQuesctionScrollCollapse().getScrollY());
                    this$0.getQuesctionScrollCollapse().scrollTo(
                            this$0.getQuesctionScrollCollapse().getScrollX(),
                            this$0.getQuesctionScroll().getScrollY());
                }
                return;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        switch (this.kind) {
            case 0: {
                this.host.setPageCount(i);
                // At 0, each pager is passed the other's current item, in fixed order. For kind 0
                // the first call uses the collapsed pager's item, so both pagers end on that item.
                if (i == 0) {
                    QuizFragment3 this$0 = this.host;
                    if (this$0.getQuesctionScrollCollapse() != null) {
                        this$0.getQuesctionScroll().setCurrentItem(this$0.getQuesctionScrollCollapse().getCurrentItem(), true);
                        this$0.getQuesctionScrollCollapse().setCurrentItem(this$0.getQuesctionScroll().getCurrentItem(), true);
                    }
                    break;
                }

                break;
            }
            default: {
                this.host.setPageCount(i);
                if (i == 0) {
                    QuizFragment3 this$0 = this.host;
                    this$0.getQuesctionScrollCollapse().setCurrentItem(this$0.getQuesctionScroll().getCurrentItem(), true);
                    this$0.getQuesctionScroll().setCurrentItem(this$0.getQuesctionScrollCollapse().getCurrentItem(), true);
                    break;
                }

                break;
            }
        }
    }

    @Override
    public final void onPageSelected(int i) {
        switch (this.kind) {
            case 0: {
                try {
                    int DEFAULT_INDEX = QuizFragment3.DEFAULT_INDEX;
                    this.host.selectQuestion(i);
                } catch (Exception e) {
                    Timber.e(e);
                }

                return;
            }
            default: {
                try {
                    int DEFAULT_INDEX = QuizFragment3.DEFAULT_INDEX;
                    this.host.selectQuestion(i);
                } catch (Exception e) {
                    Timber.e(e);
                }

                return;
            }
        }
    }
}
