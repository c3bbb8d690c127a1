/*
 * Handles a request, identified by a package name, to unlock the device. On a secure lock screen
 * it turns the screen on, shows itself over the lock screen and sets its layout. It then starts
 * lockscreen fingerprint authentication and asks the keyguard to dismiss, giving the callback the
 * package name.
 */
package com.samsung.android.priretor.view;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.receiver.AppCompatBaseActivity;

import com.samsung.android.almenex.R;
import com.samsung.android.widget.SemLockPatternUtils;

import launcher.KeyguardDismissCallback;

import app.common.device.KeyguardManagerHelper;

public class FingerPrintAuthActivity extends AppCompatBaseActivity {

    public FingerPrintAuthActivity activity;
    public KeyguardManager keyguardManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        keyguardManager = (KeyguardManager) getSystemService("keyguard");
        // With no secure lock set, the window flags and the layout are skipped, but the intent is
        // still handled.
        if (new SemLockPatternUtils(this).isSecure(ActivityManager.getCurrentUser())) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
            setContentView((int) R.layout.cover_launcher_activity_finger_print_auth_request_layout);
        }
        Intent intent = getIntent();
        Log.d("FingerPrintAuthActivity", "onCreate");
        if (intent != null && intent.getExtras() != null) {
            // The "" default means a missing key and an empty value both stop at the emptiness
            // check below.
            String string = intent.getExtras().getString("key_package_name", "");
            if (TextUtils.isEmpty(string)) {
                Log.i("FingerPrintAuthActivity", "packageName is null");
                return;
            }
            // The helper is created on first use and kept in a static field for later calls.
            if (KeyguardManagerHelper.instance == null) {
                KeyguardManagerHelper.instance = new KeyguardManagerHelper();
            }
            // Fingerprint authentication is started before the dismiss request.
            KeyguardManagerHelper.instance.callKeyguardMethod(keyguardManager, "semStartLockscreenFingerprintAuth", null);
            // The callback receives this activity and the requested package name for when the
            // keyguard answers.
            keyguardManager.requestDismissKeyguard(this, new KeyguardDismissCallback(this, string));
            return;
        }
        Log.i("FingerPrintAuthActivity", "intent or bundle is null");
    }

}
