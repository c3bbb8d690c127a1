/*
 * ValueAnimator that records its float values and both kinds of listener in its own fields
 * alongside the base class, so clone() can rebuild an equivalent animator through create(). It
 * also keeps its target only behind a weak reference. create() is the only place the two lists are
 * allocated, so listeners can be added only to instances it builds.
 */
package app.expansion;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class TrackingAnimator extends ValueAnimator {
    public ArrayList animatorListeners;
    public ArrayList updateListeners;
    public float[] values;
    public WeakReference targetRef;

    @Override
    public final void addListener(Animator.AnimatorListener animatorListener) {
        super.addListener(animatorListener);
        this.animatorListeners.add(animatorListener);
    }

    @Override
    public final TrackingAnimator clone() {
        // Only the values and both listener lists carry over; the target and timing settings keep
        // create()'s defaults.
        TrackingAnimator create = create(this.values);
        if (this.updateListeners != null) {
            Iterator it = this.updateListeners.iterator();
            while (it.hasNext()) {
                create.addUpdateListener((ValueAnimator.AnimatorUpdateListener) it.next());
            }
        }
        if (this.animatorListeners != null) {
            Iterator it2 = this.animatorListeners.iterator();
            while (it2.hasNext()) {
                // Goes through the overridden add methods, so the copy records the listeners in
                // its own lists too.
                create.addListener((Animator.AnimatorListener) it2.next());
            }
        }
        return create;
    }

    @Override
    public final void addUpdateListener(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        super.addUpdateListener(animatorUpdateListener);
        this.updateListeners.add(animatorUpdateListener);
    }

    @Override
    public final void setTarget(Object obj) {
        // The cast requires a View or null; any other target throws ClassCastException before the
        // base class sees it.
        this.targetRef = new WeakReference((View) obj);
        super.setTarget(obj);
    }

    public static TrackingAnimator create(float... fArr) {
        TrackingAnimator trackingAnimator = new TrackingAnimator();
        trackingAnimator.setFloatValues(fArr);
        trackingAnimator.values = fArr;
        trackingAnimator.updateListeners = new ArrayList();
        trackingAnimator.animatorListeners = new ArrayList();
        return trackingAnimator;
    }
}
