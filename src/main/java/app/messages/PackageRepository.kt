package app.messages

import com.samsung.android.almenex.util.CoverWidgetDBUtil.CoverWidgetData

/**
 * The installed packages the cover widgets treat as games.
 */
interface PackageRepository {
    fun getInstalledGames(): List<CoverWidgetData>
}
