/*
 * Manages the launcher widget's app list and launches activities on a chosen display.
 * loadLauncherItems reads a semicolon-joined package list from SettingsRepository and builds one
 * item per package whose icon getAppIcon can load. saveLauncherApps writes the list back in that
 * same joined form and reports it to analytics. setAppIcon uses getAppIcon and drawableToBitmap to
 * put a scaled icon into RemoteViews, while startActivityOnSubDisplay sends an intent to the
 * built-in display with id 1.
 */
package priretor.launcher

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Display
import android.widget.RemoteViews
import analytics.logging.AnalyticsFacade
import app.almenex.settings.SettingsKey
import app.almenex.settings.SettingsRepository
import com.samsung.android.analytics.SASetting
import com.samsung.android.priretor.view.CoverLauncherSettingsActivity
import com.samsung.android.almenex.R
import java.util.stream.Collectors

object CoverLauncherWidgetUtils {
    /**
     * Item slot view ids, in slot order from 1 to 5.
     */
    val launcherItemIds = intArrayOf(
        R.id.launcher_item_1,
        R.id.launcher_item_2,
        R.id.launcher_item_3,
        R.id.launcher_item_4,
        R.id.launcher_item_5
    )

    /**
     * Returns the drawable's own bitmap when it has one, so the caller may receive a shared
     * bitmap; otherwise it renders into a new ARGB_8888 bitmap.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        // A drawable without intrinsic size, such as a ColorDrawable reporting -1, gets a 1x1
        // bitmap, since createBitmap rejects non-positive sizes.
        val bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        }
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Keeps the saved order and silently drops packages whose icon can't load: stored "a;b" with b
     * uninstalled yields only a, plus a trailing placeholder when i is 2.
     */
    @JvmStatic
    fun loadLauncherItems(context: Context, i: Int): ArrayList<CoverLauncherItem> {
        val arrayList = ArrayList<CoverLauncherItem>()
        val h = SettingsRepository(context, false)
        val string = h.getString(SettingsKey.COVER_WIDGET_LIST)


        // "0" marks an unset list; a stored "" splits into one blank name whose lookup fails, so
        // it yields no app items.
        if (string != "0") {
            for (str in string.split(";")) {
                val appIcon = getAppIcon(context, str)
                if (appIcon != null) {
                    arrayList.add(CoverLauncherItem(1, appIcon, str))
                }
            }
        } else {
            // Set the font scale slightly above and then below the system value
            try {
                val resolver = context.contentResolver
                if (resolver != null) {
                    val f = Settings.System.getFloat(resolver, Settings.System.FONT_SCALE, 1.0f)
                    val configuration: Configuration = context.resources.configuration
                    configuration.fontScale = f + 0.0001f
                    context.resources.configuration.setTo(configuration)
                    configuration.fontScale = f - 0.0001f
                    context.resources.configuration.setTo(configuration)
                }
            } catch (_: Exception) {
            }
            // Writes the "0" marker even when the font-scale step threw.
            h.setValue(SettingsKey.COVER_WIDGET_LIST, "0")
        }
        if (i == 2) {
            // Mode 2 appends an empty placeholder item
            arrayList.add(CoverLauncherItem(0, null, null))
        }
        return arrayList
    }

    /**
     * A null package hits the !! and an unknown one fails the lookup; both land in the catch and
     * return null.
     */
    @JvmStatic
    fun getAppIcon(context: Context, packageName: String?): Drawable? {
        val packageManager = context.packageManager
        try {
            val applicationIcon = packageManager.getApplicationIcon(
                packageManager
                    .getApplicationInfo(packageName!!, 0)
            )
            return android.content.pm.SemPackageManager.semGetDrawableForIconTray(packageManager, applicationIcon, 1)
        } catch (_: Exception) {
            return null
        }
    }

    /**
     * Any failure, including a missing icon hitting the !!, means no bitmap is set on
     * R.id.app_icon.
     */
    fun setAppIcon(context: Context, views: RemoteViews, packageName: String) {
        try {
            val appIcon = getAppIcon(context, packageName)
            val drawableToBitmap =
                drawableToBitmap(appIcon!!)
            // toInt truncates, so a 52.5px dimension becomes 52.
            val dimension = context.resources.getDimension(R.dimen.widget_launcher_item_b4_size)
                .toInt()

            views.setImageViewBitmap(
                R.id.app_icon,
                Bitmap.createScaledBitmap(
                    drawableToBitmap,
                    dimension,
                    dimension,
                    true
                )
            )
        } catch (_: Exception) {
        }
    }

    /**
     * Launches only on the first built-in display whose id is 1; with no such display it logs and
     * starts nothing.
     */
    fun startActivityOnSubDisplay(context: Context, intent: Intent?) {
        if (intent == null) {
            Log.d("CoverLauncherWidgetUtils", "startActivityFromSubDisplay : intent is null")
            return
        }
        val displays = (context.getSystemService("display") as DisplayManager).getDisplays("com.samsung.android.hardware.display.category.BUILTIN")
        val length = displays.size
        var i = 0
        var display: Display? = null
        while (true) {
            if (i >= length) {
                break
            }
            val display2 = displays[i]
            if (display2.displayId == 1) {
                display = display2
                break
            }
            i++
        }
        if (display != null) {
            Log.d(
                "CoverLauncherWidgetUtils",
                "startActivityFromSubDisplay display id - " + display.displayId
            )
            val options = ActivityOptions.makeBasic()
            options.setLaunchDisplayId(display.displayId)
            try {
                // Looked up by reflection: if the method is missing or the call throws, only a
                // warning is logged and the launch continues.
                val declaredMethod =
                    ActivityOptions::class.java.getDeclaredMethod(
                        "setCustomizedCoverDensity",
                        *arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                    )
                //density
                declaredMethod.invoke(options, -1)
            } catch (e: Exception) {
                Log.w(
                    "AlmeNexApp-RefActivityOptions",
                    "Failed to setCustomizedCoverDensity, $e",
                    e
                )
            }
            // Both branches replace any flags the caller set; camera intents also get the
            // quick_selfie_camera extra.
            if (intent.component == null || "com.sec.android.app.camera" != intent.component
                    ?.packageName
            ) {
                intent.flags = 872480768
            } else {
                intent.putExtra("quick_selfie_camera", true)
                intent.setFlags(268533760)
            }
            context.startActivity(intent, options.toBundle())
            return
        }
        Log.d("CoverLauncherWidgetUtils", "display is null")
    }

    /**
     * Keeps items passing CoverLauncherItemFilter and joins their mapped names with ";", the
     * format loadLauncherItems splits. An empty selection stores "" rather than "0", so the next
     * load returns no app items instead of taking the unset branch.
     */
    @JvmStatic
    fun saveLauncherApps(
        coverLauncherSettingsActivity: CoverLauncherSettingsActivity,
        arrayList: ArrayList<CoverLauncherItem>
    ) {
        val h = SettingsRepository(coverLauncherSettingsActivity, false)
        //Save in preferences & log to analytics
        var collect = arrayList.stream().filter(CoverLauncherItemFilter())
            .map(CoverLauncherItemNameMapper(0))
            .collect(Collectors.joining(";"))

        if (TextUtils.isEmpty(collect)) {
            collect = ""
        }

        h.setValue(SettingsKey.COVER_WIDGET_LIST, collect!!)
        AnalyticsFacade.saveSetting(SASetting.CoverLauncher.Apps(collect))
    }
}
