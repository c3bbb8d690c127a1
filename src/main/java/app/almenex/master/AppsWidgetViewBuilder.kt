/*
 * Builds the RemoteViews for one launcher widget from a list of AppInfo, choosing one of three
 * layouts by list size. An empty list gets an add-apps placeholder, a list that fits in
 * columnCount gets a single row of individually wired items, and a longer list gets a grid backed
 * by RemoteCollectionItems. build picks the layout and wires the clicks, createAppItem renders
 * each icon with its badge, and setSettingsClick points a view at the settings activity. A tap on
 * an app is broadcast back to AppsLauncherWidgetProvider as ACTION_LAUNCH_APP, carrying the
 * package and user id as extras. The companion holds one RuneFeatures instance shared by all
 * builders.
 */
package app.almenex.master

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import app.badge.BadgeItem
import app.badge.BadgeManager
import app.badge.BadgeProvider
import app.common.device.RuneFeatures
import app.almenex.model.AppInfo
import com.samsung.android.coverstar.appwidget.AppsLauncherWidgetProvider
import com.samsung.android.coverstar.ui.apps.AppsLauncherSettingsActivity
import com.samsung.android.almenex.R
import priretor.launcher.PrireTorUtils

class AppsWidgetViewBuilder(val context: Context) {
    /**
     * This row capacity from resources decides whether build uses the single-row layout or the
     * grid.
     */
    val columnCount = context.resources.getInteger(R.integer.apps_launcher_col_num)

    fun build(appWidgetId: Int, apps: List<AppInfo>): RemoteViews {
        Log.i("COVER_STAR", "build: appWidgetId=$appWidgetId, apps size=${apps.size}")
        val views = RemoteViews(context.packageName, R.layout.layout_apps_launcher_widget)

        // Created once from the first builder's context and reused by every later builder through
        // the companion.
        if (sharedHelper == null) {
            sharedHelper = RuneFeatures(context)
        }
        val fullHelper = sharedHelper
        if (fullHelper != null && fullHelper.isFlipFullCoverScreenDevice) {
            val margin = context.resources.getDimensionPixelSize(R.dimen.cover_widget_full_screen_horizontal_padding)
            views.setViewPadding(R.id.apps_launcher_layout, margin, 0, margin, 0)
        }

        // Queued first so that the addView actions below start from an empty row.
        views.removeAllViews(R.id.apps_linear_layout)
        if (apps.isEmpty()) {
            // The values 0 and 8 are View.VISIBLE and View.GONE, so only the row container shows,
            // holding a single add-apps icon that opens settings.
            views.setInt(R.id.apps_linear_layout, "setVisibility", 0)
            views.setInt(R.id.apps_grid_view, "setVisibility", 8)
            views.setInt(R.id.apps_add_bt, "setVisibility", 8)
            val addView = RemoteViews(context.packageName, R.layout.layout_apps_launcher_widget_large_item)
            addView.setImageViewResource(R.id.app_icon, R.drawable.ic_add_apps)
            views.addView(R.id.apps_linear_layout, addView)
            setSettingsClick(addView, R.id.app_icon)
        } else if (apps.size <= columnCount) {
            // Few enough apps to fit in a single row
            views.setInt(R.id.apps_linear_layout, "setVisibility", 0)
            views.setInt(R.id.apps_grid_view, "setVisibility", 8)
            views.setInt(R.id.apps_add_bt, "setVisibility", 0)
            // A row that exactly fills columnCount uses the normal item and padding, and a shorter
            // row uses the large variants, so with 4 columns, 4 apps get normal items and 3 apps
            // get large ones.
            val layoutRes = if (apps.size == columnCount) R.layout.layout_apps_launcher_widget_item else R.layout.layout_apps_launcher_widget_large_item
            val hPaddingId = if (apps.size == columnCount) R.dimen.cover_widget_normal_icon_horizontal_padding else R.dimen.cover_widget_large_icon_horizontal_padding
            val hPadding = context.resources.getDimensionPixelSize(hPaddingId)
            val bPadding = context.resources.getDimensionPixelSize(R.dimen.cover_widget_normal_icon_bottom_padding)

            for (i in apps.indices) {
                try {
                    val app = apps[i]
                    // Throws when the package is not installed for that user, and the catch below
                    // turns that into a log line and a skipped item.
                    context.packageManager.getPackageInfoAsUser(app.packageName, 0, app.userId)
                    val itemView = createAppItem(layoutRes, app, apps.size)
                    // Horizontal padding goes only between neighbours: a lone item gets bottom
                    // padding only, the first item gets right padding, the last gets left padding,
                    // and middle items get both sides.
                    if (apps.size == 1) {
                        itemView.setViewPadding(R.id.app_item_layout, 0, 0, 0, bPadding)
                    } else if (i == 0) {
                        itemView.setViewPadding(R.id.app_item_layout, 0, 0, hPadding, bPadding)
                    } else if (i == apps.size - 1) {
                        itemView.setViewPadding(R.id.app_item_layout, hPadding, 0, 0, bPadding)
                    } else {
                        itemView.setViewPadding(R.id.app_item_layout, hPadding, 0, hPadding, bPadding)
                    }
                    views.addView(R.id.apps_linear_layout, itemView)

                    val launchIntent = Intent("ACTION_LAUNCH_APP")
                    try {
                        launchIntent.component = ComponentName(context, AppsLauncherWidgetProvider::class.java)
                        launchIntent.putExtra("appWidgetId", appWidgetId)
                        launchIntent.putExtra("EXTRA_PACKAGE_NAME", app.packageName)
                        launchIntent.putExtra("EXTRA_USER_ID", app.userId)
                        // Writing the intent's own URI form into its data makes each app's intent
                        // distinct under Intent.filterEquals, which ignores extras. Without it,
                        // every item would share request code 30, and FLAG_UPDATE_CURRENT would
                        // leave one PendingIntent holding the last app's extras.
                        launchIntent.data = Uri.parse(launchIntent.toUri(1))
                    } catch (e: Exception) {
                        // A failure here is only logged, and the click is still wired with
                        // whatever the intent holds.
                        Log.d("COVER_STAR", "ACTION_LAUNCH_APP packageName: ${app.packageName} Exception: $e")
                    }

                    itemView.setOnClickPendingIntent(R.id.app_item_layout,
                        PendingIntent.getBroadcast(context, 30, launchIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE))

                    // If this lookup throws, the item is already in the row but gets no content
                    // description.
                    val appLabel = context.packageManager.getApplicationLabel(
                        context.packageManager.getApplicationInfo(app.packageName, 0)).toString()
                    itemView.setContentDescription(R.id.app_icon, StringBuilder(appLabel))
                } catch (e: Exception) {
                    Log.d("COVER_STAR", "build: ${apps[i].packageName} ${apps[i].userId} Exception $e")
                }
            }
            setSettingsClick(views, R.id.apps_add_bt)
        } else {
            // There are too many apps for one row, so only the grid and the add button show.
            views.setInt(R.id.apps_linear_layout, "setVisibility", 8)
            views.setInt(R.id.apps_grid_view, "setVisibility", 0)
            views.setInt(R.id.apps_add_bt, "setVisibility", 0)

            // One template PendingIntent serves every grid cell, and on a tap the fill-in intent
            // of each item below merges in that item's package and user extras.
            val templateIntent = Intent("ACTION_LAUNCH_APP")
            templateIntent.component = ComponentName(context, AppsLauncherWidgetProvider::class.java)
            templateIntent.putExtra("appWidgetId", appWidgetId)
            templateIntent.data = Uri.parse(templateIntent.toUri(1))

            views.setPendingIntentTemplate(R.id.apps_grid_view,
                PendingIntent.getBroadcast(context, 30, templateIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE))

            val collectionBuilder = RemoteViews.RemoteCollectionItems.Builder()
            for (i in apps.indices) {
                try {
                    // Unlike in the row branch, items here are not checked with
                    // getPackageInfoAsUser and always use the normal item layout.
                    val itemView = createAppItem(R.layout.layout_apps_launcher_widget_item, apps[i], apps.size)
                    val fillInIntent = Intent()
                    fillInIntent.putExtra("EXTRA_USER_ID", apps[i].userId)
                    fillInIntent.putExtra("EXTRA_PACKAGE_NAME", apps[i].packageName)
                    itemView.setOnClickFillInIntent(R.id.app_item_layout, fillInIntent)
                    collectionBuilder.addItem(0L, itemView)
                } catch (e: Exception) {
                    Log.d("COVER_STAR", "build: addItem Exception $e")
                }
            }
            views.setRemoteAdapter(R.id.apps_grid_view, collectionBuilder.build())
            setSettingsClick(views, R.id.apps_add_bt)
        }
        return views
    }

    /**
     * Inflates one item, sets its icon scaled to a square of the resource size and sets its badge
     * state; itemCount only selects the icon size.
     */
    fun createAppItem(layoutRes: Int, app: AppInfo, itemCount: Int): RemoteViews {
        val itemView = RemoteViews(context.packageName, layoutRes)

        // Falls back to the tray icon when the app's own icon can't be converted
        val icon = runCatching {
            val sizeMax = context.resources.getInteger(R.integer.widget_launcher_item_maximum_number)
            // Lists longer than the maximum item count use the low-memory icon size, so with a
            // maximum of 20, a list of 21 apps switches to the smaller dimension.
            val sizeMin = if (itemCount <= sizeMax) context.resources.getDimension(R.dimen.widget_launcher_item_size)
                else context.resources.getDimension(R.dimen.widget_launcher_item_size_low_memory)
            val sizePixel = sizeMin.toInt()
            val bmp = toBitmap(app.icon)?.let {
                Bitmap.createScaledBitmap(it, sizePixel, sizePixel, true)
            }
            // The tray icon is fetched again for the package and user only when the stored icon
            // cannot be made into a bitmap.
            bmp ?: PrireTorUtils.getAppIconForTray(context, app.packageName, app.userId)?.let {
                toBitmap(it)?.let { scaled -> Bitmap.createScaledBitmap(scaled, sizePixel, sizePixel, true) }
            }
        }
        if (icon.isFailure) {
            Log.d("COVER_STAR", "failed to drawableToBitmap in getPackageIcon")
        }
        itemView.setImageViewBitmap(R.id.app_icon, icon.getOrNull())

        val packageName = app.packageName
        if (BadgeProvider.isBadgeEnabled(context)) {
            // Badges are keyed by package and user id, as in "com.a:10", so the same app in two
            // profiles keeps separate counts.
            val badgeItem = BadgeManager.getInstance().badgeItems["$packageName:${app.userId}"] as BadgeItem?
            val badgeCount = if (badgeItem != null) {
                Log.i("AppsLauncher_BadgeUtils", "packageName : $packageName, badgeItem : $badgeItem")
                // The provider is queried only once a badge item exists. The shown count is the
                // larger of the stored count and the provider count, capped at 999: stored 5 and
                // provider 12 give 12, and stored 1500 with provider 0 gives 999.
                val cursor: Cursor? = context.contentResolver.query(
                    BadgeProvider.CONTENT_URI, BadgeProvider.PROJECTION, "package = ?", arrayOf(packageName), null)
                // Count reported by the provider for the last matching row, 0 if none
                val providerCount = cursor.use { rows ->
                    if (rows == null) {
                        // A null cursor counts as 0, and use still closes any non-null cursor when
                        // the block ends.
                        Log.i("AppsLauncher_BadgeUtils", "Cursor is null")
                        0
                    } else if (rows.count > 0) {
                        var count = 0
                        while (rows.moveToNext()) {
                            val pkgName = rows.getString(0)
                            val className = rows.getString(1)
                            count = rows.getInt(2)
                            Log.i("AppsLauncher_BadgeUtils",
                                "badge provider info, pkgName : $pkgName, className : $className, badgeCount : $count")
                        }
                        count
                    } else {
                        Log.i("AppsLauncher_BadgeUtils", "Cursor count is invalid")
                        0
                    }
                }
                // Badge count is capped at 999
                minOf(maxOf(minOf(badgeItem.count, 999), providerCount), 999)
            } else {
                0
            }
            when {
                // A zero count hides both badges; otherwise a nonzero badge_app_icon_type secure
                // setting selects the dot, and 0 selects the number badge.
                badgeCount == 0 -> {
                    itemView.setViewVisibility(R.id.app_icon_badge, View.GONE)
                    itemView.setViewVisibility(R.id.app_icon_dot_badge, View.GONE)
                }
                Settings.Secure.getInt(context.contentResolver, "badge_app_icon_type", 0) != 0 -> {
                    itemView.setViewVisibility(R.id.app_icon_badge, View.GONE)
                    itemView.setViewVisibility(R.id.app_icon_dot_badge, View.VISIBLE)
                }
                else -> {
                    itemView.setViewVisibility(R.id.app_icon_dot_badge, View.GONE)
                    itemView.setViewVisibility(R.id.app_icon_badge, View.VISIBLE)
                    itemView.setTextViewText(R.id.app_icon_badge, badgeCount.toString())
                }
            }
        } else {
            itemView.setViewVisibility(R.id.app_icon_badge, View.GONE)
            itemView.setViewVisibility(R.id.app_icon_dot_badge, View.GONE)
        }
        return itemView
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses the settings activity when it is already on top, and the
     * launch goes to display 0, the default display.
     */
    fun setSettingsClick(views: RemoteViews, viewId: Int) {
        val intent = Intent(context, AppsLauncherSettingsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val options = ActivityOptions.makeBasic()
        options.launchDisplayId = 0
        views.setOnClickPendingIntent(
            viewId,
            PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE, options.toBundle()))
    }

    companion object {
        var sharedHelper: RuneFeatures? = null

        /**
         * Returns a BitmapDrawable's own bitmap as it is. Any other drawable is drawn onto a new
         * ARGB_8888 bitmap of its intrinsic size, or onto a 1x1 bitmap when either dimension is
         * not positive, as with drawables that report -1.
         */
        fun toBitmap(drawable: Drawable?): Bitmap? {
            if (drawable == null) return null
            if (drawable is BitmapDrawable) {
                if (drawable.bitmap != null) return drawable.bitmap
            }
            val bitmap = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
            val canvas = Canvas(bitmap!!)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
    }
}
