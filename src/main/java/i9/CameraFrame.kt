package i9

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import androidx.annotation.DimenRes
import kotlin.math.roundToInt

/** One camera frame: its picture, and how far (degrees clockwise) the screen is turned from it. */
data class CameraFrame<T>(val data: T, val rotation: Int)

/**
 * Where a camera frame lies on the screen. The preview fills the screen and keeps the frame's aspect (centre crop):
 * normalizeRotation starts from the screen turned into the frame's orientation, fitToAspect fits the frame over it,
 * cropRect turns the result back into screen pixels.
 */
class FrameRects private constructor(private val bounds: RectF) {

    fun fitToAspect(ratio: Float): FrameRects {
        val width = bounds.width()
        val height = bounds.height()
        val fitted = if (width / height < ratio) RectF(0f, 0f, height * ratio, height) else RectF(0f, 0f, width, width / ratio)
        fitted.offset((width - fitted.width()) / 2, (height - fitted.height()) / 2)
        return FrameRects(fitted)
    }

    fun cropRect(rotation: Int): RectF =
        if (quarterTurned(rotation)) RectF(bounds.top, bounds.left, bounds.bottom, bounds.right) else RectF(bounds)

    companion object {
        fun normalizeRotation(rotation: Int): FrameRects {
            val screen = Resources.getSystem().displayMetrics
            val width = screen.widthPixels.toFloat()
            val height = screen.heightPixels.toFloat()
            return FrameRects(if (quarterTurned(rotation)) RectF(0f, 0f, height, width) else RectF(0f, 0f, width, height))
        }

        private fun quarterTurned(rotation: Int) = Math.floorMod(rotation / 90, 2) == 1
    }
}

/** The part of this frame under targetRect, where the frame is shown over frameRect (both in screen pixels). */
fun Bitmap.crop(frameRect: RectF, targetRect: RectF): Bitmap {
    val scaleX = width / frameRect.width()
    val scaleY = height / frameRect.height()
    val left = ((targetRect.left - frameRect.left) * scaleX).roundToInt().coerceIn(0, width - 1)
    val top = ((targetRect.top - frameRect.top) * scaleY).roundToInt().coerceIn(0, height - 1)
    val right = ((targetRect.right - frameRect.left) * scaleX).roundToInt().coerceIn(left + 1, width)
    val bottom = ((targetRect.bottom - frameRect.top) * scaleY).roundToInt().coerceIn(top + 1, height)
    return Bitmap.createBitmap(this, left, top, right - left, bottom - top)
}

/** A dimension resource in pixels. */
fun Context.dimenToPx(@DimenRes id: Int): Float = resources.getDimension(id)

/** The view's bounds in its parent. */
fun View.toRectF(): RectF = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
