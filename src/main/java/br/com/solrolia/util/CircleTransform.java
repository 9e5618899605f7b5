/*
 * Picasso transformation that turns a loaded image into a circular bitmap, optionally with a white
 * ring. transform first draws the source centered into a square sized by the resize type, then
 * paints that square through a shader inside a circle. key gives Picasso a cache key that tells
 * the variants apart.
 */
package br.com.solrolia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {
    private final ResizeType resizeType;
    private boolean withBorder;

    public CircleTransform() {
        this(ResizeType.CENTER_CROP, false);
    }

    /**
     * The byte's value is never read; choosing this overload is what turns the border on.
     */
    public CircleTransform(byte addBorder) {
        this(ResizeType.CENTER_CROP, true);
    }

    private CircleTransform(ResizeType resizeType, boolean addBorder) {
        this.resizeType = resizeType;
        this.withBorder = addBorder;
    }

    /**
     * CENTER_CROP uses the shorter side, so a 200x100 source gets a 100-pixel square with left =
     * (100 - 200) / 2 = -50 and a destination from -50 to 150, keeping the middle 100 columns.
     * CENTER_INSIDE uses the longer side and leaves transparent bands where the source falls
     * short.
     */
    @Override
    public final Bitmap transform(Bitmap source) {
        int finalSize;
        if (this.resizeType == ResizeType.CENTER_CROP) {
            finalSize = Math.min(source.getWidth(), source.getHeight());
        } else if (this.resizeType == ResizeType.CENTER_INSIDE) {
            finalSize = Math.max(source.getWidth(), source.getHeight());
        } else {
            throw new RuntimeException("Invalid " + ResizeType.class
                    .getSimpleName() + ": " + this
                    .resizeType);
        }

        Bitmap circleBitmap = Bitmap.createBitmap(finalSize, finalSize,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);

        Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
        int left = (finalSize - source.getWidth()) / 2;
        int top = (finalSize - source.getHeight()) / 2;
        Rect destRect = new Rect(left, top, finalSize - left, finalSize - top);
        canvas.drawBitmap(source, srcRect, destRect, null);
        // Picasso expects the source to be recycled when a different bitmap is returned; the
        // source is no longer needed once it has been drawn into the square.
        source.recycle();

        Bitmap bitmap = Bitmap.createBitmap(finalSize, finalSize,
                circleBitmap.getConfig());
        canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(circleBitmap, Shader.TileMode
                                                       .CLAMP,
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float radius = finalSize / 2f;
        // Radius minus one keeps the anti-aliased edge inside the bitmap.
        canvas.drawCircle(radius, radius, radius - 1f, paint);

        if (withBorder) {
            Paint borderPaint = new Paint();
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            // A 4-pixel stroke is centered on its circle, so at radius - 2 it covers radius - 4 to
            // radius and reaches the bitmap edge without clipping.
            borderPaint.setStrokeWidth(4f);
            canvas.drawCircle(radius, radius, radius - 2f, borderPaint);
        }

        // The intermediate square can be released because its pixels are already painted into
        // bitmap.
        circleBitmap.recycle();
        return bitmap;
    }

    @Override
    public final String key() {
        // Picasso caches by this key, so including the resize type and border flag, as in
        // circle(CENTER_CROP,true), keeps bordered and plain results apart.
        return "circle(" + this.resizeType.name() + "," + this.withBorder + ")";
    }

    public enum ResizeType {
        CENTER_CROP,
        CENTER_INSIDE
    }
}
