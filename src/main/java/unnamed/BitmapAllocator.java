package unnamed;

import android.graphics.Bitmap;

/** Hands out bitmaps and takes back the ones no longer used. */
public interface BitmapAllocator {
    void recycle(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    /** Like get, but the pixels may hold old content. */
    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void clearMemory();

    void trimMemory(int level);
}
