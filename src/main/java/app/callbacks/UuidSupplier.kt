/*
 * Zero-argument supplier whose branch picks the result: branch 0 returns a fresh random UUID
 * string, and any other branch returns null. The companion holds one shared instance for each of
 * the three branches.
 */
package app.callbacks

import java.util.UUID
import kotlin.jvm.internal.Lambda

class UuidSupplier(arity: Int, val branch: Int) : Lambda<Any?>(arity), () -> Any?
{
    override fun invoke(): Any?
    {
        when (branch)
        {
            0 -> return UUID.randomUUID().toString()
            1 -> return null
            else -> return null
        }
    }

    companion object
    {
        @JvmField
        val RANDOM_ID = UuidSupplier(0, 0)

        @JvmField
        val NULL_VALUE = UuidSupplier(0, 1)

        @JvmField
        val NULL_DEFAULT = UuidSupplier(0, 2)
    }
}
