/*
 * Immutable value holder that pairs a measurable node with its depth, its viewport bounds in the
 * window and its scroll coordinates. toString prints all four fields.
 */
package lanrevan;

import m3.ScrollBounds;

import o2.ScrollCoordinates;

import w2.Measurable;

public final class LanreVanCandidate {
    public final int depth;
    public final Measurable node;
    public final ScrollCoordinates coordinates;
    public final ScrollBounds viewportBoundsInWindow;

    /**
     * The parameter order (node, depth, bounds, coordinates) differs from the order the fields are
     * declared in.
     */
    public LanreVanCandidate(Measurable node, int depth, ScrollBounds viewportBoundsInWindow, ScrollCoordinates coordinates) {
        this.node = node;
        this.depth = depth;
        this.viewportBoundsInWindow = viewportBoundsInWindow;
        this.coordinates = coordinates;
    }

    @Override
    public final String toString() {
        return "LanreVanCandidate(node=" + this.node + ", depth=" + this.depth + ", viewportBoundsInWindow=" + this.viewportBoundsInWindow + ", coordinates=" + this.coordinates + ")";
    }
}
