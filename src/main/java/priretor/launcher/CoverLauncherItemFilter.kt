package priretor.launcher

import java.util.function.Predicate

/**
 * Keeps the slots that hold an app, so the empty slot is never saved.
 */
class CoverLauncherItemFilter : Predicate<CoverLauncherItem> {
    override fun test(item: CoverLauncherItem): Boolean = item.type == 1 && item.packageName != null
}
