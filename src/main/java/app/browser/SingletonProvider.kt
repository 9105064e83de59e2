/*
 * Supplies shared zero-argument function objects. Kind 0 yields MainViewModel.DEFAULT_CONFIG for
 * the fragment's view-model factory, and every other kind yields Unit, giving the no-op dismiss
 * actions used by error dialogs.
 */
package app.browser

import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

// One lambda class shared by several providers; kind selects which one an instance is.
class SingletonProvider(val kind: Int
) : Lambda<Any>(0), () -> Any {
	override fun invoke(): Any = when (kind) {
		0 -> {
			MainViewModel.DEFAULT_CONFIG
		}
		else -> Unit
	}
	@Suppress("UNCHECKED_CAST")
	companion object {
		@JvmField
		val viewModelProvider: () -> ViewModelProvider.Factory = SingletonProvider(0) as () -> ViewModelProvider.Factory
		@JvmField
		val unitProviderA: () -> Unit = SingletonProvider(1) as () -> Unit
		@JvmField
		val unitProviderB: () -> Unit = SingletonProvider(2) as () -> Unit
		@JvmField
		val unitProviderC: () -> Unit = SingletonProvider(3) as () -> Unit
		@JvmField
		val unitProviderD: () -> Unit = SingletonProvider(4) as () -> Unit
		@JvmField
		val unitProviderE: () -> Unit = SingletonProvider(5) as () -> Unit
	}
}
