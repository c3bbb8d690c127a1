package com.samsung.android.rennetia.presentation.common.capturable

import androidx.compose.ui.Modifier
import capturecontroller.CapturableController

/**
 * A [Modifier] that marks content as capturable and binds it to the specified [controller].
 *
 * @param [controller] the controller used to bind to the capturable content.
 *
 */
internal fun Modifier.capturable(controller: CapturableController) = this then CapturableModifierNodeElement(controller)
