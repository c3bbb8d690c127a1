/*
 * A Runnable that does one of three jobs, picked by mode. Mode 0 calls F on a BottomSheetBehavior
 * with a view and an int. Mode 1 applies a typeface and style to a TextView while keeping its font
 * variation settings. Any other mode finishes a RecyclerView item swipe: it reposts itself until
 * the item animator is idle and every recorded swipe animation has ended, then calls onSwiped and
 * endSwipe. If the view is detached, the animation was overridden, or the holder has no position,
 * it ends the swipe without calling onSwiped.
 */
package app.sheet;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.event.EffectEvent;
import app.recycler.DelayedRunnable;
import app.recycler.ParcelKey;
import app.recycler.SwipeAnimation;
import app.recycler.SwipeCallback;
import app.recycler.TouchHelper;
import app.text.FontHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run: 0, 1, or any other value.
     */
    public final int mode;
    public final Object target;
    public final Object view;
    /**
     * The style for mode 1, the second argument to F for mode 0, and logged as the swipe direction
     * otherwise.
     */
    public final int direction;

    /**
     * Sets mode to 1 and stores the TextView as view and the typeface as target.
     */
    public DispatchRunnable(TextView textView, Typeface typeface, int i) {
        this.mode = 1;
        view = textView;
        this.target = typeface;
        this.direction = i;
    }

    /**
     * Takes the int first and the mode second; target and view are stored as given and cast in run
     * according to mode.
     */
    public DispatchRunnable(int i, int i2, Object obj, Object obj2) {
        this.mode = i2;
        this.target = obj;
        this.view = obj2;
        this.direction = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        Object view = this.view;
        Object target = this.target;
        int direction = this.direction;
        switch (mode) {
            case 0:
                ((BottomSheetBehavior) target).F((View) view, direction, false);
                return;
            case 1:
                TextView textView = (TextView) view;
                Typeface typeface = (Typeface) target;
                EffectEvent effectEvent = FontHelper.DEFAULT;
                String fontVariationSettings = textView.getFontVariationSettings();
                // Settings are cleared before setTypeface and applied again afterwards, so the
                // previous variation settings end up on the new typeface.
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    FontHelper.applyVariationSettings(textView, null);
                }
                textView.setTypeface(typeface, direction);
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    FontHelper.applyVariationSettings(textView, fontVariationSettings);
                    return;
                }
                return;
            default:
                SwipeAnimation animation = (SwipeAnimation) view;
                ParcelKey viewHolder = animation.viewHolder;
                TouchHelper touchHelper = (TouchHelper) target;
                SwipeCallback swipeCallback = touchHelper.callback;
                RecyclerView recyclerView = touchHelper.recyclerView;
                // Counts as detached when there is no RecyclerView or its B flag is false; the log
                // line reports B as isAttachedToWindow.
                boolean detached = recyclerView == null || !recyclerView.B;
                boolean overridden = animation.overridden;
                // A position of -1 means the holder has none, so the swipe goes to the failure
                // path below.
                if (!detached && !overridden && viewHolder.getPosition() != -1) {
                    Log.i("ItemTouchHelper", "postDispatchSwipe$run: mRecyclerView = " + touchHelper.recyclerView + ", isAttachedToWindow = " + touchHelper.recyclerView.B + ", !anim.mOverridden = " + (!overridden) + ", anim.mViewHolder.getAdapterPosition() = " + viewHolder.getAdapterPosition());
                    DelayedRunnable itemAnimator = touchHelper.recyclerView.getItemAnimator();
                    // While the animator runs, or the loop finds an animation that has not ended,
                    // control breaks out to the repost below and the whole check runs again later.
                    if (itemAnimator == null || !itemAnimator.isRunning()) {
                        ArrayList animations = touchHelper.animations;
                        int size = animations.size();
                        int index = 0;
                        while (true) {
                            // The loop leaves through this branch only once every animation has
                            // ended; an empty list reaches it at once.
                            if (index >= size) {
                                Log.i("ItemTouchHelper", "postDispatchSwipe$run: mCallback.onSwiped anim.mViewHolder = " + viewHolder + ", anim.mViewHolder.itemView = " + viewHolder.itemView + " swipeDir=" + direction);
                                swipeCallback.onSwiped(viewHolder);
                                touchHelper.endSwipe(viewHolder, false);
                                return;
                            } else if (!((SwipeAnimation) animations.get(index)).ended) {
                                break;
                            } else {
                                index++;
                            }
                        }
                    }
                    // Reposting this same instance keeps mode, target and view, so the retry
                    // repeats every check, including attachment.
                    touchHelper.recyclerView.post(this);
                    return;
                }
                // Failure path: onSwiped is not called, and the swipe is ended with the same
                // arguments as in the success path.
                Log.i("ItemTouchHelper", "Failed to call mCallback.onSwiped()!, call seslOnSwipeFailed, flag = 0x" + Integer.toHexString(viewHolder.flags));
                swipeCallback.getClass();
                touchHelper.endSwipe(viewHolder, false);
                return;
        }
    }
}
