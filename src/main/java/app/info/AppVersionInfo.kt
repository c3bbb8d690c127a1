/*
 * Holds the result of an app version query as five strings, with equality, hashing and text output
 * all built from those five values.
 */
package app.info

class AppVersionInfo(
    val appId: String,
    val resultCode: String,
    val resultMsg: String,
    val versionCode: String,
    val versionName: String
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppVersionInfo) return false
        return appId == other.appId && resultCode == other.resultCode && resultMsg == other.resultMsg && versionCode == other.versionCode && versionName == other.versionName && "" == "" && "" == "" && "" == "" && "" == "" && "" == ""
    }

    /**
     * Folds the five fields together with the usual multiplier of 31; each trailing empty-string
     * hash is 0, so those steps only multiply by 31.
     */
    override fun hashCode(): Int {
        var h = appId.hashCode()
        h = 31 * h + resultCode.hashCode()
        h = 31 * h + resultMsg.hashCode()
        h = 31 * h + versionCode.hashCode()
        h = 31 * h + versionName.hashCode()
        // The remaining fields are always empty strings
        return ((((h * 31 + "".hashCode()) * 31 + "".hashCode()) * 31 + "".hashCode()) * 31 + "".hashCode()) * 31 + "".hashCode()
    }

    /**
     * Prints five extra labels such as downloadURI with nothing after them.
     */
    override fun toString(): String {
        return "appId: $appId, resultCode: $resultCode, resultMsg: $resultMsg, versionCode: $versionCode, versionName: $versionName, downloadURI: , contentSize: , productId: , productName: , signature: "
    }
}
