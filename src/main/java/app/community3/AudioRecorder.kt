/*
 * Records microphone audio into a file path supplied by the caller. requestAudioPermission is the
 * entry point: the block it passes to askFromActivity starts recording into the single
 * MediaRecorder held by this object, then notifies the caller through AudioGrantedCallback.
 * stopRecording stops and releases that recorder and clears the field, so the next start builds a
 * new one.
 */
package app.community3

import android.Manifest
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.permission.askFromActivity
import java.io.IOException

object AudioRecorder {

    /**
     * Non-null only between startRecording and stopRecording.
     */
    private var recorder: MediaRecorder? = null
    private var tag = "RecordUtils"

    private fun startRecording(path: String) {
        // MediaRecorder needs this order: source before output format, format before encoder, and
        // all of them before prepare() and start(). The output is mono AAC at 16 kHz and 64 kbps
        // in an MPEG-4 container.
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(path)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setAudioChannels(1)
            setAudioSamplingRate(16000)
            setAudioEncodingBitRate(64 * 1000)

            try {
                prepare()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(tag, "prepare() failed")
            }

            start()
        }
    }

    fun requestAudioPermission(
        activity: AppCompatActivity,
        recordedAudioPath: String,
        audioPermissionGrantedCallBack: AudioGrantedCallback
    ) {
        // From API 33 (TIRAMISU) only RECORD_AUDIO is requested; older versions also ask for
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.askFromActivity(arrayOf(Manifest.permission.RECORD_AUDIO)) {
                startRecording(recordedAudioPath)
                audioPermissionGrantedCallBack.onAudioGranted()
            }.onAccepted {
                // The toast and the jump to app settings happen only when the denied list is
                // non-empty. A null or empty list sets the flag to true, and nothing more happens.
                val hasDeniedPermissions: Boolean = it.denied.isNullOrEmpty()
                if (!hasDeniedPermissions) {
                    showLongToast(activity, "Kindly provide audio permission")
                    openAppSettings(activity)
                }
            }
        } else {
            activity.askFromActivity(
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                startRecording(recordedAudioPath)
                audioPermissionGrantedCallBack.onAudioGranted()
            }.onAccepted {
                val hasDeniedPermissions: Boolean = it.denied.isNullOrEmpty()
                if (!hasDeniedPermissions) {
                    showLongToast(activity, "Kindly provide audio permission")
                    openAppSettings(activity)
                }
            }
        }
    }

    fun stopRecording() {
        recorder?.apply {
            // stop() throws a RuntimeException when no valid audio was recorded, for example right
            // after start(). Catching it lets release() still free the recorder.
            try {
                stop()
            } catch (e: RuntimeException) {
                Log.e(tag, "stop() failed")
            }
            release()
        }
        recorder = null
    }
    interface AudioGrantedCallback{
        fun onAudioGranted()
    }
}
