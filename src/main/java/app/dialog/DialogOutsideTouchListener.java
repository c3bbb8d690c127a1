package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A {@link View.OnTouchListener} that forwards touches outside a dialog's content area to the dialog.
 *
 * <p>When a touch lands outside the content (offset by the given insets), a copy of the event is
 * dispatched to the dialog. An {@link MotionEvent#ACTION_UP} is turned into
 * {@link MotionEvent#ACTION_OUTSIDE} before it is dispatched.</p>
 */
public final class DialogOutsideTouchListener implements View.OnTouchListener {
    /**
     * The target dialog.
     */
    public final Dialog dialog;

    /**
     * The left inset (in pixels) used to derive the dialog content rectangle.
     */
    public final int insetLeft;

    /**
     * The top inset (in pixels) used to derive the dialog content rectangle.
     */
    public final int insetTop;

    /**
     * Constructor
     * @param dialog The target dialog
     * @param contentInsets Insets used to derive the content rectangle within the window
     */
    public DialogOutsideTouchListener(Dialog dialog, Rect contentInsets) {
        // contentInsets must not be null. Only its left and top edges are kept, because the right
        // and bottom edges come from the content view's own size.
        this.dialog = dialog;
        this.insetLeft = contentInsets.left;
        this.insetTop = contentInsets.top;
        // The touch slop is queried but its value is not used
        ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    /**
     * Forwards touches outside the dialog content to the dialog.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Find the dialog content view
        View v = view.findViewById(android.R.id.content);

        // Compute the content bounds using the configured insets
        int l = v.getLeft() + this.insetLeft;
        // Right and bottom edges are the shifted left and top plus the content size. For example,
        // left 10, inset 24 and width 300 give l=34 and r=334.
        int r = l + v.getWidth();
        int t = v.getTop() + this.insetTop;
        int b = t + v.getHeight();

        // Returns false (allow default handling) if the touch is inside content bounds
        if (new RectF(l, t, r, b).contains(motionEvent.getX(), motionEvent.getY()))
            return false;

        // An ACTION_UP outside the content is forwarded as ACTION_OUTSIDE
        var m = MotionEvent.obtain(motionEvent);
        // Only the obtained copy is changed, so the caller's event keeps ACTION_UP. Down and move
        // events are forwarded with their action unchanged.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            m.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // This runs for every touch outside the content. The dialog's return value decides whether
        // the touch is consumed.
        view.performClick();
        return dialog.onTouchEvent(m);
    }
}
