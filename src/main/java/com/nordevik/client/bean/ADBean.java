/*
 * Ad entry with a link, an image source and a display name. It is Parcelable so that a list of ads
 * can be passed in a Bundle. It has no setters.
 */
package com.nordevik.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告，以Parcelable列表交给ADFragment
 */
public class ADBean implements Parcelable {
    private String link;
    private String src;
    private String adname;

    public ADBean() {
    }

    /**
     * Reads the three strings in the same order that writeToParcel writes them. Changing one order
     * without the other would swap the fields.
     */
    protected ADBean(Parcel in) {
        link = in.readString();
        src = in.readString();
        adname = in.readString();
    }

    public static final Creator<ADBean> CREATOR = new Creator<ADBean>() {
        @Override
        public ADBean createFromParcel(Parcel in) {
            return new ADBean(in);
        }

        @Override
        public ADBean[] newArray(int size) {
            return new ADBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(src);
        dest.writeString(adname);
    }

    public String getLink() {
        return link;
    }

    public String getSrc() {
        return src;
    }

    public String getAdname() {
        return adname;
    }
}
