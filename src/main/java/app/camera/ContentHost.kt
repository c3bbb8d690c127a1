/*
 * Wraps Compose content so that the three RenneTiaProviders static locals hold values read from
 * DiHolder: the colour picker uri, the CoreRuneAccessor value and the ThresholdHolder threshold.
 * The abstract class has no instance members, so everything sits in its companion.
 */
package app.camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.inject.ColorPickerHolder
import app.inject.DiHolder
import app.inject.ThresholdHolder
import locale.settings.CoreRuneAccessor

abstract class ContentHost {
    companion object {
        /**
         * Created once, when the companion object is first initialized.
         */
        val providerFactory = CameraLensDeadZone()

        /**
         * Supplies all three static locals from RenneTiaProviders; leaving one out makes reading
         * it throw IllegalStateException. Values are read from DiHolder on every recomposition.
         */
        @Composable
        fun renderRenneTia(
            content: @Composable () -> Unit
        ) {

            val uriProvider = RenneTiaProviders.uriProvider provides
                    DiHolder.get<ColorPickerHolder>().uri

            val iconAlphaProvider = RenneTiaProviders.iconAlphaProvider provides
                    DiHolder.get<CoreRuneAccessor>().value

            val thresholdProvider = RenneTiaProviders.thresholdProvider provides
                    DiHolder.get<ThresholdHolder>().threshold

            // Because these locals are static, a changed value recomposes the whole content, not
            // only the composables that read it.
            CompositionLocalProvider(
                uriProvider,
                iconAlphaProvider,
                thresholdProvider
            ) {
                content()
            }
        }


    }
}
