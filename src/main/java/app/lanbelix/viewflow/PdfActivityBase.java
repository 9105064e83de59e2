/*
 * Base for two PDF-based activities, selected by mode. The constructor registers a
 * context-available listener for the matching activity, and inject() later performs a one-time
 * component lookup for it, guarded by initialized.
 */
package app.lanbelix.viewflow;

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity;
import jp.co.valnerio.lanbelix.viewcontroller.course.CoursePdfActivity;

import app.course.CourseComponent;
import app.ui.ActivityCallback;
import app.viewflow.SpeedMode;

public abstract class PdfActivityBase extends PDFActivity {
    /**
     * Set before the casts, so repeated or failed inject() calls never redo the lookup.
     */
    public boolean initialized = false;
    // which activity: 1 = CoursePdfActivity in the constructor, 0 = QuizKaisetuActivity in inject()
    public final int mode;

    public PdfActivityBase(int mode) {
        this.mode = mode;
        // Only mode 1 gets the course listener; every other value, 0 included, registers the
        // QuizKaisetuActivity listener.
        switch (mode) {
            case 1:
                addOnContextAvailableListener(new ActivityCallback(
                        (CoursePdfActivity) this, 8));
                break;
            default:
                addOnContextAvailableListener(new ActivityCallback(
                        (QuizKaisetuActivity) this, 25));
                break;
        }
    }

    @Override
    public final void inject() {
        // Here only mode 0 takes the QuizKaisetuActivity path; any other value takes the course
        // path.
        switch (mode) {
            case 0:
                if (!initialized) {
                    initialized = true;
                    SpeedMode holder = (SpeedMode) this.generatedComponent();
                    QuizKaisetuActivity activity = (QuizKaisetuActivity) this;
                    // getClass() throws NullPointerException if generatedComponent() gave null.
                    holder.getClass();
                }
                break;
            default:
                if (!initialized) {
                    initialized = true;
                    CourseComponent holder = (CourseComponent) this.generatedComponent();
                    CoursePdfActivity activity = (CoursePdfActivity) this;
                    holder.getClass();
                }
                break;
        }
    }
}
