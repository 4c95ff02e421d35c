/*
 * Holds the preference key strings for search order and the last open page.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.Model;

public final class PrefKeys {

    public static String SEARCH_ORDERS_KEY = "PREF_SEARCH_ORDERS";
    public static String LAST_OPEN_PAGE_KEY = "PREF_LAST_OPSEN_PAGE";

}
