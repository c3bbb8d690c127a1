/*
 * Lets callers obtain an implementation's ReleaseGuard, through which they can check its released
 * flag.
 */
package app.resource;

public interface ResourceProvider {
    public abstract ReleaseGuard getReleaseGuard();
}
