package dma;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The diagnostic agent app that receives the diagnostics configuration.
 */
public final class DmaUtil {
    public static final String TAG = "DIAGMON_SDK";
    public static final String AGENT_PACKAGE = "com.sec.android.diagmonagent";

    private DmaUtil() {}

    /**
     * 0 when the agent is not installed; 1 when it is, and then the agreement travels in the
     * configuration's agreementInfo.
     */
    public static int getDmaMode(Context context) {
        try {
            context.getPackageManager().getPackageInfo(AGENT_PACKAGE, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
