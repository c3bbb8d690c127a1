package dump

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.samsung.android.coverstar.CoverLauncherLauncherWidgetProvider
import com.samsung.android.almenex.AlmeNexImpl

/**
 * DeviceIdConnection's kind 1: the plug-in's connection to the dump service. While it is bound, the
 * legacy cover launcher widget is enabled.
 */
class DumpServiceConnection(val target: Any, val kind: Int) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, service: IBinder?) {
        val receiver2 = target as AlmeNexImpl
        val componentName = ComponentName(
            receiver2.pluginContext!!,
            CoverLauncherLauncherWidgetProvider::class.java
        )
        val packageManager = receiver2.pluginContext!!.packageManager
        // State 1 is COMPONENT_ENABLED_STATE_ENABLED, so the default state 0 also triggers
        // enabling; flag 1 is DONT_KILL_APP, which keeps the process running.
        if (packageManager.getComponentEnabledSetting(componentName) != 1) {
            Log.d("COVER_STAR", "enableCoverLauncherWidget= " + "onServiceConnected")
            receiver2.pluginContext!!.packageManager.setComponentEnabledSetting(componentName, 1, 1)
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        val almeNexImpl = target as AlmeNexImpl
        almeNexImpl.disableComponent(
            CoverLauncherLauncherWidgetProvider::class.java,
            "onServiceDisconnected"
        )
    }
}
