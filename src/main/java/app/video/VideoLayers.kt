/*
 * This stateless object picks video presets and encodings from frame size and aspect ratio. It
 * converts RTP encodings into LiveKit VideoLayer descriptions. getPresets decides between the 16:9
 * and 4:3 preset lists, and selectEncoding relies on that choice. buildLayers and
 * getRid/getQuality translate between the simulcast rid letters and quality levels.
 */
package app.video

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import livekit.LivekitModels.VideoLayer
import livekit.LivekitModels.VideoQuality
import org.webrtc.RtpParameters
import presets.EncodingPreset
import presets.ResolutionPreset
import presets.VideoEncoding
import presets.VideoPreset

object VideoLayers {

    /**
     * The rids run from lowest to highest quality, matching the letters used by getRid and
     * getQuality.
     */
    private val rids = arrayOf("q", "h", "f")

    fun getRids() = rids

    /**
     * These presets are in ascending size, which selectEncoding depends on.
     */
    private val widePresets = listOf(
        ResolutionPreset.QVGA,
        ResolutionPreset.VGA,
        ResolutionPreset.QHD,
        ResolutionPreset.HD,
        ResolutionPreset.FHD
    )

    private val standardPresets = listOf(
        VideoPreset.QVGA,
        VideoPreset.VGA,
        VideoPreset.QHD,
        VideoPreset.HD,
        VideoPreset.FHD
    )

    // Picks the 16:9 presets when the aspect ratio is closer to 16:9 than to 4:3.
    fun getPresets(width: Int, height: Int): List<EncodingPreset> {
        // The ratio uses long side over short side, so orientation does not matter. For example,
        // 1280x720 gives 1.778, which is nearest 16:9, while 640x480 gives 1.333. A zero side
        // makes the ratio infinite or NaN, so the comparison is false and standardPresets is used.
        val size = max(width, height).toFloat() / min(width, height)
        return if (abs(size - 16f / 9) < abs(size - 4f / 3)) widePresets else standardPresets
    }

    fun selectEncoding(width: Int, height: Int): VideoEncoding {
        val presets = getPresets(width, height)
        val size = max(width, height)
        // This takes the first preset whose capture width covers the longer side. Frames larger
        // than every preset fall back to the largest one.
        return presets.firstOrNull { size <= it.capture.width }
            ?.encoding ?: presets.last().encoding
    }

    fun buildLayers(width: Int, height: Int, encodings: List<RtpParameters.Encoding>): List<VideoLayer> {
        // With no encodings, a single full-size HIGH layer with zero bitrate and ssrc is returned.
        return if (encodings.isEmpty()) {
            // No encodings: provide a single layer representing the desired result.
            listOf(
                VideoLayer.newBuilder()
                    .setWidth(width)
                    .setHeight(height)
                    .setQuality(VideoQuality.HIGH)
                    .setBitrate(0)
                    .setSsrc(0)
                    .build()
            )
        } else {
            encodings.map { encoding ->
                val scaleBy = encoding.scaleResolutionDownBy ?: 1.0
                // A missing rid becomes an empty string, which getQuality maps to UNRECOGNIZED.
                val rid = encoding.rid ?: ""

                var quality = getQuality(rid)

                // Only a lone encoding without a known rid is promoted to HIGH. When there are
                // several encodings, unknown rids stay UNRECOGNIZED.
                if (quality == VideoQuality.UNRECOGNIZED &&
                    encodings.size == 1
                ) {
                    // no encoding parameters specified
                    quality = VideoQuality.HIGH
                }

                VideoLayer.newBuilder()
                    .setWidth((width / scaleBy).toInt())
                    .setHeight((height / scaleBy).toInt())
                    .setQuality(quality)
                    .setBitrate(encoding.maxBitrateBps ?: 0)
                    .setSsrc(0)
                    .build()
            }
        }
    }

    /**
     * This is the inverse of getQuality, and any other quality returns null.
     */
    fun getRid(quality: VideoQuality): String? {
        return when (quality) {
            VideoQuality.HIGH -> "f"
            VideoQuality.MEDIUM -> "h"
            VideoQuality.LOW -> "q"
            else -> null
        }
    }

    fun getQuality(rid: String): VideoQuality {
        return when (rid) {
            "f" -> VideoQuality.HIGH
            "h" -> VideoQuality.MEDIUM
            "q" -> VideoQuality.LOW
            else -> VideoQuality.UNRECOGNIZED
        }
    }
}
