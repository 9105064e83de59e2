package booktop2

import booktop.LibraryViewModel

/* synthetic */ class ViewModelFactoryLambda private constructor(private val kind: Int) : () -> Any {

    /**
     * Kind 0 supplies the factory for CheckedChangeListenerHolder, and any other kind supplies the
     * LibraryViewModel one.
     */
    override fun invoke(): Any = when (kind) {
        0 -> CheckedChangeListenerHolder.factory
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
