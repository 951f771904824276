/*
 * Draws a bitmap clipped to a circle: a clamped BitmapShader on an anti-aliased Paint fills a
 * circle centred in the bounds. Whenever the bounds change, the shader is rescaled so the bitmap
 * covers them and the radius is recomputed, so both values depend on bounds set before drawing.
 */
package cn.bd.aide.lib.view.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {

    protected final BitmapShader shader;
    protected final Paint paint;
    protected final int borderWidth;

    protected Bitmap bitmap;
    protected float radius;

    public CircleBitmapDrawable(Bitmap bitmap, int borderWidth) {
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;
        // CLAMP repeats edge pixels wherever the scaled bitmap does not reach.
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(this.shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // draw reads the radius, so it must follow the new bounds before the next frame.
        updateShaderMatrix();
        updateRadius();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.width() / 2f, bounds.height() / 2f, this.radius, this.paint);
    }

    @Override
    public int getOpacity() {
        // Pixels outside the circle stay unpainted, so the drawable always reports translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    public void updateShaderMatrix() {
        Rect bounds = getBounds();
        if (bounds == null){
            return;
        }

        Matrix shaderMatrix = new Matrix();
        float scale;

        float scaleX = (float) bounds.width() / bitmap.getWidth();
        float scaleY = (float) bounds.height() / bitmap.getHeight();

        // The larger factor makes the bitmap cover both sides: a 100x50 bitmap in 200x200 bounds
        // gives scaleX 2 and scaleY 4, so scale 4 makes it 400x200. Only scaling is applied, with
        // no translation.
        if (scaleX > scaleY) {
            scale = scaleX;
        } else {
            scale = scaleY;
        }
        shaderMatrix.postScale(scale, scale);

        this.shader.setLocalMatrix(shaderMatrix);
    }

    public void updateRadius() {
        Rect bounds = getBounds();
        // Half the shorter side minus borderWidth: 200x100 bounds with border 4 give 100/2 - 4 =
        // 46.
        if (bounds.width() < bounds.height()) {
            this.radius = bounds.width() / 2f - borderWidth;
        } else {
            this.radius = bounds.height() / 2f - borderWidth;
        }
    }
}
