/*
 * Reports a per-package display compat policy change to analytics, and saves nothing unless the
 * first argument is a String package name and the second is an Int policy.
 */
package app.settings3

import analytics.logging.AnalyticsFacade
import com.samsung.android.analytics.SASetting
import com.samsung.android.torridor.view.DisplayCompatSettings
import java.util.function.BiConsumer

class CompatPolicyListener : BiConsumer<Any?, Any?> {
    override fun accept(packageName: Any?, policyValue: Any?) {
        val policy = DisplayCompatSettings.OPTION_DEFAULT
        val pkgName = packageName as? String ?: return
        val policy2 = policyValue as? Int ?: return
        // The payload puts the policy first, so policy 2 gives "2," followed by the package name.
        val sb =  "$policy2,$pkgName"
        
        AnalyticsFacade.saveSetting(SASetting.Display.CompatPackagePolicyChanged(sb))
    }
}
