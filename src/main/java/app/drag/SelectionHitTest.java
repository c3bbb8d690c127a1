/*
 * Tells whether a packed pointer offset falls inside a handle's rectangle in root coordinates. It
 * returns false whenever the handle or its layout wrapper is detached.
 */
package app.drag;

import node.NodeUtils;
import node.LayoutNodeWrapper;

public abstract class SelectionHitTest {
    public static final boolean isWithinBounds(Handle handle, long hitOffset) {
        // the handle must be attached
        if (handle.node.isAttached) {
            LayoutNodeWrapper wrapper = NodeUtils.requireLayoutNode(handle).nodes.innerWrapper;
            if (wrapper.headNode.isAttached) {
                // Mapping the local origin to root gives the top-left corner as two packed floats.
                long position = wrapper.localToRoot(0L);
                float boundsLeft = Float.intBitsToFloat((int) (position >> 32));
                float boundsTop = Float.intBitsToFloat((int) (position & 0xffffffffL));
                long size = handle.size;
                // Unlike the offsets, size holds plain ints, width high and height low. Edges
                // count as hits, so left 10 and width 20 accept x from 10 to 30.
                float boundsBottom = (int) (size & 0xffffffffL) + boundsTop;
                float hitX = Float.intBitsToFloat((int) (hitOffset >> 32));
                if (boundsLeft <= hitX && hitX <= (int) (size >> 32) + boundsLeft) {
                    float hitY = Float.intBitsToFloat((int) (hitOffset & 0xffffffffL));
                    if (boundsTop <= hitY && hitY <= boundsBottom) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
