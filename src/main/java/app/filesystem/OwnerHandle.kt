/*
 * Pairs an owner token with the plugin's last update time.
 */
package app.filesystem

data class OwnerHandle(val token: String, val pluginUpdateTime: Long)
