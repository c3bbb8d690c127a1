/*
 * Reads a response body of a preset length. It never asks the base read for more than the count
 * still remaining and ends the stream as soon as that count reaches zero. close discards any
 * leftover bytes.
 */
package net.jalvovia.body;

import connection.HttpConnection;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

import stream.DataBuffer;

import util.HttpUtil;

/** An HTTP body with a fixed length known in advance. */
public final class FixedLengthSource extends AbstractBodySource {
    public final TextMeasureResult connection3;
    /**
     * Counts down with each read; 0 means the body is complete and endStream has already run.
     */
    public long bytesRemaining;

    public FixedLengthSource(TextMeasureResult source, long length) {
        super(source);

        connection3 = source;
        bytesRemaining = length;
        // A zero length ends the stream during construction, so the connection must already be in
        // state 5 or 6, or endStream throws.
        if (bytesRemaining == 0) {
            endStream();
        }
    }

    @Override
    public final void close() {
        if (closed) return;

        // Drain the rest; if that fails, stop new exchanges on the connection.
        if (bytesRemaining != 0) {
            TimeUnit unit = TimeUnit.MILLISECONDS;
            boolean close = false;
            try {
                // Makes the IOException catch legal; discard does not declare it.
                if (false) {
                    throw (IOException) null;
                }
                // discard gets 100 as its limit argument, and an IOException counts the same as a
                // false result.
                close = HttpUtil.discard(this, 100);
            } catch (IOException e) {
            }
            if (!close) {
                ((HttpConnection) connection3.httpConnection).noNewExchanges();
                endStream();
            }
        }

        closed = true;
    }

    @Override
    public final long read(final DataBuffer source, long byteCount) {
        try {
            if (byteCount < 0) {
                throw new IllegalArgumentException("byteCount < 0: " + byteCount);
            }
            if (closed) {
                throw new IllegalStateException("closed");
            }
            // Once every byte is read, it returns -1 without touching the input.
            if (bytesRemaining == 0) return -1;

            // With length 100 and 60 bytes read, a request for 8192 asks for min(40, 8192) = 40.
            long read = super.read(source, Math.min(bytesRemaining, byteCount));
            // The input ended before the declared length was reached, so the connection stops
            // taking new exchanges and a ProtocolException is thrown.
            if (read == -1) {
                ((HttpConnection) connection3.httpConnection).noNewExchanges();
                ProtocolException e = new ProtocolException("unexpected end of stream");
                endStream();
                throw e;
            }
            bytesRemaining -= read;
            // Ending at exactly zero means a later close skips the discard step.
            if (bytesRemaining == 0) {
                endStream();
            }
            return read;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
