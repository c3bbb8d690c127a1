/*
 * Scroll listener that calls the held container's b() on every scroll change, whatever the offsets
 * are.
 */
package app.expansion;

import android.view.View;

import com.google.android.material.chip.SeslExpandableContainer;

public final class ScrollCollapseListener implements View.OnScrollChangeListener {
    public final SeslExpandableContainer container;

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        // Touches the container's static state before acting on it.
        int ignored = SeslExpandableContainer.t;
        // Runs for any delta, zero included, so b() can be called many times during one scroll.
        this.container.b();
    }

    public ScrollCollapseListener(SeslExpandableContainer container) {
        this.container = container;
    }
}
