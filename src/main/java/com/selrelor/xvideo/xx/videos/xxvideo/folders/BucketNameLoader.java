/*
 * Queries the external video media store on a loader thread and returns the distinct bucket
 * display names, as an untyped Object holding a Set of strings. It asks for the DATA column as
 * well but reads only the bucket name.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.folders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;
import java.util.Set;

public final class BucketNameLoader extends AsyncTaskLoader {

    public BucketNameLoader(Context loaderContext, Context c) {
        super(loaderContext);

        this.context = c;
    }


    @Override
    public Object loadInBackground() {
        // A HashSet keeps each bucket name once, however many videos share it.
        Set<String> set = new HashSet<String>();
        String[] projection = { MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA };
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String bucketName = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                set.add(bucketName);

            } while (cursor.moveToNext());
        }
        // Closed even when the query returned no rows.
        if (cursor != null) cursor.close();

        return set;
    }

    final Context context;
}
