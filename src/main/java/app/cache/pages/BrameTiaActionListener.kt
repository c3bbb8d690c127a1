/*
 * Turns a tap on a popup row into an action on the popup's game, and dismisses the popup in both
 * branches, whether or not the action could start.
 */
package app.cache.pages

import android.content.Intent
import android.content.pm.ShortcutManager
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.samsung.android.priretor.ui.game.GameWebViewActivity
import kotlinx.coroutines.launch

/**
 * A type of 0 asks for the game's shortcut on the home screen; any other value opens the game
 * web view.
 */
class BrameTiaActionListener(val owner: BrameTiaPopupDialog, val type: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        when(type) {
            // If the system returns no ShortcutManager, let yields null and no request is
            // launched, but also still dismisses the popup.
            0 -> (owner.context.getSystemService(ShortcutManager::class.java))?.let {
                // The request runs in the popup owner's lifecycle scope, so it is cancelled when
                // that owner is destroyed, not when the popup closes.
                owner.lifecycleOwner.lifecycleScope.launch {
                    GameShortcutRequest(it, owner).run()
                }
            }.also {
                owner.dismiss()
            }
            else -> {
                val intent = Intent(owner.context, GameWebViewActivity::class.java).apply {
                    // With NEW_TASK and CLEAR_TOP, if the game activity already exists in the
                    // target task, the activities above it are cleared.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    owner.brameTia.apply {
                        putExtra("EXTRA_GAME_ID", gameId)
                        putExtra("EXTRA_GAME_URL", metaData.gameUrl)
                        putExtra("EXTRA_GAME_LAUNCH_TYPE", 2)
                    }
                }
                owner.context.startActivity(intent)
                owner.dismiss()
            }
        }

    }
}
