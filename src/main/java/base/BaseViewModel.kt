package base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * A screen's view model: one state [S] that the screen collects, events [E] that the screen sends
 * through [onUiEvent], and one-off effects (navigation, pickers) that the screen collects once.
 */
abstract class BaseViewModel<S, E> : ViewModel() {

    // Lazy, so that a subclass's constructor properties are set before its first state is built.
    private val mutableState: MutableStateFlow<S> by lazy { MutableStateFlow(createInitialState()) }

    // Unlimited, so an effect sent before the screen collects is kept and the order is kept.
    private val effectChannel = Channel<Any>(Channel.UNLIMITED)

    // One instance, so a screen that collects it keeps one collection across recompositions.
    val state: StateFlow<S> by lazy { mutableState.asStateFlow() }

    val effects: Flow<Any> = effectChannel.receiveAsFlow()

    protected abstract fun createInitialState(): S

    /** Handles one event of the screen. */
    abstract fun onUiEvent(event: E)

    /** Replaces the state with [reducer] applied to the current one. */
    fun updateState(reducer: S.() -> S) {
        mutableState.update { it.reducer() }
    }

    /** Sends the effect that [builder] makes to the screen. */
    fun emitEffect(builder: () -> Any) {
        effectChannel.trySend(builder())
    }
}
