/*
 * Runs the book filter screen in course mode. setupContent sets courseMode before the base setup
 * and sets the title after it, and onVisible records Logger.TO_B_COURSE as
 * AppConfig.defaultRegion. A processing error is handed to a CourseBookListLoader coroutine on the
 * main dispatcher unless ensureLoaded() returns true.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import app.course.BookFilterActivity
import course.BookFilterComponent
import app.course.CourseBookListLoader
import kotlinx.coroutines.CoroutineScope
import app.di.AppComponent as ActivityComponentImpl
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.ui.ActivityCallback as ContextReadyListener
import app.model.AppConfig
import app.model.Logger
import userdata.SaveUserDataUseCase

class CourseBookListActivity : BookFilterActivity() {
    var injected = false

    init {
        addOnContextAvailableListener(ContextReadyListener(this, 1))
    }

    override fun setupContent() {
        // Set before super.setupContent(), so the base setup already sees course mode; the title
        // below is written after the base setup has finished.
        courseMode = true
        super.setupContent()
        title = "コース書籍"
    }

    override fun onVisible() {
        super.onVisible()
        AppConfig.defaultRegion = Logger.TO_B_COURSE
    }

    override fun showProcessingError(errorMessage: String, errorTitle: List<*>) {
        if (ensureLoaded()) return
        lifecycleScope.launch(Dispatchers.Main, block = CourseBookListLoader(errorMessage, this, errorTitle, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun inject() {
        // The flag makes injection run once per instance; later calls keep the first
        // saveUserDataUseCase.
        if (injected) return
        injected = true
        saveUserDataUseCase = ((generatedComponent() as BookFilterComponent) as ActivityComponentImpl)
            .dataComponent.serviceProvider29.get() as SaveUserDataUseCase
    }
}
