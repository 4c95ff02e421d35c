package phone;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Stand-in for the phone's video decoder, which Robolectric lacks and which is not rebuilt: it tells
 * Robolectric's MediaMetadataRetriever a video's size and duration, and gives it one plain frame of a
 * colour taken from the path at the middle of the video, where ThumbnailUtils.createVideoThumbnail asks.
 */
public final class VideoDecoderStandIn {

    /** Registers the video at path; one with no picture size has nothing to decode. */
    public static void register(String path, long durationMs, int width, int height) {
        if (width <= 0 || height <= 0) return;
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF000000 | path.hashCode());
        ShadowMediaMetadataRetriever.addFrame(path, durationMs * 1000 / 2, frame);
    }
}
