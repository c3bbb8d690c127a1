/*
 * Wraps a settings helper and builds one DeviceIdProvider from it at construction.
 */
package app.info

import com.samsung.android.coverstar.ui.apps.AppsLauncherSettingsHelper

class LauncherSettingsHolder(val mContext: AppsLauncherSettingsHelper) {

    val deviceIdProvider = DeviceIdProvider(mContext)

    companion object
}
