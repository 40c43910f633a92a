/*
 * BitmapAllocator that retains nothing: get and getDirty both allocate a new bitmap, recycle frees
 * the given bitmap at once, and the memory hooks have nothing to release.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class DefaultBitmapPool implements BitmapAllocator {

  @Override
  public void recycle(Bitmap bitmap) {
    bitmap.recycle();
  }

  @Override
  @NonNull
  public Bitmap get(int width, int height, Bitmap.Config config) {
    return Bitmap.createBitmap(width, height, config);
  }

  @Override
  @NonNull
  public Bitmap getDirty(int width, int height, Bitmap.Config config) {
    return Bitmap.createBitmap(width, height, config);
  }

  @Override
  public void clearMemory() {
  }

  @Override
  public void trimMemory(int level) {
  }
}
