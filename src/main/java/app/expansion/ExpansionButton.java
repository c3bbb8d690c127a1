/*
 * Image button that shows an extra drawable state while expanded and restarts its countdown each
 * time it is made visible.
 */
package app.expansion;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.almenex.R;

public final class ExpansionButton extends ImageView {
    public final AutoHideTimer autoHideTimer;
    public boolean expanded;

    public ExpansionButton(Context context) {
        super(context, null, -1);
        setElevation(getResources().getDimension(R.dimen.expansion_button_elevation));
        int integer = context.getResources().getInteger(R.integer.expansion_button_duration);
        long j = integer;
        // The one integer resource, in milliseconds, serves as both the total time and the tick
        // interval.
        this.autoHideTimer = new AutoHideTimer(j, j);
    }

    @Override
    public final int[] onCreateDrawableState(int i) {
        // Two extra slots are reserved beyond what the caller asks for, leaving room for the
        // merged expanded state.
        int[] drawableState = super.onCreateDrawableState(i + 2);
        if (this.expanded) {
            View.mergeDrawableStates(drawableState, new int[]{R.attr.state_expansion_button_expanded});
        }
        return drawableState;
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        // 0 is View.VISIBLE; cancelling before starting makes each show restart the countdown from
        // its full duration instead of leaving an earlier run going.
        if (i == 0) {
            AutoHideTimer autoHideTimer = this.autoHideTimer;
            autoHideTimer.cancel();
            autoHideTimer.start();
        }
    }

    public void setAutomaticDisappear(boolean z) {
        this.autoHideTimer.cancel();
    }

    public void setExpanded(boolean z) {
        this.expanded = z;
        refreshDrawableState();
    }

    public void setFloated(boolean z) {
        refreshDrawableState();
    }
}
