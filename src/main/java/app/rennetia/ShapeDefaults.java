/*
 * Holds one shared shape, built by LabelProvider.create with the argument 28.
 */
package app.rennetia;

import app.shape.CallRecord;
import app.shape.LabelProvider;

public abstract class ShapeDefaults {
    public static final CallRecord DefaultShape = LabelProvider.create(28);
}
