/*
 * Reads the biometric state and type constants of LockPatternUtils through the Range base, keeping
 * the off state and fingerprint type in fields, and is shared as a lazily created instance.
 */
package app.common.device;

public final class LockPatternHelper extends Range {
    public static LockPatternHelper instance;
    public int fingerprintType;
    public int offState;

    @Override
    public final void initFields() {
        this.offState = getIntField(0, "BIOMETRIC_STATE_OFF");
        // These three results are discarded, so only the off state and the fingerprint type stay
        // available after initFields.
        getIntField(1, "BIOMETRIC_STATE_ON");
        getIntField(0, "BIOMETRIC_TYPE_NONE");
        this.fingerprintType = getIntField(1, "BIOMETRIC_TYPE_FINGERPRINT");
        getIntField(256, "BIOMETRIC_TYPE_FACE");
    }

    @Override
    public final String getClassName() {
        return "com.android.internal.widget.LockPatternUtils";
    }

    public static LockPatternHelper getInstance() {
        if (instance == null) {
            instance = new LockPatternHelper();
        }
        return instance;
    }
}
