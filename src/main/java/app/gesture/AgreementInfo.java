package app.gesture;

/**
 * The user's agreement to diagnostics in agreement mode 1: its code and whether it counts as agreed.
 */
public final class AgreementInfo {
    public Object agreement;
    public boolean agreed;
}
