package app.camera

import kotlinx.serialization.json.Json

object JsonSerializersSetup {
    // Stored JSON may come from an older or newer app version.
    @JvmField
    val json = Json { ignoreUnknownKeys = true }
}
