package app.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A file attached to a chat message (image, video, audio, document), as the community API returns it. */
public class Asset implements Parcelable {
    @SerializedName("id") private String id;
    @SerializedName("url") private String url;
    @SerializedName("title") private String title;
    @SerializedName("type") private String type;
    @SerializedName("extension") private String extension;
    @SerializedName("fileName") private String fileName;
    @SerializedName("name") private String name;
    @SerializedName("thumbnail") private String thumbnail;
    @SerializedName("thumbnailUrl") private String thumbnailUrl;
    @SerializedName("duration") private Long duration;
    @SerializedName("fileSize") private String fileSize;
    @SerializedName("size") private Long size;
    @SerializedName("bucketKey") private String bucketKey;
    @SerializedName("timestamp") private String timestamp;
    private String localPath;
    private UploadStatus status;

    public Asset() {}

    protected Asset(Parcel in) {
        id = in.readString(); url = in.readString(); title = in.readString(); type = in.readString();
        extension = in.readString(); fileName = in.readString(); name = in.readString(); thumbnail = in.readString();
        thumbnailUrl = in.readString(); duration = (Long) in.readValue(Long.class.getClassLoader());
        fileSize = in.readString(); size = (Long) in.readValue(Long.class.getClassLoader());
        bucketKey = in.readString(); timestamp = in.readString(); localPath = in.readString();
        String s = in.readString(); status = s == null ? null : UploadStatus.valueOf(s);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id); dest.writeString(url); dest.writeString(title); dest.writeString(type);
        dest.writeString(extension); dest.writeString(fileName); dest.writeString(name); dest.writeString(thumbnail);
        dest.writeString(thumbnailUrl); dest.writeValue(duration); dest.writeString(fileSize); dest.writeValue(size);
        dest.writeString(bucketKey); dest.writeString(timestamp); dest.writeString(localPath);
        dest.writeString(status == null ? null : status.name());
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override public Asset createFromParcel(Parcel in) { return new Asset(in); }
        @Override public Asset[] newArray(int size) { return new Asset[size]; }
    };

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getExtension() { return extension; }
    public String getFileName() { return fileName; }
    public String getName() { return name; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public Long getDuration() { return duration; }
    public void setDuration(Long duration) { this.duration = duration; }
    public String getFileSize() { return fileSize; }
    public Long getSize() { return size; }
    public String getBucketKey() { return bucketKey; }
    public String getTimestamp() { return timestamp; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public UploadStatus getStatus() { return status; }
    public void setStatus(UploadStatus status) { this.status = status; }
}
