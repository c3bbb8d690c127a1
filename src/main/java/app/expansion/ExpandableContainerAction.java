/*
 * Runnable that acts on a SeslExpandableContainer in one of two ways chosen by mode: mode 1 calls
 * the container's b() only while its m field is false, and every other mode passes m to
 * k.setExpanded.
 */
package app.expansion;

import com.google.android.material.chip.SeslExpandableContainer;

public final class ExpandableContainerAction implements Runnable {
    public final int mode;
    public final SeslExpandableContainer container;

    public ExpandableContainerAction(SeslExpandableContainer seslExpandableContainer, int i) {
        this.mode = i;
        this.container = seslExpandableContainer;
    }

    @Override
    public final void run() {
        // Mode 0 and the default branch run identical code, so any mode other than 1, negative
        // values included, behaves like 0.
        switch (this.mode) {
            case 0:
                SeslExpandableContainer seslExpandableContainer = this.container;
                seslExpandableContainer.k.setExpanded(seslExpandableContainer.m);
                return;
            case 1:
                SeslExpandableContainer seslExpandableContainer2 = this.container;
                if (!seslExpandableContainer2.m) {
                    seslExpandableContainer2.b();
                    return;
                }
                return;
            default:
                SeslExpandableContainer seslExpandableContainer3 = this.container;
                seslExpandableContainer3.k.setExpanded(seslExpandableContainer3.m);
                return;
        }
    }
}
