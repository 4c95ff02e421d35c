/*
 * Shows an array of strings in a spinner, building both the closed view and each drop-down row
 * through buildView. Each of the two layouts holds a text view and an image view. The iconMode
 * fixed at construction decides the icon, and only the value 2 sets the folder drawable.
 * SpinnerMode names the mode values 1 to 3.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.xvideo.xx.videos.xxvideo.R;

public final class SpinnerAdapter extends ArrayAdapter<String> {
    private static int DROPDOWN_LAYOUT = R.layout.simple_spinner_dropdown_item;
    private static int ITEM_LAYOUT = R.layout.simple_spinner_item;
    private Context context;
    private LayoutInflater inflater;
    private final int iconMode;
    private int style;

    public SpinnerAdapter(Context context, String[] items, int style, int iconMode) {
        super(context, ITEM_LAYOUT, items);
        this.context = context;
        this.style = style;
        this.iconMode = iconMode;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private View buildView(int layout, int position, ViewGroup viewGroup) {
        // The recycled view passed to getView and getDropDownView is never used, so every call
        // inflates a new row.
        View view = this.inflater.inflate(layout, viewGroup, false);
        TextView textView = view.findViewById(R.id.text);
        ImageView imageView = view.findViewById(R.id.img);
        // getItem returns the string at this position of the array given to the constructor.
        textView.setText((String) getItem(position));
        // For any other mode, including 1 and 3, the image view keeps whatever image the layout
        // gives it.
        if (this.iconMode == 2) {
            imageView.setImageResource(R.drawable.icon_folder);
        }
        return view;
    }

    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return buildView(DROPDOWN_LAYOUT, i, viewGroup);
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        return buildView(ITEM_LAYOUT, i, viewGroup);
    }

    /**
     * Named constants for the iconMode constructor argument; only MODE_TWO changes how a row is
     * drawn.
     */
    public static final class SpinnerMode {
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
        public static final int MODE_THREE = 3;
        private static final int[] MODE_VALUES = new int[]{1, 2, 3};

        protected SpinnerMode() {
        }
    }
}
