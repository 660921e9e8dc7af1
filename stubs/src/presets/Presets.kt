// Stand-in for the RTC SDK's video presets (VideoPreset169 / VideoPreset43 / VideoEncoding of the SFU client SDK,
// not served): capture resolution and encoding of each preset.
package presets

data class VideoResolution(val width: Int, val height: Int)

data class VideoEncoding(val maxBitrate: Int, val maxFps: Int)

interface EncodingPreset {
    val capture: VideoResolution
    val encoding: VideoEncoding
}

/** 16:9 presets. */
enum class ResolutionPreset(override val capture: VideoResolution, override val encoding: VideoEncoding) : EncodingPreset {
    QVGA(VideoResolution(320, 180), VideoEncoding(125_000, 15)),
    VGA(VideoResolution(640, 360), VideoEncoding(400_000, 30)),
    QHD(VideoResolution(960, 540), VideoEncoding(800_000, 30)),
    HD(VideoResolution(1280, 720), VideoEncoding(1_700_000, 30)),
    FHD(VideoResolution(1920, 1080), VideoEncoding(3_000_000, 30)),
}

/** 4:3 presets. */
enum class VideoPreset(override val capture: VideoResolution, override val encoding: VideoEncoding) : EncodingPreset {
    QVGA(VideoResolution(320, 240), VideoEncoding(100_000, 15)),
    VGA(VideoResolution(640, 480), VideoEncoding(320_000, 30)),
    QHD(VideoResolution(960, 720), VideoEncoding(640_000, 30)),
    HD(VideoResolution(1280, 960), VideoEncoding(1_300_000, 30)),
    FHD(VideoResolution(1920, 1440), VideoEncoding(2_300_000, 30)),
}
