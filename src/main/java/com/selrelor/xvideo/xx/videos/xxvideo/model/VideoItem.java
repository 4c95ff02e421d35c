/*
 * Serializable record for one video, so a list of them can travel in one Intent extra; openVideo
 * fills title, path and duration, and the other fields keep their defaults.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class VideoItem implements Serializable {
    private int  position = 0;
    public String title = "";
    public String path = "";
    private String folder = "";
    private String bucketId = "";
    private String durationText = "";
    private String id = "";
    private long dateAdded = 0;
    public int duration = 0;
    public int width = 0;
    private Bitmap thumbnail = null;
    private String resolution = null;
}
