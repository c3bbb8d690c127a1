package analytics.sdk;

/**
 * Stand-in for the analytics SDK's configuration (a shrunk class in the app). Holds what the app
 * sets before it builds the SDK's instance.
 */
public class Configuration {
    /** A mode number the app sets (-1: none chosen). Kept as given. */
    public int mode;
    /** Whether the tracker records at all. */
    public boolean enabled;
}
