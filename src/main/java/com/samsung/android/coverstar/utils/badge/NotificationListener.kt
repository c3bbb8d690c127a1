package com.samsung.android.coverstar.utils.badge

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.os.UserHandle
import android.util.Log
import app.almenex.master.AppListLoader
import app.badge.BadgeItem
import app.badge.BadgeManager
import app.badge.BadgeProvider

/**
 * Watches the badge provider while the apps widget shows badges: on each change the counts are
 * read into BadgeManager and the widgets are rebuilt.
 */
class NotificationListener private constructor(private val context: Context) :
    ContentObserver(Handler(Looper.getMainLooper())) {

    override fun onChange(selfChange: Boolean) {
        val items = BadgeManager.getInstance().badgeItems
        items.clear()
        try {
            context.contentResolver.query(BadgeProvider.CONTENT_URI, BadgeProvider.PROJECTION, null, null, null)?.use {
                while (it.moveToNext()) {
                    // The provider has no user column: its rows are the current user's.
                    items["${it.getString(0)}:${UserHandle.myUserId()}"] = BadgeItem(it.getInt(2))
                }
            }
        } catch (e: Exception) {
            Log.i("AppsLauncher_BadgeUtils", "badge provider query failed: $e")
        }
        AppListLoader.refreshWidgets(context)
    }

    companion object {
        @JvmStatic
        fun create(context: Context?): NotificationListener? {
            if (context == null) return null
            val listener = NotificationListener(context.applicationContext ?: context)
            try {
                context.contentResolver.registerContentObserver(BadgeProvider.CONTENT_URI, true, listener)
            } catch (e: Exception) {
                Log.i("AppsLauncher_BadgeUtils", "badge provider not registered: $e")
                return null
            }
            return listener
        }

        @JvmStatic
        fun release(listener: NotificationListener) {
            listener.context.contentResolver.unregisterContentObserver(listener)
        }
    }
}
