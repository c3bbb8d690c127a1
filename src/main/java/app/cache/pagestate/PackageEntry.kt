/*
 * Pairs a package name with a launcher that stays null until assigned.
 */
package app.cache.pagestate

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

class PackageEntry(
    @JvmField val packageName: String,
) {
    @JvmField
    var info: ActivityResultLauncher<Intent>? = null
}
