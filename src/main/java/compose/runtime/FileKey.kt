/*
 * A cache key made of a file, a strategy and options. File equality and hashing go through the
 * strategy's matches and hashOf, so those two must agree for the key to work in hash maps.
 */
package compose.runtime

import app.state2.Marker
import java.io.File
import resolve.FileStrategy

class FileKey(
    val file: File,
    val strategy: FileStrategy,
    val options: Marker
) {
    override fun hashCode(): Int {
        var result = strategy.hashCode()
        result = 31 * result + strategy.hashOf(file)
        result = 31 * result + options.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FileKey &&
            strategy == other.strategy &&
            strategy.matches(file, other.file) &&
            options == other.options
    }
}
