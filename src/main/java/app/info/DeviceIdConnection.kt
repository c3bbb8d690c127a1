/*
 * Binds the result of a service connection to one of two receivers, chosen by kind. When kind is
 * 0, the binder is resolved to a DeviceIdService and stored on a DeviceIdProvider, and a
 * background SuspendTask is started to read the OAID and unbind. Any other kind toggles the
 * enabled state of the CoverLauncherLauncherWidgetProvider component on an AlmeNexImpl. The
 * receiver type must match kind, or the cast throws ClassCastException.
 */
package app.info

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.samsung.android.coverstar.CoverLauncherLauncherWidgetProvider
import com.samsung.android.almenex.AlmeNexImpl
import deviceid.DeviceIdService
import deviceid.DeviceIdServiceProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * target is cast per call, so it must be a DeviceIdProvider for kind 0 and an AlmeNexImpl for
 * every other value.
 */
class DeviceIdConnection(val target: Any, val kind: Int) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, service: IBinder?) {
        // kind selecciona la implementación combinada
        when (kind) {
            0 -> {
                val receiver = target as DeviceIdProvider
                try {
                    Log.d("AlmeNexApp-StubUtil", "onServiceConnected start")
                    // A null binder gives a null service. A local interface of the right type is
                    // used directly. Any other binder is wrapped in a DeviceIdServiceProxy that
                    // forwards through remote.
                    val deviceIdService: DeviceIdService? = if (service == null) {
                        null
                    } else {
                        val localInterface = service.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService")
                        if (localInterface != null && localInterface is DeviceIdService) {
                            localInterface
                        } else {
                            val deviceIdServiceProxy = DeviceIdServiceProxy()
                            deviceIdServiceProxy.remote = service
                            deviceIdServiceProxy
                        }
                    }
                    receiver.service = deviceIdService
                    Log.d("AlmeNexApp-StubUtil", "mDeviceIdService=" + deviceIdService)
                    // bound is set and the fetch launched only for a non-null service, so a null
                    // binder leaves the provider untouched.
                    if (receiver.service != null) {
                        Log.i("AlmeNexApp-StubUtil", "DeviceIdService connected")
                        receiver.bound = true
                        Log.i("AlmeNexApp-StubUtil", "retrieveOAIDAsync")
                        // The scope is created here and not kept, so nothing here cancels the
                        // fetch. SuspendTask case 0 reads the OAID and then unbinds.
                        CoroutineScope(Dispatchers.Default).launch {
                            SuspendTask(receiver, 0).run()
                        }
                    }
                } catch (e: RemoteException) {
                    Log.e("AlmeNexApp-StubUtil", "DeviceIdConnection - onServiceConnected - Fail to get service interface.", e)
                    // Clearing bound stops SuspendTask case 0 from later calling unbindService for
                    // this connection.
                    receiver.bound = false
                }
            }

            else -> {
                val receiver2 = target as AlmeNexImpl
                val componentName = ComponentName(
                    receiver2.pluginContext,
                    CoverLauncherLauncherWidgetProvider::class.java
                )
                val packageManager = receiver2.pluginContext.packageManager
                // Any state other than 1 (PackageManager's enabled state) triggers enabling,
                // including the default state 0.
                if (packageManager.getComponentEnabledSetting(componentName) != 1) {
                    Log.d("COVER_STAR", "enableCoverLauncherWidget= " + "onServiceConnected")
                    // The third argument, 1, is PackageManager.DONT_KILL_APP, so the app process
                    // is not killed when the component is enabled.
                    receiver2.pluginContext.packageManager.setComponentEnabledSetting(componentName, 1, 1)
                }
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // kind selecciona la implementación combinada
        when (kind) {
            0 -> {
                Log.i("AlmeNexApp-StubUtil", "DeviceIdService disconnected")
                val receiver = target as DeviceIdProvider
                // A null service makes a later SuspendTask case 0 skip all work. bound false keeps
                // it from unbinding.
                receiver.service = null
                receiver.bound = false
            }

            else -> {
                val almeNexImpl = target as AlmeNexImpl
                // The string is passed as the reason for the disable call.
                almeNexImpl.disableComponent(
                    CoverLauncherLauncherWidgetProvider::class.java,
                    "onServiceDisconnected"
                )
            }
        }
    }
}
