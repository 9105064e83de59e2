/*
 * Lists the user's favourite courses in a Compose view hosted by an inflated layout. onCreate
 * binds the ComposeView and sets CourseFavoriteScreen as its content. It also starts a coroutine
 * that waits for the view model's loading flow to emit past its first value and then sets loaded.
 * onResume calls model.reset() each time. The screen reads skuList and loaded to draw rows and a
 * progress bar, and a row tap passes the book's alcSkuId to FavoriteOpenAction.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.MenuItem
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import bindings.CourseFavoriteBinding
import course.CourseFavoriteComponent
import app.course.CourseViewModel
import app.quiz3.DispatchListener
import app.ui.ActivityCallback as ContextReadyListener
import app.ui.BaseActivity
import app.course.FavoriteOpenAction
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CourseFavoriteActivity : BaseActivity() {

    lateinit var binding: CourseFavoriteBinding
    var injected = false

    init {
        addOnContextAvailableListener(ContextReadyListener(this, 3))
    }

    /**
     * The view model lives in the activity's ViewModelStore, so it survives configuration changes;
     * CourseViewModel.DEFAULT_STATE is the factory used to create it.
     */
    val model: CourseViewModel by viewModels(factoryProducer = { CourseViewModel.DEFAULT_STATE })

    /**
     * The view model's loading flag flips at the end of each reload (ReloadBooksJob, started on
     * resume): the list is loading until it has flipped once after the screen was created.
     */
    val loaded = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558434, null, false)
        // A missing ComposeView fails at once with the resource name of the id that was looked up.
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, 2131362347)
        if (composeView == null) {
            val resourceName = view.resources.getResourceName(2131362347)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val layout = view as ConstraintLayout
        binding = CourseFavoriteBinding(layout, 2, composeView)
        setContentView(layout)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(2132018101))
        lifecycleScope.launch {
            // drop(1) skips the first value collected, so loaded turns true only on a later
            // emission; first() then stops collecting, so this wait runs once per onCreate.
            model.loading.drop(1).first()
            loaded.value = true
        }
        (binding.composeView as ComposeView).setContent { CourseFavoriteScreen(this) }
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DispatchListener(this, 20))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, the first included, so the reset repeats each time the screen
        // comes back to the foreground.
        model.reset()
    }

    override fun inject() {
        if (injected) return
        injected = true
        generatedComponent() as CourseFavoriteComponent
    }
}

/**
 * The favourite courses list: the view model's skuList (reloaded on every resume); a tap opens the
 * course's unit list through FavoriteOpenAction. Built like app/bookshelf/LibraryScreen.
 */
@Composable
fun CourseFavoriteScreen(activity: CourseFavoriteActivity) {
    val model = activity.model
    val books by model.skuList.collectAsState()
    // A new FavoriteOpenAction is built on each recomposition; calling it receives the tapped
    // book's alcSkuId.
    val open = FavoriteOpenAction(activity)
    Column(Modifier.fillMaxSize()) {
        // The bar shows until the coroutine in onCreate sets loaded; reading the MutableState here
        // makes the screen recompose when it changes.
        if (!activity.loaded.value) {
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // Rows are keyed by alcSkuId so they keep their state when the list reorders;
            // LazyColumn requires unique keys, so two books with the same id would throw.
            items(books, key = { it.alcSkuId }) { book ->
                Column(Modifier.fillMaxWidth().clickable { open(book.alcSkuId) }.padding(16.dp)) {
                    Text(book.bookName, style = MaterialTheme.typography.bodyLarge)
                    // authorName is optional; a null author leaves the row with the title only.
                    book.authorName?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                }
                Divider()
            }
        }
    }
}
