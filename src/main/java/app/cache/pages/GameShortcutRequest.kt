/*
 * Builds a pin request for the popup's game and hands it to the launcher. run returns early when
 * pinning isn't supported. Otherwise it builds the launch intent and loads the game's first
 * catalog icon as a bitmap on the IO dispatcher. It falls back to the app's icon when that load
 * fails, then passes the shortcut, keyed by the game id, to requestPinShortcut.
 */
package app.cache.pages

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.util.Log
import com.bumptech.glide.Glide
import com.samsung.android.almenex.R
import com.samsung.android.priretor.ui.game.GameWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the launcher to pin a shortcut that opens the popup's game in the web view (launch type 3,
 * a shortcut), with the game's catalog icon, or the app's icon when it can't be loaded.
 */
class GameShortcutRequest(private val shortcutManager: ShortcutManager, private val owner: BrameTiaPopupDialog) {

    suspend fun run() {
        val context = owner.context.applicationContext
        val game = owner.brameTia
        if (!shortcutManager.isRequestPinShortcutSupported) {
            Log.d("COVER_STAR", "pin shortcut not supported")
            return
        }
        val intent = Intent(context, GameWebViewActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("EXTRA_GAME_ID", game.gameId)
            putExtra("EXTRA_GAME_URL", game.metaData.gameUrl)
            putExtra("EXTRA_GAME_LAUNCH_TYPE", 3)
        }
        val bitmap: Bitmap? = withContext(Dispatchers.IO) {
            // runCatching turns any failure into null, whether an empty icon list makes first()
            // throw or Glide's blocking get fails.
            runCatching {
                Glide.with(context).asBitmap().load(game.metaData.assets.gameIcons.first().url).submit().get()
            }.getOrNull()
        }
        val icon = if (bitmap != null) Icon.createWithBitmap(bitmap) else Icon.createWithResource(context, R.drawable.ic_launcher)
        // The game id is the shortcut id, so pinning the same game again uses the same id.
        val info = ShortcutInfo.Builder(context, game.gameId)
            .setShortLabel(game.metaData.name)
            .setIcon(icon)
            .setIntent(intent)
            .build()
        shortcutManager.requestPinShortcut(info, null)
    }
}
