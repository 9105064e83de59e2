/*
 * Lists recommended lessons using BookFilterActivity. It sets its own title after the base setup.
 * When ensureLoaded() returns false, showProcessingError launches CourseRecommendListLoader with
 * the error text and units. inject fills saveUserDataUseCase once.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import app.course.BookFilterActivity
import app.course.CourseRecommendListLoader
import kotlinx.coroutines.CoroutineScope
import app.course.UnitListComponent
import app.di.AppComponent
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.ui.ActivityCallback as ContextAvailableListener
import userdata.SaveUserDataUseCase

/**
 * おすすめレッスンリストActivity
 */
class CourseRecommendListActivity : BookFilterActivity() {

    init {
        addOnContextAvailableListener(ContextAvailableListener(this, 11))
    }

    override fun setupContent() {
        super.setupContent()
        // Set after super.setupContent(), so it takes the place of any title the base class set.
        title = "おすすめレッスン"
    }

    override fun showProcessingError(error: String, units: List<*>) {
        // Nothing is launched when ensureLoaded() returns true. The task runs on the main
        // dispatcher in this activity's scope.
        if (ensureLoaded()) return
        lifecycleScope.launch(Dispatchers.Main, block = CourseRecommendListLoader(error, this, units, null) as suspend CoroutineScope.() -> Unit)
    }

    // MARK: - Injection
    private var injected = false
    override fun inject() {
        if (!injected) {
            injected = true
            // Runs only on the first inject call and takes SaveUserDataUseCase from the data
            // component's provider.
            saveUserDataUseCase = ((generatedComponent() as UnitListComponent) as AppComponent)
                .dataComponent.serviceProvider29.get() as SaveUserDataUseCase
        }
    }
}
