/*
 * Mutable holder of a duration, three nullable widths and an animated flag.
 */
package app.rennetia;

public final class AnimationParams {
    public long durationMillis;
    public Float startWidth;
    public Float endWidth;
    public Float currentWidth;
    public boolean isAnimated;
}
