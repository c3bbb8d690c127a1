/*
 * Writes a request body using HTTP/1.1 chunked transfer coding to the connection's buffered
 * output. Each non-empty write becomes one chunk, and close writes the terminating zero-size
 * chunk, detaches the timeout and sets the connection state to 3.
 */
package net.jalvovia.body;

import java.io.IOException;

import stream.BufferedOutput;
import stream.DataBuffer;
import stream.DataSink;
import stream.DelegatingTimeout;
import stream.IoTimeout;

public final class ChunkedSink implements DataSink {
    public final TextMeasureResult connection;
    public final DelegatingTimeout forwardingTimeout;
    public boolean closed;

    public ChunkedSink(TextMeasureResult source) {
        connection = source;

        forwardingTimeout = new DelegatingTimeout(((BufferedOutput) source.sink).timeout());
    }

    @Override
    public final IoTimeout timeout() {
        return forwardingTimeout;
    }

    @Override
    public final void write(DataBuffer source, long byteCount) {
        BufferedOutput out = (BufferedOutput) connection.sink;

        if (closed) {
            throw new IllegalStateException("closed");
        }
        // A zero-size chunk marks the end of the body, so an empty write must emit nothing.
        if (byteCount == 0) return;

        // Frames the chunk as the size in hex, CRLF, the data, then CRLF; 26 bytes gives "1a\r\n",
        // the data, "\r\n".
        out.writeHexLong(byteCount);
        out.writeText("\r\n");
        out.write(source, byteCount);
        out.writeText("\r\n");
    }

    @Override
    public final synchronized void flush() throws IOException {
        if (closed) {
            return;
        }
        ((BufferedOutput) this.connection.sink).flush();
    }

    @Override
    public final synchronized void close() {
        if (closed) return;
        // Set before the final chunk is written, so a repeated close cannot write it twice, even
        // if the write throws.
        closed = true;

        ((BufferedOutput) this.connection.sink).writeText("0\r\n\r\n");

        // The "0\r\n\r\n" written above is the zero-size chunk followed by an empty trailer
        // section; close writes it but does not flush it.
        TextMeasureResult.detachTimeout(connection, forwardingTimeout);
        this.connection.state = 3;
    }
}
