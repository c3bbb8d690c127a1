package app.config;

/**
 * The diagnostics configuration that the launcher builds once per process: service and device
 * ids, the agreement and whether it counts as agreed, and the application context. In agreement
 * mode 1 the agreement is kept in agreementInfo instead.
 */
public final class AnalyticsConfig {
    public Object serviceId;
    public Object deviceId;
    public Object agreement;
    public Object context;
    public boolean agreed;
    public Object agreementInfo;
}
