package app.inject;

import androidx.lifecycle.r0_2;

public final class ActivityComponent implements de.e_2, ge.a_2 {
    public final r0_2 owner;
    public final SwitchingProvider widgetEditorProvider;
    public final SwitchingProvider overviewProvider;
    public final SwitchingProvider selectorProvider;

    public ActivityComponent(MainComponent mainComponent, ScopedComponent scopedComponent, r0_2 owner) {
        this.owner = owner;
        // Each index must match a branch in SwitchingProvider.get or the call throws; only index 0
        // uses this owner.
        this.widgetEditorProvider = new SwitchingProvider(mainComponent, this, 0);
        this.overviewProvider = new SwitchingProvider(mainComponent, this, 1);
        this.selectorProvider = new SwitchingProvider(mainComponent, this, 2);
    }
}
