/*
 * Bundles a rendered image with its sampling flag, data source and optional disk-cache key.
 */
package app.image.pipeline

import app.state2.Renderable
import sources.DataSource

data class ExecuteResult(
    val image: Renderable,
    val isSampled: Boolean,
    val dataSource: DataSource,
    val diskCacheKey: String?,
)
