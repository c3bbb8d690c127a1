/*
 * Moves a view along with any insets animation whose type mask has bit 8 set. onPrepare records
 * the view's on-screen y before the layout changes. onStart measures the new y and offsets the
 * view back by the difference. onProgress interpolates that offset through ButtonSide.lerp using
 * the animation's interpolated fraction, and onEnd clears it. The calls must come in this order,
 * because each step reads the value the one before it stored.
 */
package app.sheet;

import android.view.View;
import android.view.WindowInsetsAnimation;

import app.helper.SharedObjectHolder;
import app.math.ButtonSide;
import app.view.InsetsAnimation;
import app.view.InsetsAnimationBase;
import app.view.WindowInsetsCompat;

import java.util.List;

public final class InsetsAnimationCallback extends InsetsAnimationBase {
    public int endTranslation;
    public int startTranslation;
    public final View view;
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the y coordinate.
     */
    public final int[] locationOnScreen = new int[2];

    public InsetsAnimationCallback(View view) {
        super(0);
        this.view = view;
    }

    @Override // app.view.InsetsAnimationBase
    public final void onEnd(InsetsAnimation insetsAnimation) {
        // Resets the translation so the view ends at its laid-out position.
        if ((((WindowInsetsAnimation) insetsAnimation.impl.animation).getTypeMask() & 8) != 0) {
            this.view.setTranslationY(0.0f);
        }
    }

    @Override // app.view.InsetsAnimationBase
    public final void onPrepare(InsetsAnimation insetsAnimation) {
        if ((((WindowInsetsAnimation) insetsAnimation.impl.animation).getTypeMask() & 8) != 0) {
            View view = this.view;
            view.getLocationOnScreen(this.locationOnScreen);
            this.startTranslation = this.locationOnScreen[1];
        }
    }

    @Override // app.view.InsetsAnimationBase
    public final WindowInsetsCompat onProgress(WindowInsetsCompat windowInsetsCompat, List list) {
        // Only the first matching animation drives the translation; the loop stops after it.
        for (InsetsAnimation insetsAnimation : (List<InsetsAnimation>) list) {
            if ((((WindowInsetsAnimation) insetsAnimation.impl.animation).getTypeMask() & 8) != 0) {
                float translation = ButtonSide.lerp(this.endTranslation, ((WindowInsetsAnimation) insetsAnimation.impl.animation).getInterpolatedFraction(), 0);
                View view = this.view;
                view.setTranslationY(translation);
                break;
            }
        }
        return windowInsetsCompat;
    }

    @Override // app.view.InsetsAnimationBase
    public final SharedObjectHolder onStart(InsetsAnimation insetsAnimation, SharedObjectHolder sharedObjectHolder) {
        if ((((WindowInsetsAnimation) insetsAnimation.impl.animation).getTypeMask() & 8) != 0) {
            View view = this.view;
            view.getLocationOnScreen(this.locationOnScreen);
            int i = this.locationOnScreen[1];
            int i2 = this.startTranslation;
            // Example: a start y of 1000 and a new y of 700 give an offset of 300, so the view is
            // drawn at 700 + 300 = 1000, its old place.
            this.endTranslation = i2 - i;
            view.setTranslationY(i2 - i);
        }
        return sharedObjectHolder;
    }
}
