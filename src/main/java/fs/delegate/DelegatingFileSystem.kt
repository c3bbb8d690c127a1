/*
 * Wraps another okio FileSystem and forwards each operation to it. Only metadataOrNull,
 * openReadOnly and source pass their path through checkArguments first, which accepts it
 * unchanged; the other overrides forward directly. Closing the wrapper closes the delegate.
 */
package fs.delegate

import okio.FileHandle
import okio.FileMetadata
import okio.FileSystem
import okio.Path
import okio.Sink
import okio.Source

// FileSystem that forwards every call to [delegate]; a symlink target in the
// returned metadata is passed through a fresh FileMetadata.
internal class DelegatingFileSystem(
    private val delegate: FileSystem,
) : FileSystem() {

    override fun metadataOrNull(path: Path): FileMetadata? {
        checkArguments(path, "metadataOrNull", "path")
        // A path the delegate does not find yields null without building any metadata.
        val meta = delegate.metadataOrNull(path) ?: return null
        // Metadata without a symlink target is returned as the delegate produced it; otherwise
        // every field, extras included, is copied into a new FileMetadata with the same values.
        val symlinkTarget = meta.symlinkTarget ?: return meta
        return FileMetadata(
            isRegularFile = meta.isRegularFile,
            isDirectory = meta.isDirectory,
            symlinkTarget = symlinkTarget,
            size = meta.size,
            createdAtMillis = meta.createdAtMillis,
            lastModifiedAtMillis = meta.lastModifiedAtMillis,
            lastAccessedAtMillis = meta.lastAccessedAtMillis,
            extras = meta.extras,
        )
    }

    override fun openReadOnly(file: Path): FileHandle {
        checkArguments(file, "openReadOnly", "file")
        return delegate.openReadOnly(file)
    }

    override fun source(file: Path): Source {
        checkArguments(file, "source", "file")
        return delegate.source(file)
    }

    /**
     * Canonicalization and the operations below skip checkArguments, so their paths reach the
     * delegate without the hook.
     */
    override fun canonicalize(path: Path): Path = delegate.canonicalize(path)

    override fun list(dir: Path): List<Path> = delegate.list(dir)

    override fun listOrNull(dir: Path): List<Path>? = delegate.listOrNull(dir)

    override fun openReadWrite(file: Path, mustCreate: Boolean, mustExist: Boolean): FileHandle =
        delegate.openReadWrite(file, mustCreate, mustExist)

    override fun sink(file: Path, mustCreate: Boolean): Sink = delegate.sink(file, mustCreate)

    override fun appendingSink(file: Path, mustExist: Boolean): Sink =
        delegate.appendingSink(file, mustExist)

    override fun createDirectory(dir: Path, mustCreate: Boolean) =
        delegate.createDirectory(dir, mustCreate)

    override fun atomicMove(source: Path, target: Path) = delegate.atomicMove(source, target)

    override fun delete(path: Path, mustExist: Boolean) = delegate.delete(path, mustExist)

    override fun createSymlink(source: Path, target: Path) = delegate.createSymlink(source, target)

    /**
     * Wrapping a delegate that prints as X gives DelegatingFileSystem(X); a subclass prints its
     * own simple name instead.
     */
    override fun toString(): String = "${this::class.simpleName}($delegate)"

    /**
     * Closing this wrapper closes the delegate too, so a delegate shared elsewhere is closed for
     * every user.
     */
    override fun close() = delegate.close()

    companion object {
        // Hook for path arguments; every path is accepted unchanged.
        @JvmStatic
        fun checkArguments(path: Path, functionName: String, parameterName: String) {
        }
    }
}
