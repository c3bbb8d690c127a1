package com.samsung.android.app;

/**
 * Stand-in for Samsung's SemDualAppManager (the second-profile copy of messenger apps). The profile
 * id comes from the Java system property sem.dualapp.profile_id, so a run can give the device a
 * dual-app profile; unset, there is none (-10000, no user).
 */
public class SemDualAppManager {
    public static int getDualAppProfileId() {
        try {
            return Integer.parseInt(System.getProperty("sem.dualapp.profile_id", "-10000"));
        } catch (NumberFormatException e) {
            return -10000;
        }
    }
}
