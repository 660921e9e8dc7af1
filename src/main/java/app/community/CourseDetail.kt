/*
 * Carries a course's title and uuid between screens as a Parcelable, written and read as two
 * strings in the same order.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable

/** The course a member card was opened from (passed as COURSE_DETAIL). */
data class CourseDetail(
    val title: String? = null,
    val uuid: String? = null
) : Parcelable {

    private constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    /**
     * Writes title first, then uuid, which is the order the private constructor reads them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(uuid)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CourseDetail> {
        override fun createFromParcel(parcel: Parcel): CourseDetail = CourseDetail(parcel)

        override fun newArray(size: Int): Array<CourseDetail?> = arrayOfNulls(size)
    }
}
