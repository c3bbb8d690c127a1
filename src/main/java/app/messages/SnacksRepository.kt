package app.messages

/**
 * Local members delegate to localRepository and remote members to remoteRepository. Nothing is
 * overridden.
 */
class SnacksRepository(
    val localRepository: LocalSnacksRepository,
    val remoteRepository: RemoteSnacksRepository
) : LocalSnacksRepository by localRepository,
    RemoteSnacksRepository by remoteRepository
