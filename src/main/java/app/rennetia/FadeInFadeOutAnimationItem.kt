/*
 * Pairs an optional key with a transition; ItemKeyMatcher kind 0 matches items by this key.
 */
package app.rennetia

internal data class FadeInFadeOutAnimationItem(
    public val key: b1.y1_2?,
    public val transition: m1.m
)
