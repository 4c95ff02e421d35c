package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's media store, which Robolectric lacks: a ContentProvider for authority
 * "media" over SQLite with the video columns the app reads. index() fills it from a folder, reading
 * each video's duration and size from its MP4 header as the media scanner does.
 */
public class MediaStoreStandIn extends ContentProvider {
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "m4v", "3gp", "mkv", "webm", "avi", "mov");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, "
                + "duration INTEGER DEFAULT 0, date_added INTEGER, bucket_id TEXT, bucket_display_name TEXT, "
                + "width INTEGER DEFAULT 0, height INTEGER DEFAULT 0, _size INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Registers the stand-in and adds one row per video file found under folder. */
    public static void index(Context context, File folder) {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        addVideos(context, folder);
    }

    private static void addVideos(Context context, File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (file.isDirectory()) {
                addVideos(context, file);
            } else if (dot > 0 && VIDEO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase())) {
                File parent = file.getAbsoluteFile().getParentFile();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Video.Media.TITLE, name.substring(0, dot));
                values.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(parent.getAbsolutePath().hashCode()));
                values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, parent.getName());
                values.put(MediaStore.Video.Media.SIZE, file.length());
                values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
                Header header = new Header(file);
                values.put(MediaStore.Video.Media.DURATION, header.duration);
                values.put(MediaStore.Video.Media.WIDTH, header.width);
                values.put(MediaStore.Video.Media.HEIGHT, header.height);
                VideoDecoderStandIn.register(file.getAbsolutePath(), header.duration, header.width, header.height);
                context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    /**
     * What the media scanner reads of an MP4 file's header: the duration (ms) from mvhd and the
     * picture size from the first tkhd that has one. A file it cannot read keeps 0.
     */
    static final class Header {
        long duration;
        int width;
        int height;

        Header(File file) {
            try (FileChannel channel = FileChannel.open(file.toPath())) {
                read(channel, 0, channel.size());
            } catch (IOException | RuntimeException e) {
                System.out.println("no MP4 header in " + file + ": " + e);
            }
        }

        /** Reads the boxes between start and end, going into moov and trak. */
        private void read(FileChannel channel, long start, long end) throws IOException {
            for (long at = start; at + 8 <= end; ) {
                // The box header and as much of its body as mvhd and tkhd need.
                ByteBuffer box = ByteBuffer.allocate(128);
                channel.read(box, at);
                long size = box.getInt(0) & 0xFFFFFFFFL;
                String type = new String(box.array(), 4, 4, StandardCharsets.US_ASCII);
                int body = 8;
                if (size == 1) {
                    size = box.getLong(8);
                    body = 16;
                } else if (size == 0) {
                    size = end - at;
                }
                if (size < body || at + size > end) return;
                boolean version1 = box.get(body) == 1;
                if (type.equals("moov") || type.equals("trak")) {
                    read(channel, at + body, at + size);
                } else if (type.equals("mvhd")) {
                    long timescale = box.getInt(body + (version1 ? 20 : 12)) & 0xFFFFFFFFL;
                    long units = version1 ? box.getLong(body + 24) : box.getInt(body + 16) & 0xFFFFFFFFL;
                    if (timescale > 0) duration = units * 1000 / timescale;
                } else if (type.equals("tkhd") && width == 0) {
                    // 16.16 fixed point, after the matrix
                    int picture = body + (version1 ? 88 : 76);
                    width = box.getInt(picture) >>> 16;
                    height = box.getInt(picture + 4) >>> 16;
                }
                at += size;
            }
        }
    }
}
