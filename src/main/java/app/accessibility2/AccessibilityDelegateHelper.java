/*
 * Abstract base that keeps a per-view value under a view tag key and installs an accessibility
 * delegate, with subclasses supplying how the value is read, applied directly and compared.
 * setDelegate chooses its path by comparing Build.VERSION.SDK_INT with apiLevelDirect. When the
 * platform is at least that level, the value goes straight to applyDirect. Otherwise it compares
 * the tagged value with the new one, installs a p4.b_2 through n0_2.h, stores the value in the tag
 * and passes importance to n0_2.d.
 */
package app.accessibility2;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.WeakHashMap;

import oa.f_2;

import p4.l0_2;
import p4.n0_2;

public abstract class AccessibilityDelegateHelper {
    public Object tagClass;
    public int tagKey;
    public int apiLevelDirect;
    public int importance;

    public AccessibilityDelegateHelper() {
        // Creates f_2.c only while it is null, so every later construction reuses the same object.
        if (f_2.c == null) {
            f_2.c = new f_2();
        }
    }

    /**
     * Reads a short at apiLevelDirect + offset from tagClass taken as a ByteBuffer, and returns 0
     * when offset is not below importance; with importance 4, offset 3 reads and offset 4 gives 0.
     */
    public int readShort(int offset) {
        if (offset < this.importance) {
            return ((ByteBuffer) this.tagClass).getShort(this.apiLevelDirect + offset);
        }
        return 0;
    }

    public abstract Object getCurrentValue(View view);

    public abstract void applyDirect(View v, Object value);

    public abstract boolean isChanged(Object current, Object value);

    public void setDelegate(View v, Object value) {
        // The framework supports the property directly
        if (Build.VERSION.SDK_INT >= this.apiLevelDirect) {
            applyDirect(v, value);
            return;
        }
        // Otherwise the value is kept in a view tag
        Object current;
        if (Build.VERSION.SDK_INT >= this.apiLevelDirect) {
            current = getCurrentValue(v);
        } else {
            current = v.getTag(this.tagKey);
            // A tag of the wrong type counts as no value, so isChanged receives null.
            if (!((Class) this.tagClass).isInstance(current)) {
                current = null;
            }
        }

        // When the subclass reports no change, the delegate, tag and importance stay as they were.
        if (!isChanged(current, value)) return;

        p4.b_2 delegate = null;
        WeakHashMap weakHashMap = n0_2.a;
        View.AccessibilityDelegate original = l0_2.a(v);
        if (original != null) {
            // An existing p4.a_2 yields its field a; any other delegate is wrapped in a new
            // p4.b_2, and with no delegate a bare p4.b_2 is created.
            if (original instanceof p4.a_2) {
                delegate = ((p4.a_2) original).a;
            } else {
                delegate = new p4.b_2(original);
            }
        }
        if (delegate == null) {
            delegate = new p4.b_2();
        }
        n0_2.h(v, delegate);

        v.setTag(this.tagKey, value);
        n0_2.d(v, this.importance);
    }

    public AccessibilityDelegateHelper(int unused) {}
}
