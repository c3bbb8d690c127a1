/*
 * Accessibility delegate whose mode a selects the behaviour: 0 reacts to clicks on a number
 * picker, 1 labels a node with a text input's edit text, and other modes keep the default
 * behaviour.
 */
package androidx.picker.widget;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import input.TextInputHolder;

public final class n0_2 extends View.AccessibilityDelegate {
    public final int a;
    public final Object b;

    public n0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        switch (this.a) {
            case 0:
                // Action 16 is AccessibilityNodeInfo.ACTION_CLICK; before the default handling
                // runs, the state's text e is fully selected and z() is called.
                if (!(action == 16)) {
                    return super.performAccessibilityAction(host, action, args);
                }
                v0_2 numberPickerState = (v0_2) this.b;
                numberPickerState.e.selectAll();
                numberPickerState.z();
                return super.performAccessibilityAction(host, action, args);
            default:
                return super.performAccessibilityAction(host, action, args);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        switch (this.a) {
            case 1:
                super.onInitializeAccessibilityNodeInfo(host, info);
                EditText autoEditText = ((TextInputHolder) this.b).inputLayout.getEditText();
                // Without an edit text, this delegate sets no label on the node.
                if (autoEditText != null) {
                    info.setLabeledBy(autoEditText);
                    return;
                }
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(host, info);
                return;
        }
    }
}
