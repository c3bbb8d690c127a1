package priretor.launcher

import java.util.function.Function

/**
 * Kind 0: a launcher slot to its package name, as the saved list holds it.
 */
class CoverLauncherItemNameMapper(private val kind: Int) : Function<CoverLauncherItem, String?> {
    override fun apply(item: CoverLauncherItem): String? = item.packageName
}
