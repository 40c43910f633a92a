/*
 * Wraps an incoming stream in a pooled RecyclableBufferedInputStream and marks its start, so a
 * reader can reset and read it again from byte 0. Factory builds one per stream with a shared
 * ArrayPool, and cleanup hands the buffer back.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public final class BufferedStreamFetcher implements DataRewinder<InputStream> {
    public final RecyclableBufferedInputStream stream;

    public BufferedStreamFetcher(InputStream inputStream, ArrayPool byteArrayPool) {
        stream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        // Marks position 0 with a 5,242,880-byte limit. Under the mark/reset contract, reading
        // further than that past the mark may drop the mark, and reset then throws IOException.
        stream.mark(DEFAULT_IN_STREAM_READ_LIMIT);
    }

    @NonNull
    @Override
    public InputStream rewindAndGet() throws IOException {
        stream.reset();
        return stream;
    }

    @Override
    public void cleanup() {
        // Gives the pooled buffer back to the ArrayPool, so this wrapper should not be read again
        // afterwards.
        stream.release();
    }

    public static final class Factory implements DataRewinder.Factory<InputStream> {
        public final ArrayPool byteArrayPool;

        public Factory(ArrayPool byteArrayPool) {
            this.byteArrayPool = byteArrayPool;
        }

        @NonNull
        @Override
        public DataRewinder<InputStream> build(InputStream data) {
            return new BufferedStreamFetcher(data, byteArrayPool);
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }
    }

    private static final int DEFAULT_IN_STREAM_READ_LIMIT = 5 * 1024 * 1024;
}
