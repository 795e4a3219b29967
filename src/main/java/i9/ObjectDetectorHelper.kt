package i9

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.SystemClock
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.task.gms.vision.TfLiteVision
import org.tensorflow.lite.task.gms.vision.detector.Detection
import org.tensorflow.lite.task.gms.vision.detector.ObjectDetector

/**
 * Finds a business card in camera frames with the TensorFlow Lite object detector of Play services and reports what
 * it finds to the listener. Frames are skipped until the runtime is initialised, after pause() and after stop(),
 * which closes the detector.
 */
class ObjectDetectorHelper(val context: Context, val detectorListener: DetectorListener) {

    private var objectDetector: ObjectDetector? = null

    private var paused = false

    init {
        TfLiteVision.initialize(context)
            .addOnSuccessListener { setupObjectDetector() }
            .addOnFailureListener { detectorListener.onError("TfLiteVision failed to initialize: " + it.message) }
    }

    private fun setupObjectDetector() {
        val options = ObjectDetector.ObjectDetectorOptions.builder().setMaxResults(MAX_RESULTS).build()
        try {
            objectDetector = ObjectDetector.createFromFileAndOptions(context, MODEL, options)
        } catch (e: Exception) {
            detectorListener.onError("Object detector failed to initialize: " + e.message)
        }
    }

    /** Detects on the frame turned upright by imageRotation (degrees clockwise). */
    fun detect(image: Bitmap, imageRotation: Int) {
        val detector = objectDetector ?: return
        if (paused) return
        var inferenceTime = SystemClock.uptimeMillis()
        val upright = if (imageRotation % 360 == 0) image else
            Bitmap.createBitmap(image, 0, 0, image.width, image.height, Matrix().apply { postRotate(imageRotation.toFloat()) }, true)
        val tensorImage = TensorImage.fromBitmap(upright)
        val results = detector.detect(tensorImage)
        inferenceTime = SystemClock.uptimeMillis() - inferenceTime
        detectorListener.onDetectionResults(results, inferenceTime, tensorImage.height, tensorImage.width)
    }

    fun pause() {
        paused = true
    }

    fun stop() {
        objectDetector?.close()
        objectDetector = null
    }

    interface DetectorListener {
        fun onError(error: String)

        fun onDetectionResults(results: List<Detection>?, inferenceTime: Long, imageHeight: Int, imageWidth: Int)
    }

    companion object {
        const val MODEL = "card_detector.tflite"
        const val MAX_RESULTS = 5
    }
}
