/*
 * Records a z order change for the view with a given tag, keeping both the old and the new z. It
 * is Parcelable, so it can be written into a Parcel or Bundle and rebuilt later through CREATOR.
 */
package com.ralvato.app.editor.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ZViewUndo implements Parcelable {

    private String tag;
    private int oldZ;
    private int newZ;

    /**
     * Reads tag, oldZ, newZ in the same order that writeToParcel writes them. Changing one order
     * without the other swaps or corrupts the values.
     */
    public ZViewUndo(Parcel in) {
        tag = in.readString();
        oldZ = in.readInt();
        newZ = in.readInt();
    }

    public ZViewUndo(String tag, int oldZ, int newZ) {
        this.tag = tag;
        this.oldZ = oldZ;
        this.newZ = newZ;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getOldZ() {
        return oldZ;
    }

    public void setOldZ(int oldZ) {
        this.oldZ = oldZ;
    }

    public int getNewZ() {
        return newZ;
    }

    public void setNewZ(int newZ) {
        this.newZ = newZ;
    }

    @Override
    public String toString() {
        return "ZViewUndo{" +
                "tag='" + tag + '\'' +
                ", oldZ=" + oldZ +
                ", newZ=" + newZ +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeInt(oldZ);
        dest.writeInt(newZ);
    }

    /**
     * The static creator that Parcelable needs to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<ZViewUndo> CREATOR = new Parcelable.Creator<ZViewUndo>() {

        @Override
        public ZViewUndo createFromParcel(Parcel source) {
            return new ZViewUndo(source);
        }

        @Override
        public ZViewUndo[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new ZViewUndo[size];
        }
    };
}
