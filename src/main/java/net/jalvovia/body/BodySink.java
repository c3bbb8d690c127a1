/*
 * Writes a request body straight to the connection's buffered output with no framing added. close
 * detaches the forwarding timeout and sets the connection state to 3.
 */
package net.jalvovia.body;

import java.io.IOException;

import stream.BufferedOutput;
import stream.DataBuffer;
import stream.DataSink;
import stream.DelegatingTimeout;
import stream.IoTimeout;

import util.HttpUtil;

public final class BodySink implements DataSink {
    public final TextMeasureResult connection;
    public final DelegatingTimeout forwardingTimeout;
    public boolean closed;

    public BodySink(TextMeasureResult source) {
        connection = source;
        forwardingTimeout = new DelegatingTimeout(((BufferedOutput) source.sink).timeout());
    }

    @Override
    public final IoTimeout timeout() {
        return forwardingTimeout;
    }

    @Override
    public final void write(DataBuffer source, long byteCount) {
        // Writing after close is an error, but flushing after close is silently ignored.
        if (closed) throw new IllegalStateException("closed");

        long size = source.size;
        byte[] bytes = HttpUtil.BYTES;
        // Rejects a negative byteCount, a negative buffer size, or a byteCount larger than the
        // buffer; for example, size 10 with byteCount 12 throws ArrayIndexOutOfBoundsException.
        if (byteCount < 0L || 0L > size || size < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
        ((BufferedOutput) connection.sink).write(source, byteCount);
    }

    @Override
    public final void flush() throws IOException {
        if (closed) return;
        ((BufferedOutput) this.connection.sink).flush();
    }

    @Override
    public final void close() {
        // A second close returns early, so the state is set to 3 only once; close does not flush.
        if (closed) return;
        closed = true;

        TextMeasureResult.detachTimeout(connection, forwardingTimeout);
        this.connection.state = 3;
    }
}
