/*
 * Builds enter and exit effects for an animated-visibility block and composes its content through
 * them. When the composer allows composition, invoke builds four tweens with ColorDefaults easings
 * and reads the color held in visibleState. It then adds a ColorEffect to a base enter transition
 * and to a base exit transition, and wraps the stored modifier, offsets, tint and content in an
 * AnimatedContentBlock lambda. Everything goes to b together with the colors transition state;
 * otherwise the group is skipped.
 */
package app.rennetia;

import app.runtime.AnimatedFloat;
import app.runtime.Composer;
import app.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.animation.ColorEffect;
import app.animation.EffectConfig;
import app.animation.EnterEffect;
import app.animation.ExitEffect;
import app.animation.TransitionBuilders;

import app.util.AnimatableFactory;
import app.util.Transition;
import app.util.TransitionState;

import app.composable.ComposableLambda;
import app.composable.ComposableLambdas;

import app.modifier.Modifier2;

import app.paint.ColorValue;
import app.paint.MatrixStyle;

public final class AnimatedVisibilityRenderer implements Function2 {
    public final TransitionState colors;
    public final MutableState visibleState;
    public final Modifier2 modifier;
    public final float offsetX;
    public final float offsetY;
    public final MatrixStyle tint;
    public final ComposableLambda content;

    public AnimatedVisibilityRenderer(TransitionState colors, MutableState visibleState, Modifier2 modifier, float offsetX, float offsetY, MatrixStyle tint, ComposableLambda content) {
        this.colors = colors;
        this.visibleState = visibleState;
        this.modifier = modifier;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.tint = tint;
        this.content = content;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Integer) obj2).intValue();
        // Passes bit 0 of the incoming flags, and whether the low two bits differ from 2, to
        // shouldCompose; when it returns false, skipGroup is called instead of building anything.
        if(composer.shouldCompose(iIntValue & 1, (iIntValue & 3) != 2)) {
            // The two enter-side tweens take 150 with DarkTint easing and 350 with LightTint
            // easing as their leading arguments.
            Transition exitColor = AnimatableFactory.tween(150, 0, ColorDefaults.DarkTint, 2);
            Transition enterColor = AnimatableFactory.tween(350, 0, ColorDefaults.LightTint, 2);
            AnimatedFloat colorVisible = this.visibleState;
            long backgroundColor = ((ColorValue) colorVisible.getValue()).value;
            // The enter effect is the base enter transition driven by the 150 tween, plus a
            // ColorEffect that starts from the color just read and is driven by the 350 tween.
            EnterEffect enterTransition = TransitionBuilders.enter(exitColor, 2).plus(new EnterEffect(new EffectConfig(null, null, null, new ColorEffect(0.8f, backgroundColor, enterColor), null, 55)));
            // The exit side mirrors the enter side with its own tweens: 150 with DefaultBackground
            // for the base exit and 250 with DefaultTint for the color effect; those easings are
            // the same instances as DarkTint and LightTint.
            Transition frameDuration = AnimatableFactory.tween(150, 0, ColorDefaults.DefaultBackground, 2);
            Transition strokeWidth = AnimatableFactory.tween(250, 0, ColorDefaults.DefaultTint, 2);
            long backgroundColor2 = ((ColorValue) colorVisible.getValue()).value;
            ExitEffect exitTransition = TransitionBuilders.exit(frameDuration, 2).plus(new ExitEffect(new EffectConfig(null, null, null, new ColorEffect(0.8f, backgroundColor2, strokeWidth), null, 55)));
            // The content block captures this renderer's modifier, both offsets, the tint and the
            // content; the fixed integer is the key handed to rememberLambda together with the
            // composer.
            ComposableLambda lambda = ComposableLambdas.rememberLambda(-277361867, new AnimatedContentBlock(this.modifier, this.offsetX, this.offsetY, this.tint, this.content), composer);
            androidx.compose.animation.b_2.b(this.colors, null, enterTransition, exitTransition, null, lambda, composer, 196608);
        } else {
            composer.skipGroup();
        }

        return Unit.INSTANCE;
    }
}
