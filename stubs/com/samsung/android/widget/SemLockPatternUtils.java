package com.samsung.android.widget;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Stand-in for Samsung's SemLockPatternUtils: whether a user's lock screen is secure (PIN, pattern
 * or password). It reads the device's own state for that user from the stock KeyguardManager, so a
 * run sets it where the keyguard is set (under Robolectric, ShadowKeyguardManager.setIsDeviceSecure).
 */
public class SemLockPatternUtils {
    private final Context mContext;

    public SemLockPatternUtils(Context context) {
        mContext = context;
    }

    public boolean isSecure(int userId) {
        KeyguardManager keyguardManager = mContext.getSystemService(KeyguardManager.class);
        return keyguardManager != null && keyguardManager.isDeviceSecure(userId);
    }
}
