package analytics.events

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The base of the screen view models: a state that starts at [getInitialState] and that [emit]
 * replaces, and the actions [dispatch] sends, which the screen takes one by one from [stateFlow].
 */
abstract class BaseViewModel : ViewModel() {
    /**
     * Both values are created on the first getValue(), not at construction.
     */
    val lazyFlow: Lazy<MutableStateFlow<Any?>> = lazy { MutableStateFlow(getInitialState()) }
    val lazyState: Lazy<Channel<Any?>> = lazy { Channel(Channel.BUFFERED) }

    abstract fun getInitialState(): Any?

    val state: StateFlow<Any?> get() = lazyFlow.value

    val stateFlow: Flow<Any?> get() = lazyState.value.receiveAsFlow()

    /** Suspends while the actions not yet taken fill the buffer. */
    suspend fun dispatch(action: Any?) {
        lazyState.value.send(action)
    }

    /**
     * Posts through lazyFlow, creating it on first use.
     */
    suspend fun emit(state: Any?) {
        lazyFlow.value.emit(state)
    }
}
