/*
 * Loads images with Glide into CustomTargets that forward results and failures to a caller's
 * ImageTarget callback. loadSizedImage and loadCircleImage register each target in a shared
 * concurrent map keyed by the ImageTarget. A new load for the same callback therefore clears its
 * earlier request first, and cancelRequest clears one on demand; loadImage does not register.
 * CircleBorderTransform crops a bitmap to a circle, strokes a border on its right half and feeds
 * its own parameters into Glide's cache key.
 */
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

import app.AppContextHolder;

public class GlideImages {

    /**
     * Callback that receives either the loaded resource or a failure notice for one request.
     */
    public interface ImageTarget<R> {
        void onResource(R result);
        void onFailed();
    }

    /**
     * The map is also held strongly by trackedTargets, so it stays for the life of the class.
     */
    public final static WeakReference<Map<ImageTarget<?>, CustomTarget>> targets;

    /**
     * Keyed by the caller's ImageTarget; ConcurrentHashMap rejects null keys, so targets passed
     * here must be non-null.
     */
    private final static Map<ImageTarget<?>, CustomTarget> trackedTargets = new ConcurrentHashMap<ImageTarget<?>, CustomTarget>();

    static {
        targets = new WeakReference<>(trackedTargets);
    }

    /**
     * Clears the Glide request tied to target and forgets it; a target that was never registered
     * is ignored. The clear reaches onLoadCleared, which does nothing, so the callback is not
     * told.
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
     * fallbackWidth is used as both the width and height that Glide is asked to fill.
     */
    public static <R> CustomTarget<R> createTarget(final ImageTarget<R> target, int fallbackWidth) {
        return new CustomTarget<R>(fallbackWidth, fallbackWidth) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                target.onFailed();
            }

            @Override
            public void onResourceReady(R resource, Transition<? super R> transition) {
                R draw = resource;
                // Drawables are mutated so that tint or alpha changes by the receiver do not
                // spread to other drawables sharing the same cached state.
                if(resource instanceof Drawable) {
                    draw = (R) ((Drawable) draw).mutate();
                }
                target.onResource(draw);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) { }
        };
    }

    /**
     * Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the resource is requested at its own
     * size.
     */
    public static <R> CustomTarget<R> createDefaultTarget(final ImageTarget<R> target) {
        return createTarget(target, Integer.MIN_VALUE);
    }

    /**
     * Cancelling before registering matters: in the other order, cancelRequest would clear the
     * target that was just created.
     */
    public static <R> CustomTarget<R> loadTarget(ImageTarget<R> target, int fallbackWidth) {
        cancelRequest(target);
        final CustomTarget<R> result = createTarget(target, fallbackWidth);
        if(getTargets() != null) {
            getTargets().put(target, result);
        }
        return result;
    }

    /**
     * Circle-cropped square image of fallbackWidth pixels; DiskCacheStrategy.ALL keeps both the
     * source and the transformed result on disk.
     */
    public static void loadSizedImage(String uri, int fallbackWidth, ImageTarget<Drawable> target) {
        final CustomTarget<Drawable> result = loadTarget(target, fallbackWidth);

        Glide.with(AppContextHolder.getContext())
                .load(uri)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(fallbackWidth)
                .into(result);
    }

    /**
     * The target is not registered, so cancelRequest cannot clear this load and a later load for
     * the same callback does not replace it.
     */
    public static void loadImage(String uri, ImageTarget<Drawable> target) {
        final CustomTarget<Drawable> result = createDefaultTarget(target);

        Glide.with(AppContextHolder.getContext()).load(uri).circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(result);
    }

    /**
     * CenterCrop runs first and fills the override size, so CircleBorderTransform receives a
     * square bitmap to mask and outline.
     */
    public static void loadCircleImage(String uri, Drawable placeholder, int fallbackWidth, int borderColor, int borderWidth, ImageTarget<Drawable> target) {
        final CustomTarget<Drawable> result = loadTarget(target, fallbackWidth);
        Glide.with(AppContextHolder.getContext())
                .asDrawable()
                .load(uri)
                .placeholder(placeholder)
                .transform(new CenterCrop(), new CircleBorderTransform(borderWidth, borderColor, fallbackWidth))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(fallbackWidth)
                .into(result);
    }

    public static Map<ImageTarget<?>, CustomTarget> getTargets() {
        return targets.get();
    }

    public static class CircleBorderTransform extends BitmapTransformation {
        /**
         * Fixed identifier mixed into the disk cache key so this transform's output is cached
         * apart from other transforms.
         */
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
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);

            // 12 bytes hold the color (int, 4), the border width (float, 4) and the size (int, 4),
            // so each parameter set gets its own cache entries.
            byte[] radiusData = ByteBuffer.allocate(12).putInt(borderColor).putFloat(borderWidth).putInt(size).array();
            messageDigest.update(radiusData);
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored; the output is always based on the size square.
            return circleCrop(pool, toTransform, size, size);
        }

        public final Bitmap circleCrop(BitmapPool pool, Bitmap source, int width, int height) {
            if (source == null) {
                return null;
            }

            // The bitmap is borderWidth wider than the circle to leave room for the stroke, so
            // size 100 with border 4 gives 104 by 100. Glide's pool hands back transparent pixels.
            Bitmap result = pool.get((int) (width + borderWidth), height, Bitmap.Config.ARGB_8888);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);

            Canvas canvas = new Canvas(result);

            // The circle is centred at (radius, radius), so a 100 by 100 area gives centre (50,
            // 50) and radius 50.
            float radius = Math.min(width, height) / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
            // SRC_IN keeps source pixels only where the circle was drawn, which leaves everything
            // outside it transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0,  paint);
            // Reset so the border stroke paints normally instead of being masked.
            paint.setXfermode(null);

            // draw border
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            // Starting at -90 degrees (top) and sweeping 180 clockwise strokes only the right half
            // of the oval. The stroke is centred on the path, so half of borderWidth falls outside
            // the oval bounds.
            canvas.drawArc(0 ,-borderWidth / 2, width + borderWidth / 2, height + borderWidth / 2, -90, 180, false, paint);

            return result;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hashCode depend on size, borderColor and borderWidth.
            return o instanceof CircleBorderTransform
                && this.size == ((CircleBorderTransform) o).size
                && this.borderColor == ((CircleBorderTransform) o).borderColor
                && Float.compare(this.borderWidth, ((CircleBorderTransform) o).borderWidth) == 0;
        }

        @Override
        public int hashCode() {
            // Mixes a fixed seed with the same three fields that equals compares, keeping equal
            // transforms on equal hashes.
            return Util.hashCode(-206283322,
                    Util.hashCode(this.size,
                            Util.hashCode(this.borderColor, Util.hashCode(this.borderWidth))));
        }
    }
}
