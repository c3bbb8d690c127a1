package app.cache.pagestate

/**
 * An entry of the item palette at the head of the sticker sheet: a D-day (GalleryIdle, shown as
 * D-31), a photo (GalleryLoading) or today's date (GalleryError).
 */
sealed interface GalleryState

data object GalleryIdle : GalleryState

data object GalleryLoading : GalleryState

data object GalleryError : GalleryState
