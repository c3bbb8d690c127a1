/*
 * A text view that, after applying a text appearance, also applies a line height read from that
 * appearance. Values that point at theme attributes are looked up in the theme, and nothing
 * changes when the theme turns the feature off or no height is found.
 */
package app.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.samsung.android.almenex.R;

import attrs.ChannelFactory;

import styleable.TextStyleables;

import widget.CompatTextView;

public final class LineHeightTextView extends CompatTextView {
    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Applies the line height of the text appearance when the theme enables it.
    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // An unset theme attribute counts as enabled, per the true default.
        if (!ChannelFactory.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) return;

        TypedArray ta = context.getTheme().obtainStyledAttributes(resId, TextStyleables.TEXT_APPEARANCE);
        // Attribute indexes 2 and 4 are tried in that order; the first non-negative size wins.
        int lineHeight = resolveDimension(getContext(), ta, 2, 4);
        ta.recycle();
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    // Returns the first non-negative dimension among the given attributes, resolving theme references.
    public static int resolveDimension(Context context, TypedArray ta, int... placeholderAttrs) {
        int dimen = -1;
        // Stops at the first non-negative size, skipping later attributes; -1 is returned if none
        // yields one, including for an empty list.
        for (int i = 0; i < placeholderAttrs.length && dimen < 0; i++) {
            int attr = placeholderAttrs[i];
            TypedValue outValue = new TypedValue();
            if (ta.getValue(attr, outValue) && outValue.type == 2 /* TypedValue.TYPE_ATTRIBUTE */) {
                TypedArray ta2 = context.getTheme().obtainStyledAttributes(new int[]{outValue.data});
                dimen = ta2.getDimensionPixelSize(0, -1);
                ta2.recycle();
            } else {
                dimen = ta.getDimensionPixelSize(attr, -1);
            }
        }
        return dimen;
    }
}
