/*
 * Wraps a call to Theme.AppTheme as a two-argument function: invoke casts its first argument to
 * the Composer, passes on the three stored values with a flag word, and returns Unit.
 */
package app.theme;

import runtime.ComposeNodeHelper;
import runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import composable.ComposableLambda;

public final class ThemeLambda implements Function2 {
    public final boolean enabled;
    public final boolean selected;
    public final ComposableLambda modifier;

    public ThemeLambda(boolean enabled, boolean selected, ComposableLambda modifier, int type) {
        this.enabled = enabled;
        this.selected = selected;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        Composer composer;
        composer = (Composer) obj;
        ((Integer) obj1).intValue();
        // The flag word comes only from changedFlags(385); the second argument is cast to Integer
        // and nothing more, so a non-Integer value there throws ClassCastException.
        int isSelected = ComposeNodeHelper.changedFlags(385);
        Theme.AppTheme(enabled, selected, modifier, composer, isSelected);
        return Unit.INSTANCE;
    }
}
