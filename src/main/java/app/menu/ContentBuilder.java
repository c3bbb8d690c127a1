/*
 * Composes a text field. It resolves default arguments, forces one line when singleLine is set,
 * and builds a LayoutState from the keyboard settings' imeAction. It also remembers a ScopedLambda
 * tied to the measure scope and the callback. Everything then goes to MathUtils.render with the
 * change bits repacked. After the restart group ends, a ClearHistoryAction holding the resolved
 * arguments is registered so the composable can run again.
 */
package app.menu;

import runtime.Composer;
import runtime.ComposerConstants;
import runtime.FontResolver;

import input.DefaultFlags;
import input.LayoutState;
import input.MaxLines;
import input.MeasureScopeImpl;

import callbacks.ScopedLambda;
import dimens.ChannelFactory;
import locale.ChildFlags;
import compose.ComposableLambda;
import ui.Modifier2;
import drawing.MatrixState;
import text.TextStyle;
import app.graphics.ModeDispatcher;

import kotlin.jvm.functions.Function1;

public abstract class ContentBuilder {
    static {
        float i = 40;
        ChannelFactory.create(i, i);
    }

    public static final void TextFieldContent(MeasureScopeImpl measureScopeImpl, Function1 function1, Modifier2 modifier, boolean enabled, TextStyle style, KeyboardSettings value, ConfigHolder configHolder, boolean singleLine, int minLines, int maxLines, ModeDispatcher modeDispatcher, Function1 function12, MatrixState matrixState, ComposableLambda composableLambda, Composer composer, int i) {
        int k = 0;
        ModeDispatcher modeDispatcher1;
        Function1 function13;
        composer.startRestartGroup(1804514146);
        // j collects one slot value per argument from the composer: measureScopeImpl adds 4 if
        // changed or 2 if not, function1 adds 32 or 16, and modifier adds 256 or 128. The
        // constants fill the slots that are not checked.
        int j = i | ((composer.changed(measureScopeImpl)) ? 4 : 2) | ((composer.changedInstance(function1)) ? 32 : 16) | ((composer.changed(modifier)) ? 256 : 128);

        j |= 0x6C00 | ((composer.changed(style)) ? 131072 : 65536);
        j |= ((composer.changed(configHolder)) ? 8388608 : 4194304) | 0x10000000;

        // shouldExecute gets bit 0 of j and whether the masked bits differ from the pattern with
        // 2, the unchanged value, in every three-bit slot.
        if (composer.shouldExecute(j & 1, (0x12492493 & j) != 306783378)) {
            composer.startDefaults();
            int dirty;
            if ((i & 0x1) == 0 || composer.getDefaultsInvalid()) {
                // When defaults apply, the passed enabled, minLines, maxLines and both callbacks
                // are ignored. Example: multi-line gets minLines 1 with maxLines
                // Integer.MAX_VALUE.
                minLines = 1;
                dirty = j & 0x8FFFFFFF;
                function13 = DefaultCallbacks.INSTANCE;
                modeDispatcher1 = DefaultFlags.DEFAULT;
                enabled = true;
                maxLines = singleLine ? 1 : Integer.MAX_VALUE;
            } else {
                // The caller's values are used as passed and the defaults group is skipped.
                composer.skipToGroupEnd();
                dirty = j & 0x8FFFFFFF;
                modeDispatcher1 = modeDispatcher;
                function13 = function12;
            }
            composer.endDefaults();
            Object defaults = LayoutState.defaults;
            int imeAction = value.imeAction;
            MaxLines maxLines1 = new MaxLines(imeAction);
            // -1 means no explicit action was set.
            if (imeAction == -1)
                maxLines1 = null;
            // Without an action l becomes 1; otherwise it is the value of the MaxLines built from
            // imeAction.
            int l = (maxLines1 != null) ? maxLines1.value : 1;
            ChildFlags childFlags = ChildFlags.EMPTY;
            LayoutState layoutState = new LayoutState(singleLine, 0, true, 1, l, childFlags);
            boolean multiLine = !singleLine;
            // singleLine overrides both line limits: with singleLine true and maxLines 5 passed,
            // render still gets 1 and 1.
            int maxLinesValue = singleLine ? 1 : maxLines;
            int minLinesValue = singleLine ? 1 : minLines;
            // changed is 1 when measureScopeImpl's slot reads 4 or function1's slot reads 32, that
            // is, when either was reported changed.
            int changed = (((dirty & 0xE) == 4) ? 1 : 0) | (((dirty & 0x70) == 32) ? 1 : k);
            Object object = composer.rememberedValue();

            // The lambda is rebuilt after such a change, or on first composition when nothing is
            // remembered yet.
            if (changed != 0 || object == ComposerConstants.EMPTY) {
                object = new ScopedLambda(10, measureScopeImpl, function1);
                composer.updateRememberedValue(object);
            }
            MathUtils.render(measureScopeImpl, (Function1) object, modifier, style, modeDispatcher1, function13, matrixState, multiLine, minLinesValue, maxLinesValue, layoutState, configHolder, enabled, composableLambda, composer, dirty & 0x38E | dirty >> 6 & 0x1C00 | 0xDB6000, dirty >> 15 & 0x380 | 0x36C00);


        } else {
            composer.skipToGroupEnd();
            modeDispatcher1 = modeDispatcher;
            function13 = function12;
        }
        FontResolver fontResolver = composer.endRestartGroup();
        // The parameters were overwritten when defaults applied, so a restart reuses the resolved
        // values rather than the caller's originals.
        if (fontResolver != null)
            fontResolver.onUpdate = new ClearHistoryAction(measureScopeImpl, function1, modifier, enabled, style, value, configHolder, singleLine, minLines, maxLines, modeDispatcher1, function13, matrixState, composableLambda, i);

    }
}
