package com.ralronex.mobile.view.components.cardreader

import android.graphics.PointF
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * A camera bound to a lifecycle. Its frames go into one stream: the newest frame waits for the collector and older
 * ones are dropped. The stream ends when the lifecycle is destroyed.
 */
abstract class BaseCameraAdapter<T> : DefaultLifecycleObserver {

    private val frames = Channel<T>(Channel.CONFLATED)

    fun bindToLifecycle(owner: LifecycleOwner) = owner.lifecycle.addObserver(this)

    fun getImageStream(): Flow<T> = frames.receiveAsFlow()

    protected fun sendImageToStream(frame: T) {
        frames.trySend(frame)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        frames.close()
    }

    abstract fun withFlashSupport(task: (Boolean) -> Unit)

    abstract fun setTorchState(on: Boolean)

    abstract fun setFocus(point: PointF)
}
