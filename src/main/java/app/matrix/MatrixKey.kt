/*
 * Key whose equality and hash come from the wrapped MatrixData, so keys over equal data match.
 */
package app.matrix

import w1.MatrixData

class MatrixKey(val key: MatrixData) : MatrixKeyBase() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MatrixKey) return false
        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }
}
