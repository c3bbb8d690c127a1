/*
 * Holds process-wide diagnostics settings and passes them on. applyConfiguration turns the current
 * config into a bundle of service fields. It then dispatches the bundle and the config together as
 * a ConfigRequest, holding the class lock for both steps. config must be set before that call,
 * while initialized and exceptionHandler are only stored here.
 */
package app.mapping

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.config.AnalyticsConfig
import app.dispatch.RequestDispatcher
import app.gesture.AgreementInfo
import app.request.ConfigRequest
import app.sdk.SdkUtils
import dma.DmaUtil

/**
 * The process's diagnostics configuration (PickerBasicUtils' configuration role). state is 1
 * until a configuration is set, 2 once the default one is, and 3 while custom logging blocks it.
 */
object DiagnosticsConfig {
    @JvmField
    var state: Int = 1

    @JvmField
    var config: AnalyticsConfig? = null
    var settingsBundle: Bundle? = null

    @JvmStatic
    fun applyConfiguration() {
        try {
            synchronized(DiagnosticsConfig::class.java) {
                // A null config makes the !! throw inside the try. The error is then only logged,
                // nothing is dispatched, and settingsBundle keeps its previous value.
                settingsBundle = buildServiceBundle(config!!)
                RequestDispatcher.getInstance().dispatch(ConfigRequest(config!!, settingsBundle!!))
            }
        } catch (e: Exception) {
            Log.e(DmaUtil.TAG, "failed to setConfiguration$e")
        }
    }

    fun buildServiceBundle(analyticsConfig: AnalyticsConfig): Bundle {
        val bundle = Bundle()
        bundle.putString("serviceId", analyticsConfig.serviceId as String?)
        val context = analyticsConfig.context as Context
        bundle.putString("serviceVersion", SdkUtils.getServiceVersion(context))
        // DMA mode 1 takes the agreement from the config's agreementInfo; any other mode uses the
        // config's own agreement field.
        bundle.putString(
            "serviceAgreeType",
            if (DmaUtil.getDmaMode(context) == 1) (analyticsConfig.agreementInfo as AgreementInfo).agreement as String? else analyticsConfig.agreement as String?
        )
        bundle.putString("deviceId", "")
        bundle.putString("trackingId", "")
        var sdkVersion: String
        try {
            sdkVersion = "605083"
        } catch (e: Exception) {
            sdkVersion = ""
        }
        bundle.putString("sdkVersion", sdkVersion)
        bundle.putString("sdkType", "S")
        bundle.putString("pkgName", context.getPackageName())
        bundle.putBoolean("wifiOnly", true)
        Log.d(DmaUtil.TAG, "generated SR object")
        return bundle
    }

    @JvmField
    var initialized = false
    @JvmField
    var exceptionHandler: Thread.UncaughtExceptionHandler? = null
}
