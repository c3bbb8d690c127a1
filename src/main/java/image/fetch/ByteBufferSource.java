/*
 * Exposes a ByteBuffer as a Source, offering at most byteCount bytes per read until its slice is
 * used up.
 */
package image.fetch;

import java.nio.ByteBuffer;

import kotlin.ranges.RangesKt;

import stream.Buffer;
import stream.Source;
import stream.Timeout;

public final class ByteBufferSource implements Source {
    public final ByteBuffer buffer;
    public final int size;

    public ByteBufferSource(ByteBuffer byteBuffer) {
        // The slice starts at the caller's position and keeps its own position, so reads never
        // move the caller's buffer.
        ByteBuffer slice = byteBuffer.slice();
        this.buffer = slice;
        this.size = slice.capacity();
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public void close() {
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        int min = (int) (this.buffer.position() + byteCount);
        if (this.buffer.position() == this.size) {
            return -1;
        }
        ByteBuffer byteBuffer = this.buffer;
        // The limit caps this read: with position 10, byteCount 100 and size 50, the limit becomes
        // 50, so at most 40 bytes are offered to sink.write.
        byteBuffer.limit(RangesKt.coerceAtMost(min, this.size));
        return sink.write(this.buffer);
    }
}
