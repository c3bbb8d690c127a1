/*
 * Mutable holder of three nullable Integer fields and a raw ArrayList, with no behavior.
 */
package androidx.picker3.widget;

import java.util.ArrayList;

public final class q_2 {
    public Integer a;
    public Integer b;
    public Integer c;
    public ArrayList d;
}
