/*
 * Uploads saved ANR reports at most once per process and starts the watchdog that records new
 * ones. start() uploads pending reports only when automatic event logging is on, then always
 * starts AnrWatchdog. sendReports() loads report files, keeps the valid ones, orders them with
 * InstrumentData.compareTo and uploads up to five. The response handler clears reports only after
 * a confirmed success.
 */
package app.anr

import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import org.json.JSONArray
import org.json.JSONException
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import app.util.AppUtils
import java.util.ArrayList
import java.util.Comparator
import java.util.concurrent.atomic.AtomicBoolean

object AnrReporter {
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun start() {
        // getAndSet returns the previous flag, so only the first call goes on and later calls
        // return at once.
        if (started.getAndSet(true)) {
            return
        }
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            sendReports()
        }
        // AnrWatchdog.start() has no guard of its own, so this flag is what keeps it from being
        // scheduled twice.
        AnrWatchdog.start()
    }

    @JvmStatic
    fun sendReports() {
        if (AppUtils.isReportingRestricted()) {
            return
        }
        val files = InstrumentUtility.listAnrReportFiles()
        val reports = ArrayList<InstrumentData>(files.size)
        for (file in files) {
            reports.add(InstrumentData.Builder.load(file))
        }
        val validReports = reports.filterTo(ArrayList()) { it.isValid() }
        val sortedReports = validReports.sortedWith(Comparator { r1, r2 -> compareReports(r1, r2) })
        // Upload at most five reports; they are cleared once the server confirms
        val reportsToSend = JSONArray()
        // With 8 valid reports this puts indexes 0 to 4; with 3 it puts all three.
        for (i in 0 until minOf(sortedReports.size, 5)) {
            reportsToSend.put(sortedReports[i])
        }
        InstrumentUtility.sendReports("anr_reports", reportsToSend) { response ->
            onUploadResponse(
                sortedReports,
                response
            )
        }
    }

    private fun compareReports(r1: InstrumentData, r2: InstrumentData): Int {
        return r1.compareTo(r2)
    }

    /**
     * Clears reports only when error is null and the data has success set to true; a JSON error
     * leaves everything in place.
     */
    private fun onUploadResponse(validReports: List<InstrumentData>, response: GraphResponse) {
        try {
            if (response.error == null) {
                val data = response.jsonObject
                // A missing or non-boolean success key makes getBoolean throw, which the catch
                // below absorbs; a null body skips clearing.
                if (data?.getBoolean("success") == true) {
                    for (report in validReports) {
                        report.clear()
                    }
                }
            }
        } catch (ignore: JSONException) {
            return
        }
    }
}
