package phone;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Stand-in for the phone's video decoder, which Robolectric lacks and which is not rebuilt: it tells
 * Robolectric's MediaMetadataRetriever a video's size and duration, and gives it one plain frame of a
 * colour taken from the path at the middle of the video, where ThumbnailUtils.createVideoThumbnail asks.
 * As a shadow (robolectric.properties) it also scales that frame for videos larger than the thumbnail.
 */
@Implements(MediaMetadataRetriever.class)
public class VideoDecoderStandIn extends ShadowMediaMetadataRetriever {

    /** Registers the video at path; one with no picture size has nothing to decode. */
    public static void register(String path, long durationMs, int width, int height) {
        if (width <= 0 || height <= 0) return;
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF000000 | path.hashCode());
        addFrame(path, durationMs * 1000 / 2, frame);
    }

    /** The frame at timeUs, scaled to fit dstWidth x dstHeight with its aspect ratio kept. */
    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight,
            MediaMetadataRetriever.BitmapParams params) {
        Bitmap frame = getFrameAtTime(timeUs, option);
        if (frame == null) return null;
        float scale = Math.min((float) dstWidth / frame.getWidth(), (float) dstHeight / frame.getHeight());
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                Math.max(1, Math.round(frame.getHeight() * scale)), true);
    }
}
