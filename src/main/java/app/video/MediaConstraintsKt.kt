package app.video

import org.webrtc.MediaConstraints

/**
 * Returns the value for [key], looking in the mandatory constraints before the optional ones.
 */
fun MediaConstraints.getConstraintValue(key: String): String? {
    val mandatoryKeyValue = mandatory.firstOrNull { it.key == key }?.value
    // If a key repeats within a list, the first entry wins.
    return mandatoryKeyValue ?: optional.firstOrNull { it.key == key }?.value
}
