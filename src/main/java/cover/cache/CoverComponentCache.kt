/*
 * Lazily creates single instances of repositories and stores and caches them in one shared map
 * keyed by Class object. The whole map is dropped when the application Context differs from the
 * one recorded. Each getter first checks the context and then uses getOrPut, so a component is
 * built once and reused until the map is cleared. Composite getters build their dependencies
 * through the same map, so they share cached parts with the simpler getters. clearCache empties
 * the map and forgets the context.
 */
package cover.cache

import android.content.Context
import android.util.Log
import app.gamecache.EnabledAppRepository
import app.gamecache.GameRepository
import app.gamecache.BrameTiaRepositoryImpl
import app.gamecache.InstalledGameSource
import app.messages.CompositeAppRepository
import app.messages.LocalSnacksRepository
import app.messages.MessageStore
import app.messages.PackageRepository
import app.messages.RemoteSnacksRepository
import app.messages.SnacksRepository
import priretor.snacks.BrameTiaHolder
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers

/**
 *  Holds application-wide component instances keyed by class. Not thread-safe.
 */
abstract class CoverComponentCache {
    companion object {
        // Cache stores application-wide singleton instances
        @JvmField
        val instanceCache = LinkedHashMap<Any, Any>()

        // Track which application context was used for the cache
        @JvmField
        var appContextRef: WeakReference<Context>? = null

        /**
         * Clear cache if application context has changed
         */
        @JvmStatic
        fun clearCacheIfContextChanged(context: Context) {
            // Using applicationContext means an Activity and its Application compare as the same
            // context; the !! throws if it is null.
            val appContext = context.applicationContext!!
            // The weak reference lets the old context be collected; a collected referent reads as
            // null and forces the clear branch.
            val cachedContext = appContextRef?.get()

            // The comparison is by identity. A null cached context (first call, after clearCache,
            // or after collection) also takes this branch.
            if (cachedContext == null || cachedContext !== appContext.applicationContext) {
                // Context changed, clear cache
                appContextRef = WeakReference(appContext)
                // The new context is recorded even when the map is empty; logging and clearing
                // happen only when there are entries to drop.
                if (instanceCache.isNotEmpty()) {
                    Log.w(
                        "CoverSingleComponents",
                        "Context changed, clearing cache (" + instanceCache.size + " items)"
                    )
                    Log.i("CoverSingleComponents", "Clearing cache (${instanceCache.size} items)")
                    instanceCache.clear()
                }
            }
        }

        /**
         * Drops every cached instance (AlmeNexImpl.clearCoverComponentsCache calls it by
         * reflection).
         */
        @JvmStatic
        fun clearCache() {
            instanceCache.clear()
            // With the reference null, the next getter call records its context again and finds
            // the map already empty.
            appContextRef = null
        }

        /**
         * Get the [LocalSnacksRepository] singleton instance
         */
        @JvmStatic
        fun getCoverRepository(context: Context): LocalSnacksRepository {
            clearCacheIfContextChanged(context)
            // The key is the LocalSnacksRepository class but the stored value is a GameRepository;
            // the cast throws ClassCastException if another type was put under that key.
            return instanceCache.getOrPut(LocalSnacksRepository::class.java) {
                GameRepository(
                    context.applicationContext,
                    Dispatchers.IO
                )
            } as LocalSnacksRepository
        }

        /**
         * Get [CompositeAppRepository] (composite repository) singleton instance.
         * Also creates and caches its [MessageStore] and [PackageRepository]
         */
        @JvmStatic
        fun getCoverComponent(context: Context): CompositeAppRepository {
            clearCacheIfContextChanged(context)

            // Kotlin's getOrPut does a get, then runs the lambda, then puts the result, so the
            // nested inserts into the same LinkedHashMap inside the lambda are allowed.
            // MessageStore and PackageRepository are cached under their own keys before the
            // composite is stored.
            return instanceCache.getOrPut(CompositeAppRepository::class.java) {
                // Called with the same context as the check above, this finds the recorded context
                // identical and does nothing.
                clearCacheIfContextChanged(context)
                val messageStore = instanceCache.getOrPut(MessageStore::class.java) {
                    EnabledAppRepository(
                        context.applicationContext,
                        Dispatchers.IO
                    )
                } as MessageStore
                clearCacheIfContextChanged(context)
                val packageRepository = instanceCache.getOrPut(PackageRepository::class.java) {
                    InstalledGameSource(
                        context.applicationContext,
                        Dispatchers.IO
                    )
                } as PackageRepository
                CompositeAppRepository(
                    messageStore,
                    packageRepository
                )
            } as CompositeAppRepository
        }

        /**
         * Always throws a [NullPointerException]
         */
        @JvmStatic
        fun throwUnsupported() {
            // Throws whatever the cache state is; nothing is cached or cleared.
            throw NullPointerException()
        }

        /**
         * Get [SnacksRepository] singleton instance.
         * Also creates and caches its [LocalSnacksRepository], [RemoteSnacksRepository]
         * and [BrameTiaHolder]
         */
        @JvmStatic
        fun getCoverViewModel(
            context: Context,
        ): SnacksRepository {
            clearCacheIfContextChanged(context)

            // Build order: the local repository, then the remote repository with its
            // BrameTiaHolder, then the SnacksRepository wrapping both. Each step caches its result
            // before the next step runs.
            return instanceCache.getOrPut(SnacksRepository::class.java) {
                // Going through getCoverRepository means this SnacksRepository and direct callers
                // of getCoverRepository share one LocalSnacksRepository instance.
                val localRepository = getCoverRepository(context)
                clearCacheIfContextChanged(context)
                val remoteRepository = instanceCache.getOrPut(RemoteSnacksRepository::class.java) {
                    val appContext = context.applicationContext
                    clearCacheIfContextChanged(context)
                    // The holder gets its own class key, so it stays in the map as a separate
                    // entry next to the remote repository.
                    val holder = instanceCache.getOrPut(BrameTiaHolder::class.java) {
                        BrameTiaHolder(context.applicationContext)
                    } as BrameTiaHolder

                    // The value stored under the RemoteSnacksRepository key is a
                    // BrameTiaRepositoryImpl; the cast after getOrPut relies on that type
                    // relationship.
                    BrameTiaRepositoryImpl(
                        appContext,
                        holder,
                        Dispatchers.IO
                    )
                } as RemoteSnacksRepository
                SnacksRepository(
                    localRepository,
                    remoteRepository
                )
            } as SnacksRepository
        }
    }
}
