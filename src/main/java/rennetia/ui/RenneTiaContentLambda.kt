/*
 * Bundles many small UI bodies into one three-argument function object, and the constructor
 * argument picks which body runs. Kinds 0, 1 and 10 are layout measure blocks that take a
 * MeasureScope, a Measurable and Constraints, and they return the result of MeasureScope.layout;
 * kinds 0 and 1 hand placement to PlacementLambda. Kind 8 takes a Key as its first argument. The
 * other kinds read only a Composer and an Int change mask, emit text, icons or boxes, and return
 * Unit. Arguments of the wrong types for a kind fail at the casts.
 */
package rennetia.ui

import androidx.compose.foundation.layout.FillElement
import com.samsung.android.almenex.R
import app.matrix.Color2
import graphics.Shapes
import icons.EncoderContract
import layout.MeasureScope
import layout.Measurable
import material.ButtonSide
import app.compose.surface.IconImage
import app.compose.surface.Key
import material.MaterialLambda
import material.ScrollBounds
import app.compose.surface.TextComposable
import material.WidgetDataStore
import material.WidgetHistory
import modifiers.Clipping
import node.NodeConstructors
import boxes.BoxLayout
import res.StringResources
import runtime.Composer
import runtime.NodeUpdater
import runtime.Slots
import shapes.RoundShapes
import ui.Alignment
import ui.ModifierCompanion
import ui.ModifierMaterializer
import unit.Constraints
import unit.ConstraintsHelper
import app.rennetia.BounceModifiers
import app.rennetia.CloseIconAnimator
import app.rennetia.RenneTiaTextStyles
import app.rennetia.PlacementLayoutAction

/**
 * kind is fixed at construction, so one instance always runs the same branch. Any value not listed
 * below, 19 among them, falls to the final add-new branch.
 */
class RenneTiaContentLambda(val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any = when (kind) {
        16 -> {
            // "Aa" label
            val composer = p2 as Composer
            val changed = p3 as Int
            // Bits 0 and 4 of the change mask decide whether the body may be skipped. For example,
            // with changed = 16, (16 and 0x11) == 16, so the second argument is false. When
            // shouldExecute returns false, the else branch calls skipToGroupEnd so the composer
            // moves past this group's stored content. Most later kinds repeat this gate.
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // The text style comes from the WidgetHistory provided through
                // WidgetDataStore.local, and the cast fails if that local holds another type.
                val style = (composer.consume(WidgetDataStore.local) as WidgetHistory).titleText
                TextComposable.render(
                    "Aa", null, Color2.foreground, 0L, 0L, null, 0L, 0, false, 0, 0, style,
                    composer, 390, 0, 131066
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        15 -> {
            // "플립샷" settings title
            val composer = p2 as Composer
            // This kind has no shouldExecute check and ignores the change mask, so it renders on
            // every invocation. The same textSize(14, composer) value is passed in two argument
            // slots.
            TextComposable.render(
                RenneTiaTextStyles.string(R.string.str_rennetia_settings_title, composer, "플립샷"),
                null,
                Color2.foreground,
                RenneTiaTextStyles.textSize(14, composer),
                0L,
                null,
                RenneTiaTextStyles.textSize(14, composer),
                0,
                false,
                1,
                0,
                null,
                composer,
                384,
                24576,
                243690
            )
            Unit
        }
        14 -> {
            // Empty box
            val composer = p2 as Composer
            // The box gets only BounceModifiers.of applied to an empty modifier, and no children
            // are emitted into it.
            BoxLayout.box(BounceModifiers.of(composer, ModifierCompanion.empty), composer, 0)
            Unit
        }
        0 -> {
            // Widens the child by the padding on both horizontal sides
            val measureScope = p1 as MeasureScope
            val measurable = p2 as Measurable
            val constraints = p3 as Constraints
            // The padding converts EdgePadding.horizontal to whole pixels through the measure
            // scope, so the overhang follows screen density.
            val padding = measureScope.roundToPx(EdgePadding.horizontal)
            // The child is measured against the incoming constraints, adjusted by twice the
            // padding horizontally and by zero vertically.
            val childConstraints = ConstraintsHelper.fixed(constraints.value, padding * 2, 0)
            val placeable = measurable.measure(childConstraints)
            // The reported width is the child's width minus both paddings, and PlacementLambda
            // kind 1 places the child at x = -padding, so it overhangs by padding on each side.
            // Example: padding 8 and a child 116 wide give a 100-wide layout whose child spans -8
            // to 108.
            val width = placeable.width - (padding * 2)
            MeasureScope.layout(measureScope, width, placeable.height, PlacementLambda(padding, 1, placeable))
        }
        1 -> {
            // Widens the child by the padding on both vertical sides
            val measureScope = p1 as MeasureScope
            val measurable = p2 as Measurable
            val constraints = p3 as Constraints
            // This mirrors kind 0 on the vertical axis. With padding 8 and a child 66 tall, the
            // layout is 50 tall and PlacementLambda kind 0 puts the child at y = -8.
            val padding = measureScope.roundToPx(EdgePadding.vertical)
            val childConstraints = ConstraintsHelper.fixed(constraints.value, 0, padding * 2)
            val placeable = measurable.measure(childConstraints)
            val height = placeable.height - (padding * 2)
            MeasureScope.layout(measureScope, placeable.width, height, PlacementLambda(padding, 0, placeable))
        }
        18 -> {
            // Manage menu label
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val text = StringResources.get(R.string.str_cover_launcher_manage_menu, composer)
                // Kinds 17 and 18 share this modifier call and differ only in string resource,
                // text style and the ButtonSide color field.
                val modifier = androidx.compose.foundation.layout.a_2.i(ModifierCompanion.empty, 10, 5)
                val style = (composer.consume(WidgetDataStore.local) as WidgetHistory).menuText
                // The text color is read from the ButtonSide provided through ScrollBounds.local,
                // so it follows whatever value that local holds at this point in the tree.
                TextComposable.render(
                    text, modifier, (composer.consume(ScrollBounds.local) as ButtonSide).textColor,
                    0L, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131064
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        17 -> {
            // Done label
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val text = StringResources.get(R.string.str_rennetia_done, composer)
                val modifier = androidx.compose.foundation.layout.a_2.i(ModifierCompanion.empty, 10, 5)
                // The doneText style and doneColor set this Done label apart from kinds 11 and 12,
                // which use buttonText and the fixed foreground color.
                val style = (composer.consume(WidgetDataStore.local) as WidgetHistory).doneText
                TextComposable.render(
                    text, modifier, (composer.consume(ScrollBounds.local) as ButtonSide).doneColor,
                    0L, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131064
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        13 -> {
            // Icon in a translucent circle
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val base = ModifierCompanion.empty
                // The sized modifier is clipped to a circle. It is then passed, with a 0.1-alpha
                // copy of the foreground color and a rectangle shape, to the next call.
                val modifier = Clipping.clip(androidx.compose.foundation.layout.c.f(base, 24), RoundShapes.circle)
                val iconColor = Color2.foreground
                val drawModifier = androidx.compose.foundation.a_2.a(
                    modifier, Color2.withAlpha(0.1f, iconColor), Shapes.rectangle
                )
                val measurePolicy = BoxLayout.measurePolicy(Alignment.center, false)
                // The key hash, current locals and materialized modifier are captured before the
                // node starts, because they are written onto it right after it is created or
                // reused.
                val keyHash = composer.compoundKeyHash
                val locals = composer.currentLocals()
                val composedModifier = ModifierMaterializer.materialize(composer, drawModifier)
                val factory = NodeConstructors.constructor
                // Box node holding the icon as its only child
                composer.startReusableNode()
                // On first composition a node is built from the factory; on recomposition the
                // existing node is reused. The setters below therefore run in both paths.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(composer, measurePolicy, NodeConstructors.setMeasurePolicy)
                NodeUpdater.set(composer, locals, NodeConstructors.setLocals)
                val block = NodeConstructors.setKeyHash
                // The key hash is written only when inserting or when it differs from the
                // remembered value, which avoids a redundant update on unchanged recompositions.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    androidx.core.widget.d0_2.y(keyHash, composer, keyHash, block)
                }
                NodeUpdater.set(composer, composedModifier, NodeConstructors.setModifier)
                // Because the icon is emitted between the node's start and its end, it becomes the
                // box's only child. It uses the same color that the translucent circle was derived
                // from.
                IconImage.renderVector(
                    EncoderContract.icon(),
                    null,
                    androidx.compose.foundation.layout.c.f(base, 18),
                    iconColor,
                    composer,
                    3504,
                    0
                )
                // end(true) closes the node opened by startReusableNode. Without it, the node
                // group would stay open around whatever the composer emits next.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        12 -> {
            // Done label
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val modifier = androidx.compose.foundation.layout.a_2.j(ModifierCompanion.empty, 10, 0.0f, 2)
                val text = RenneTiaTextStyles.string(R.string.str_rennetia_done, composer, "Done")
                val style = (composer.consume(WidgetDataStore.local) as WidgetHistory).buttonText
                TextComposable.render(
                    text, modifier, Color2.foreground, 0L, 0L, null, 0L, 0, false, 0, 0, style,
                    composer, 432, 0, 131064
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        // Kinds 11 and 12 have identical bodies, so either index renders the same label with the
        // buttonText style and foreground color.
        11 -> {
            // Done label
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val modifier = androidx.compose.foundation.layout.a_2.j(ModifierCompanion.empty, 10, 0.0f, 2)
                val text = RenneTiaTextStyles.string(R.string.str_rennetia_done, composer, "Done")
                val style = (composer.consume(WidgetDataStore.local) as WidgetHistory).buttonText
                TextComposable.render(
                    text, modifier, Color2.foreground, 0L, 0L, null, 0L, 0, false, 0, 0, style,
                    composer, 432, 0, 131064
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        10 -> {
            // Lays the child out with its width and height swapped
            val measureScope = p1 as MeasureScope
            val measurable = p2 as Measurable
            val constraints = p3 as Constraints
            val minWidth = Constraints.minWidth(constraints.value)
            val value = constraints.value
            // The incoming height bounds go in the first two slots and the width bounds in the
            // last two, the reverse of the order in which they are read.
            val childConstraints = ConstraintsHelper.create(
                Constraints.minHeight(value), Constraints.maxHeight(value), minWidth, Constraints.maxWidth(value)
            )
            val placeable = measurable.measure(childConstraints)
            // The reported size swaps the child's dimensions. For example, a child measured 40
            // wide and 100 tall yields a layout 100 wide and 40 tall. PlacementLayoutAction kind 0
            // does the placement.
            MeasureScope.layout(measureScope, placeable.height, placeable.width, PlacementLayoutAction(placeable, 0))
        }
        // When allowed to run, this kind emits nothing. It only skips its group when the composer
        // says the body need not execute.
        9 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            if (!composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                composer.skipToGroupEnd()
            }
            Unit
        }
        8 -> {
            val item = p1 as Key
            val composer = p2 as Composer
            var changed = p3 as Int
            // If neither of the two bits in mask 6 already records whether item changed, the
            // composer is asked. The result is 4 for changed and 2 for unchanged.
            if ((changed and 6) == 0) {
                changed = changed or (if (composer.changed(item)) 4 else 2)
            }
            // The skip test now includes bit 1. With an incoming mask of 16 and an unchanged item,
            // changed becomes 18 and (18 and 0x13) == 18, so the second argument is false.
            if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                // Only bits 1 to 3 (mask 0xe) are forwarded, which carries the item's change state
                // into CloseIconAnimator.
                CloseIconAnimator.render(item, null, null, 0L, 0L, composer, changed and 0xe)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        7 -> {
            // Gallery icon
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val modifier = androidx.compose.foundation.layout.c.f(ModifierCompanion.empty, 24)
                // Kinds 7, 6 and 5 each load a drawable resource and tint it with
                // ButtonSide.iconTint. They differ in drawable, description string and the size
                // modifier built from ModifierCompanion.empty.
                IconImage.render(
                    android.support.v4.media.session.a_2.E0(R.drawable.ic_rennetia_gallery, composer),
                    "사진",
                    modifier,
                    (composer.consume(ScrollBounds.local) as ButtonSide).iconTint,
                    composer,
                    432,
                    0
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        6 -> {
            // Sticker icon
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val modifier = androidx.compose.foundation.layout.c.f(ModifierCompanion.empty, 20)
                IconImage.render(
                    android.support.v4.media.session.a_2.E0(R.drawable.ic_rennetia_sticker, composer),
                    "Sticker",
                    modifier,
                    (composer.consume(ScrollBounds.local) as ButtonSide).iconTint,
                    composer,
                    432,
                    0
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        5 -> {
            // Text edit icon
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val modifier = androidx.compose.foundation.layout.c.b(
                    androidx.compose.foundation.layout.c.j(ModifierCompanion.empty, 20), 13
                )
                IconImage.render(
                    android.support.v4.media.session.a_2.E0(R.drawable.ic_rennetia_edit_text, composer),
                    "Text",
                    modifier,
                    (composer.consume(ScrollBounds.local) as ButtonSide).iconTint,
                    composer,
                    432,
                    0
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        4 -> {
            // Restore icon
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // Unlike the other icons, this modifier starts from the same FillElement value
                // that kind 2 uses, not from an empty modifier. The tint is the accent color
                // instead of iconTint.
                val modifier = androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.layout.c.b, 5)
                IconImage.render(
                    android.support.v4.media.session.a_2.E0(R.drawable.ic_rennetia_restore, composer),
                    "\ubcf5\uc6d0\ud558\uae30",
                    modifier,
                    (composer.consume(ScrollBounds.local) as ButtonSide).accent,
                    composer,
                    432,
                    0
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        3 -> {
            // Back icon
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // No modifier is passed, and the tint is the fixed foreground color rather than a
                // ButtonSide field, so this icon does not depend on ScrollBounds.local.
                IconImage.render(
                    android.support.v4.media.session.a_2.E0(R.drawable.sesl_ic_ab_back_light, composer),
                    "뒤로 가기",
                    null,
                    Color2.foreground,
                    composer,
                    3120,
                    4
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        2 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val fill: FillElement = androidx.compose.foundation.layout.c.b
                // rememberedValue yields Slots.empty on first composition, so MaterialLambda(18)
                // is created once, stored, and returned on later recompositions. Without this, the
                // callee would receive a new function object on every pass.
                var action = composer.rememberedValue()
                if (action === Slots.empty) {
                    action = MaterialLambda(18)
                    composer.updateRememberedValue(action)
                }
                // The remembered slot is untyped, hence the cast to Function1 before the action is
                // passed on together with the FillElement.
                com.bumptech.glide.c.p(fill, action as Function1<*, *>, composer, 54)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // Add new label
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // This default branch serves every kind not matched above. It renders the add-new
                // string in the ButtonSide accent color with the buttonText style.
                val text = StringResources.get(R.string.str_rennetia_add_new, composer)
                val style = (composer.consume(WidgetDataStore.local) as WidgetHistory).buttonText
                TextComposable.render(
                    text, null, (composer.consume(ScrollBounds.local) as ButtonSide).accent,
                    0L, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
    }
}
