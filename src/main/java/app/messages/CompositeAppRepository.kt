/*
 * Joins a message store and a package repository behind one object with no state of its own:
 * installed-game lookups go to the package repository, while listing, pending, append, replace and
 * page fetches are passed unchanged to the local store.
 */
package app.messages

import app.almenex.model.AppInfo
import java.util.ArrayList

class CompositeAppRepository(
    val localRepository: MessageStore,
    val packageRepository: PackageRepository
) : MessageStore, PackageRepository {
    override fun getInstalledGames() = packageRepository.getInstalledGames()

    override fun list() = localRepository.list()

    override fun pending() = localRepository.pending()

    override suspend fun append(
        packageName: String,
        version: Int
    ) = localRepository.append(packageName, version)

    override fun replaceAll(apps: ArrayList<AppInfo>) = localRepository.replaceAll(apps)

    override suspend fun fetchPage(): List<*> =
        localRepository.fetchPage()
}
