/*
 * Holds a 4x4 matrix as 16 floats with content-based equality, plus companion helpers that work in
 * place on raw FloatArrays in the same index layout. Indices 12 and 13 carry translation, and 3, 7
 * and 15 feed a perspective w, so transformBounds maps (x, y) to ((m0·x + m4·y + m12)/w, (m1·x +
 * m5·y + m13)/w) with w = m3·x + m7·y + m15. projectPoint applies the same mapping to a single
 * point packed into a Long. Each helper that takes an array returns without effect when that array
 * has fewer than 16 entries.
 */
package app.matrix

import kotlin.math.max
import kotlin.math.min
import w0.ExceptionLogger
import w1.BoundingBox

/**
 * Equality and hash follow the array contents, so mutating values after using an instance as a map
 * key changes its hash.
 */
class Matrix4(val values: FloatArray) {
    override fun equals(other: Any?): Boolean {
        return other is Matrix4 && values.contentEquals(other.values)
    }

    override fun hashCode(): Int {
        return values.contentHashCode()
    }

    /**
     * Prints four rows of four entries; trimIndent only strips the shared indentation, so the bars
     * stay in the output.
     */
    override fun toString(): String {
        return """
            |${values[0]} ${values[1]} ${values[2]} ${values[3]}|
            |${values[4]} ${values[5]} ${values[6]} ${values[7]}|
            |${values[8]} ${values[9]} ${values[10]} ${values[11]}|
            |${values[12]} ${values[13]} ${values[14]} ${values[15]}|
        """.trimIndent()
    }

    companion object {
        /**
         * floatArrayOf builds a new array on each call, so callers may mutate the result.
         */
        fun identity() = floatArrayOf(
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
        )

        // Projects a packed (x, y) point through the matrix with a perspective divide
        fun projectPoint(packedPoint: Long, m: FloatArray): Long {
            // A short array leaves the point unchanged.
            if (m.size < 16) return packedPoint

            val m0 = m[0]; val m1 = m[1]; val m3 = m[3]
            val m4 = m[4]; val m5 = m[5]; val m7 = m[7]
            val m12 = m[12]; val m13 = m[13]; val m15 = m[15]

            // The high 32 bits hold x's float bits and the low 32 bits y's; for example x = 1f, y
            // = 2f packs as 0x3F800000_40000000.
            val x = Float.fromBits((packedPoint shr 32).toInt())
            val y = Float.fromBits((packedPoint and 0xFFFFFFFFL).toInt())

            // w is the reciprocal of what ExceptionLogger.multiplyAdd builds from m7, y, m3·x and
            // m15.
            var w = 1f / ExceptionLogger.multiplyAdd(m7, y, m3 * x, m15)
            // Clearing the sign bit and comparing against 0x7F800000 catches infinity and NaN,
            // such as from a zero denominator, and w becomes 0 so the point collapses to (0, 0).
            if ((w.toRawBits() and 0x7FFFFFFF) >= 0x7F800000) w = 0f

            val nx = (m0 * x + m4 * y + m12) * w
            val ny = (m1 * x + m5 * y + m13) * w

            // Masking ny's bits keeps a negative Int from sign-extending over nx in the high half.
            return ((nx.toRawBits().toLong()) shl 32) or (ny.toRawBits().toLong() and 0xFFFFFFFFL)
        }

        // Transforms the 4 corners of the box and stores their screen-space bounds back into the BoundingBox object

        fun transformBounds(m: FloatArray, box: BoundingBox) {
                // A short array leaves the box untouched.
                if (m.size < 16) return

                // Pre-load the relevant matrix components
                val m0 = m[0]; val m1 = m[1]; val m3 = m[3]
                val m4 = m[4]; val m5 = m[5]; val m7 = m[7]
                val m12 = m[12]; val m13 = m[13]; val m15 = m[15]

                // All four edges are read before any is written, because the results overwrite
                // these same fields.
                val lx = box.left; val ty = box.top; val rx = box.right; val by = box.bottom

                // Fully pre-calculated M3 and M7 terms for each corner
                // Corner 1: (lx, ty)
                val m3lx = m3 * lx
                val m7ty = m7 * ty
                // With m3 = m7 = 0 and m15 = 1, an affine matrix, every corner's inverse is 1 and
                // no perspective divide happens.
                val invTL = 1f / (m3lx + m7ty + m15)

                // Corner 2: (rx, ty)
                val m3rx = m3 * rx
                val m7ty_tr = m7ty // Reusing m7ty from Corner 1
                val invTR = 1f / (m3rx + m7ty_tr + m15)

                // Corner 3: (lx, by)
                val m7by = m7 * by
                val m3lx_bl = m3lx // Reusing m3lx from Corner 1
                val invBL = 1f / (m3lx_bl + m7by + m15)

                // Corner 4: (rx, by)
                val m3rx_br = m3rx // Reusing m3rx from Corner 2
                val m7by_br = m7by // Reusing m7by from Corner 3
                val invBR = 1f / (m3rx_br + m7by_br + m15)

                // Ensure invTL is valid for the calculations below
                val ifinvTL = if ((invTL.toRawBits() and 0x7FFFFFFF) >= 0x7F800000) 0f else invTL

                // --- Pre-combined X and Y projection terms (to minimize multiplications) ---
                // These are scaled by the respective inverse w later
                val m0lx = m0 * lx
                val m4ty = m4 * ty
                val m1lx = m1 * lx
                val m5ty = m5 * ty

                val m0rx = m0 * rx
                val m4by = m4 * by
                val m1rx = m1 * rx
                val m5by = m5 * by

                // Corner 1 (lx, ty)
                val x1 = (m0lx + m4ty + m12) * ifinvTL
                val y1 = (m1lx + m5ty + m13) * ifinvTL

                // Corner 2 (rx, ty)
                val invTRFinal = if ((invTR.toRawBits() and 0x7FFFFFFF) >= 0x7F800000) 0f else invTR
                val x2 = (m0rx + m4ty + m12) * invTRFinal
                val y2 = (m1rx + m5ty + m13) * invTRFinal

                // Corner 3 (lx, by)
                val invBLFinal = if ((invBL.toRawBits() and 0x7FFFFFFF) >= 0x7F800000) 0f else invBL
                val x3 = (m0lx + m4by + m12) * invBLFinal
                val y3 = (m1lx + m5by + m13) * invBLFinal

                // Corner 4 (rx, by)
                val invBRFinal = if ((invBR.toRawBits() and 0x7FFFFFFF) >= 0x7F800000) 0f else invBR
                val x4 = (m0rx + m4by + m12) * invBRFinal
                // Corners whose w was non-finite have become (0, 0) and still join the min/max
                // below, which yields axis-aligned bounds whatever the corner order; for example
                // with m0 = -1 and lx = 0, rx = 10, the x corners are 0 and -10, so left = -10 and
                // right = 0.
                val y4 = (m1rx + m5by + m13) * invBRFinal

                // --- Min/Max Selection ---
                box.left = min(x1, min(x2, min(x3, x4)))
                box.top = min(y1, min(y2, min(y3, y4)))
                box.right = max(x1, max(x2, max(x3, x4)))
                box.bottom = max(y1, max(y2, max(y3, y4)))
            }

        /**
         * Overwrites all 16 entries in place with identity() values, resetting without allocating.
         */
        fun setIdentity(m: FloatArray) {
            if (m.size < 16) return

            m[0] = 1f; m[1] = 0f; m[2] = 0f; m[3] = 0f
            m[4] = 0f; m[5] = 1f; m[6] = 0f; m[7] = 0f
            m[8] = 0f; m[9] = 0f; m[10] = 1f; m[11] = 0f
            m[12] = 0f; m[13] = 0f; m[14] = 0f; m[15] = 1f
        }

        /**
         * 4x4 Matrix Multiplication (m = m * other)
         * Operates directly on FloatArrays.
         */
        fun multiply(m: FloatArray, other: FloatArray) {
            if (m.size < 16 || other.size < 16) return

            // Every entry of m is copied before any write, since each output row reads the whole
            // original row; writing without the copy would mix new and old values.
            val m0 = m[0];
            val m1 = m[1];
            val m2 = m[2];
            val m3 = m[3]
            val m4 = m[4];
            val m5 = m[5];
            val m6 = m[6];
            val m7 = m[7]
            val m8 = m[8];
            val m9 = m[9];
            val m10 = m[10];
            val m11 = m[11]
            val m12 = m[12];
            val m13 = m[13];
            val m14 = m[14];
            val m15 = m[15]

            val o0 = other[0];
            val o1 = other[1];
            val o2 = other[2];
            val o3 = other[3]
            val o4 = other[4];
            val o5 = other[5];
            val o6 = other[6];
            val o7 = other[7]
            val o8 = other[8];
            val o9 = other[9];
            val o10 = other[10];
            val o11 = other[11]
            val o12 = other[12];
            val o13 = other[13];
            val o14 = other[14];
            val o15 = other[15]

            // m[4r+c] becomes the sum over k of m[4r+k]·other[4k+c]; for example if m is the
            // identity the result is a copy of other.
            m[0] = m0 * o0 + m1 * o4 + m2 * o8 + m3 * o12
            m[1] = m0 * o1 + m1 * o5 + m2 * o9 + m3 * o13
            m[2] = m0 * o2 + m1 * o6 + m2 * o10 + m3 * o14
            m[3] = m0 * o3 + m1 * o7 + m2 * o11 + m3 * o15

            m[4] = m4 * o0 + m5 * o4 + m6 * o8 + m7 * o12
            m[5] = m4 * o1 + m5 * o5 + m6 * o9 + m7 * o13
            m[6] = m4 * o2 + m5 * o6 + m6 * o10 + m7 * o14
            m[7] = m4 * o3 + m5 * o7 + m6 * o11 + m7 * o15

            m[8] = m8 * o0 + m9 * o4 + m10 * o8 + m11 * o12
            m[9] = m8 * o1 + m9 * o5 + m10 * o9 + m11 * o13
            m[10] = m8 * o2 + m9 * o6 + m10 * o10 + m11 * o14
            m[11] = m8 * o3 + m9 * o7 + m10 * o11 + m11 * o15

            m[12] = m12 * o0 + m13 * o4 + m14 * o8 + m15 * o12
            m[13] = m12 * o1 + m13 * o5 + m14 * o9 + m15 * o13
            m[14] = m12 * o2 + m13 * o6 + m14 * o10 + m15 * o14
            m[15] = m12 * o3 + m13 * o7 + m14 * o11 + m15 * o15
        }

        /**
         * Equals premultiplying m by a translation whose last row is (x, y, 0, 1): row 3 gains x
         * times row 0 plus y times row 1; for an identity m, translate(m, 5f, 3f) sets m[12] = 5
         * and m[13] = 3.
         */
        fun translate(m: FloatArray, x: Float, y: Float) {
            if (m.size < 16) return
            // Apply translation (x, y, 0) to the last row (m[12]..m[15])
            // Assuming Z=0, W=1
            m[12] = m[0] * x + m[4] * y + m[8] * 0f + m[12]
            // Rows 0 to 2 are left as they were, and only their first two rows feed the new last
            // row.
            m[13] = m[1] * x + m[5] * y + m[9] * 0f + m[13]
            m[14] = m[2] * x + m[6] * y + m[10] * 0f + m[14]
            m[15] = m[3] * x + m[7] * y + m[11] * 0f + m[15]
        }
    }
}
