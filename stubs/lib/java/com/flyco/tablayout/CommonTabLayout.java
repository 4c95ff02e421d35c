package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.a.a;
import com.flyco.tablayout.a.b;

import java.util.ArrayList;

/**
 * Stand-in for the tab layout library's CommonTabLayout (not served by any registry here):
 * a horizontal bar with one tab per entity, its icon over its title. A tap on another tab makes
 * it current, swaps the icons and tells the listener.
 */
public class CommonTabLayout extends LinearLayout {
    private ArrayList<a> tabs = new ArrayList<>();
    private b listener;
    private int currentTab;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<a> tabData) {
        tabs = tabData;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).a());
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index != currentTab) {
                        currentTab = index;
                        updateIcons();
                        if (listener != null) listener.a(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateIcons();
    }

    private void updateIcons() {
        for (int i = 0; i < tabs.size(); i++) {
            ImageView icon = (ImageView) ((LinearLayout) getChildAt(i)).getChildAt(0);
            icon.setImageResource(i == currentTab ? tabs.get(i).b() : tabs.get(i).c());
        }
    }

    public void setOnTabSelectListener(b listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
