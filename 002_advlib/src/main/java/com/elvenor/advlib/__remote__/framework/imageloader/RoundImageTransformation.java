/*
 * Produces a new ARGB_8888 bitmap the size of the source. It paints the source through a clamped
 * shader into a rounded rectangle, then strokes an optional border inside it.
 */
package com.elvenor.advlib.__remote__.framework.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Rounds an image's corners (radius in dp) and draws a border (width in dp, colour) when one is
 * given.
 */
public class RoundImageTransformation {

    private final float mRadius;
    private final float mBorder;
    private final int mBorderColor;

    public RoundImageTransformation(float radius, float border, int borderColor) {
        mRadius = radius;
        mBorder = border;
        mBorderColor = borderColor;
    }

    public Bitmap transform(Bitmap source) {
        // Values are dp scaled by the system density: radius 8 at density 2.0 gives 16 px corners.
        float density = Resources.getSystem().getDisplayMetrics().density;
        float radius = mRadius * density;
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (mBorder > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(mBorder * density);
            border.setColor(mBorderColor);
            // A stroke straddles its path, so the rect shrinks by half the stroke to keep it
            // inside the bitmap: a border of 2 dp at density 2.0 is a 4 px stroke, inset 2 px on
            // each side.
            rect.inset(mBorder * density / 2, mBorder * density / 2);
            canvas.drawRoundRect(rect, radius, radius, border);
        }
        return out;
    }
}
