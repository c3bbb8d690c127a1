/*
 * Abstract FlowSupplier subtype that adds no members of its own.
 */
package app.filesystem;

public abstract class FsManagerBase extends FlowSupplier {
}
