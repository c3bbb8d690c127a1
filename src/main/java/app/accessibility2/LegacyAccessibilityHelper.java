/*
 * Stores the value as a view tag on both paths and compares values as text with TextUtils.equals,
 * so equal character sequences, or two nulls, count as unchanged.
 */
package app.accessibility2;

import android.text.TextUtils;
import android.view.View;

public final class LegacyAccessibilityHelper extends AccessibilityDelegateHelper {

    @Override
    public Object getCurrentValue(View view) {
        return view.getTag(this.tagKey);
    }

    @Override
    public void applyDirect(View v, Object value) {
        v.setTag(this.tagKey, value);
    }

    @Override
    public boolean isChanged(Object current, Object value) {
        return !TextUtils.equals((CharSequence) current, (CharSequence) value);
    }
}
