package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import w1.j_2;

import app.core.AppContextHolder;

public class GlideImages {

    public interface ImageTarget<R> {
        void onResource(R result);
        void onFailed();
    }

    /**
     * Nothing else holds the map, so it can be collected at any time. getTargets then returns
     * null, every caller skips tracking, and later requests can no longer be cancelled.
     */
    public final static WeakReference<Map<ImageTarget<?>, n2.a_2>> targets;

    static {
        targets = new WeakReference<>(new ConcurrentHashMap<ImageTarget<?>, n2.a_2>());
    }

    /**
     * Clears the request registered for this target by loadTarget. Untracked targets are ignored.
     */
    public static void cancelRequest(final ImageTarget<?> target) {
        if(getTargets() == null) {
            return;
        }
        if(!getTargets().containsKey(target)) {
            return;
        }
        Glide.with(AppContextHolder.getContext()).clear(getTargets().get(target));
        getTargets().remove(target);
    }

    /**
     * The returned object is what the load is delivered into. Its width and height are both
     * fallbackWidth.
     */
    public static <R> n2.a_2<R> createTarget(final ImageTarget<R> target, int fallbackWidth) {
        return new n2.a_2<R>(fallbackWidth, fallbackWidth) {
            @Override
            public void b(Drawable errorDrawable) {
                target.onFailed();
            }

            @Override
            public void e(R resource, o2.b_2<? super R> transition) {
                R draw = resource;
                // The drawable is mutated before hand-off so that state changes made by the
                // receiver don't alter other users of the same drawable.
                if(resource instanceof Drawable) {
                    draw = (R) ((Drawable) draw).mutate();
                }
                target.onResource(draw);
            }

            @Override
            public void j(Drawable placeholder) { }
        };
    }

    public static <R> n2.a_2<R> createDefaultTarget(final ImageTarget<R> target) {
        return createTarget(target, Integer.MIN_VALUE);
    }

    /**
     * Cancels any earlier request for the same target before registering the new one, so a reused
     * target receives only the latest image.
     */
    public static <R> n2.a_2<R> loadTarget(ImageTarget<R> target, int fallbackWidth) {
        cancelRequest(target);
        final n2.a_2<R> result = createTarget(target, fallbackWidth);
        if(getTargets() != null) {
            getTargets().put(target, result);
        }
        return result;
    }

    public static void loadSizedImage(String uri, int fallbackWidth, ImageTarget<Drawable> target) {
        final n2.a_2<Drawable> result = loadTarget(target, fallbackWidth);

        Glide.with(AppContextHolder.getContext())
                .load(uri)
                .h()
                .k(j_2.a)
                .S(fallbackWidth)
                .into(result);
    }

    /**
     * This target is not registered, so cancelRequest cannot clear it.
     */
    public static void loadImage(String uri, ImageTarget<Drawable> target) {
        final n2.a_2<Drawable> result = createDefaultTarget(target);

        Glide.with(AppContextHolder.getContext()).load(uri).h().k(j_2.a).into(result);
    }

    public static void loadCircleImage(String uri, Drawable placeholder, int fallbackWidth, int borderColor, int borderWidth, ImageTarget<Drawable> target) {
        final n2.a_2<Drawable> result = loadTarget(target, fallbackWidth);
        Glide.with(AppContextHolder.getContext())
                .n()
                .load(uri)
                .U(placeholder)
                .h0(new d2.i_2(), new CircleBorderTransform(borderWidth, borderColor, fallbackWidth))
                .k(j_2.a)
                .S(fallbackWidth)
                .into(result);
    }

    public static Map<ImageTarget<?>, n2.a_2> getTargets() {
        return targets.get();
    }

    public static class CircleBorderTransform extends d2.f_2 {
        public static final byte[] ID_BYTES = "com.ralronex.mobile.data.repository.GlideCircleWithBorder".getBytes(StandardCharsets.UTF_8);

        public final float borderWidth;
        public final int borderColor;
        public final int size;

        public CircleBorderTransform(int borderWidth, int borderColor, int size) {
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
            this.size = size;
        }

        @Override
        public void b(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);

            byte[] radiusData = ByteBuffer.allocate(4).putInt(borderColor).array();
            messageDigest.update(radiusData);
        }

        @Override
        public Bitmap c(x1.e_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored, and the crop is always size by size.
            return circleCrop(pool, toTransform, size, size);
        }

        public final Bitmap circleCrop(x1.e_2 pool, Bitmap source, int width, int height) {
            if (source == null) {
                return null;
            }

            // The width grows by borderWidth, truncated, to make room for the stroke. For example,
            // size 100 with border 3 gives a 103x100 bitmap.
            Bitmap result = pool.c((int) (width + borderWidth), height, Bitmap.Config.ARGB_8888);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);

            Canvas canvas = new Canvas(result);

            // The circle fills the left width by height square. SRC_IN then keeps source pixels
            // only where the circle was drawn. The xfermode is reset so the border strokes
            // normally.
            float radius = Math.min(width, height) / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0,  paint);
            paint.setXfermode(null);

            // draw border
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            // Starting at -90 and sweeping 180 draws a half ring on the right side only.
            canvas.drawArc(0 ,-borderWidth / 2, width + borderWidth / 2, height + borderWidth / 2, -90, 180, false, paint);

            return result;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hashCode depend on size alone. borderColor and borderWidth are not
            // compared.
            return o instanceof CircleBorderTransform
                && this.size == ((CircleBorderTransform) o).size;
        }

        @Override
        public int hashCode() {
            return q2.k_2.n(-206283322,
                    q2.k_2.m(this.size));
        }
    }
}
