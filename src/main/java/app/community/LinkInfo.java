package app.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** Preview data of one link inside a message. */
public class LinkInfo implements Parcelable {
    @SerializedName("url") private String url;
    @SerializedName("success") private Boolean success;
    @SerializedName("title") private String title;
    @SerializedName("images") private java.util.ArrayList<String> images;
    @SerializedName("favicons") private java.util.ArrayList<String> favicons;
    @SerializedName("siteName") private String siteName;
    @SerializedName("description") private String description;

    public LinkInfo() {}

    public LinkInfo(String url) { this.url = url; }

    protected LinkInfo(Parcel in) {
        url = in.readString();
        success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        title = in.readString();
        images = in.createStringArrayList();
        favicons = in.createStringArrayList();
        siteName = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeValue(success);
        dest.writeString(title);
        dest.writeStringList(images);
        dest.writeStringList(favicons);
        dest.writeString(siteName);
        dest.writeString(description);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<LinkInfo> CREATOR = new Creator<LinkInfo>() {
        @Override public LinkInfo createFromParcel(Parcel in) { return new LinkInfo(in); }
        @Override public LinkInfo[] newArray(int size) { return new LinkInfo[size]; }
    };

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Boolean getSuccess() { return success; }
    public String getTitle() { return title; }
    public java.util.ArrayList<String> getImages() { return images; }
    public java.util.ArrayList<String> getFavicons() { return favicons; }
    public String getSiteName() { return siteName; }
    public String getDescription() { return description; }
}
