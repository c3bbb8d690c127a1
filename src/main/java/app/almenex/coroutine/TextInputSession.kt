/*
 * Starts a text input session for a modifier node. The node must be attached, and the function
 * resolves the node's input target and layout node. It refuses to proceed when a lookup of
 * TEXT_INPUT_MODIFIER_ELEMENT in the layout node's composition locals finds an entry. Otherwise it
 * hands the command to the target, which must act as a TextInputSessionHost. Both functions return
 * Nothing, so they end only by throwing, cancellation included.
 */
package app.almenex.coroutine

import androidx.lifecycle.k0_2
import composables.ModifierNodeHolder
import input.TextInputNode
import modifiers.LayoutNodeWrapper
import nodes.NodeUtils
import nodes.TextInputTarget
import runtime.ComposeNodeHelper
import runtime.TextInputModifierElement
import kotlin.jvm.functions.Function2

/**
 * A single shared element serves as the lookup key for every call.
 */
val TEXT_INPUT_MODIFIER_ELEMENT = TextInputModifierElement(EmptyModifierOwner.DEFAULT)

suspend fun establishTextInputSession(
    node: TextInputNode,
    inputCommand: k0_2
): Nothing {
    // A node that is not a LayoutNodeWrapper throws ClassCastException before the attachment check
    // runs.
    val layoutNodeWrapper = node as LayoutNodeWrapper

    if (!layoutNodeWrapper.node.isAttached) {
        throw IllegalArgumentException(
            "establishTextInputSession called from an unattached node"
        )
    }

    val textInputTarget = NodeUtils.requireTarget(node)
    val layoutNode = NodeUtils.requireLayoutNode(node)

    val locals = layoutNode.compositionLocals as ModifierNodeHolder

    val found = ComposeNodeHelper.lookup(
        locals,
        TEXT_INPUT_MODIFIER_ELEMENT
    )

    // An installed interceptor is not supported here
    if (found != null) {
        // This throw happens before any session starts, so the target is never reached.
        throw ClassCastException()
    }

    runTextInputSession(
        textInputTarget,
        inputCommand
    )
}

suspend fun runTextInputSession(
    target: TextInputTarget,
    function2: Function2<*, *, *>
): Nothing {
    // A target that does not implement TextInputSessionHost throws ClassCastException here.
    val target =
        target as TextInputSessionHost

    target.startInputSession(
        function2
    )
}
