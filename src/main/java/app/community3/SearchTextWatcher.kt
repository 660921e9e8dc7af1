/*
 * Debounces search input: each edit cancels the queued search, then queues a new one on the main
 * thread. listener.onSearch therefore runs only after typing pauses for one second.
 */
package app.community3

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log

//SearchTextWatcher.kt
class SearchTextWatcher(private val listener: SearchListener): TextWatcher {
    private val delayMillis: Long = 1000
    private val handler = Handler(Looper.getMainLooper())
    private var currentText: String = ""
    private var pendingSearch: Runnable? = null

    override fun beforeTextChanged(charSequence: CharSequence, pos: Int, count: Int, after: Int) {
        // The text to change.
    }

    override fun onTextChanged(charSequence: CharSequence, pos: Int, before: Int, count: Int) {
        // As the text is changed.
        pendingSearch?.let { handler.removeCallbacks(it) }
        Log.e("search_afterTextChanged", charSequence.toString())
    }

    override fun afterTextChanged(editable: Editable) {
        // After the text is changed.
        Log.e("search_afterTextChanged", editable.toString())
        pendingSearch = Runnable {
            listener.onSearch()
        }
        // Example: keys typed at 0 ms and 400 ms. The 0 ms post is removed at 400 ms, so onSearch
        // runs once, near 1400 ms.
        handler.postDelayed(pendingSearch!!, delayMillis)
    }

    interface SearchListener {
        fun onSearch()
    }
}
