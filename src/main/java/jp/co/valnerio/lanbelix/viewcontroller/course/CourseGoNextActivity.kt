/*
 * Shows the continue-study page of a course. The htmlUrl extra is stored before the base setup
 * runs, and the title and up indicator are set after it. Opening and closing apply transitions,
 * and a processing error runs in a GoStudyNextContinuation coroutine on the main dispatcher unless
 * ensureLoaded() returns true.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import android.os.Bundle
import app.course.BaseCourseActivity
import course.GoNextComponent
import app.course.GoStudyNextContinuation
import kotlinx.coroutines.CoroutineScope
import app.di.AppComponent as ActivityComponentImpl
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.ui.ActivityCallback as ContextReadyListener
import userdata.SaveUserDataUseCase

class CourseGoNextActivity : BaseCourseActivity() {

    var injected = false

    init {
        addOnContextAvailableListener(ContextReadyListener(this, 5))
    }

    override fun setupContent() {
        // htmlUrl is null when the extra is absent; it is assigned before super.setupContent() so
        // the base setup can read it.
        htmlUrl = intent.getStringExtra("htmlUrl")
        super.setupContent()
        title = "学習を続ける"
        supportActionBar?.setHomeAsUpIndicator(2131231247)
    }

    override fun showProcessingError(errorMessage: String, errorTitle: List<*>) {
        if (ensureLoaded()) return
        lifecycleScope.launch(Dispatchers.Main, block = GoStudyNextContinuation(errorMessage, this, errorTitle, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun finish() {
        super.finish()
        applyCloseTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyOpenTransition()
    }

    override fun inject() {
        // Injection runs at most once per instance.
        if (injected) return
        injected = true
        saveUserDataUseCase = ((generatedComponent() as GoNextComponent) as ActivityComponentImpl)
            .dataComponent.serviceProvider29.get() as SaveUserDataUseCase
    }
}
