/*
 * Empty final class with no members, fields or behaviour.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.folders;

public final class VideoFolders {


}
