/*
 * Carries one favourite row together with its watched state. It implements Parcelable so that a
 * list of favourites can be written into a Bundle and rebuilt from it.
 */
package com.nordeto.kmjbeauty.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One favourite (FAVORITES table) with its watched state; Parcelable so that FavoritesFragment
 * can keep its list in a Bundle.
 */
public class DBData implements Parcelable {
    private String id = null;
    // Favourites added from search results leave the name unset, and the table's column is
    // NOT NULL, so it starts empty.
    private String name = "";
    private String title = null;
    private String url = null;
    private String see = null;

    public DBData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other would put values into the wrong fields.
     */
    private DBData(Parcel in) {
        id = in.readString();
        name = in.readString();
        title = in.readString();
        url = in.readString();
        see = in.readString();
    }

    /**
     * Parcelable requires this public static field named CREATOR to rebuild objects and arrays
     * from a Parcel.
     */
    public static final Creator<DBData> CREATOR = new Creator<DBData>() {
        @Override
        public DBData createFromParcel(Parcel in) {
            return new DBData(in);
        }

        @Override
        public DBData[] newArray(int size) {
            return new DBData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and come back as null, so an unset id, title, url or
        // see survives the round trip.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(see);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSee(String see) {
        this.see = see;
    }
}
