/*
 * Keeps the chosen games as ';'-separated ids in settings and shows them on every game widget.
 * observeSnacks rebuilds the list from files cached by GameFileStore, splitting ids into usable
 * GameItems and broken ids; loadSnack runs it on the dispatcher. replaceSnacks stores a new id
 * list, then saveSnacks builds RemoteViews for each widget id and finally asks the grid to reload
 * its data.
 */
package app.gamecache

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.util.Log
import app.gamelist.EmptyGameList
import app.gamelist.GameItem
import app.gamelist.GameListResult
import app.gamelist.GameListState
import app.messages.LocalSnacksRepository
import app.monitor.SnacksViewsBuilder
import app.almenex.settings.SettingsKey
import app.almenex.settings.SettingsRepository
import com.google.gson.Gson
import com.samsung.android.coverstar.appwidget.BrameTiaWidgetProvider
import com.samsung.android.priretor.model.dto.BrameTiaDto
import com.samsung.android.almenex.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GameRepository(private val context: Context, private val dispatcher: CoroutineDispatcher) : LocalSnacksRepository {

    private val fileStore = GameFileStore(context)
    override suspend fun loadSnack() = withContext(dispatcher) { observeSnacks() }

    /**
     * Runs on the caller's context, not the dispatcher, unless reached through replaceSnacks.
     */
    override suspend fun saveSnacks(snacks: List<GameItem>) {
        val widgetManager = AppWidgetManager.getInstance(context)
        val cls = ComponentName(context, BrameTiaWidgetProvider::class.java)
        val appWidgetIds = widgetManager.getAppWidgetIds(cls)!!
        appWidgetIds.forEach {
            val remoteViews = SnacksViewsBuilder(context).buildRemoteViews(it, snacks)
            widgetManager.updateAppWidget(it, remoteViews)
        }
        // Sent once after all updates so the collection behind R.id.game_grid_view reloads in
        // every widget.
        widgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.game_grid_view)
    }

    override suspend fun replaceSnacks(snacks: List<GameItem>) {
        withContext(dispatcher) {
            // The list becomes the saved selection, in its order, before the widgets show it.
            SettingsRepository(context, false).setValue(SettingsKey.ENABLED_GAMES, snacks.joinToString(";") { it.id })
            saveSnacks(snacks)
        }
    }

    override fun observeSnacks(): GameListState {
        val repository = SettingsRepository(context, false)
        val key = SettingsKey.ENABLED_GAMES
        val s = repository.getString(key).apply {
            Log.d("COVER_STAR", "getEnabledGamesFromDb: $this")
            // An empty setting gives EmptyGameList rather than an empty GameListResult.
            if (isEmpty()) return EmptyGameList
        }
        val collector = mutableListOf<GameItem>()
        val collector2 = mutableListOf<String>()
        // Only trailing empty pieces are dropped: "a;b;" gives [a, b].
        val list = s.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toList()
        list.forEach {
            // An id whose lookup throws, such as one GameFileStore rejects, an empty asset list,
            // or a config Gson cannot parse, is skipped and lands in neither list.
            runCatching {
                val configFile = fileStore.getConfigFile(it)
                // The images are looked up under the types of the stored catalog entry, as they were
                // downloaded; the config is written only after all three.
                val dto = if (configFile.exists()) Gson().fromJson<BrameTiaDto>(configFile.readText(), BrameTiaDto::class.java) else null
                val assets = dto?.metaData?.assets
                // With no config the "JPG" fallback only lets the paths be built; dto is null, so
                // the id is still reported broken.
                val horizontalBanner = fileStore.getHorizontalBannerFile(it, assets?.horizontalBanners?.first()?.type ?: "JPG")
                val verticalBanner = fileStore.getVerticalBannerFile(it, assets?.verticalBanners?.first()?.type ?: "JPG")
                val icon = fileStore.getIconFile(it, assets?.gameIcons?.first()?.type ?: "JPG")
                // A game is usable only when its config and all three images are cached.
                if (dto != null && horizontalBanner.exists() && verticalBanner.exists() && icon.exists()) {
                    collector.add(GameItem(dto.gameId, dto.metaData.gameUrl, horizontalBanner, verticalBanner, icon))
                } else {
                    Log.d("COVER_STAR", "getEnabledGamesFromDb.broken: $it")
                    collector2.add(it)
                }
            }
        }
        // Both lists keep the stored order of the ids.
        return GameListResult(collector, collector2)
    }


}
