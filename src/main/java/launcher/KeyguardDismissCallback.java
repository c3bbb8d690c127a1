/*
 * Ends a keyguard dismiss for the auth activity. On success it starts the stored package's launch
 * intent, or only logs when the package has none; on cancel or error it only logs. Every path
 * finishes the activity.
 */
package launcher;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.util.Log;

/**
 * Once the fingerprint has dismissed the keyguard, opens the package the auth screen was started
 * for. The auth screen closes however the dismiss ends.
 */
public final class KeyguardDismissCallback extends KeyguardManager.KeyguardDismissCallback {
    public final Activity activity;
    public final String packageName;

    public KeyguardDismissCallback(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public final void onDismissSucceeded() {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Log.i("FingerPrintAuthActivity", "no launch intent for " + packageName);
        } else {
            // NEW_TASK starts the app in its own task instead of on the auth activity's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        // Finishing comes after the launch request, so the auth screen leaves once the app has
        // been asked to start.
        activity.finish();
    }

    @Override
    public final void onDismissCancelled() {
        Log.d("FingerPrintAuthActivity", "onDismissCancelled");
        activity.finish();
    }

    @Override
    public final void onDismissError() {
        Log.d("FingerPrintAuthActivity", "onDismissError");
        activity.finish();
    }
}
