/*
 * Fills search-result rows from a cursor that has "title" and "_data" columns, setting the title
 * text and asking the app-wide ThumbnailCache to load a thumbnail for the file path. The list path
 * (newView then bindView) and the drop-down path both go through bindRow, so each row is filled
 * the same way. The adapter is built with a null cursor, so it shows nothing until a cursor is
 * swapped in.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.selrelor.xvideo.xx.videos.xxvideo.R;
import com.selrelor.xvideo.xx.videos.xxvideo.app.MyApp;
import com.selrelor.xvideo.xx.videos.xxvideo.util.ThumbnailCache;

public final class SearchVideoAdapter extends SimpleCursorAdapter {
    private static int ROW_LAYOUT = R.layout.hdrow_search_video;
    private final ThumbnailCache imageLoader;
    protected Context context;
    protected LayoutInflater inflater;

    public SearchVideoAdapter(Context context, String[] from, int[] to) {
        super(context, ROW_LAYOUT, null, from, to, 0);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = MyApp.getInstance().appComponent;
    }

    private View bindRow(View view, Cursor cursor) {
        TextView textView = view.findViewById(R.id.title);
        ImageView imageView = view.findViewById(R.id.thumbnail);
        textView.setText(cursor.getString(cursor.getColumnIndex("title")));
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        // Clearing the bitmap first keeps a recycled row from showing the previous item's
        // thumbnail.
        imageView.setImageBitmap(null);
        this.imageLoader.display(path, imageView);
        return view;
    }

    public final void bindView(View view, Context context, Cursor cursor) {
        // super.bindView applies the from/to column mapping first; bindRow then sets the title and
        // thumbnail views itself.
        super.bindView(view, context, cursor);
        bindRow(view, cursor);
    }

    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // The convertView argument is ignored, so each drop-down row is freshly inflated;
        // getItem(i) hands back the adapter's cursor moved to row i.
        view = this.inflater.inflate(ROW_LAYOUT, viewGroup, false);
        bindRow(view, (Cursor) getItem(i));
        return view;
    }

    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflating with a null parent means the root layout params from the XML are not applied
        // to the row.
        return this.inflater.inflate(ROW_LAYOUT, null);
    }
}
