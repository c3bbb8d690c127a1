package app.gamecache

import android.content.Context
import java.io.File

class GameFileStore(private val context: Context) {

    private fun getGamesDir(): File = File(context.filesDir, "brametia")

    private fun getGameDir(gameId: String): File {
        val gamesDir = getGamesDir()
        // The check runs before mkdirs, so no directory is created outside brametia.
        return requireInside(gamesDir, File(gamesDir, gameId)).apply { mkdirs() }
    }

    /**
     * Canonical paths resolve ".." and symlinks, so a name like "../x" throws
     * IllegalArgumentException instead of escaping the base.
     */
    private fun requireInside(base: File, file: File): File {
        val basePath = base.canonicalFile.toPath()
        val targetPath = file.canonicalFile.toPath()
        require(targetPath.startsWith(basePath)) { "Path outside games directory: ${file.path}" }
        return file
    }

    /**
     * The name is part of the file name too, so the full path is checked again. For example, "a"
     * gives brametia/a/config_a.json.
     */
    fun getConfigFile(name: String): File =
        requireInside(getGamesDir(), File(getGameDir(name), "config_$name.json"))

    fun getHorizontalBannerFile(name: String, type: String): File =
        requireInside(getGamesDir(), File(getGameDir(name), "horizontal_banner_$name.$type"))

    fun getVerticalBannerFile(name: String, type: String): File =
        requireInside(getGamesDir(), File(getGameDir(name), "vertical_banner_$name.$type"))

    fun getIconFile(name: String, type: String): File =
        requireInside(getGamesDir(), File(getGameDir(name), "icon_$name.$type"))
}
