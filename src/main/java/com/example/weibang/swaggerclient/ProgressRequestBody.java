/*
 * Wraps another request body so that, while OkHttp writes it, every chunk passed on to the network
 * sink is counted and reported to a listener. The media type and length come straight from the
 * wrapped body. writeTo puts a counting sink between the wrapped body and the real sink, and the
 * counter lives in that sink.
 */
package com.example.weibang.swaggerclient;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports how many of its bytes have been written.
 */
public class ProgressRequestBody extends RequestBody {

    /**
     * Told the bytes written so far, the body length and whether the body is complete.
     */
    public interface ProgressResponseListener {
        void update(long bytesWritten, long contentLength, boolean done);
    }

    private final RequestBody requestBody;

    private final ProgressResponseListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressResponseListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo builds its own counting sink, so its count starts at zero.
        BufferedSink bufferedSink = Okio.buffer(sink(sink));
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink so that they are both
        // sent and reported.
        bufferedSink.flush();
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Asked once a write has happened; a 300-byte body written as 200 then 100 bytes
                // reports (200, 300, false) then (300, 300, true).
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                progressListener.update(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }
}
