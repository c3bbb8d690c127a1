/*
 * Connects a CapturableController to composable content through a modifier node. Compose calls
 * create once to build a ControllerBinding, and calls update on the existing node only when a new
 * element is unequal to the old one. Equality and hashing look only at the controller, so
 * recomposing with the same controller leaves the node untouched.
 */
package com.samsung.android.rennetia.presentation.common.capturable

import androidx.compose.ui.node.ModifierNodeElement
import capturecontroller.CapturableController
import priretor.flow.ControllerBinding

/**
 * Modifier node element to bind a [CapturableController] to capturable content.
 *
 * @see [ControllerBinding]
 */
internal class CapturableModifierNodeElement(private val controller: CapturableController) :
    ModifierNodeElement<ControllerBinding>() {
    override fun create(): ControllerBinding {
        return ControllerBinding(controller)
    }

    override fun update(node: ControllerBinding) {
        node.updateController(controller)
    }

    /**
     * Matches equals, which compares only the controller, so equal elements always hash alike.
     */
    override fun hashCode(): Int = controller.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CapturableModifierNodeElement) return false
        if (controller != other.controller) return false
        return true
    }

    override fun toString(): String = "CapturableModifierNodeElement(controller=$controller)"
}
