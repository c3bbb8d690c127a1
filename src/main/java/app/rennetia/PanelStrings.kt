package app.rennetia

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import floatingpanel.defaultLocal

/**
 * The string from the context that defaultLocal provides (the plug-in's own, whose resources
 * SystemUI's context doesn't hold); defaultString when none is provided.
 */
@Composable
fun stringResource(@StringRes resId: Int, defaultString: String): String =
    defaultLocal.current?.getString(resId) ?: defaultString
