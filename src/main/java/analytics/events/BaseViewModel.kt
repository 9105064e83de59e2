package analytics.events

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Base of the screens' view models: a state that starts at getInitialState(), and the actions
 * dispatched to the view model. (Written in Kotlin so that subclasses call dispatch and emit as
 * suspend functions.)
 */
abstract class BaseViewModel : ViewModel() {
    /**
     * Both values are created on the first getValue(), not at construction.
     */
    val lazyFlow: Lazy<MutableStateFlow<Any>> = lazy { MutableStateFlow(getInitialState()) }
    val lazyState: Lazy<Channel<Any>> = lazy { Channel<Any>() }

    abstract fun getInitialState(): Any

    /** The dispatched actions, in order. */
    fun getStateFlow(): Flow<Any> = lazyState.value.receiveAsFlow()

    /** Suspends until the action is taken. */
    suspend fun dispatch(obj: Any) {
        lazyState.value.send(obj)
    }

    /**
     * Posts through lazyFlow, creating it on first use.
     */
    suspend fun emit(obj: Any) {
        lazyFlow.value.emit(obj)
    }
}
