package app.settings2

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.theme.AppTheme

/**
 * The settings screen: the navigation host in the app's theme. Leaving its first page finishes the
 * activity; callerPkg is the activity's caller_package extra.
 */
@Composable
fun SettingsContent(callerPkg: String?) {
    val context = LocalContext.current
    val onExitActivity = remember(context) { { (context as Activity).finish() } }
    AppTheme {
        EditorHost.EditorScreen(callerPkg, onExitActivity)
    }
}
