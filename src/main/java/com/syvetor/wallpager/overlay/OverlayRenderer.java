/*
 * Holds one white, centred, anti-aliased paint sized from a dimension resource; each draw reads
 * today's count from the shared step counter and writes it as text.
 */
package com.syvetor.wallpager.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.syvetor.step.R;
import com.syvetor.step.step.StepCounterService;

/**
 * Draws today's step count over the wallpaper.
 */
public class OverlayRenderer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayRenderer(Context context) {
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.step_overlay_text_size));
    }

    public void draw(Canvas canvas) {
        // Read on every draw, so a count the service stored shows at the next frame.
        String step = String.valueOf(StepCounterService.manager.getService().getTodayStep());
        // The x value centres the text; y is its baseline, at one third of the height, e.g. 600 on
        // a 1800-pixel canvas.
        canvas.drawText(step, canvas.getWidth() / 2f, canvas.getHeight() / 3f, paint);
    }
}
