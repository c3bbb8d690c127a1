package android.view;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands for the framework's Samsung-only View members semSetRoundedCorners and
 * semSetRoundedCornerColor (the platform draws rounded corners of the given color over the
 * view's corners). Stock View has neither: the stand-in keeps what each view asked for.
 */
public final class SemView {
    /** Corner mask and color requested per view. */
    public static final Map<View, int[]> roundedCorners = new WeakHashMap<>();

    private SemView() {}

    public static void setRoundedCorners(View view, int corners) {
        int[] current = roundedCorners.get(view);
        roundedCorners.put(view, new int[] {corners, current == null ? 0 : current[1]});
    }

    public static void setRoundedCornerColor(View view, int corners, int color) {
        roundedCorners.put(view, new int[] {corners, color});
    }
}
