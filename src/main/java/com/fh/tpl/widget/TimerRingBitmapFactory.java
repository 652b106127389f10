/*
 * Draws a 270-degree progress ring into a square ARGB bitmap. It paints a faint full-length track
 * first, then, when progress is above zero, a gradient arc from the same start angle whose sweep
 * scales with progress.
 */
package com.fh.tpl.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/** 用位图绘制 270° 进度环。 */
public final class TimerRingBitmapFactory {
    /**
     * Canvas angles run clockwise from three o'clock, so starting at 135 and sweeping 270 ends at
     * 45, leaving the gap at the bottom.
     */
    private static final float ARC_START_DEG = 135f;
    private static final float ARC_SWEEP_DEG = 270f;
    private static final int COLOR_DEEP_GREEN = 0xFF064532;
    private static final int COLOR_GREEN_LIGHT = 0xFF8DC28A;
    private static final int COLOR_TRACK = 0x29064532;

    private TimerRingBitmapFactory() {}

    public static Bitmap create(int sizePx, float progress) {
        int size = Math.max(48, sizePx);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The 0.46 radius plus half of an 8% stroke equals half the size, so above 50 px the outer
        // stroke edge meets the bitmap edge. For example, size 192 gives stroke 15.36 and radius
        // 88.32.
        float stroke = Math.max(4f, size * 0.08f);
        float radius = size * 0.46f;
        float cx = size / 2f;
        RectF oval = new RectF(cx - radius, cx - radius, cx + radius, cx + radius);

        Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setStrokeCap(Paint.Cap.ROUND);
        track.setColor(COLOR_TRACK);
        canvas.drawArc(oval, ARC_START_DEG, ARC_SWEEP_DEG, false, track);

        // Clamped, so 0.25 sweeps 67.5 degrees and anything above 1 sweeps the full 270.
        float p = Math.max(0f, Math.min(1f, progress));
        if (p > 0f) {
            Paint active = new Paint(Paint.ANTI_ALIAS_FLAG);
            active.setStyle(Paint.Style.STROKE);
            active.setStrokeWidth(stroke);
            active.setStrokeCap(Paint.Cap.ROUND);
            active.setShader(new LinearGradient(
                    oval.left, oval.top, oval.right, oval.bottom,
                    COLOR_DEEP_GREEN,
                    COLOR_GREEN_LIGHT,
                    Shader.TileMode.CLAMP
            ));
            canvas.drawArc(oval, ARC_START_DEG, ARC_SWEEP_DEG * p, false, active);
        }
        return bitmap;
    }
}
