/*
 * Shared logic for response body sources that read from the connection's buffered input. read
 * forwards to that input; on an IOException it marks the HttpConnection as taking no new exchanges
 * and ends the stream before rethrowing. endStream moves the connection from state 5 to 6 and
 * detaches the forwarding timeout. Subclasses cap each read and decide when the body is finished.
 */
package net.jalvovia.body;

import connection.HttpConnection;

import java.io.IOException;

import stream.BufferedInput;
import stream.DataBuffer;
import stream.DataSource;
import stream.DelegatingTimeout;
import stream.IoTimeout;

/**
 * Base for body sources that read from the codec's input.
 */
public abstract class AbstractBodySource implements DataSource {
    public final TextMeasureResult connection;
    public final DelegatingTimeout forwardingTimeout;
    /**
     * Set by subclass close methods and checked by their read methods.
     */
    public boolean closed;

    public AbstractBodySource(TextMeasureResult source) {
        connection = source;
        // The connection's input must already be a BufferedInput, or this cast throws
        // ClassCastException.
        forwardingTimeout = new DelegatingTimeout(((BufferedInput) source.source).timeout());
    }

    @Override
    public long read(DataBuffer sink, long size) {
        try {
            try {
                // Makes the IOException catch legal; the read below does not declare it.
                if (false) {
                    throw (IOException) null;
                }
                return ((BufferedInput) this.connection.source).read(sink, size);
            } catch (IOException e) {
                ((HttpConnection) connection.httpConnection).noNewExchanges();
                // If the state is neither 5 nor 6, endStream throws IllegalStateException here,
                // and that exception replaces the IOException.
                endStream();

                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final IoTimeout timeout() {
        return forwardingTimeout;
    }

    /**
     * Repeat calls are harmless because state 6 returns at once. Any state other than 5 or 6
     * throws. For example, FixedLengthSource ends the stream when its count reaches 0 (5 to 6),
     * and a later endStream call is a no-op.
     */
    public final void endStream() {
        int state = this.connection.state;
        if (state == 6) {
            return;
        }

        if (state != 5) {
            throw new IllegalStateException("state: " + this.connection.state);
        }

        DelegatingTimeout p = forwardingTimeout;
        TextMeasureResult.detachTimeout(this.connection, p);

        // Set after detaching, so if detachTimeout throws, the state stays 5.
        this.connection.state = 6;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
