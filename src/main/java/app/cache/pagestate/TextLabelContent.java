/*
 * Composable lambda that shows a text item's label in the given style. When the item's text is
 * empty, it shows a hint string instead, and the hint's colour depends on the stored colour.
 */
package app.cache.pagestate;

import app.rennetia.CloseIconAnimator;
import app.matrix.Color2;
import app.model.TextItem;

import helpers.BlurViewHelper;

import runtime.Composer;

import kotlin.ULong;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import typography.TextStyle;

/** Text item — hint text while the text is empty, otherwise the item's text. */
public final class TextLabelContent implements Function2 {
    public final TextItem state;
    public final TextStyle textStyle;
    public final long color;

    public TextLabelContent(TextItem state, TextStyle textStyle, long color) {
        this.state = state;
        this.textStyle = textStyle;
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // When the composer reports that nothing changed, all work is skipped and it jumps to the
        // group end. Bit 0 and the low two bits of changed feed that check.
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            TextItem textItem = this.state;
            if (textItem.text.length() == 0) {
                // Each branch uses its own replace-group key, so the composer keeps the hint and
                // text branches apart.
                composer.startReplaceGroup(217489152);
                String hint = BlurViewHelper.stringResource(com.samsung.android.almenex.R.string.str_rennetia_text_edit, composer);
                long white = Color2.WHITE;
                // If the stored colour is white, the hint is black at 40% alpha; for any other
                // colour it is white at 40% alpha. Only the colour of textStyle is changed.
                CloseIconAnimator.textContent(null, false, hint,
                        TextStyle.copy$default(this.textStyle, ULong.equals_impl0(this.color, white) ? Color2.withAlpha(0.4f, Color2.BLACK) : Color2.withAlpha(0.4f, white), 0L,
                                null, null, 0L, null, 0L, null, 16777214), composer, 0, 3);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(217925973);
                // Non-empty text keeps textStyle unchanged and takes the neon flag from the item.
                CloseIconAnimator.textContent(null, textItem.neon, textItem.text, this.textStyle, composer, 0, 1);
                composer.endGroup(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
