/*
 * Touch listener whose mode c picks one of three behaviours: consume only presses, consume touches
 * that land on a child, or give haptic feedback on release.
 */
package androidx.picker.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import id.FontProviderLoader;

public final class l_2 implements View.OnTouchListener {
    public final int c;

    public l_2(int i) {
        this.c = i;
    }

    @Override // View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.c) {
            case 0:
                // Consumes the event only for action 0 (ACTION_DOWN), so later events of the
                // gesture return false here.
                return motionEvent.getAction() == 0;
            case 1:
                if (!(view instanceof ViewGroup)) {
                    return true;
                }
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                ViewGroup viewGroup = (ViewGroup) view;
                // Children are tested from last to first, so the one drawn on top wins; bounds use
                // getX and getY, which include translation, with the left and top edges inside and
                // the right and bottom edges outside.
                int childCount = viewGroup.getChildCount() - 1;
                View childAt;
                while (true) {
                    if (childCount < 0) {
                        childAt = null;
                        break;
                    }
                    childAt = viewGroup.getChildAt(childCount);
                    float x2 = childAt.getX();
                    float y2 = childAt.getY();
                    if (x >= x2 && y >= y2 && x < childAt.getWidth() + x2 && y < childAt.getHeight() + y2) {
                        break;
                    }
                    childCount--;
                }
                return childAt != null;
            default:
                if (motionEvent.getAction() != 1) {
                    return false;
                }
                // Action 1 is ACTION_UP; feedback fires then, and returning false lets the view
                // still handle the event.
                view.performHapticFeedback(FontProviderLoader.getHapticFeedbackConstant(38));
                return false;
        }
    }
}
