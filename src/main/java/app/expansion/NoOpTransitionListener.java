/*
 * LayoutTransition listener whose start and end callbacks are empty, so registering it adds no
 * behaviour to a transition and it keeps no state.
 */
package app.expansion;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpTransitionListener implements LayoutTransition.TransitionListener {

    public NoOpTransitionListener() {
    }

    @Override // android.animation.LayoutTransition.TransitionListener
    public final void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
    }

    @Override // android.animation.LayoutTransition.TransitionListener
    public final void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
    }
}
