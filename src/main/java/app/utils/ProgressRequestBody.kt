/*
 * Streams a file into an OkHttp request body in 8 KB chunks and calls onProgress with the
 * cumulative percentage after each chunk. contentLength reports the file size, so the body is sent
 * with a known length.
 */
package app.utils

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File

/** A file upload body that reports the percentage sent. */
class ProgressRequestBody(private val file: File, private val contentType: String, private val onProgress: (Int) -> Unit) :
    RequestBody() {
    override fun contentType(): MediaType? = contentType.toMediaTypeOrNull()

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        // The length is read once, so the percentage assumes the file does not change during
        // upload.
        val total = file.length()
        var sent = 0L
        val buffer = ByteArray(8192)
        file.inputStream().use { input ->
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                sink.write(buffer, 0, read)
                sent += read
                // For example, 16384 of 65536 bytes sent gives 25. A callback fires for every
                // chunk, so the same percentage may repeat, and an empty file never enters the
                // loop at all.
                onProgress(if (total > 0) (sent * 100 / total).toInt() else 100)
            }
        }
    }
}
