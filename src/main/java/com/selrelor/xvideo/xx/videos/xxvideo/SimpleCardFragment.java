/*
 * Fragment that shows one title string in the card_title_tv view of gift_fr_simple_card.
 */
package com.selrelor.xvideo.xx.videos.xxvideo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Instances are built through newInstance, which passes the title in the arguments, so that a
 * recreated fragment keeps it.
 */
@SuppressLint("ValidFragment")
public final class SimpleCardFragment extends Fragment {
    private String title;

    public static SimpleCardFragment newInstance(String title) {
        SimpleCardFragment f = new SimpleCardFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; with none, getArguments returns null and this
        // line throws.
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against container, and the view is returned unattached for the fragment manager to add.
        View v = inflater.inflate(R.layout.gift_fr_simple_card, null);

        TextView cardTitleTv = v.findViewById(R.id.card_title_tv);
        cardTitleTv.setText(title);
        return v;
    }
}
