/*
 * Builds TypedHolder instances from a new Animations of the given size and the given side. Every
 * holder created here shares the same static SnapStrategy pool instance.
 */
package app.resource;

import app.helpers.TypedHolder;

import app.motion.Animations;

import ui.task.SnapStrategy;

public abstract class ResourceFactory {
    public static final SnapStrategy pool = new SnapStrategy(7);

    public static TypedHolder create(final int size, final ButtonSide side) {
        Animations rgba = new Animations(size);
        return new TypedHolder(rgba, side, pool, 11, false);
    }
}
