/*
 * Carries one video's metadata between screens, passed in intents as a Parcelable and also marked
 * Serializable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so any added field must go in at the same place in both methods. equals and hashCode use
 * only id, path, category and title.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Track implements Parcelable, Serializable {
    /**
     * Parcelable needs this CREATOR to rebuild Track objects, and arrays of them, from a parcel.
     */
    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        public final Track createFromParcel(Parcel parcel) {
            return new Track(parcel);
        }

        public final Track[] newArray(int i) {
            return new Track[i];
        }
    };
    public String bucketId;
    public String bucketName;
    public String category;
    public String dateAdded;
    public String duration = "";
    public String id;
    public String info = "";
    public String path;
    public String source;
    public String title;
    /**
     * A Track built with the empty constructor starts as favorite, and the flag crosses a parcel
     * as 1 or 0.
     */
    private boolean favorite = true;
    private int position;

    public Track() {
    }

    public Track(Parcel parcel) {
        this.id = parcel.readString();
        this.title = parcel.readString();
        this.bucketId = parcel.readString();
        this.bucketName = parcel.readString();
        this.source = parcel.readString();
        this.duration = parcel.readString();
        this.category = parcel.readString();
        this.path = parcel.readString();
        // Only the value 1 reads back as true.
        this.favorite = parcel.readInt() == 1;
        this.position = parcel.readInt();
        this.dateAdded = parcel.readString();
        this.info = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Track track = (Track) obj;
        if (this.id == null) {
            if (track.id != null) {
                return false;
            }
        } else if (!this.id.equals(track.id)) {
            return false;
        }
        if (this.path == null) {
            if (track.path != null) {
                return false;
            }
        } else if (!this.path.equals(track.path)) {
            return false;
        }
        if (this.category == null) {
            if (track.category != null) {
                return false;
            }
        } else if (!this.category.equals(track.category)) {
            return false;
        }
        // The bucket fields, source, duration, dateAdded, info, favorite and position play no part
        // here, so tracks that differ only in those fields are equal.
        return this.title == null ? track.title == null : this.title.equals(track.title);
    }

    public int hashCode() {
        int idHash = this.id == null ? 0 : this.id.hashCode();
        int pathHash = this.path == null ? 0 : this.path.hashCode();
        int categoryHash = this.category == null ? 0 : this.category.hashCode();
        int titleHash = 0;
        if (this.title != null) {
            titleHash = this.title.hashCode();
        }
        // Hashes the same four fields that equals compares, so equal tracks hash alike. With all
        // four null the result is 31, then 961, 29791 and finally 923521; int overflow wraps
        // silently.
        return (((((idHash + 31) * 31) + pathHash) * 31) + categoryHash) * 31 + titleHash;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.bucketId);
        parcel.writeString(this.bucketName);
        parcel.writeString(this.source);
        parcel.writeString(this.duration);
        parcel.writeString(this.category);
        parcel.writeString(this.path);
        parcel.writeInt(this.favorite ? 1 : 0);
        parcel.writeInt(this.position);
        parcel.writeString(this.dateAdded);
        // Concatenation turns a null info into the text "null", and the parcel constructor reads
        // that text back.
        parcel.writeString("" + this.info);
    }
}
