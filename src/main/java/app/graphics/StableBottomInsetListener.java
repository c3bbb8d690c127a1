package app.graphics;

import android.view.View;
import android.view.WindowInsets;

/** InsetsListener's kind 0: pads only the bottom, by the stable bottom inset. */
public final class StableBottomInsetListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // setPadding replaces any existing padding, left and right included. The insets
        // are still passed on for default handling.
        view.setPadding(0, 0, 0, insets.getStableInsetBottom());
        return view.onApplyWindowInsets(insets);
    }
}
