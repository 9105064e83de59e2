package app.web

import androidx.lifecycle.ViewModel
import app.startup.StartupStep

/**
 * The view model booktop.ViewModelFactory builds for variant 16 (no screen asks for that variant):
 * the database sync it is given.
 */
class WebViewViewModel(val databaseSync: StartupStep) : ViewModel()
