/*
 * Shows text in upper case using the locale field, without changing the underlying text.
 */
package text.caps;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public final class CapsTransformation implements TransformationMethod {

    public Locale locale;

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        CharSequence charSequence;
        if (source != null) {
            // toString drops any spans, and the locale is read anew on each call; a null source
            // returns null.
            charSequence = source.toString().toUpperCase(this.locale);
        } else {
            charSequence = null;
        }
        return charSequence;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {}
}
