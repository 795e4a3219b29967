/*
 * Shows a portrait-locked camera preview with a view finder, crops each camera frame to the view
 * finder window and runs an object detector on it. The most recent crop is kept in lastImage,
 * which is shared by the frame collector, the shot button and the detection callback. A tap on the
 * shot button, or a detection result with at least two distinct labels, stops frame collection and
 * sends lastImage to the view model for recognition. The recognized values go back to the caller
 * as a fragment result, and then the fragment pops itself off the back stack.
 */
package app.cardreader

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.ralronex.mobile.R
import com.ralronex.mobile.view.components.cardreader.BaseCameraAdapter
import com.ralronex.mobile.view.components.cardreader.CameraAdapter
import com.ralronex.mobile.view.components.cardreader.ViewFinderBackground
import com.ralronex.mobile.view.entity.FillValues
import com.ralronex.mobile.view.utils.ViewUtils
import i9.CameraFrame
import i9.FrameRects
import i9.ObjectDetectorHelper
import i9.crop
import i9.dimenToPx
import i9.toRectF
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.tensorflow.lite.task.gms.vision.detector.Detection
import kotlin.math.min
import kotlin.math.roundToInt

class BusinessCardReaderFragment : CameraFragment(), ObjectDetectorHelper.DetectorListener {

    private lateinit var objectDetectorHelper: ObjectDetectorHelper

    private val viewModel: CardReaderViewModel by lazy {
        ViewModelProvider(this)[CardReaderViewModel::class.java]
    }

    private var detectionJob: Job? = null

    private lateinit var viewFinderBackground: ViewFinderBackground
    private lateinit var viewFinderWindow: View
    private lateinit var viewFinderBorder: View
    private lateinit var previewFrame: View
    private lateinit var statusText: AppCompatTextView
    private lateinit var flashLight: AppCompatTextView

    /**
     * Holds -1 until onViewCreated stores the activity's requested orientation; onDestroyView puts
     * that value back.
     */
    private var savedOrientation: Int = -1

    /**
     * Overwritten by every collected frame and recycled in onDestroyView, so it may be null before
     * the first frame arrives or after teardown.
     */
    private var lastImage: Bitmap? = null

    /**
     * Lazy because requireView and requireActivity throw until the view exists, so the first
     * access must come after onCreateView.
     */
    private val cameraAdapter by lazy {
        CameraAdapter(
            requireActivity(),
            requireView().findViewById(R.id.preview_frame),
            getPreviewSize(),
            getCameraCallback()
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fr_cardreadr, container, false)

        objectDetectorHelper = ObjectDetectorHelper(
            context = requireContext(),
            detectorListener = this,
        )
        viewFinderBackground = root.findViewById(R.id.view_finder_background)
        viewFinderWindow = root.findViewById(R.id.view_finder_window)
        viewFinderBorder = root.findViewById(R.id.view_finder_border)
        previewFrame = root.findViewById(R.id.preview_frame)
        statusText = root.findViewById(R.id.status)
        flashLight = root.findViewById(R.id.flash_light)

        // Null when the fragment has no arguments, which clears the button tint; if arguments
        // exist without the key, getInt returns 0.
        val color = arguments?.getInt("COLOR")
        root.findViewById<ExtendedFloatingActionButton>(R.id.shot).apply {
            backgroundTintList = color?.let { ColorStateList.valueOf(it) }
            setTextColor(Color.WHITE)

            setOnClickListener { onShotClick(it) }
        }

        updateViewFinderLayout()

        root.findViewById<View>(R.id.close_button).setOnClickListener { onCloseClick(it) }

        flashLight.setOnClickListener { onFlashClick(it) }

        // The touch point is shifted by the window's left and top offsets before focusing, and
        // returning true consumes the event.
        viewFinderBackground.setOnTouchListener { _, event ->
            focusAt(PointF(event.x + viewFinderWindow.left, event.y + viewFinderWindow.top))
            true
        }

        return root
    }

    /**
     * The margin is the smaller screen side times a dimension factor; for a 1080x2340 display and
     * a factor of 0.05 every side gets 54 px. Without a context the margin is 0.
     */
    private fun updateViewFinderLayout() {
        val maxSize = Resources.getSystem().displayMetrics.let { Size(it.widthPixels, it.heightPixels) }
        val margin = min(maxSize.width, maxSize.height).toFloat() *
            (context?.dimenToPx(R.dimen.stripeViewFinderMargin) ?: 0f)

        listOf(viewFinderWindow, viewFinderBorder).forEach { view ->
            val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
            margin.roundToInt().let { marginParams.setMargins(it, it, it, it) }
        }

        // The window's bounds may not reflect the new margins until layout runs, so
        // waitForCameraReady sets this rect again.
        viewFinderBackground.setViewFinderRect(viewFinderWindow.toRectF())
    }

    /**
     * Pauses the detector so frames still in flight don't trigger a second recognition, then
     * recognizes whatever frame was cropped last.
     */
    private fun onShotClick(view: View) {
        objectDetectorHelper.pause()
        detectObjects(lastImage)
    }

    /**
     * Resets the UI first, then cancels the frame collection so no later frame can replace
     * lastImage, then freezes that bitmap on screen before recognition starts.
     */
    private fun detectObjects(bitmap: Bitmap?) {
        resetDetection()
        detectionJob?.apply { if (isCancelled.not()) cancel() }
        viewFinderBackground.setLastImage(bitmap)
        viewModel.recognizeCard(bitmap, ::onCardScanned)
    }

    private fun onCloseClick(view: View) {
        resetDetection()
        requireActivity().supportFragmentManager.popBackStack()
    }

    private fun onFlashClick(view: View) {
        toggleFlash()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().requestedOrientation = savedOrientation
        lastImage?.let {
            // If recycle throws, the failure is swallowed and lastImage keeps its reference.
            runCatching {
                it.recycle()
                lastImage = null
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedOrientation = requireActivity().requestedOrientation
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun getPreviewSize(): Size = CardScanSize.getCardScanSize()

    override fun getCameraAdapter(): BaseCameraAdapter<CameraFrame<Bitmap>> {
        return cameraAdapter
    }

    override fun onCameraStreamAvailable(cameraStream: Flow<CameraFrame<Bitmap>>) {
        // The job is stored so detectObjects can cancel collection.
        detectionJob = cameraStream.onEach {
            val image = it.data

            // For a 1920x1080 frame the ratio is about 1.78, which fitToAspect uses to map the
            // window onto the frame.
            val imageRatio = image.width.toFloat() / image.height

            // Crop the frame to the view finder area before running detection
            val bitmap = image.crop(
                FrameRects
                    .normalizeRotation(it.rotation)
                    .fitToAspect(imageRatio)
                    .cropRect(it.rotation),
                targetRect = viewFinderWindow.toRectF()
            )
            // Stored before detection so that a positive result or a shot tap recognizes the same
            // crop the detector saw.
            lastImage = bitmap
            objectDetectorHelper.detect(bitmap, 90)
        }.launchIn(CoroutineScope(coroutineContext))
    }

    /**
     * The scanned values are posted under the request key before the pop, so the caller receives
     * them once it resumes.
     */
    private fun onCardScanned(result: FillValues) {
        requireActivity()
            .supportFragmentManager
            .setFragmentResult("CardScanRequestKey", bundleOf("CardScanBundleKey" to result))

        requireActivity().supportFragmentManager.popBackStack()
    }

    override fun setFlashVisible(visible: Boolean) {
        ViewUtils.setVisible(flashLight, visible)
    }

    override fun setFlashState(it: Boolean) {
        flashLight.setCompoundDrawablesWithIntrinsicBounds(0, if (it) R.drawable.ic_flash_on else R.drawable.ic_flash_off, 0, 0)
    }

    override fun onFlashSupportChanged(supported: Boolean) { }

    /**
     * Posting defers the work until previewFrame has been laid out, so the view finder rect
     * reflects the final margins.
     */
    override fun waitForCameraReady(onCameraReady: () -> Unit) {
        previewFrame.post {
            viewFinderBackground.setViewFinderRect(viewFinderWindow.toRectF())
            onCameraReady()
        }
    }

    override fun onError(error: String) {
        System.currentTimeMillis()
    }

    override fun onDetectionResults(results: List<Detection>?, inferenceTime: Long, imageHeight: Int, imageWidth: Int) {
        // Gathers every category label across all results. For labels name, phone and phone there
        // are two distinct labels, so the card counts as detected. Null results or fewer than two
        // distinct labels leave the UI unchanged.
        if (results?.map { it.categories.map{ it.label } }?.flatten()?.distinct()?.size?.let {
            it >= 2 } == true) {
            statusText.setText(R.string.card_detected)
            statusText.setBackgroundResource(R.drawable.card_reader_status_detected_bg)
            viewFinderBorder.setBackgroundResource(R.drawable.card_border_detected_bg)
            // Recognition starts from the same frame that produced this result, and frame
            // collection stops.
            detectObjects(lastImage)
        }
    }

    override fun stopDetector() {
        objectDetectorHelper.stop()
    }

    companion object {
        /**
         * Stores the color under COLOR, which onCreateView reads to tint the shot button.
         */
        fun newInstance(@ColorInt color: Int): BusinessCardReaderFragment {
            val args = Bundle()
            args.putInt("COLOR", color)
            val fragment = BusinessCardReaderFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
