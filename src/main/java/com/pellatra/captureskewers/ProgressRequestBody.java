/*
 * Wraps another okhttp RequestBody to report upload progress. The constructor writes the wrapped
 * body once into a memory buffer to learn its exact length. The body is therefore serialized
 * twice, once to measure and once to send, and it must give the same bytes both times. writeTo
 * routes the real write through a counting sink that calls the listener after each chunk, on
 * whichever thread performs the write.
 */
package com.pellatra.captureskewers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 带进度监听的 RequestBody 包装类
 * 预先计算内容长度，用于进度上报
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final ProgressListener listener;
    private final long contentLength;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
        // 预先计算总内容长度（写到 Buffer 获取实际字节数）
        try {
            okio.Buffer buffer = new okio.Buffer();
            delegate.writeTo(buffer);
            // The whole body is held in memory while it is measured.
            this.contentLength = buffer.size();
        } catch (IOException e) {
            // Any I/O failure during measuring surfaces from the constructor as an unchecked
            // exception.
            throw new RuntimeException("Failed to get content length", e);
        }
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return contentLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        ProgressSink progressSink = new ProgressSink(sink);
        BufferedSink bufferedSink = Okio.buffer(progressSink);
        delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through ProgressSink, so the count can reach the
        // full length.
        bufferedSink.flush();
    }

    /**
     * 包装 Sink，每次写入数据时回调进度
     */
    private class ProgressSink extends ForwardingSink {
        private long bytesWritten = 0;

        ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // The arithmetic is done in long before the cast: 512 of 2048 bytes gives 51200 / 2048
            // = 25, and a zero length reports 0. Each writeTo creates a new ProgressSink, so every
            // write starts counting from zero.
            int progress = contentLength > 0 ? (int) (bytesWritten * 100 / contentLength) : 0;
            listener.onProgress(bytesWritten, contentLength, progress);
        }
    }

    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength, int progress);
    }
}
