package booktop2

import androidx.lifecycle.ViewModelProvider
import booktop.LibraryViewModel

/* synthetic */ class ViewModelFactoryLambda private constructor(private val kind: Int) : () -> ViewModelProvider.Factory {

    /**
     * Kind 0 supplies the factory for Booktop2ViewModel, and any other kind supplies the
     * LibraryViewModel one.
     */
    override fun invoke(): ViewModelProvider.Factory = when (kind) {
        0 -> Booktop2ViewModel.factory
        else -> LibraryViewModel.factory
    }

    /**
     * Shared instances, since each lambda holds nothing but kind.
     */
    companion object {
        @JvmField
        val factoryDefault = ViewModelFactoryLambda(0)
        @JvmField
        val factoryAlternate = ViewModelFactoryLambda(1)
    }
}
