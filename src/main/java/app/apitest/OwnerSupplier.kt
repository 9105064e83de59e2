package app.apitest

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import app.core.LazyValue
import app.viewmodel2.EvalStateCommand
import kotlin.jvm.internal.Lambda

/**
 * Acts as a zero-argument function whose result depends on kind: even kinds 0 to 16 return the
 * owner's view model store, and odd kinds 1 to 17 return its default creation extras.
 */
@Suppress("ktlint:standard:function-naming", "detekt:LocalVariableNaming")
class OwnerSupplier(
    val `$backStackEntry`: Any,
    val kind: Int,
) : Lambda<Any>(0),
    Function0<Any> {
    /**
     * For kinds 0 to 17, the wrapped value must be a LazyValue holding a ViewModelStoreOwner, or
     * the casts throw ClassCastException. Its value is read again on every call.
     */
    override fun invoke(): Any {
        // Any other kind, including a negative one, returns the wrapped value unchanged and casts
        // nothing, so that value need not be a LazyValue.
        when (kind) {
            0 -> {
                // view model store of the lazily resolved owner
                return ((`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner)
                    .viewModelStore
            }
            // Each odd kind mirrors the even kind before it, so 0 and 1, 2 and 3, and so on form
            // store and extras pairs.
            1 -> {
                // default creation extras of the owner, else empty extras
                val owner = (`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner
                // With the safe cast, an owner without a default factory gets the empty extras
                // instead of failing, so this branch never returns null.
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EvalStateCommand.empty
            }
            2 -> {
                // view model store of the lazily resolved owner
                return ((`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner)
                    .viewModelStore
            }
            3 -> {
                // default creation extras of the owner, else empty extras
                val owner = (`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EvalStateCommand.empty
            }
            4 -> {
                // view model store of the lazily resolved owner
                return ((`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner)
                    .viewModelStore
            }
            5 -> {
                // default creation extras of the owner, else empty extras
                val owner = (`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EvalStateCommand.empty
            }
            6 -> {
                // view model store of the lazily resolved owner
                return ((`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner)
                    .viewModelStore
            }
            7 -> {
                // default creation extras of the owner, else empty extras
                val owner = (`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EvalStateCommand.empty
            }
            8 -> {
                // view model store of the lazily resolved owner
                return ((`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner)
                    .viewModelStore
            }
            9 -> {
                // default creation extras of the owner, else empty extras
                val owner = (`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EvalStateCommand.empty
            }
            10 -> {
                // view model store of the lazily resolved owner
                return ((`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner)
                    .viewModelStore
            }

            11 -> {
                // default creation extras of the owner, else empty extras
                val owner = (`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EvalStateCommand.empty
            }

            12 -> {
                // view model store of the lazily resolved owner
                return ((`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner)
                    .viewModelStore
            }

            13 -> {
                // default creation extras of the owner, else empty extras
                val owner = (`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EvalStateCommand.empty
            }
            14 -> {
                // view model store of the lazily resolved owner
                return ((`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner)
                    .viewModelStore
            }
            15 -> {
                // default creation extras of the owner, else empty extras
                val owner = (`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EvalStateCommand.empty
            }
            16 -> {
                // view model store of the lazily resolved owner
                return ((`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner)
                    .viewModelStore
            }
            17 -> {
                // default creation extras of the owner, else empty extras
                val owner = (`$backStackEntry` as LazyValue<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: EvalStateCommand.empty
            }
            else -> return `$backStackEntry`
        }
    }
}
