package app.almenex.coroutine

import android.content.pm.LauncherActivityInfo
import java.text.Collator

/**
 * Orders launcher activities by their label, as the user reads them.
 */
class ActivityInfoComparator : Comparator<LauncherActivityInfo> {
    private val collator = Collator.getInstance()

    override fun compare(a: LauncherActivityInfo, b: LauncherActivityInfo): Int {
        return collator.compare(a.label.toString(), b.label.toString())
    }
}
