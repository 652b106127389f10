/*
 * Paints a tomato into an ARGB bitmap: a shaded circle whose colour darkens with progress, a fan
 * of five leaves at its top, and the given text centred in white. Every size derives from the
 * radius r, which is fitted to the bitmap width and padded height. Leaf offsets are written for a
 * radius of 42 and multiplied by scale.
 */
package com.fh.tpl.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;

/** 番茄钟番茄主体用位图绘制。 */
public final class TomatoBitmapFactory {
    private static final int COLOR_TOMATO_LIGHT = 0xFFFF7256;
    private static final int COLOR_TOMATO_DARK = 0xFFE13E28;
    private static final int COLOR_LEAF = 0xFF4B9A4E;

    private TomatoBitmapFactory() {}

    public static Bitmap create(
            int widthPx,
            int heightPx,
            float progress,
            String timeText
    ) {
        int w = Math.max(56, widthPx);
        int h = Math.max(64, heightPx);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        float t = Math.max(0f, Math.min(1f, progress));

        float padT = h * 0.06f;
        float padB = h * 0.06f;
        float usableH = h - padT - padB;
        // The radius is the smaller of the width fit and the height fit. For 200 by 200, usable
        // height is 176, so r = min(88.32, 77.44) = 77.44.
        float r = Math.min(
                (w - w * 0.04f * 2f) * 0.48f,
                usableH * 0.44f
        );
        float scale = r / 42f;
        float cx = w / 2f;
        // The stack is the circle plus 0.38r of leaves above it, centred vertically in the padded
        // area, which puts the circle centre 1.38r below the stack top.
        float bodyH = r * 2f + r * 0.38f;
        float stackTop = padT + (usableH - bodyH) / 2f;
        float bodyCy = stackTop + r * 0.38f + r;

        int fillColor = lerpColor(COLOR_TOMATO_LIGHT, COLOR_TOMATO_DARK, t);
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The highlight centre sits 0.12r above the middle. At progress 1 both stops are the dark
        // colour, so the body is flat.
        fillPaint.setShader(new RadialGradient(
                cx,
                bodyCy - r * 0.12f,
                r,
                new int[]{fillColor, COLOR_TOMATO_DARK},
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP
        ));
        canvas.drawCircle(cx, bodyCy, r, fillPaint);

        Paint leafPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leafPaint.setColor(COLOR_LEAF);
        leafPaint.setStyle(Paint.Style.FILL);
        // Leaves start 0.92r above the centre, just inside the top of the circle.
        float stalkY = bodyCy - r * 0.92f;
        for (int i = 0; i < 5; i++) {
            // Angles fan around straight up (-pi/2) in 0.32 rad steps, roughly -127, -108, -90,
            // -72 and -53 degrees.
            float angle = (float) (-Math.PI / 2 + (i - 2) * 0.32);
            Path leaf = new Path();
            leaf.moveTo(cx, stalkY);
            // Each leaf curves out to a tip at 42 units along cos and 22 along sin, then returns
            // by a lower curve. For the middle leaf, the tip is 22 times scale straight above the
            // stalk.
            leaf.quadTo(
                    cx + (float) Math.cos(angle) * 28f * scale,
                    stalkY - r * 0.28f + (float) Math.sin(angle) * 10f * scale,
                    cx + (float) Math.cos(angle) * 42f * scale,
                    stalkY + (float) Math.sin(angle) * 22f * scale
            );
            leaf.quadTo(
                    cx + (float) Math.cos(angle) * 20f * scale,
                    stalkY + r * 0.08f,
                    cx,
                    stalkY
            );
            canvas.drawPath(leaf, leafPaint);
        }

        drawTime(canvas, cx, bodyCy, r, timeText);
        return bitmap;
    }

    private static void drawTime(Canvas canvas, float cx, float cy, float r, String text) {
        Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setColor(0xFFFFFFFF);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        timePaint.setShadowLayer(4f, 0f, 1f, 0x55000000);

        float maxW = r * 1.65f;
        float textSize = r * 0.72f;
        timePaint.setTextSize(textSize);
        // Shrinks 1 px at a time from 0.72r until the text fits within 1.65r or the size reaches
        // the 0.35r floor.
        while (timePaint.measureText(text) > maxW && textSize > r * 0.35f) {
            textSize -= 1f;
            timePaint.setTextSize(textSize);
        }
        Paint.FontMetrics fm = timePaint.getFontMetrics();
        // Ascent is negative, so subtracting half the sum of ascent and descent centres the glyph
        // box on cy.
        float baseline = cy - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, cx, baseline, timePaint);
    }

    /**
     * Blends each ARGB channel linearly and truncates. At t 0.5, the red channels 0xFF and 0xE1
     * give 240.
     */
    private static int lerpColor(int from, int to, float t) {
        float p = Math.max(0f, Math.min(1f, t));
        int a = (int) (((from >> 24) & 0xFF) * (1f - p) + ((to >> 24) & 0xFF) * p);
        int r = (int) (((from >> 16) & 0xFF) * (1f - p) + ((to >> 16) & 0xFF) * p);
        int g = (int) (((from >> 8) & 0xFF) * (1f - p) + ((to >> 8) & 0xFF) * p);
        int b = (int) ((from & 0xFF) * (1f - p) + (to & 0xFF) * p);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
