// Stand-in for the Facebook SDK's com.facebook.internal.instrument.InstrumentData (ANR kind only): a report with a
// cause, a stack trace and a timestamp, saved as a JSON file by InstrumentUtility's naming.
package com.facebook.internal.instrument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONException;
import org.json.JSONObject;

public final class InstrumentData implements Comparable<InstrumentData> {
    private final String filename;
    private final String cause;
    private final String stackTrace;
    private final Long timestamp;

    private InstrumentData(String filename, String cause, String stackTrace, Long timestamp) {
        this.filename = filename;
        this.cause = cause;
        this.stackTrace = stackTrace;
        this.timestamp = timestamp;
    }

    public boolean isValid() {
        return stackTrace != null && timestamp != null;
    }

    /** Newer reports first. */
    @Override
    public int compareTo(InstrumentData other) {
        if (timestamp == null) return -1;
        if (other.timestamp == null) return 1;
        return other.timestamp.compareTo(timestamp);
    }

    public void save() {
        if (!isValid()) return;
        File file = new File(InstrumentUtility.getInstrumentReportDir(), filename);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public void clear() {
        new File(InstrumentUtility.getInstrumentReportDir(), filename).delete();
    }

    @Override
    public String toString() {
        // The JSON holds only reason, callstack and timestamp; the SDK's report also names the
        // device model, OS version and app version.
        JSONObject json = new JSONObject();
        try {
            if (cause != null) json.put("reason", cause);
            if (stackTrace != null) json.put("callstack", stackTrace);
            if (timestamp != null) json.put("timestamp", timestamp);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public static final class Builder {
        private Builder() { }

        /**
         * Only ANR reports are built here; the SDK's Builder also builds crash and analysis
         * reports.
         */
        public static InstrumentData build(String anrCause, String stackTrace) {
            long now = System.currentTimeMillis() / 1000;
            return new InstrumentData(InstrumentUtility.ANR_REPORT_PREFIX + now + ".json", anrCause, stackTrace, now);
        }

        public static InstrumentData load(File file) {
            try {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                return new InstrumentData(file.getName(), json.optString("reason", null), json.optString("callstack", null),
                        json.has("timestamp") ? json.getLong("timestamp") : null);
            } catch (IOException | JSONException e) {
                return new InstrumentData(file.getName(), null, null, null);
            }
        }
    }
}
