package app.cache.pagestate

import a.BlurViewHelper

/**
 * pairs a package name with info that is set later
 */
class PackageEntry(
    @JvmField val packageName: String,
) {
    /**
     * null until assigned
     */
    @JvmField
    var info: BlurViewHelper? = null
}
