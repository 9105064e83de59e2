package booktop2

import androidx.lifecycle.ViewModel
import booktop.ViewModelFactory

/**
 * The book info tab's own view model (ViewModelFactory variant 5). The tab reads the book from the
 * activity's LibraryViewModel; it only touches [repository] so that this model is created.
 */
class Booktop2ViewModel(val repository: Any?) : ViewModel() {
    companion object {
        @JvmField
        val factory = ViewModelFactory(5)
    }
}
