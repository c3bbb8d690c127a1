/*
 * Reads a chunked response body. It parses each chunk-size line, passes at most the rest of the
 * current chunk to the base read, and on the zero-size chunk reads the trailer headers. Those
 * headers go to HeaderUtil.receiveHeaders with the client's cookie jar and the given RequestUrl,
 * and then the stream ends. close tries to discard any unread chunks and, if that fails, stops new
 * exchanges and ends the stream.
 */
package net.jalvovia.body;

import connection.HttpConnection;

import headers.HeaderUtil;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

import stream.BufferedInput;
import stream.DataBuffer;

import util.HttpUtil;

import web.HeaderList;
import web.HttpClient;
import web.RequestUrl;

public final class ChunkedSource extends AbstractBodySource {
    public final TextMeasureResult connection2;
    public final RequestUrl trailers;
    /**
     * -1 means no chunk header has been read yet. 0 means the current chunk is used up and the
     * CRLF after its data is still unread.
     */
    public long bytesRemaining = -1L;
    /**
     * Becomes false after the zero-size chunk; from then on read returns -1.
     */
    public boolean hasMoreChunks = true;

    public ChunkedSource(TextMeasureResult source, RequestUrl trailers) {
        super(source);

        connection2 = source;
        this.trailers = trailers;
    }

    @Override
    public final void close() {
        if (closed) return;
        // Calls HttpUtil.discard with 100. A false result or an IOException both lead to no new
        // exchanges on the connection and an ended stream.
        if (hasMoreChunks) {
            TimeUnit unit = TimeUnit.MILLISECONDS;
            boolean close = false;
            try {
                // Makes the IOException catch legal; discard does not declare it.
                if (false) {
                    throw (IOException) null;
                }
                close = HttpUtil.discard(this, 100);
            } catch (IOException e) {
            }
            if (!close) {
                ((HttpConnection) connection2.httpConnection).noNewExchanges();
                endStream();
            }
        }
        closed = true;
    }

    @Override
    public final long read(final DataBuffer source, long byteCount) {
        try {
            BufferedInput in = (BufferedInput) connection2.source;

            if (byteCount < 0) {
                throw new IllegalArgumentException("byteCount < 0: " + byteCount);
            }
            if (closed) {
                throw new IllegalStateException("closed");
            }
            if (!hasMoreChunks) return -1;

            // A new size line is needed both at the start (-1) and after a finished chunk (0).
            // Only the latter first consumes the CRLF left after the previous chunk's data.
            if (bytesRemaining == 0 || bytesRemaining == -1) {
                if (bytesRemaining != -1) in.readLineStrict(); // Read the CRLF after the chunk data.
                try {
                    bytesRemaining = in.readHexLong();
                    String extensions = in.readLineStrict().trim();
                    // Accepts "1a" or "1a;name=value". A line "1a x" leaves the remainder "x",
                    // which does not start with ";", so it throws, as does a negative size.
                    if (bytesRemaining < 0 || !(extensions.isEmpty() || extensions.startsWith(";"))) {
                        throw new ProtocolException("expected chunk size and optional extensions" +
                                " but was \"" + bytesRemaining + extensions + "\"");
                    }
                } catch (NumberFormatException e) {
                    // A malformed hex size from readHexLong is rethrown as ProtocolException with
                    // the same message.
                    throw new ProtocolException(e.getMessage());
                }
                if (bytesRemaining == 0L) {
                    hasMoreChunks = false;

                    // Trailer headers follow the zero-size chunk and are read before endStream
                    // moves the state to 6.
                    HeaderList h = connection2.readHeaders();
                    Object client = connection2.client;
                    HeaderUtil.receiveHeaders(((HttpClient) client).cookieJar, trailers, h);

                    endStream();
                }
                // Reached with hasMoreChunks false only right after the zero-size chunk was
                // processed.
                if (!hasMoreChunks) return -1;
            }

            // Caps the read so that one call never crosses into the next chunk header; byteCount
            // 8192 with 26 bytes left asks for 26.
            long read = super.read(source, Math.min(byteCount, bytesRemaining));
            // Input ending inside a chunk is a protocol error: the connection stops taking new
            // exchanges and the stream is ended before the throw.
            if (read == -1) {
                ((HttpConnection) connection2.httpConnection).noNewExchanges();
                ProtocolException e = new ProtocolException("unexpected end of stream");
                endStream();
                throw e;
            }
            bytesRemaining -= read;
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
