/*
 * Shows a mission status page through BaseCourseActivity, using the URL passed in the "htmlUrl"
 * extra. It swaps the up indicator for a close icon and applies the close transition on finish.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import app.course.BaseCourseActivity
import app.course.QuizComponent
import app.di.AppComponent
import jp.co.valnerio.lanbelix.R
import app.ui.ActivityCallback as ContextAvailableListener
import userdata.SaveUserDataUseCase

/**
 * コース学習状況ミッション表示画面
 */
class CourseStatusMissionActivity : BaseCourseActivity() {

    init {
        addOnContextAvailableListener(ContextAvailableListener(this, 13))
    }

    override fun setupContent() {
        // Assigned before super.setupContent() so that the base setup has the URL; it is null when
        // the extra is absent.
        this.htmlUrl = intent.getStringExtra("htmlUrl")
        super.setupContent()
        title = "ミッション"

        // Only the up indicator's icon changes; the up action itself stays with the base class.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.close)
    }

    override fun finish() {
        super.finish()
        applyCloseTransition()
    }

    // MARK: - Injection
    private var injected = false
    override fun inject() {
        if (!injected) {
            injected = true
            // Runs only on the first inject call.
            saveUserDataUseCase = ((generatedComponent() as QuizComponent) as AppComponent)
                .dataComponent.serviceProvider29.get() as SaveUserDataUseCase
        }
    }
}
