package com.talrobex.function.watchdog.wallpaper;

import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import com.power.cjsddsx1o0n7.R;

/**
 * The app's live wallpaper: a plain colour, drawn whenever the surface changes or shows.
 */
public class CWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                super.onSurfaceChanged(holder, format, width, height);
                draw(holder);
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    draw(getSurfaceHolder());
                }
            }

            private void draw(SurfaceHolder holder) {
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(ContextCompat.getColor(CWallpaperService.this, R.color.splash_wallpaper));
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        };
    }
}
