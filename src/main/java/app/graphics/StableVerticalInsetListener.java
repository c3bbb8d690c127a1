package app.graphics;

import android.view.View;
import android.view.WindowInsets;

/** InsetsListener's kind 1: pads top and bottom, by the stable insets. */
public final class StableVerticalInsetListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        view.setPadding(0, insets.getStableInsetTop(), 0, insets.getStableInsetBottom());
        return view.onApplyWindowInsets(insets);
    }
}
