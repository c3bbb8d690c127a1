/*
 * Builds one service object per kind for ServiceLocator's lazy properties: kind 0 gives a
 * PackageManagerViewModel, kind 1 a ServiceHelper, and any other kind a MainViewModel built from
 * two other lazies.
 */
package app.service

import app.picker.delegate.PackageInfoProvider
import app.packages.PackageManagerViewModel
import app.main.MainViewModel
import app.main.ServiceHelper

class DependencyFactory(
    val owner: ServiceLocator,
    val kind: Int,
) : Function0<Any?> {
    /**
     * Each call creates a new object; the lazy wrappers in ServiceLocator keep one per property.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> PackageManagerViewModel(owner.factory, owner.packageManagerHelper)
            1 -> ServiceHelper(owner.factory)
            else -> MainViewModel(
                owner.packageManagerLazy.value as PackageManagerViewModel,
                owner.packageInfoLazy.value as PackageInfoProvider,
            )
        }
    }
}
