/*
 * Turns a dot-separated JWS string into an AttestationStatement by URL-safe Base64-decoding its
 * second segment as UTF-8 JSON; any exception yields false and null.
 */
package app.util;

import android.util.Base64;

import com.galridex.reader.utility.AttestationStatement;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Reads the payload (middle part) of a SafetyNet JWS attestation result. */
public class AttestationParser {

    public static AttestationStatement parse(String jws) {
        try {
            String[] parts = jws.split("\\.");
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                    StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(payload);
            // Missing keys fall back to false and null, the same result as a parse failure.
            return new AttestationStatement(json.optBoolean("basicIntegrity", false), json.optString("apkPackageName", null));
        } catch (Exception e) {
            return new AttestationStatement(false, null);
        }
    }
}
