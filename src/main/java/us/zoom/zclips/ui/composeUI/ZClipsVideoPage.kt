/*
 * Builds the clip video screen in Jetpack Compose: a full-width 16:9 black area, then a three-tab
 * layout whose selected index picks which page composable is drawn below the tabs. The tab list
 * and the when branches share one ordering, so index 0 is Comments, 1 is Transcript and 2 is
 * Engagement. The Comments page shows the video's author, title and a localized text line, then
 * passes the message and a saved show-replies flag to messageEntity, whose click callback flips
 * that flag. Two previews feed sample data into the comments page and into the whole screen.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.ClipsMessage
import us.zoom.proguard.ClipsVideo
import us.zoom.videomeetings.R
import us.zoom.zclips.messageAvatar
import us.zoom.zclips.messageEntity
import us.zoom.zclips.ui.FixedTabLayout
import us.zoom.zclips.ui.rememberFixedTabLayoutState

/**
 * The order here fixes the tab indices that ZClipsVideoPage's when block switches on, so
 * reordering or inserting a tab changes which page each tab opens. Labels are literal English
 * strings, not resources.
 */
private val tabs = listOf(
    TabModel(tab = "Comments"),
    TabModel(tab = "Transcript"),
    TabModel(tab = "Engagement")
)

/**
 * Returns the same list instance on every call.
 */
fun getTabs(): List<TabModel> {
    return tabs  // Return the list of tabs
}

/**
 * Stacks the video area, a 24dp gap and the tab layout. Video and comments reach only the Comments
 * tab, and the default empty objects let the page compose with no data.
 */
@Composable
fun ZClipsVideoPage(
    modifier: Modifier = Modifier,
    video: ClipsVideo = ClipsVideo(),
    comments: ClipsMessage = ClipsMessage()
) {
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = modifier.background(Color.White)
    ) {
        // Width fills the column and height follows the 16:9 ratio, so 360dp wide gives 202.5dp
        // tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .background(Color.Black)
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Starts on tab 0, which is Comments. The content below is chosen from this state's
        // selectedIndex.
        val state = rememberFixedTabLayoutState(defaultTab = 0)
        FixedTabLayout(modifier = Modifier.padding(horizontal = 24.dp), tabs = getTabs(), state = state) {
            // Content column below the tabs
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top
            ) {
                // This spacer is drawn for every tab. The when below matches only indices 0 to 2,
                // so any other selectedIndex leaves just this gap.
                Spacer(modifier = Modifier.height(24.dp))
                // Render the content based on the selected index
                when (state.selectedIndex) {
                    0 -> CommentsPage(video = video, comments = comments)  // Content for Tab 1
                    1 -> TranscriptPage()  // Content for Tab 2
                    2 -> EngagementPage()   // Content for Tab 3
                }
            }
        }
    }
}

/**
 * Lays out the author row, title and link text from top to bottom, then the comment entity. The
 * video and comments arguments are only read here, never changed.
 */
@Composable
fun CommentsPage(
    modifier: Modifier = Modifier,
    video: ClipsVideo = ClipsVideo(),
    comments: ClipsMessage = ClipsMessage()
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        messageAvatar(
            avatar = video.authorAvatar,
            name = video.videoAuthor
        )
        Spacer(modifier = modifier.height(14.dp))
        Text(
            text = video.videoName,
            fontSize = 16.sp,
            color = colorResource(R.color.zm_v1_gray_2800)
        )
        Spacer(modifier = modifier.height(6.dp))
        // The text comes from a string resource, so it follows the device locale, unlike the tab
        // labels. No click handler is attached here.
        Text(
            text = stringResource(id = R.string.zm_sip_see_more_61381),
            fontSize = 14.sp,
            color = colorResource(R.color.zm_v1_blue_E400)
        )
        Spacer(modifier = modifier.height(26.dp))
        // rememberSaveable keeps the toggle across activity recreation such as rotation. It starts
        // false, and each click inverts it, so two clicks bring it back to false.
        var showReplies by rememberSaveable { mutableStateOf(false)  }
        messageEntity(
            comments = comments,
            showReplies = showReplies,
            onClick = { showReplies = !showReplies }
        )
    }
}

/**
 * Renders only a fixed text label for the Transcript tab.
 */
@Composable
fun TranscriptPage(
    modifier: Modifier = Modifier,
    video: ClipsVideo = ClipsVideo()
) {
    // Define content for Tab 2
    Text("Transcript Page")
}

/**
 * Renders only a fixed text label for the Engagement tab.
 */
@Composable
fun EngagementPage(
    modifier: Modifier = Modifier,
    video: ClipsVideo = ClipsVideo()
) {
    // Define content for Tab 3
    Text("Engagement Page")
}

@Preview(
    name = "PreviewCommentsPage",
    locale = "en",
    showBackground = true,
    showSystemUi = false
)
@Composable
fun PreviewCommentsPage() {
    val video = ClipsVideo(
        videoName = "Jordan Reyes's video recording",
        videoAuthor = "Jordan Reyes",
        authorAvatar = ""
    )
    // createdAt values are epoch milliseconds from the device clock, so the sample times shift
    // with each render. The parent comment is 234567890 ms older than the reply, which is about 65
    // hours.
    val timeNow = System.currentTimeMillis()
    val onePiece = ClipsMessage(
        videoName = "Steve Rogers Reply",
        createdAt = timeNow,
        author = "Steve Rogers",
        authorAvatar = "/sdcard/captain_america.JPG",
        content = "I’m not looking for forgiveness, and I’m way past asking permission. Earth just lost her best defender, so we’re here to fight. And if you want to stand in our way, we’ll fight you too."
    )
    // The same reply object is listed eight times, giving messageEntity eight replies to lay out.
    val commentMessage = ClipsMessage(
        videoName = "Steve Rogers",
        createdAt = timeNow - 234567890,
        author = "Steve Rogers",
        authorAvatar = "/sdcard/captain_america.JPG",
        content = "Compromise where you can. Where you can’t, don’t. Even if everyone is telling you that something wrong is something right. Even if the whole world is telling you to move, it is your duty to plant yourself like a tree, look them in the eye, and say, 'No, you move.'",
        replies = listOf(onePiece, onePiece, onePiece, onePiece, onePiece, onePiece, onePiece, onePiece)
    )

    CommentsPage(
        video = video,
        comments = commentMessage
    )
}

@Preview(
    name = "PreviewCommentsPage",
    locale = "en",
    showBackground = true,
    showSystemUi = false
)
@Composable
fun PreviewZClipsVideo() {
    val video = ClipsVideo(
        videoName = "Jordan Reyes's video recording",
        videoAuthor = "Jordan Reyes",
        authorAvatar = ""
    )
    val timeNow = System.currentTimeMillis()
    val onePiece = ClipsMessage(
        videoName = "Steve Rogers Reply",
        createdAt = timeNow,
        author = "Steve Rogers",
        authorAvatar = "/sdcard/captain_america.JPG",
        content = "I’m not looking for forgiveness, and I’m way past asking permission. Earth just lost her best defender, so we’re here to fight. And if you want to stand in our way, we’ll fight you too."
    )
    val commentMessage = ClipsMessage(
        videoName = "Steve Rogers",
        createdAt = timeNow - 234567890,
        author = "Steve Rogers",
        authorAvatar = "/sdcard/captain_america.JPG",
        content = "Compromise where you can. Where you can’t, don’t. Even if everyone is telling you that something wrong is something right. Even if the whole world is telling you to move, it is your duty to plant yourself like a tree, look them in the eye, and say, 'No, you move.'",
        replies = listOf(onePiece, onePiece, onePiece, onePiece, onePiece, onePiece, onePiece, onePiece)
    )

    // Uses the same sample data as the comments preview, but renders the full page, so the video
    // area and the tabs appear above the comments.
    ZClipsVideoPage(
        video = video,
        comments = commentMessage
    )
}
