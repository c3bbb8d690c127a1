/*
 * A shared measure policy that takes the largest size the constraints allow.
 */
package app.menu;

import java.util.List;

import layout.MeasurePolicy;
import layout.MeasureResult;
import layout.MeasureScope;
import unit.Constraints;

public final class LayoutPolicy implements MeasurePolicy {

    public static final LayoutPolicy INSTANCE = new LayoutPolicy();
    public static final NoOpFunctions alignment = NoOpFunctions.INSTANCE;

    @Override
    public final MeasureResult measure(MeasureScope measureScope, List list, long j) {
        int h = Constraints.maxWidth(j);
        int g = Constraints.maxHeight(j);
        // Children are ignored: constraints with maxima 300 by 500 give a 300 by 500 layout.
        return MeasureScope.layout(measureScope, h, g, alignment);

    }
}
