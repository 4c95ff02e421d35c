/*
 * Plain data holder for one tab of the tab layout library, with a title and two icon ints that the
 * CustomTabEntity getters return unchanged.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

public final class TabEntity implements CustomTabEntity {
    public int selectedIcon, unselectedIcon;
    public String title;

    /**
     * Selected and unselected icons are kept apart so the tab layout can switch between them.
     */
    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public final String getTabTitle() {
        return title;
    }

    @Override
    public final int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public final int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
