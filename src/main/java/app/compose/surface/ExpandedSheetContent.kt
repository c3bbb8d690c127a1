/*
 * Composes a sheet bar from a SheetBarSpec inside a restartable group. When the flags require
 * running, it checks expandedHeight and derives the container color, then animates that color. It
 * wraps spec.modifier with a draw-behind of the animated color, a semantics block and a
 * pointer-input handler. It then creates or reuses a layout node with a top-start box policy.
 * SheetBarLayout fills that node with a remembered layout state and the spec's colors, texts,
 * icons, height and actions. The restart scope re-runs content through ComposeLambda kind 0.
 */
package app.compose.surface

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.compose.animation.ColorAnimations
import app.compose.animation.InsetsLambda
import app.compose.clip.ClipModifiers
import app.compose.graphics.Color
import app.compose.input.PointerInputModifiers
import app.compose.lambda.ComposableLambdas
import app.compose.layout.Arrangements
import app.compose.layout.BoxLayout
import app.compose.modifier.Alignments
import app.compose.modifier.ComposedModifiers
import app.compose.modifier.ModifierCompanion
import app.compose.node.ComposeNodeOps
import app.compose.platform.InspectorInfos
import app.compose.runtime.Composer
import app.compose.runtime.ComposerConstants
import app.compose.runtime.ComposerDefaults
import app.compose.runtime.State
import app.compose.semantics.SemanticsModifiers
import app.lambda.callbacks.ActionLambda
import app.lambda.color.ColorStateLambda
import app.lambda.draw.DrawBehindLambda

/** Emits the sheet bar described by a [SheetBarSpec]. */
class ExpandedSheetContent {

    /**
     * changed carries the caller's flags, and spec is the only input compared here. A spec that
     * composer.changed reports as changed forces the body to run and a new SheetLayoutState to be
     * made.
     */
    fun content(spec: SheetBarSpec, composer: Composer, changed: Int) {
        val expandedHeight = spec.expandedHeight
        composer.startRestartGroup(2137486921)
        // Example: changed = 0 with an unchanged spec gives dirty = 2, so (dirty and 3) != 2 is
        // false and shouldExecute may skip. A changed spec gives dirty = 4, and the test is true.
        val dirty = changed or (if (composer.changed(spec)) 4 else 2)
        if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val colors = spec.colors
            // Throws IllegalArgumentException for a NaN or infinite height before anything is
            // remembered or emitted.
            require(!expandedHeight.isNaN() && expandedHeight.isFinite()) {
                "The expandedHeight is expected to be specified and finite"
            }
            // `or` rather than `||` makes both changed calls run every time. The derived color
            // state is rebuilt when colors changed, or when the slot still holds the empty
            // sentinel on first composition.
            val colorsChanged = composer.changed(colors) or composer.changed(null as Any?)
            var colorState = composer.rememberedValue()
            val empty = ComposerDefaults.empty
            if (colorsChanged || colorState === empty) {
                colorState = ComposerConstants.derivedStateOf(ColorStateLambda(spec, 3))
                composer.updateRememberedValue(colorState)
            }
            val targetColor = ((colorState as State<*>).value as Color).value
            composer.consume(MotionSchemeLocals.localMotionScheme) as StandardMotionScheme
            val effectsSpec = StandardMotionScheme.defaultEffectsSpec
            // Animates toward the derived target color using the default effects spec of
            // StandardMotionScheme.
            val animatedColor = ColorAnimations.animateColorAsState(targetColor, effectsSpec, null, composer, 0, 12)
            // actions wraps SheetBarLambda for this spec as a remembered composable lambda under a
            // fixed key, and is handed to SheetBarLayout.
            val actions = ComposableLambdas.rememberLambda(-1658896622, SheetBarLambda(spec, 2), composer)
            composer.startReplaceableGroup(690108113)
            composer.end(false)
            val baseModifier = spec.modifier
            val emptyModifier = ModifierCompanion.INSTANCE
            val modifier = baseModifier.then(emptyModifier)
            val animatedChanged = composer.changed(animatedColor)
            var drawBlock = composer.rememberedValue()
            // The draw-behind block is rebuilt only when composer.changed reports animatedColor
            // changed; otherwise the remembered block is reused.
            if (animatedChanged || drawBlock === empty) {
                drawBlock = DrawBehindLambda(animatedColor, 4)
                composer.updateRememberedValue(drawBlock)
            }
            val drawnModifier = androidx.compose.ui.draw.a_2.a(modifier, drawBlock as Function1<*, *>)
            var semanticsBlock = composer.rememberedValue()
            // The semantics block, the pointer handler and onAction have no inputs, so each is
            // created on first composition and kept afterwards.
            if (semanticsBlock === empty) {
                semanticsBlock = SemanticsBlock(0)
                composer.updateRememberedValue(semanticsBlock)
            }
            val semanticsModifier = SemanticsModifiers.semantics(drawnModifier, false, semanticsBlock as Function1<*, *>)
            val unit = Unit
            var pointerHandler = composer.rememberedValue()
            if (pointerHandler === empty) {
                pointerHandler = PointerBlocker.INSTANCE
                composer.updateRememberedValue(pointerHandler)
            }
            val pointerModifier =
                PointerInputModifiers.pointerInput(semanticsModifier, unit, pointerHandler as PointerInputEventHandler)
            val measurePolicy = BoxLayout.boxMeasurePolicy(Alignments.topStart, false)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap()
            val materialized = ComposedModifiers.materialize(composer, pointerModifier)
            val nodeFactory = ComposeNodeOps.nodeFactory
            // A node is created only while inserting and reused otherwise. It stays open until
            // composer.end(true), so everything SheetBarLayout emits is emitted inside it.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposerConstants.setNodeProperty(composer, measurePolicy, ComposeNodeOps.setMeasurePolicy)
            ComposerConstants.setNodeProperty(composer, localMap, ComposeNodeOps.setCompositionLocalMap)
            val setKeyHash = ComposeNodeOps.setCompositeKeyHash
            // The compound key hash is written on insertion, or when the remembered value differs
            // from it; otherwise the node keeps its current hash.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                androidx.core.widget.d0_2.y(keyHash, composer, keyHash, setKeyHash)
            }
            ComposerConstants.setNodeProperty(composer, materialized, ComposeNodeOps.setModifier)
            val windowInsets = spec.windowInsets
            // The inner bar modifier starts from the empty modifier, not spec.modifier, which is
            // already on the outer node. It adds the window-insets block and clipping.
            val barModifier = ClipModifiers.clip(
                ComposedModifiers.composed(emptyModifier, InspectorInfos.noInspectorInfo, InsetsLambda(windowInsets, 4))
            )
            // Bits 1 to 3 of dirty are compared with 4: dirty = 4, a changed spec, gives 1, and
            // dirty = 2, an unchanged spec, gives 0. A 1 forces a fresh SheetLayoutState.
            val specChanged = if ((dirty and 0xe) == 4) 1 else 0
            var layoutStateValue = composer.rememberedValue()
            if (specChanged != 0 || layoutStateValue === empty) {
                layoutStateValue = SheetLayoutState(spec)
                composer.updateRememberedValue(layoutStateValue)
            }
            val layoutState = layoutStateValue as SheetLayoutState
            val navigationIconColor = colors.navigationIconContentColor
            val titleColor = colors.titleContentColor
            val actionIconColor = colors.actionIconContentColor
            val subtitleColor = colors.subtitleContentColor
            val title = spec.title
            val titleTextStyle = spec.titleTextStyle
            val smallTitleTextStyle = spec.smallTitleTextStyle
            val arrangement = Arrangements.titleArrangement
            val navigationIcon = spec.navigationIcon
            val height = spec.expandedHeight
            var onAction = composer.rememberedValue()
            if (onAction === empty) {
                onAction = ActionLambda(5)
                composer.updateRememberedValue(onAction)
            }
            SheetBarLayout.layout(
                barModifier,
                layoutState,
                navigationIconColor,
                titleColor,
                subtitleColor,
                actionIconColor,
                title,
                titleTextStyle,
                smallTitleTextStyle,
                onAction as Function0<*>,
                arrangement,
                navigationIcon,
                actions,
                height,
                composer,
                0
            )
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        // A scope comes back only when one was recorded. Its block is ComposeLambda kind 0 holding
        // this object and spec, which calls content again with updateChangedFlags(1).
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = ComposeLambda(changed, 0, this, spec)
        }
    }

    /**
     * ExpandedSheetContent has no fields, so this single instance carries no per-call state.
     */
    companion object {
        @JvmField
        val INSTANCE = ExpandedSheetContent()
    }
}
