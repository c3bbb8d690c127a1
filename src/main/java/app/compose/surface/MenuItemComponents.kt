/*
 * Renders a card surface and an icon button by driving the Composer directly. renderToggle
 * resolves defaulted arguments: an empty modifier, enabled true, icon colors cached on the theme
 * scheme, and a token shape. It then hands the results to renderContainer, which builds a
 * clickable, clipped box node and provides the content color to its content. renderIndicator
 * resolves card colors the same way, remembers an elevation state and delegates to
 * Surfaces.surface. Each function must pair startRestartGroup with endRestartGroup and stores a
 * restart block holding its arguments, so the composer can call it again on recomposition.
 */
package app.compose.surface

import androidx.compose.material3.MinimumInteractiveModifier
import androidx.compose.material3.internal.ChildSemanticsNodeElement
import animation.AnimationStateHolder
import box.BoxPolicies
import clip.ClipModifiers
import composable.ComposableLambda
import composable.ComposableLambdas
import geometry.SizeFactory
import graphics.Color
import graphics.GraphicsFunctions
import graphics.Shape
import interaction.MutableInteractionSource
import node.NodeFunctions
import runtime.ComposeNodeHelper
import runtime.Composer
import runtime.ComposerConstants
import runtime.RecomposeScopeImpl
import runtime.StateHolder
import semantics.Role
import tokens.CardTokens
import tokens.IconButtonAlphaTokens
import tokens.IconButtonTokens
import ui.Alignments
import ui.EmptyModifier
import ui.Modifier
import ui.ModifierMaterializer
import units.Dp
import units.DpSizes

/**
 * Card and icon button composables in their compiled, composer-driven form.
 */
abstract class MenuItemComponents {

    companion object {

        @JvmField
        val sharedAnimationState: AnimationStateHolder = AnimationStateHolder()

        /**
         * Card-like surface with theme colors and an animated shadow elevation.
         */
        @JvmStatic
        fun renderIndicator(
            modifier: Modifier,
            indicatorColors: Shape,
            interactionColors: CallRecord,
            threshold: ElevationValues,
            content: ComposableLambda,
            composer: Composer,
            flags: Int
        ) {
            composer.startRestartGroup(1359693790)
            // Each argument has a three-bit slot in dirty. If the caller's flags leave the slot
            // empty, the composer compares the value: 4 means changed, 2 means unchanged. With
            // flags 0 and a changed modifier, dirty becomes 4.
            var dirty = if ((flags and 6) == 0) (if (composer.changed(modifier)) 4 else 2) or flags else flags
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(indicatorColors)) 32 else 16)
            }
            // The colors argument is always marked as defaulted
            if ((flags and 0x180) == 0) {
                dirty = dirty or 0x80
            }
            // The 0x6000 slot is set whatever flags holds, so that slot never triggers a
            // comparison.
            var checked = (if ((flags and 0xc00) == 0) dirty or (if (composer.changed(threshold)) 2048 else 1024) else dirty) or 0x6000
            if ((0x30000 and flags) == 0) {
                checked = checked or (if (composer.changedInstance(content)) 131072 else 65536)
            }
            val renderedColors: CallRecord
            // The second argument is false only when the masked bits equal 74898. That happens
            // when bit 0 is clear and every masked slot holds its unchanged pattern. Otherwise the
            // body runs. When it is skipped, the else branch still fills renderedColors for the
            // restart block.
            if (composer.shouldExecute(checked and 1, (0x12493 and checked) != 74898)) {
                composer.startDefaults()
                val defaultsDirty: Int
                // Flags bit 0 set while the composer is not skipping means the defaults group can
                // be skipped and the caller's interactionColors reused. In both branches the 0x380
                // colors slot is cleared.
                if ((flags and 1) != 0 && !composer.skipping) {
                    composer.skipToGroupEnd()
                    defaultsDirty = checked and 0x380.inv()
                    renderedColors = interactionColors
                } else {
                    val scheme = composer.consume(ColorSchemes.localColorScheme) as ThemeColors
                    // The card colors are computed once per ThemeColors instance and stored on it.
                    // A different scheme instance starts with no cache and computes its own.
                    var cached = scheme.cachedCardColors
                    if (cached == null) {
                        val containerToken = CardTokens.containerColor
                        val containerColor = ColorSchemes.fromToken(scheme, containerToken)
                        val contentColor = ColorSchemes.contentColorFor(scheme, ColorSchemes.fromToken(scheme, containerToken))
                        val disabledBase = ColorSchemes.fromToken(scheme, CardTokens.disabledContainerColor)
                        // The disabled container is the disabled base color at
                        // CardTokens.disabledContainerAlpha, composited over the normal container
                        // color.
                        val disabledContainer = GraphicsFunctions.compositeOver(
                            Color.withAlpha(CardTokens.disabledContainerAlpha, disabledBase),
                            ColorSchemes.fromToken(scheme, containerToken)
                        )
                        val disabledContent = Color.withAlpha(0.38f, ColorSchemes.contentColorFor(scheme, ColorSchemes.fromToken(scheme, containerToken)))
                        cached = CallRecord(containerColor, contentColor, disabledContainer, disabledContent)
                        scheme.cachedCardColors = cached
                    }
                    renderedColors = cached
                    defaultsDirty = checked and 0x380.inv()
                }
                composer.endDefaults()
                val containerColor = renderedColors.containerColor
                val contentColor = renderedColors.contentColor
                val elevation = threshold.defaultElevation
                composer.startReplaceGroup(-1763481333)
                composer.startReplaceGroup(167751211)
                // The elevation state is created only while the slot is empty. It therefore keeps
                // the defaultElevation seen at first composition, and later threshold values do
                // not replace it.
                var remembered = composer.rememberedValue()
                if (remembered === ComposerConstants.empty) {
                    remembered = ComposeNodeHelper.mutableStateOf(Dp(elevation))
                    composer.updateRememberedValue(remembered)
                }
                val elevationState = remembered as StateHolder
                // Two end(false) calls close the two replace groups opened just above, innermost
                // first. Leaving one open would unbalance the composer's groups.
                composer.end(false)
                composer.end(false)
                // The modifier (0xe) and shape (0x70) slots pass through unchanged. The slot that
                // was forced to 0x6000 moves up six bits into 0x380000, and 0xc00000 is set in
                // addition.
                Surfaces.surface(
                    modifier,
                    indicatorColors,
                    containerColor,
                    contentColor,
                    0.0f,
                    (elevationState.value as Dp).value,
                    ComposableLambdas.remember(-97109725, ScrollBounds(content, 0), composer),
                    composer,
                    (defaultsDirty and 0xe) or 0xc00000 or (defaultsDirty and 0x70) or ((defaultsDirty shl 6) and 0x380000),
                    16
                )
            } else {
                composer.skipToGroupEnd()
                renderedColors = interactionColors
            }
            // endRestartGroup returns null when no restart is needed. Otherwise the block stores
            // the resolved renderedColors and the original flags, so a restart repeats this call
            // with the same inputs.
            val leadingSlotSize: RecomposeScopeImpl? = composer.endRestartGroup()
            leadingSlotSize?.let { scope ->
                scope.updateBlock = ColorPickerHolder(modifier, indicatorColors, renderedColors, threshold, content, flags, 0)
            }
        }

        /**
         * Icon button entry point that resolves defaulted arguments before rendering.
         */
        @JvmStatic
        fun renderToggle(
            color: () -> Unit,
            title: Modifier,
            minHeight: Boolean,
            icon: TextInputSessionHost,
            shape: MutableInteractionSource?,
            colors: Shape,
            content: ComposableLambda,
            composer: Composer,
            flags: Int,
            contentDescription: Int
        ) {
            composer.startRestartGroup(1413012038)
            // Each bit of contentDescription marks a defaulted argument: 2 for the modifier, 4 for
            // enabled and 0x10 for the interaction source. A defaulted slot is filled with both
            // bits so the composer does not compare it.
            var dirty = if ((flags and 6) == 0) (if (composer.changedInstance(color)) 4 else 2) or flags else flags
            val modifierDefaulted = contentDescription and 2
            var modifier = title
            if (modifierDefaulted != 0) {
                dirty = dirty or 0x30
            } else if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(title)) 32 else 16)
            }
            val enabledDefaulted = contentDescription and 4
            if (enabledDefaulted != 0) {
                dirty = dirty or 0x180
            } else if ((flags and 0x180) == 0) {
                dirty = dirty or (if (composer.changed(minHeight)) 256 else 128)
            }
            // The icon-colors slot (0x400) and the shape slot (0x10000) are marked unchanged
            // without comparison, because both values are resolved inside the defaults group.
            if ((flags and 0xc00) == 0) {
                dirty = dirty or 0x400
            }
            val sourceDefaulted = contentDescription and 0x10
            var interactionSource = shape
            if (sourceDefaulted != 0) {
                dirty = dirty or 0x6000
            } else if ((flags and 0x6000) == 0) {
                dirty = dirty or (if (composer.changed(shape)) 16384 else 8192)
            }
            if ((0x30000 and flags) == 0) {
                dirty = dirty or 0x10000
            }
            if ((0x180000 and flags) == 0) {
                dirty = dirty or (if (composer.changedInstance(content)) 1048576 else 524288)
            }
            var enabled = minHeight
            var resolvedColors: TextInputSessionHost
            val resolvedShape: Shape
            // Same skip test as renderIndicator, using the wider mask for seven argument slots.
            // 599186 is the all-unchanged pattern with bit 0 clear.
            if (composer.shouldExecute(dirty and 1, (0x92493 and dirty) != 599186)) {
                composer.startDefaults()
                val defaultsDirty: Int
                if ((flags and 1) != 0 && !composer.skipping) {
                    composer.skipToGroupEnd()
                    resolvedColors = icon
                    // Clearing 0x71c00 drops the icon-colors and shape slots, because their values
                    // now come from defaults.
                    defaultsDirty = dirty and 0x71c00.inv()
                    resolvedShape = colors
                } else {
                    if (modifierDefaulted != 0) {
                        modifier = EmptyModifier.instance
                    }
                    // enabled is true unless the caller supplied a value, in which case minHeight
                    // is used as given.
                    var enabledValue = true
                    if (enabledDefaulted == 0) {
                        enabledValue = minHeight
                    }
                    val contentColor = (composer.consume(ContentColors.localContentColor) as Color).value
                    val scheme = composer.consume(ColorSchemes.localColorScheme) as ThemeColors
                    var cached = scheme.cachedIconButtonColors
                    // The cache is built from the content color seen when it is first created,
                    // with a transparent container and the content color at
                    // IconButtonAlphaTokens.disabledAlpha for disabled content.
                    if (cached == null) {
                        val transparent = Color.Transparent
                        cached = TextInputSessionHost(transparent, contentColor, transparent, Color.withAlpha(IconButtonAlphaTokens.disabledAlpha, contentColor))
                        scheme.cachedIconButtonColors = cached
                    }
                    resolvedColors = cached
                    val cachedContent = resolvedColors.contentColor
                    // If the current local content color differs from the cached one, a fresh
                    // color set is built for this call only and is not stored back. A packed 16L
                    // value keeps the cached color. For example, a cache built under black content
                    // used under white gives white and white at disabledAlpha, while the cache
                    // stays black.
                    if (cachedContent != contentColor) {
                        val disabledContent = Color.withAlpha(IconButtonAlphaTokens.disabledAlpha, contentColor)
                        // 16L is the packed value of an unspecified color
                        resolvedColors = TextInputSessionHost(
                            resolvedColors.containerColor,
                            if (contentColor != 16L) contentColor else cachedContent,
                            resolvedColors.disabledContainerColor,
                            if (disabledContent != 16L) disabledContent else resolvedColors.disabledContentColor
                        )
                    }
                    // A null source makes renderContainer remember its own
                    // MutableInteractionSource.
                    if (sourceDefaulted != 0) {
                        interactionSource = null
                    }
                    resolvedShape = ShapeValues.fromToken(IconButtonTokens.shape, composer)
                    defaultsDirty = dirty and 0x71c00.inv()
                    enabled = enabledValue
                }
                composer.endDefaults()
                val shifted = defaultsDirty shl 3
                // The slots are reordered to match renderContainer's parameters. The modifier
                // moves from 0x70 down to 0xe and onClick from 0xe up to 0x70. The interaction
                // source moves from 0xe000 to 0x70000, while enabled and content stay in place.
                // The shape and colors slots are left 0, so renderContainer compares them itself.
                renderContainer(
                    modifier,
                    color,
                    enabled,
                    resolvedShape,
                    resolvedColors,
                    interactionSource,
                    content,
                    composer,
                    ((defaultsDirty shr 3) and 0xe) or (shifted and 0x70) or (defaultsDirty and 0x380) or (shifted and 0x70000) or (defaultsDirty and 0x380000)
                )
            } else {
                composer.skipToGroupEnd()
                resolvedColors = icon
                resolvedShape = colors
            }
            // The restart block captures the resolved modifier, enabled value, colors and shape
            // along with the original flags and defaults mask. Because of this, a restart sees the
            // same bits and resolves defaults again.
            val usesCustomColors: RecomposeScopeImpl? = composer.endRestartGroup()
            usesCustomColors?.let { scope ->
                scope.updateBlock = ToggleRestart(color, modifier, enabled, resolvedColors, interactionSource, resolvedShape, content, flags, contentDescription)
            }
        }

        /**
         * Clickable, clipped box that provides the content color to its content.
         */
        @JvmStatic
        fun renderContainer(
            icon: Modifier,
            onClick: () -> Unit,
            iconColor: Boolean,
            colors: Shape,
            interactionSource: TextInputSessionHost,
            minHeight: MutableInteractionSource?,
            shape2: ComposableLambda,
            composer: Composer,
            flags: Int
        ) {
            var source = minHeight
            composer.startRestartGroup(-1134296466)
            var dirty = if ((flags and 6) == 0) (if (composer.changed(icon)) 4 else 2) or flags else flags
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(onClick)) 32 else 16)
            }
            if ((flags and 0x180) == 0) {
                dirty = dirty or (if (composer.changed(iconColor)) 256 else 128)
            }
            if ((flags and 0xc00) == 0) {
                dirty = dirty or (if (composer.changed(colors)) 2048 else 1024)
            }
            if ((flags and 0x6000) == 0) {
                dirty = dirty or (if (composer.changed(interactionSource)) 16384 else 8192)
            }
            if ((0x30000 and flags) == 0) {
                dirty = dirty or (if (composer.changed(minHeight)) 131072 else 65536)
            }
            // The content lambda is compared by instance. changed returns 1048576 and unchanged
            // returns 524288.
            val checked = if ((0x180000 and flags) == 0) dirty or (if (composer.changedInstance(shape2)) 1048576 else 524288) else dirty
            if (composer.shouldExecute(checked and 1, (0x92493 and checked) != 599186)) {
                // With no source from the caller, a MutableInteractionSource is remembered so it
                // survives recomposition. The else branch opens and closes an empty group under a
                // different key, so the slot table changes consistently when the caller switches
                // between passing and omitting a source.
                if (minHeight == null) {
                    composer.startReplaceGroup(977031597)
                    var remembered = composer.rememberedValue()
                    if (remembered === ComposerConstants.empty) {
                        remembered = MutableInteractionSource()
                        composer.updateRememberedValue(remembered)
                    }
                    source = remembered as MutableInteractionSource
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(862800490)
                    composer.end(false)
                }
                val sized = icon.then(MinimumInteractiveModifier.b)
                val padding = IconButtonTokens.padding
                // The width is iconSize plus padding on both sides, and the height is
                // IconButtonTokens.height. For example, an icon size of 24 with padding 8 gives 40
                // wide.
                val size = SizeFactory.dpSize(IconButtonTokens.iconSize + (padding + padding), IconButtonTokens.height)
                // The sized modifier is clipped to the shape and given the enabled or disabled
                // container color. It then receives the source, a ripple, the enabled flag,
                // Role(0) and onClick.
                val clickable = androidx.compose.foundation.d_2.b(
                    androidx.compose.foundation.a_2.a(
                        ClipModifiers.clip(androidx.compose.foundation.layout.c.g(sized, DpSizes.width(size), DpSizes.height(size)), colors),
                        if (iconColor) interactionSource.containerColor else interactionSource.disabledContainerColor,
                        colors
                    ),
                    source,
                    Ripples.ripple(0.0f, 7),
                    iconColor,
                    Role(0),
                    onClick,
                    8
                )
                // ActionSwitch kind 5 only checks that its receiver is a SemanticsPropertyReceiver
                // and adds no semantics.
                val withSemantics = clickable.then(ChildSemanticsNodeElement(ActionSwitch(5)))
                val measurePolicy = BoxPolicies.measurePolicy(Alignments.center, false)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = ModifierMaterializer.materialize(composer, withSemantics)
                val factory = NodeFunctions.constructor
                // A node is created when inserting and reused otherwise. end(true) below closes it
                // and must follow on this path.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                ComposeNodeHelper.update(composer, measurePolicy, NodeFunctions.setMeasurePolicy)
                ComposeNodeHelper.update(composer, localMap, NodeFunctions.setCompositionLocalMap)
                val setKeyHash = NodeFunctions.setCompositeKeyHash
                // The key hash is written only on insertion or when the remembered value differs,
                // which avoids a redundant update on each recomposition.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    androidx.core.widget.d0_2.y(keyHash, composer, keyHash, setKeyHash)
                }
                ComposeNodeHelper.update(composer, materialized, NodeFunctions.setModifier)
                // The content color provided to the content follows the enabled flag, using the
                // same enabled/disabled choice as the container color.
                val contentColor2 = if (iconColor) interactionSource.contentColor else interactionSource.disabledContentColor
                ComposeNodeHelper.provide(
                    ContentColors.localContentColor.provides(Color(contentColor2)),
                    shape2,
                    composer,
                    ((checked shr 15) and 0x70) or 8
                )
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            // The restart block captures minHeight, not the remembered source, so a restart with
            // null remembers again from the same slot.
            val slotPadding: RecomposeScopeImpl? = composer.endRestartGroup()
            slotPadding?.let { panelScope ->
                panelScope.updateBlock = ContainerRestart(icon, onClick, iconColor, colors, interactionSource, minHeight, shape2, flags)
            }
        }

        /**
         * Default elevation values; bit 1 of [leadingPaddingDp] selects the token default for the first value.
         */
        @JvmStatic
        fun defaultPadding(minHeight: Float, leadingPaddingDp: Int): ElevationValues {
            var interactionDefaults: Float
            var summaryTextColor: Float
            // Mask 1, not 2, selects the token. defaultPadding(3f, 1) gives CardTokens.elevation
            // first, and defaultPadding(3f, 0) gives 3f. The other five values always come from
            // CardTokens.
            interactionDefaults = if ((leadingPaddingDp and 1) != 0) {
                CardTokens.elevation
            } else {
                minHeight
            }
            summaryTextColor = CardTokens.pressedElevation
            val titleTextColor = CardTokens.focusedElevation
            val subtitleTextColor = CardTokens.hoveredElevation
            val iconSize: Float = CardTokens.draggedElevation
            val threshold = CardTokens.disabledElevation
            return ElevationValues(interactionDefaults, summaryTextColor, titleTextColor, subtitleTextColor, iconSize, threshold)
        }
    }
}
