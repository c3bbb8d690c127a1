package app.camera

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import locale.settings.CoreRuneAccessor

/**
 * What the settings screen's composition locals read from the application's graph
 * (app/inject/MainComponent): the provider's resource folder and the cover's device values.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface LabelProvider {
    fun getUri(): String

    fun getCoreRune(): CoreRuneAccessor
}
