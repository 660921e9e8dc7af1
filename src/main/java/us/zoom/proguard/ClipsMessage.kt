package us.zoom.proguard

/** A comment on a clip: who wrote it and when, its text, and the replies under it. */
data class ClipsMessage(
    val id: String = "",
    val time: Long = 0L,
    val name: String = "",
    val avatarPath: String = "",
    val text: String = "",
    val replies: List<ClipsMessage> = emptyList()
)
