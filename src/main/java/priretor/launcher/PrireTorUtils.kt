/*
 * Helpers for loading per-user app icons, dumping Bundles into log text, opening widget settings
 * with a fallback action, and padding views by system-bar insets.
 */
package priretor.launcher

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.almenex.ActivityTaskManagerProxy

object PrireTorUtils {
    val helper = ActivityTaskManagerProxy()
    val halfScale: Float = 0.5f
    val fullScale: Float = 1f

    /**
     * Returns null when the package is missing for userId, or when any later step throws, which is
     * also logged. Icons of apps whose flags include bit 1073741824 get the dimmed grayscale
     * filter.
     */
    fun getAppIconForTray(context: Context, packageName: String, userId: Int): Drawable? {
        val result = runCatching {
            val packageManager = context.packageManager
            val applicationInfo = try {
                packageManager.getApplicationInfoAsUser(packageName, 0, userId)
            } catch (_: java.lang.Exception) {
                // runCatching is inline, so this return exits getAppIconForTray itself rather than
                // producing a failure result.
                return null
            }
            val semGetApplicationIconForIconTray = packageManager.getApplicationIcon(applicationInfo)
            if ((applicationInfo.flags and 1073741824) != 0) {
                semGetApplicationIconForIconTray.setColorFilter(createGrayscaleFilter())
            }
            semGetApplicationIconForIconTray
        }
        // Only failures after the lookup reach here; a missing package returned early without
        // logging.
        if (result.isFailure) {
            Log.d("COVER_STAR", "failed to call semGetApplicationIconForIconTray")
        }
        return result.getOrNull()
    }


    /**
     * Writes each key as [key=value] in keySet order, recursing into nested Bundles: {a=1,
     * b={c=x}} gives [a=1][b=[c=x]]. An empty Bundle gives "", an exception gives null, and a
     * nested failure shows as [b=null].
     */
    fun dumpBundle(bundle: Bundle): String? {
        return try {
            val keySet = bundle.keySet()
            val dump = StringBuilder()
            for (key in keySet) {
                val obj = bundle[key]
                if (obj is Bundle) {
                    dump.append("[$key=${dumpBundle(obj)}]")
                } else {
                    dump.append("[$key=$obj]")
                }
            }
            dump.toString()
        } catch (e: java.lang.Exception) {
            Log.e("COVER_STAR", "getBundleDumpString", e)
            null
        }
    }

    /**
     * Desaturates first, then maps each channel to 0.5 × value + 127.5, so black becomes 127.5 and
     * white stays 255, giving a washed-out gray.
     */
    fun createGrayscaleFilter(): ColorMatrixColorFilter {
// Create a color matrix to convert the icon to grayscale or desaturated form
        val colorMatrix1 = android.graphics.ColorMatrix()
        colorMatrix1.setSaturation(0f) // 0 means grayscale

        // Further reduce color intensity
        val colorMatrix2 = android.graphics.ColorMatrix()
        val scale = 0.5f // Decrease color intensity, 1f is normal intensity
        colorMatrix2.array[0] = scale
        colorMatrix2.array[6] = scale
        colorMatrix2.array[12] = scale
        colorMatrix2.array[4] = 255 * scale
        colorMatrix2.array[9] = 255 * scale
        colorMatrix2.array[14] = 255 * scale
        colorMatrix2.array[18] = 1f // Alpha remains unchanged, so 1f

        // Combine the two color matrices (grayscale + intensity reduction)
        colorMatrix1.postConcat(colorMatrix2)

        // Apply the combined color matrix as a filter
        return ColorMatrixColorFilter(colorMatrix1)
    }

    /**
     * Tries the sub-launcher settings action first, then the sub-screen action with the same
     * extra, which is the flattened ComponentName of targetProvider; only a failure of the second
     * start is logged.
     */
    fun openWidgetSettings(context: Context, targetProvider: Class<*>) {
        try {
            val intent = Intent("com.samsung.settings.SubLauncherWidgetSettings")
            intent.putExtra(
                "privacy_widget_for_enable",
                ComponentName(context, targetProvider).flattenToString()
            )
            intent.addFlags(603979776)
            context.startActivity(intent)
            return
        } catch (e: java.lang.Exception) {
            try {
                val intent2 = Intent("com.samsung.settings.SubScreenWidgetSettings")
                intent2.putExtra(
                    "privacy_widget_for_enable",
                    ComponentName(context, targetProvider).flattenToString()
                )
                intent2.addFlags(603979776)
                context.startActivity(intent2)
            } catch (e2: Exception) {
                Log.e("COVER_STAR", "Exception : $e2")
            }
        }
    }

    /** Pads the view by the system bars' insets, so an edge-to-edge screen keeps clear of them. */
    fun setDefaultWindowInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            // Returned unconsumed, so child views still receive the insets.
            insets
        }
    }
}
