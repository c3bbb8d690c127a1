/*
 * Adds no members of its own; it only extends DeadZoneSource.
 */
package app.camera;

public interface LensConfig extends DeadZoneSource {
}
