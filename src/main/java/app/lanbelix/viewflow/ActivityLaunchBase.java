/*
 * Runs a one-time injection step for activities of two kinds, chosen by the kind value given to
 * the constructor. On the first inject() call it marks itself launched, fetches
 * generatedComponent(), casts it and this to the types for that kind, and touches the component;
 * later calls do nothing.
 */
package app.lanbelix.viewflow;

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity;

import app.course.QuizComponent;
import app.viewflow.AnalyticsHolder;

// Different activity types extend this:
// PDFActivity -> 0, QuizActivity -> 1
public abstract class ActivityLaunchBase extends DownloadConfirmActivity {
    public final int kind; // 0 = PDFActivity-like, 1 = QuizActivity-like
    /**
     * Set before the casts, so even if a cast throws, later inject() calls do nothing.
     */
    public boolean launched;

    public ActivityLaunchBase(int kind) {
        this.kind = kind;
    }

    @Override
    public void inject() {
        switch (kind) {
            case 0:
                // PDFActivity
                if (!launched) {
                    launched = true;
                    AnalyticsHolder holder = (AnalyticsHolder) this.generatedComponent();
                    PDFActivity activity = (PDFActivity) this;
                    holder.getClass();
                }
                break;
            default:
                // QuizActivity
                if (!launched) {
                    launched = true;
                    QuizComponent holder = (QuizComponent) this.generatedComponent();
                    QuizActivity activity = (QuizActivity) this;
                    holder.getClass();
                }
                break;
        }
    }
}
