/*
 * Pre-draw listener that clears its public flag before every draw, whatever the mode, and returns
 * true so the draw goes ahead.
 */
package androidx.picker.widget;

import android.view.ViewTreeObserver;

public final class PreDrawFlagListener implements ViewTreeObserver.OnPreDrawListener {
    public boolean flag;
    public final int mode;

    public PreDrawFlagListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onPreDraw() {
        switch (mode) {
            case 0:
                flag = false;
                break;
            default:
                flag = false;
                break;
        }
        return true;
    }

}
