package app.almenex.model

import android.graphics.drawable.Drawable

/**
 * One app of the launcher list: the user it runs as, its tray icon (if loaded) and its package.
 */
data class AppInfo(val userId: Int, val icon: Drawable?, val packageName: String)
