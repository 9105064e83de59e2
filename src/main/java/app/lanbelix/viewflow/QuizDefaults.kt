package app.lanbelix.viewflow

import androidx.lifecycle.ViewModelProvider

/** QuizActivity's starting values: no action after a quiz screen, and its view model's factory. */
object QuizDefaults {
    val NO_ACTION: () -> Unit = {}
    val VIEW_MODEL_FACTORY: () -> ViewModelProvider.Factory = { MainViewModel2.FACTORY }
}
