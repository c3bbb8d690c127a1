package app.rennetia

import locals.ScreenLocals

/**
 * 150 ms tween with an overshooting cubic-bezier easing.
 */
val pressSpring: f0.z1_2 = f0.f_2.g(150, 0, f0.u_2(0.7f, 1.6f, 0.6f, 1.5f), 2)

/**
 * Limits the width to 280 and applies the ratio provided by [ScreenLocals.panelRatio].
 */
fun q1.p_2.constrainWidth(composer: e1.q_2): q1.p_2 =
    androidx.compose.foundation.layout.a_2.b(
        androidx.compose.foundation.layout.c.j(this, 280f),
        (composer.k(ScreenLocals.panelRatio) as Number).toFloat(),
    )

/**
 * Scales the element to [pressScale] driven by the interactions of [interactionSource].
 */
fun q1.p_2.bounceScale(
    interactionSource: k0.i_2,
    pressScale: Float,
): q1.p_2 {
    // A new BounceScaleModifier is built on each call, capturing interactionSource and pressScale.
    val factory = BounceScaleModifier(interactionSource, pressScale)
    return q1.a_2.a(this, p2.y1_2.a, factory)
}

/**
 * Clickable with a remembered interaction source that also bounces to 0.97 on press.
 */
fun q1.p_2.bounceClickable(
    indication: g0.r0_2?,
    onClick: () -> Unit,
    composer: e1.q_2,
): q1.p_2 {
    // Stored once, so the clickable and bounceScale get the same interactionSource on every pass.
    var remembered = composer.H()
    if (remembered === e1.l_2.a) {
        remembered = k0.i_2()
        composer.e0(remembered)
    }
    val interactionSource = remembered as k0.i_2
    return androidx.compose.foundation.d_2.a(this, interactionSource, indication, true, null, null, onClick)
        .bounceScale(interactionSource, 0.97f)
}

/**
 * Shared element modifier keyed by [key]; returns the plain modifier when either the shared
 * scope or the visibility scope is missing.
 */
fun animatedKeyed(key: String, composer: e1.q_2): q1.p_2 {
    val base = q1.m.b
    val sharedScope = composer.k(ScreenLocals.sharedScope) as e0.q1_2?
    val visibilityScope = composer.k(ScreenLocals.visibilityScope) as e0.o_2?
    if (sharedScope != null && visibilityScope != null) {
        // Two groups are opened here and closed by the two p(false) calls. The fallback path opens
        // and closes one.
        composer.T(-2055876169)
        composer.T(799702514)
        val keyChanged = composer.g(key)
        var remembered = composer.H()
        // sharedKey is rebuilt whenever key changes, so the element never carries a key left from
        // an earlier string.
        if (keyChanged || remembered === e1.l_2.a) {
            remembered = e0.p1_2(key)
            composer.e0(remembered)
        }
        val sharedKey = remembered as e0.p1_2
        composer.p(false)
        val boundsTransform = e0.a2_2.c
        val placeholder = e0.a2_2.b
        val scope = sharedScope as e0.u1_2
        val transition = visibilityScope.a.a()
        val mode = e0.z_2.v
        val element = e0.s1_2(sharedKey, transition, mode, scope, e0.m1_2.b, placeholder, boundsTransform)
        val result = q1.a_2.a(base, p2.y1_2.a, element)
        composer.p(false)
        return result
    }
    composer.T(-2055620698)
    composer.p(false)
    return base
}
