/*
 * Pads a view to keep its content clear of the stable system insets, then lets the view apply the
 * insets as usual and returns its result. Kind 0 pads only the bottom, and any other kind pads top
 * and bottom.
 */
package app.graphics;

import android.view.View;
import android.view.WindowInsets;

import com.samsung.android.priretor.view.CoverLauncherAppPickerActivity;
import com.samsung.android.almenex.view.AboutActivity;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                int[][] devMembers = AboutActivity.devMemberResources;
                // setPadding replaces all four sides, so any left, right or top padding set by the
                // layout is reset to 0 here.
                view.setPadding(0, 0, 0, insets.getStableInsetBottom());
                return view.onApplyWindowInsets(insets);
            default:
                int insetType = CoverLauncherAppPickerActivity.DEFAULT_FLAG;
                view.setPadding(0, insets.getStableInsetTop(), 0, insets.getStableInsetBottom());
                return view.onApplyWindowInsets(insets);
        }
    }
}
