/*
 * Turns a picked URI into a file path, copying content URIs into the cache folder under the
 * provider's display name when that name is usable.
 */
package app.community3

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** File path of a picked content: file URIs as they are, other URIs copied into the cache folder. */
object UriUtils {
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        return try {
            var name = "picked_${System.currentTimeMillis()}"
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                // Only the last path segment is kept, and dot names are refused, so the copy stays
                // inside the cache folder; otherwise the timestamped name stands.
                if (it.moveToFirst() && !it.isNull(0)) File(it.getString(0)).name.takeIf { n -> n.isNotEmpty() && n != "." && n != ".." }?.let { n -> name = n }
            }
            val file = File(context.cacheDir, name)
            context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
