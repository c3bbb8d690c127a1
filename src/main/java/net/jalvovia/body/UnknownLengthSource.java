/*
 * Reads until the input returns -1, treating that as the normal finish rather than an error: read
 * sets exhausted and ends the stream. close ends the stream only if the body was not read to the
 * end, and does not drain it.
 */
package net.jalvovia.body;

import stream.DataBuffer;

/** An HTTP message body terminated by the end of the underlying stream. */
public final class UnknownLengthSource extends AbstractBodySource {
    public boolean exhausted;

    public UnknownLengthSource(TextMeasureResult streamAllocation) {
        super(streamAllocation);
    }

    @Override
    public final void close() {
        if (closed) return;
        // An early close calls endStream, which needs state 5 or 6.
        if (!exhausted) {
            endStream();
        }
        closed = true;
    }

    @Override
    public final long read(DataBuffer source, long byteCount) {
        if (byteCount < 0) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        if (closed) {
            throw new IllegalStateException("closed");
        }
        // After the end has been seen once, it returns -1 without reading the input again.
        if (exhausted) return -1;

        // The only limit is byteCount, since no length is tracked.
        long read = super.read(source, byteCount);
        if (read == -1) {
            exhausted = true;
            endStream();
            return -1;
        }
        return read;
    }
}
