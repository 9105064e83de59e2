/*
 * Checks that the application's injected services are set. It then builds the component graph by
 * hand from the generated DataComponent and compares the view model names that AppComponent
 * exposes with the keys of the Hilt view model map. Each provider must build an instance whose
 * class name equals its key.
 */
package app.di

import androidx.lifecycle.SavedStateHandle
import jp.co.valnerio.lanbelix.common.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The application from the manifest injects its services from the component graph, and the graph
// builds each view model it names.
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun theApplicationInjectsItsServicesAndTheGraphBuildsEveryViewModel() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        listOf(app.repository, app.bookVersionService, app.bookStoreService, app.userDataService, app.userAnalyticsService,
            app.settingService, app.courseService, app.downloadService, app.subscriptionService).forEach { assertNotNull(it) }

        val data = app.generatedComponent() as DataComponent
        val retained = SubComponent(data)
        val names = AppComponent(data, retained).factoryInputs().keys
        val providers = ComponentImpl(data, retained, SavedStateHandle()).hiltViewModelMap
        assertEquals(names, providers.keys)
        // provider.get() builds a real instance, so any view model whose dependencies cannot be
        // built fails here.
        providers.forEach { (name, provider) -> assertEquals(name, provider.get().javaClass.name) }
    }
}
