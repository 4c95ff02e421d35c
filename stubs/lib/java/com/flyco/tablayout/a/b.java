package com.flyco.tablayout.a;

/**
 * Stand-in for the tab layout library's selection listener: a(index) is called when a tab is
 * selected.
 */
public interface b {
    void a(int index);
}
