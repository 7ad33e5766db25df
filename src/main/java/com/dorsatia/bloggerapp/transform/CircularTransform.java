/*
 * Glide transformation that turns any picture into a circle. It cuts the centre square out of the
 * source, then paints that square into a square bitmap through a clamped shader, inside a circle
 * as wide as the square. The result's size follows the source's shorter side, not outWidth or
 * outHeight. A pooled bitmap is used when one of the right size and config is free.
 */
package com.dorsatia.bloggerapp.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops the centre square of a picture to a circle, for avatars and
 * profile pictures.
 */
public class CircularTransform extends BitmapTransformation {

    public CircularTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The square's side is the shorter side, and the offsets centre it on the longer axis; a
        // 300x200 picture gives size 200, x 50 and y 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);

        // BitmapPool.get returns null when no bitmap of that size and config is free, so one is
        // then created.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Paint paint = new Paint();
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // For size 200 the circle is centred at (100, 100) with radius 100, touching all four
        // edges; the corners outside it are not drawn.
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The transform has no parameters, so the class name alone makes Glide's cache key.
        return getClass().getName();
    }
}
