package com.flyco.tablayout.a;

/**
 * Stand-in for the tab layout library's tab entity (not served by any registry here):
 * a() is the title, b() the selected icon and c() the unselected icon.
 */
public interface a {
    String a();

    int b();

    int c();
}
