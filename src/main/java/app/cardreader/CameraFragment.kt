package app.cardreader

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.BuildChecks
import com.ralronex.mobile.view.components.cardreader.BaseCameraAdapter
import i9.CameraFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

/**
 * A screen over the camera. Once the camera permission is granted and the subclass reports the camera ready, the
 * camera is bound to the view's lifecycle and its frames are handed to the subclass. Coroutines run on the main thread.
 */
abstract class CameraFragment : Fragment(), CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Main

    private var flashOn = false

    abstract fun getCameraAdapter(): BaseCameraAdapter<CameraFrame<Bitmap>>

    abstract fun onCameraStreamAvailable(cameraStream: Flow<CameraFrame<Bitmap>>)

    abstract fun setFlashVisible(visible: Boolean)

    abstract fun setFlashState(it: Boolean)

    abstract fun onFlashSupportChanged(supported: Boolean)

    abstract fun waitForCameraReady(onCameraReady: () -> Unit)

    abstract fun stopDetector()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BuildChecks.requireCameraAccess(requireActivity()) { waitForCameraReady(::startCamera) }
    }

    private fun startCamera() {
        val cameraAdapter = getCameraAdapter()
        cameraAdapter.bindToLifecycle(viewLifecycleOwner)
        cameraAdapter.withFlashSupport { supported ->
            setFlashVisible(supported)
            onFlashSupportChanged(supported)
            setFlashState(flashOn)
        }
        onCameraStreamAvailable(cameraAdapter.getImageStream())
    }

    /** A camera that cannot be opened closes the screen. */
    fun getCameraCallback(): (Throwable) -> Unit = { requireActivity().supportFragmentManager.popBackStack() }

    fun focusAt(point: PointF) = getCameraAdapter().setFocus(point)

    fun toggleFlash() {
        flashOn = !flashOn
        getCameraAdapter().setTorchState(flashOn)
        setFlashState(flashOn)
    }

    /** Detection ends once a frame has been taken for recognition or the screen is closed. */
    fun resetDetection() = stopDetector()
}
