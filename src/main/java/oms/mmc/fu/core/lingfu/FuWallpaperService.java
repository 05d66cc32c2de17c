/*
 * Paints the saved talisman as the live wallpaper. Each engine redraws through the shared draw
 * method when it becomes visible and when the system asks for a redraw. draw reads
 * FuWallpaperHelper's saved choice on every call, so a newly saved talisman shows at the next
 * redraw.
 */
package oms.mmc.fu.core.lingfu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import oms.mmc.fu.core.module.bean.LingFu;

/**
 * The live wallpaper the talisman screen's 设为壁纸 button asks the user to choose (under the
 * app's name): the talisman FuWallpaperHelper saved, as large as fits, centred on black.
 */
public class FuWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    draw(getSurfaceHolder());
                }
            }

            @Override
            public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
                draw(holder);
            }
        };
    }

    private void draw(SurfaceHolder holder) {
        // lockCanvas can return null when the surface is not ready; then nothing is drawn and
        // there is no canvas to unlock.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        LingFu fu = FuWallpaperHelper.loadWallpaperFu(this);
        if (fu != null) {
            Bitmap bitmap = LingFuDataUtils.loadFuBitmap(this, fu);
            // The smaller ratio fits the whole image on screen without changing its aspect.
            // Example: a 1080x1920 canvas and a 540x1200 bitmap give ratios 2.0 and 1.6, so scale
            // 1.6 makes it 864x1920 at left 108, top 0.
            float scale = Math.min(canvas.getWidth() / (float) bitmap.getWidth(), canvas.getHeight() / (float) bitmap.getHeight());
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            float left = (canvas.getWidth() - w) / 2, top = (canvas.getHeight() - h) / 2;
            canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), null);
        }
        holder.unlockCanvasAndPost(canvas);
    }
}
