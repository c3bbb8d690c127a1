/*
 * Holds the HighlightColor cubic easing; class initialization also runs three
 * AnimatableFactory.tween calls, with 200 and 100 using EasingDefaults.defaultEasing and 400 using
 * HighlightColor.
 */
package app.rennetia;

import app.graphics.ModeDispatcher;

import app.util.AnimatableFactory;
import app.util.CubicEasing;
import app.util.EasingDefaults;

public abstract class AnimationDefaults {
    public static final CubicEasing HighlightColor = new CubicEasing(0.22f, 0.25f, 0.0f, 1.0f);

    static {
        ModeDispatcher mode = EasingDefaults.defaultEasing;
        AnimatableFactory.tween(200, 0, mode, 2);
        AnimatableFactory.tween(400, 0, HighlightColor, 2);
        AnimatableFactory.tween(100, 0, mode, 2);
    }
}
