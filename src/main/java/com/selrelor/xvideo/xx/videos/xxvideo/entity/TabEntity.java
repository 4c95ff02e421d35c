package com.selrelor.xvideo.xx.videos.xxvideo.entity;

/**
 * Tab descriptor that returns the title and the two icon resource ids given to the constructor.
 */
public final class TabEntity implements com.flyco.tablayout.a.a {
    public int selectedIcon, unselectedIcon;
    public String title;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public final String a() {
        return title;
    }

    @Override
    public final int b() {
        return selectedIcon;
    }

    @Override
    public final int c() {
        return unselectedIcon;
    }
}
