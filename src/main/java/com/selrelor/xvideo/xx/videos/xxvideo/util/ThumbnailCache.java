/*
 * Shows cached video thumbnails in image views: a video path is hashed into a file name in the
 * private "covers" directory, and Glide loads that file when it exists. The memory map is shared
 * with the service that renders these files and holds the names of videos whose thumbnail failed,
 * which display then skips.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selrelor.xvideo.xx.videos.xxvideo.R;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class ThumbnailCache {

    public static String fileNameFor(String path) {
        // hashCode can be negative, so names like video_-42.png occur; the rendering service
        // writes under the same names.
        return "video_" + path.hashCode() + ".png";
    }

    public ThumbnailCache(Context context) {

        this.context = context;
        this.placeholder = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.add_drop_shadow_image, options);
        this.coverDir = context.getDir("covers", Context.MODE_PRIVATE);
    }

    private File coverFile(String filename) {
        return new File(this.coverDir, filename);
    }

    private void showIfCached(String cId, ImageView mThumb) {


        // A key here marks a failed thumbnail, so nothing is loaded and the ImageView keeps
        // whatever it showed before.
        if (!memory.containsKey(cId)) {

            final File coverFile = coverFile(cId);
            if (coverFile.exists() && coverFile.canRead()) {

                String uri = "file:///" + coverFile.getAbsolutePath();
                Glide.with(this.context).load(uri).into(mThumb);

            }

        }
    }

    public final void display(String path, ImageView mThumb) {

        showIfCached(fileNameFor(path), mThumb);
    }

    public ConcurrentHashMap<String, Object> memory;
    private Context context;
    private Bitmap placeholder;
    private File coverDir;
    public static BitmapFactory.Options options = new BitmapFactory.Options();

    {
        // This instance initializer runs before the constructor body, so the options are set
        // before decodeResource uses them; being static, they are shared by every instance.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;

        memory = new ConcurrentHashMap<String, Object>();

    }
}
