package app.camera;

/**
 * Fixed dead zone of a camera lens (x=218, y=9, size=53, x2=163).
 * The values are constant, so all instances are equal.
 */
public final class CameraLensDeadZone {

    /**
     * The class has no fields, so equality only checks the type and every instance equals every
     * other.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraLensDeadZone)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash depends only on constants, so equal instances always hash alike.
        int result = ((Integer.hashCode(218) * 31 + Integer.hashCode(9)) * 31 + Integer.hashCode(53)) * 31;
        return Integer.hashCode(163) + result;
    }

    @Override
    public final String toString() {
        return "CameraLensDeadZone(x=218, y=9, size=53, x2=163)";
    }
}
