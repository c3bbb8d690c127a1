/*
 * Runs one view action chosen by kind. Kinds 0 and 1 set and clear the pressed state, and any
 * other kind asks the input method manager to show the soft keyboard for the view.
 */
package app.graphics;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ViewRunnable implements Runnable {
    public final int kind;
    public final View view;

    public ViewRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        View view = this.view;

        switch (kind) {
            case 0:
                view.setPressed(true);
                break;
            case 1:
                view.setPressed(false);
                break;
            case 2:
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT. The default branch passes 0, meaning
                // no flags, and looks the service up by its string name instead of by class.
                view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, 1);
                break;
            default:
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                break;
        }
    }
}
