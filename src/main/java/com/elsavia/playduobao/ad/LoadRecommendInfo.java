/*
 * Holds the image and link strings for the recommendation, either restored from preferences by
 * RecommendInfoStorage or passed between components as a Parcelable. Fields can only be set,
 * through the setters or the parcel reader.
 */
package com.elsavia.playduobao.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class LoadRecommendInfo implements Parcelable {

    private String bgImage;
    private String xfImage;
    private String xfUrl;
    private String appDownloadUrl;

    public LoadRecommendInfo(){}

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setXfImage(String xfImage) {
        this.xfImage = xfImage;
    }

    public void setXfUrl(String xfUrl) {
        this.xfUrl = xfUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match readFromParcel: background image, xf image, xf URL, then download
        // URL.
        out.writeString(bgImage);
        out.writeString(xfImage);
        out.writeString(xfUrl);
        out.writeString(appDownloadUrl);
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof LoadRecommendInfo))
            return false;
        LoadRecommendInfo other = (LoadRecommendInfo)o;
        // Each field must be non-null on this side and equal to the other's, so any null field
        // makes the result false, even when compared with itself. Instances from
        // RecommendInfoStorage have no null fields, because it defaults each one to "".
        return ((bgImage != null && bgImage.equals(other.bgImage)) &&
            (xfImage != null && xfImage.equals(other.xfImage))&&
                (xfUrl != null && xfUrl.equals(other.xfUrl))&&
            (appDownloadUrl != null && appDownloadUrl.equals(other.appDownloadUrl)));
    }

    public static final Creator<LoadRecommendInfo> CREATOR = new Creator<LoadRecommendInfo>() {

        @Override
        public LoadRecommendInfo createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public LoadRecommendInfo[] newArray(int size) {
            return createArray(size);
        }

        public LoadRecommendInfo[] createArray(int size) {
            return new LoadRecommendInfo[size];
        }

        public LoadRecommendInfo readFromParcel(Parcel source) {
            // Calls the setters in the same order that writeToParcel wrote the strings.
            LoadRecommendInfo recommendInfo = new LoadRecommendInfo();
            recommendInfo.setBgImage(source.readString());
            recommendInfo.setXfImage(source.readString());
            recommendInfo.setXfUrl(source.readString());
            recommendInfo.setAppDownloadUrl(source.readString());
            return recommendInfo;
        }
    };
}
