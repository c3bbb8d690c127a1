/*
 * Stores the value as a view tag on both paths and reports a change whenever Objects.equals finds
 * the old and new values differ, so any value type works and two nulls count as unchanged.
 */
package app.accessibility2;

import android.view.View;

import java.util.Objects;

public final class ModernAccessibilityHelper extends AccessibilityDelegateHelper {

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
        if (Objects.equals(current, value)) {
            return false;
        } else {
            return true;
        }
    }
}
