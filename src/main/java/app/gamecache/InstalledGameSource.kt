/*
 * Collects package names for the cover widget from two sources: the system game list when
 * SemGameManager is available, and the gamePackages entries, each decoded through
 * LegacyDataMigration.decryptValue. Every package becomes CoverWidgetData with 0 as its second
 * value, with system entries first.
 */
package app.gamecache

import android.content.Context
import android.content.pm.PackageManager
import app.messages.PackageRepository
import app.almenex.settings.LegacyDataMigration
import com.samsung.android.game.SemGameManager
import com.samsung.android.almenex.util.CoverWidgetDBUtil.CoverWidgetData
import kotlinx.coroutines.CoroutineDispatcher

class InstalledGameSource(private val context: Context, dispatcher: CoroutineDispatcher) : PackageRepository {

    override fun getInstalledGames(): List<CoverWidgetData> {
        val gameData = if (SemGameManager.isAvailable()) {
            // A null game list counts as empty; a null element makes !! throw, which nothing here
            // catches.
            SemGameManager().getGameList()?.map {
                CoverWidgetData(it!!, 0)
            } ?: emptyList()
        } else emptyList()
        // Each entry is decoded and kept only when the package is installed.
        val brands = gamePackages.mapNotNull {
            // runCatching turns any failure into null and drops the entry: a null from
            // decryptValue hits !!, and getPackageInfo throws when the package is not installed.
            runCatching {
                val legacy = LegacyDataMigration.decryptValue(it)!!
                // An empty decoded value becomes null, so the install check is skipped and
                // mapNotNull drops it.
                val brand = legacy.takeIf { it.isNotEmpty() }
                // The PackageInfo is discarded; the call serves only as an install check.
                brand?.let { packageName ->
                    context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                }
                brand
            }.getOrNull()
        }
        // distinct removes repeats by CoverWidgetData.equals, keeping the first occurrence in this
        // system-first order.
        return (gameData + brands.map { CoverWidgetData(it, 0) }).distinct()
    }

    companion object {
        @JvmField
        val gamePackages = arrayOf(
            "lAhiZEWZi3o+wBNRM+tR+0MPLqnFh2+agB2s2/HTbyY=",
            "UrycL3slUuzFA7sjC5FH6YXYzDKZTuBRULqJ1vBYTAw=",
            "86r9DaRO2QfeTaqfR7WbwPzo5wxgvls5QqXJNb7UMQw=",
            "7U68im64y+hBBCHu0czagqUmPlIMImf1xsVeNBKolRI=",
            "lKe+MvNYlezDbRcnvk1ncSj7CBF4wwCURVsq4cmuEY4=",
            "JWgto0ms7fcrFcIsKDH2OJqphv1DiSC9tki22w8UuF4=",
            "RiPeVveNlXH8cwCwr5jD4nODJ7Xqn6DIILZ10BHyB08=",
            "xxevQL4KzQU25z7xRY7F9g==",
        )

        @JvmField
        val additionalEntries = arrayOf(
            "noMAc7G8Vhj0qndbuDXlm+QETmf0mIi1yNoKTlaBQUc=",
            "y3g2DPRaSHkanr/XSHYBJas0InpbhszK9qAwzmz0nOw=",
            "y3g2DPRaSHkanr/XSHYBJfgRKLL1I6SZKPbYt7Y7P5hlhQu0Oh2QoTDrPWFWSa6T",
            "ArC3VhMKQI09PuBOl+8zQaGePVvN/h7yMhBOCyU98zA=",
            "noMAc7G8Vhj0qndbuDXlm++eLkg1FmvuI/dyYyo+uTw=",
            "noMAc7G8Vhj0qndbuDXlm4EZdl45GF2wgghoM8iY4jc=",
            "noMAc7G8Vhj0qndbuDXlmzKxAvRXAh6rqtnx4aEEFr9Py8SpGHDZEq+71Q+daK3C",
            "noMAc7G8Vhj0qndbuDXlm6/zuqStlj7xOn/j+fYqycqoE1j2g+toip0Oxt2Wv8f8",
            "y3g2DPRaSHkanr/XSHYBJZwpeRhxTHcwuGNs5tMK4Lo=",
            "noMAc7G8Vhj0qndbuDXlm4+8fCec80nlPTcs8sjxIWE=",
            "rO0RbjaQKOzkQcl+ojiMqvm15R3miBTjHHedGaT3hOU=",
            "waNL1wog9FrfceY1iEQnWwXvkdB3Mb1P8YSBhZvs5Ic=",
            "RiPeVveNlXH8cwCwr5jD4lMvBpAWrNiHP0Q0p1pcn+kY8mR5sWae2I+DcvPKPArV",
            "y3g2DPRaSHkanr/XSHYBJf7d5/Z/af/WZFAcE39ya6c=",
            "noMAc7G8Vhj0qndbuDXlm25J50asmktulUnVf0J9KxReJSSeEPuewGLbfzt48LRj",
            "noMAc7G8Vhj0qndbuDXlm07BqcJMtlaLVGBcvAnHvtlI8vLg+aapREM6WeRbCE6j",
            "9xIVI1gVjRks40SrEvyuS998Uut1oqaOsMyNYyGZ0zw=",
        )
    }

}
