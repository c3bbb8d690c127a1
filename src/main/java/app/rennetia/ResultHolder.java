/*
 * Mutable holder for an e1.y1_2, an ArrayList and an untyped value.
 */
package app.rennetia;

import java.util.ArrayList;

public final class ResultHolder {
    public e1.y1_2 state;
    public ArrayList items;
    public Object value;
}
