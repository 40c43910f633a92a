/*
 * Tests image-loading helpers. DefaultBitmapPool hands out a new bitmap per request and recycles
 * those returned. BufferedStreamFetcher's rewinder gives back the same stream reset to its start.
 * LimitedDecodeSource has a fixed decode buffer size. LifecycleManager replays its current state
 * to each new listener and dispatches later changes, even when a listener removes itself during
 * dispatch.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {

    @Test
    public void bitmapPoolGivesNewBitmapsOfTheAskedSizeAndConfig() {
        DefaultBitmapPool pool = new DefaultBitmapPool();
        Bitmap a = pool.get(10, 20, Bitmap.Config.ARGB_8888);
        Bitmap b = pool.getDirty(10, 20, Bitmap.Config.RGB_565);
        assertEquals(10, a.getWidth());
        assertEquals(20, a.getHeight());
        assertEquals(Bitmap.Config.RGB_565, b.getConfig());
        // Nothing is reused: a second request of the same size and config gives a different
        // bitmap.
        assertNotSame(a, pool.get(10, 20, Bitmap.Config.ARGB_8888));
        // Returning a bitmap to the pool recycles it.
        pool.recycle(a);
        assertTrue(a.isRecycled());
    }

    @Test
    public void streamRewindsToTheStartEachTime() throws Exception {
        BufferedStreamFetcher.Factory factory = new BufferedStreamFetcher.Factory(new LruArrayPool());
        DataRewinder<InputStream> rewinder = factory.build(new ByteArrayInputStream("hello".getBytes("UTF-8")));
        InputStream in = rewinder.rewindAndGet();
        assertEquals('h', in.read());
        assertEquals('e', in.read());
        // Rewinding returns the same stream object, and reading starts again at 'h'.
        assertSame(in, rewinder.rewindAndGet());
        assertEquals('h', in.read());
        rewinder.cleanup();
        assertEquals(InputStream.class, factory.getDataClass());
    }

    @Test
    public void limitedSourceDecodesWith4096Bytes() {
        // The size is 4096 with these constructor arguments, even with a null source.
        assertEquals(4096, new LimitedDecodeSource(null, 1024).getDecodeBufferSize());
    }

    /** Records its events; may remove itself from the manager when started. */
    private static final class Recorder implements LifecycleCallback {
        final List<String> events = new ArrayList<>();
        /**
         * Set only on the listener that leaves.
         */
        LifecycleManager removeOnStartFrom;

        @Override
        public void onStart() {
            events.add("start");
            if (removeOnStartFrom != null) {
                // Removal happens inside the manager's own start dispatch, which must still
                // deliver the event to the other listener.
                removeOnStartFrom.removeListener(this);
            }
        }

        @Override
        public void onStop() {
            events.add("stop");
        }

        @Override
        public void onDestroy() {
            events.add("destroy");
        }
    }

    @Test
    public void lifecycleManagerGivesStateToNewListenersAndDispatchesChanges() {
        LifecycleManager manager = new LifecycleManager();
        Recorder kept = new Recorder();
        Recorder leaving = new Recorder();
        leaving.removeOnStartFrom = manager;
        manager.addListener(kept);
        // Both listeners are added before start, when the manager is stopped, so each gets onStop
        // at once.
        manager.addListener(leaving);
        manager.start();
        manager.stop();
        manager.destroy();
        Recorder late = new Recorder();
        manager.addListener(late);

        // The trace is stop from adding, then start, stop and destroy as each call dispatches.
        assertEquals(Arrays.asList("stop", "start", "stop", "destroy"), kept.events);
        // The listener removed itself during start, so it gets nothing after that.
        assertEquals(Arrays.asList("stop", "start"), leaving.events);
        // A listener added after destroy gets only destroy.
        assertEquals(Arrays.asList("destroy"), late.events);
    }
}
