package app.theme;

import app.compose.surface.Shapes;

import shape.LabelProvider;

public abstract class ShapeDefaults {
    /**
     * The corner sizes rise from 4 to 26, and the Shapes constructor takes them by position.
     */
    public final static Shapes shapes = new Shapes(
        LabelProvider.roundedCorner(4),
        LabelProvider.roundedCorner(8),
        LabelProvider.roundedCorner(16),
        LabelProvider.roundedCorner(22),
        LabelProvider.roundedCorner(26));
}
