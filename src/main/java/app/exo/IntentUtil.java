/*
 * Turns a player launch intent into a list of MediaItems. With ACTION_VIEW_LIST, each numbered uri
 * extra becomes an item, and its other extras carry the same suffix. With any other action, the
 * intent's data uri becomes a single item with unsuffixed extras. createMediaItem reads the mime
 * type and, when present, one default subtitle track.
 */
package app.exo;

import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the player's media items from the intent that opens it: the intent's data uri (action
 * VIEW) or the extras uri_0, uri_1, ... (action VIEW_LIST), with optional "mime_type" and the
 * subtitle extras VideoPlayerFragment writes ("subtitle_uri", "subtitle_mime_type",
 * "subtitle_language").
 */
public final class IntentUtil {

    public static final String ACTION_VIEW_LIST = "com.google.android.exoplayer.demo.action.VIEW_LIST";

    private IntentUtil() {
    }

    public static List<MediaItem> createMediaItemsFromIntent(Intent intent) {
        List<MediaItem> mediaItems = new ArrayList<>();
        if (ACTION_VIEW_LIST.equals(intent.getAction())) {
            // Indices are read in order until the first missing uri_N, so a gap ends the list:
            // with uri_0, uri_1 and uri_3 only two items are built, and none at all if uri_0 is
            // absent.
            for (int index = 0; intent.hasExtra("uri_" + index); index++) {
                Uri uri = Uri.parse(intent.getStringExtra("uri_" + index));
                // The suffix ties the extras to this item, so item 2 reads mime_type_2,
                // subtitle_uri_2 and so on.
                mediaItems.add(createMediaItem(uri, intent, "_" + index));
            }
        } else {
            mediaItems.add(createMediaItem(intent.getData(), intent, ""));
        }
        return mediaItems;
    }

    private static MediaItem createMediaItem(Uri uri, Intent intent, String suffix) {
        MediaItem.Builder builder = new MediaItem.Builder()
                .setUri(uri)
                .setMimeType(intent.getStringExtra("mime_type" + suffix));
        String subtitleUri = intent.getStringExtra("subtitle_uri" + suffix);
        // Without a subtitle uri no subtitle configuration is set; with one, its mime type and
        // language may still be null.
        if (subtitleUri != null) {
            builder.setSubtitleConfigurations(ImmutableList.of(
                    new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleUri))
                            .setMimeType(intent.getStringExtra("subtitle_mime_type" + suffix))
                            .setLanguage(intent.getStringExtra("subtitle_language" + suffix))
                            .setSelectionFlags(com.google.android.exoplayer2.C.SELECTION_FLAG_DEFAULT)
                            .build()));
        }
        return builder.build();
    }
}
