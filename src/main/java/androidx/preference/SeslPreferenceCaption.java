/*
 * Preference category that takes its default style from a caption theme attribute and, once bound,
 * leaves its row unmarked as an accessibility heading.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

import app.jalronex.gts.SampleProvider;

import d4.ItemPresenter;

public class SeslPreferenceCaption extends PreferenceCategory {
    public SeslPreferenceCaption(Context context, AttributeSet attrs) {
        // Default style comes from ItemPresenter.resolveAttr with the caption attribute and the
        // platform category style; the trailing 0 names no default style resource.
        super(context, attrs,
                ItemPresenter.resolveAttr(
                        context,
                        com.samsung.android.almenex.R.attr.seslPreferenceCaptionStyle,
                        android.R.attr.preferenceCategoryStyle),
                0);
    }

    @Override
    public final void o(SampleProvider sampleProvider) {
        super.o(sampleProvider);
        // Set after super.o, so this value is the one the view ends with, whatever the parent
        // binding set.
        sampleProvider.itemView.setAccessibilityHeading(false);
    }
}
