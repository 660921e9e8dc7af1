package app.community;

import android.os.Parcel;
import android.os.Parcelable;

/** The course a member card was opened from (passed as COURSE_DETAIL). */
public class CourseDetail implements Parcelable {
    private String title;
    private String uuid;

    public CourseDetail(String title, String uuid) { this.title = title; this.uuid = uuid; }

    protected CourseDetail(Parcel in) { title = in.readString(); uuid = in.readString(); }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(title); dest.writeString(uuid); }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<CourseDetail> CREATOR = new Creator<CourseDetail>() {
        @Override public CourseDetail createFromParcel(Parcel in) { return new CourseDetail(in); }
        @Override public CourseDetail[] newArray(int size) { return new CourseDetail[size]; }
    };

    public String getTitle() { return title; }
    public String getUuid() { return uuid; }
}
