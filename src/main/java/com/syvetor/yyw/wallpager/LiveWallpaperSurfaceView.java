/*
 * Draws the live wallpaper's current page onto the SurfaceHolder given to bindHolder: a colour
 * picked by page number, the number in the centre and a progress bar along the bottom. It draws
 * only while the surface exists and the wallpaper is visible. Creation attaches it to
 * LiveWallpaperManager's controller, so page changes there redraw it, and destruction detaches it.
 * In preview it always shows page 1 with no progress.
 */
package com.syvetor.yyw.wallpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.core.util.Supplier;

/**
 * 动态壁纸的绘制视图：画在壁纸引擎的 SurfaceHolder 上，内容为播放器的当前页（预览时为第一页）
 */
public class LiveWallpaperSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final int[] PAGE_COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFFE53935};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SurfaceHolder holder;
    private Supplier<Boolean> isPreview;
    private boolean created;
    private boolean visible;

    public LiveWallpaperSurfaceView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void bindHolder(SurfaceHolder holder, Supplier<Boolean> isPreview) {
        this.holder = holder;
        this.isPreview = isPreview;
    }

    /**
     * Hiding draws nothing, so the last frame stays on the surface until the next visible draw.
     */
    public void setWallpaperVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            drawPage();
        }
    }

    void drawPage() {
        // Locks on the view so two draws cannot hold the canvas at once.
        synchronized (this) {
            // A call before bindHolder, before surfaceCreated or while hidden does nothing;
            // surfaceCreated and setWallpaperVisible(true) draw again later.
            if (!created || !visible || holder == null) {
                return;
            }
            // lockCanvas can return null when the surface is not ready; then there is nothing to
            // unlock.
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                LiveWallpaperManager.Player player = LiveWallpaperManager.INSTANCE.getPlayer();
                // Without a supplier the view counts as not in preview.
                boolean preview = isPreview != null && isPreview.get();
                int page = preview ? 1 : player.getPage();
                float progress = preview ? 0f : player.getProgress();
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                // The double modulo keeps the index in 0..4 for any page: page 7 gives 6 % 5 = 1,
                // and page 0 gives (-1 % 5 + 5) % 5 = 4, where a single % would give -1.
                canvas.drawColor(PAGE_COLORS[((page - 1) % PAGE_COLORS.length + PAGE_COLORS.length) % PAGE_COLORS.length]);
                paint.setTextSize(width / 6f);
                canvas.drawText(String.valueOf(page), width / 2f, height / 2f, paint);
                // The bar is 1/40 of the canvas height, and its width follows progress; for
                // example, on a 1080-wide canvas, progress 0.5 fills 540 pixels.
                canvas.drawRect(0, height - height / 40f, width * progress, height, paint);
            } finally {
                // In finally, so the canvas is posted and unlocked even if drawing throws.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        created = true;
        // created is set before attach, so a refresh the controller sends as soon as the view is
        // attached passes the created check.
        LiveWallpaperManager.INSTANCE.attach(this);
        drawPage();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // A size change redraws, so the text size and bar, which scale with the canvas, fit the
        // new size.
        drawPage();
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        created = false;
        LiveWallpaperManager.INSTANCE.detach(this);
    }
}
