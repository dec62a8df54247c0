package us.zoom.proguard

/**
 * A Clips comment with its replies.
 */
data class ClipsMessage(
    val id: String = "",
    val time: Long = 0L,
    val name: String = "",
    val avatarPath: String = "",
    val text: String = "",
    val replies: List<ClipsMessage> = emptyList(),
)
