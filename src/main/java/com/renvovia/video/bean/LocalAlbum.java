/*
 * Parcelable holder for an album's id, name, icon string and a current index, so it can pass
 * between Android components. writeToParcel and the Parcel constructor must use the same field
 * order: long, String, String, int.
 */
package com.renvovia.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalAlbum implements Parcelable {

    private long albumId;
    private String albumName;
    private String albumIcon;

    /**
     * Defaults to 0 unless set or read from a Parcel.
     */
    private int curIndex;

    public LocalAlbum() {
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long _id) {
        this.albumId = _id;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String name) {
        this.albumName = name;
    }

    public String getAlbumIcon() {
        return albumIcon;
    }

    public void setAlbumIcon(String icon) {
        this.albumIcon = icon;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding a field means
     * changing both methods.
     */
    protected LocalAlbum(Parcel in) {
        albumId = in.readLong();
        albumName = in.readString();
        albumIcon = in.readString();
        curIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(albumId);
        dest.writeString(albumName);
        dest.writeString(albumIcon);
        dest.writeInt(curIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild LocalAlbum objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<LocalAlbum> CREATOR = new Parcelable.Creator<LocalAlbum>() {
        @Override
        public LocalAlbum createFromParcel(Parcel in) {
            return new LocalAlbum(in);
        }

        @Override
        public LocalAlbum[] newArray(int size) {
            return new LocalAlbum[size];
        }
    };
}
