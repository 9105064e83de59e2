// The variant of the merged view-model factory booktop.ViewModelFactory that is a library's internals
// (AndroidX Lifecycle's saved-state holder view model, obfuscated as androidx.lifecycle.X_2), moved here
// unchanged. Nothing in the app asks the factory for this variant; this file stays out of the build.
package booktop

import androidx.lifecycle.ViewModel

private fun <T : ViewModel> libraryVariant(variant: Int): T? = when (variant) {
            25 -> androidx.lifecycle.X_2() as T
            else -> null
}
