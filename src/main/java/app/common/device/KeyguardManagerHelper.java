/*
 * Reports android.app.KeyguardManager as this Range subclass's class name.
 */
package app.common.device;

public final class KeyguardManagerHelper extends Range {
    public static KeyguardManagerHelper instance;

    @Override
    public final String getClassName() {
        return "android.app.KeyguardManager";
    }
}
