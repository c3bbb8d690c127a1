/*
 * Bundles three coroutine dispatchers, for IO, computation and main-thread work, into one value.
 */
package app.camera

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher

data class AppCoroutineDispatchers(
    val io: CoroutineDispatcher,
    val computation: CoroutineDispatcher,
    val main: MainCoroutineDispatcher
)
