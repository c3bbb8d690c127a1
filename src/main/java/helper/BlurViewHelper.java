package helper;

import android.content.Context;
import android.provider.Settings;

public final class BlurViewHelper {
    private BlurViewHelper() {}

    /**
     * The id the diagnostics configuration names this device by; empty when the platform gives
     * none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
