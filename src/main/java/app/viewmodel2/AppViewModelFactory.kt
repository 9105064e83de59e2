/*
 * Creates view models in one of three ways chosen by kind, with data holding what each way needs.
 * Kind 0 searches an array of initializers for one whose clazz matches the requested class and
 * runs it on the extras. Kind 1 builds a ViewModelCImpl from a ComponentHolder's components and
 * saved state. It then takes either a provider keyed by class name or a creation callback from the
 * extras, and registers a closeable on the result. Any other kind builds a
 * RetainedComponentViewModel around a new ActivityRetainedCImpl taken from the host activity's
 * application graph.
 */
package app.viewmodel2

import androidx.lifecycle.T_2
import androidx.lifecycle.V
import androidx.lifecycle.a0_2
import androidx.lifecycle.c0_2
import app.activity.HostActivity
import app.builders.LookupBuilder
import app.closeables.CloseableRegistry
import app.collect.ArrayLookupMap
import app.collect.CollectionChecks
import app.di.ActivityRetainedCImpl
import app.di.ApplicationCImpl
import app.di.ViewModelCImpl
import app.entry.EntryPointLookup
import app.factories.RetainedComponentViewModel
import app.factories.RetainedEntryPoint
import app.holder.CheckedChangeListenerHolder
import app.providers.InstanceProvider
import app.retained.ClearedCallbacks
import app.retained.ViewModelExtrasKeys
import app.retained.ViewModelMapsEntryPoint
import app.state.ComponentHolder
import com.bumptech.glide.d_2
import com.google.android.material.datepicker.h_2
import java.io.Closeable

class AppViewModelFactory(
    val data: Any,
    val kind: Int,
) : c0_2 {

    /**
     * This constructor always selects kind 0, so data must be an initializer array.
     */
    constructor(initializers: Array<out ViewModelInitializer<*>>) : this(initializers, 0)

    override fun c(
        modelClass: Class<*>,
        extras: MutableCreationExtras,
    ): a0_2 = when (kind) {
        0 -> {
            // Matching compares KClass values, and the first match wins. If nothing matches or the
            // initializer returns null, an IllegalArgumentException is thrown.
            val kClass = modelClass.kotlin
            (data as Array<out ViewModelInitializer<*>>).find { it.clazz == kClass }?.let {
                (it.initializer.invoke(extras) as a0_2?)
            } ?: throw IllegalArgumentException(
                "No initializer set for given class ${kClass.qualifiedName}",
            )
        }
        1 -> {
            val clearedCallbacks = ClearedCallbacks()
            val mutableLiveData = data as ComponentHolder
            // The saved state is derived from the extras and stored on the holder before it is
            // read back as a T_2.
            mutableLiveData.savedState = V.d(extras)
            val cVar = mutableLiveData.savedState as T_2
            val aVar = mutableLiveData.appComponent as ApplicationCImpl
            val bVar = mutableLiveData.retainedComponent as ActivityRetainedCImpl
            val viewModelComponent = ViewModelCImpl(aVar, bVar, cVar)
            val viewModel = (EntryPointLookup.get(viewModelComponent, ViewModelMapsEntryPoint::class.java)
                as ViewModelMapsEntryPoint) as ViewModelCImpl

            // Ten providers are put below, the same count as the expected size checked here.
            CollectionChecks.checkNonNegative(10, "expectedSize")
            val builder = LookupBuilder(10, 9)
            builder.put("rb.s", viewModel.firstProvider)
            builder.put("Pb.f", viewModel.secondProvider)
            builder.put("Ob.q", viewModel.thirdProvider)
            builder.put("Ib.n", viewModel.fourthProvider)
            builder.put("Bb.g", viewModel.fifthProvider)
            builder.put("Eb.d", viewModel.sixthProvider)
            builder.put("ub.h", viewModel.seventhProvider)
            builder.put("uc.d", viewModel.eighthProvider)
            builder.put("Wc.r", viewModel.ninthProvider)
            builder.put("Vb.C", viewModel.tenthProvider)
            val viewModelProvider = builder.build()
            val className = modelClass.name

            // The key is Class.getName, the binary class name. The result is null when no provider
            // is registered under that name.
            val viewModelProvider2 = (viewModelProvider as ArrayLookupMap).get(className) as InstanceProvider<*>?
            val creationExtrasKey = ViewModelExtrasKeys.CREATION_CALLBACK_KEY
            @Suppress("UNCHECKED_CAST")
            val assistedProvider = extras.map.get(creationExtrasKey) as ((Any?) -> Any?)?

            EntryPointLookup.get(viewModelComponent, ViewModelMapsEntryPoint::class.java) as ViewModelMapsEntryPoint
            // The path depends on whether ArrayLookupMap.DEFAULT has a factory for the class.
            // Without one, only the named provider is accepted, and a callback in the extras is an
            // error. With one, a provider under the name is an error, and the callback must be
            // present and receives the factory.
            val factory = ArrayLookupMap.DEFAULT.get(modelClass)
            val callback = if (factory == null) {
                if (assistedProvider != null) {
                    error(
                        "Found creation callback but class ${modelClass.name} does not have an " +
                                "assisted factory specified in @HiltViewModel.",
                    )
                }
                checkNotNull(viewModelProvider2) {
                    "Expected the @HiltViewModel-annotated class ${modelClass.name} to be available " +
                            "in the multi-binding of @HiltViewModelMap but none was found."
                }
                (viewModelProvider2.get() as a0_2)
            } else {
                if (viewModelProvider2 != null) {
                    throw AssertionError(
                        "Found the @HiltViewModel-annotated class ${modelClass.name} in both the " +
                                "multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.",
                    )
                }
                checkNotNull(assistedProvider) {
                    "Found @HiltViewModel-annotated class ${modelClass.name} using @AssistedInject " +
                            "but no creation callback was provided in CreationExtras."
                }
                (assistedProvider.invoke(factory) as a0_2)
            }
            // Clears the callbacks together with the view model; closes at once if it is already closed.
            val closeable = Closeable { clearedCallbacks.dispatch() }
            val registry = callback.a
            if (registry != null) {
                if (registry.isClosed) {
                    CloseableRegistry.close(closeable)
                } else {
                    // The add holds registry.lock, so it cannot run at the same time as other code
                    // synchronizing on that lock.
                    synchronized(registry.lock) {
                        registry.closeables.add(closeable)
                    }
                }
            }
            callback
        }
        else -> {
            // The extras are attached to the new h_2 as its b before it is handed to the view
            // model.
            val savedStateHandle = h_2(28, false).apply {
                b = extras
            }
            val appContext = (data as HostActivity).applicationContext
            val appGraph = d_2.w(appContext)
            val entryPoint = EntryPointLookup.get(appGraph, RetainedEntryPoint::class.java) as RetainedEntryPoint

            // The entry point is cast to ApplicationCImpl, and its applicationCImpl becomes the
            // parent of a new retained component on every call.
            val appComponent = (entryPoint as ApplicationCImpl).applicationCImpl
            val retainedComponent = ActivityRetainedCImpl(appComponent)

            RetainedComponentViewModel(retainedComponent, savedStateHandle)
        }
    }
}
