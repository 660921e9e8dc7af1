/*
 * Lists the user's courses as cards showing progress, live status, membership and publisher, and
 * routes taps by course state. onBindViewHolder fills each card and hands clicks to the
 * companion's onItemClick. That function checks, in order: package type, Android availability,
 * expiry, then market availability. It then opens the package screen, shows a toast, shows a
 * go-to-store dialog, or calls openCourseToc. The dialog's buttons lead to dismissDialog or
 * onGoToStore.
 */
package torvobex

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ContinueItemBinding
import app.util.AppPreferences
import app.util.AppUtils
import app.util.ImagePicker
import com.civilstaphimachal.courses.R
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.activity.CourseTocActivity2
import com.galridex.reader.activity.MyPackageCoursesActivity
import com.galridex.reader.entities.BookEntity
import com.galridex.reader.home.activities.BaseActivity

class TorvoBexLessonAdapter(private val activity: BaseActivity, private val items: ArrayList<BookEntity>) : RecyclerView.Adapter<TorvoBexLessonAdapter.LessonViewHolder>() {
    /**
     * Preferences instance read on each bind to decide whether the membership label shows.
     */
    private var session = AppPreferences.getInstance(activity)
    private val logTag = "TorvoBexLessonConAdapter"

    class LessonViewHolder(val binding: ContinueItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        val item = items[position]
        /**
         * Captured per bind and carried into the click handler as its source of localized strings.
         */
        val applicationLevel = ApplicationLevel.getInstance()
        /**
         * Progress shows only above zero and is treated as a percentage out of 100. A value of 40
         * fills 40% of the bar, and its text is "40" followed directly by the localized completed
         * suffix.
         */
        if (item.courseProgress>0){
            holder.binding.progress.max= 100f
            holder.binding.progress.progress = item.courseProgress.toFloat()
            holder.binding.progressText.text = item.courseProgress.toString()+activity.applicationLevel.getLocalizedString(R.string.percent_completed,"percent_completed")
            holder.binding.watchingLayout.visibility = View.VISIBLE
        }else{
            holder.binding.watchingLayout.visibility = View.GONE
        }
        holder.binding.liveStatus.text = activity.applicationLevel.getLocalizedString(R.string.live_course_status,"live_course_status")
        /**
         * Reset to hidden first because holders are reused. It then shows if either the live class
         * count or the live test count is positive.
         */
        holder.binding.liveStatus.visibility = View.GONE
        if (item.liveClassCount > 0){
            holder.binding.liveStatus.visibility = View.VISIBLE
        }
        if (item.liveTestCount > 0){
            holder.binding.liveStatus.visibility = View.VISIBLE
        }
        ImagePicker.loadImageWithPlaceholder(holder.binding.cover,item.thumbnailUrl,limitPlaceholder = true)
        holder.binding.membershipLabel.text = activity.applicationLevel.getLocalizedString(R.string.included_in_membership,"included_in_membership")
        /**
         * The label shows only for membership-eligible courses, when membership is either active
         * or enabled.
         */
        if(((item.isAvailableForMembership && session.isMembershipActive()) || (item.isAvailableForMembership && session.isMembershipEnabled()))){
            holder.binding.membershipLayout.visibility = View.VISIBLE
        }else{
            holder.binding.membershipLayout.visibility = View.GONE
        }
        holder.binding.heading.text = item.title
        /**
         * A null or empty publisher hides the subheading entirely. Otherwise it reads as the
         * localized "by" text, a space, then the publisher.
         */
        if (item.publisher.isNullOrEmpty()) {
            holder.binding.subHeading.text = ""
            holder.binding.subHeading.visibility = View.GONE
        } else {
            holder.binding.subHeading.text = "${activity.applicationLevel.getLocalizedString(R.string.by_text,"by_text")} ${item.publisher}"
            holder.binding.subHeading.visibility = View.VISIBLE
        }
        holder.binding.rootCard.setOnClickListener { onItemClick(item = item, adapter = this, level = applicationLevel, view = it) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        val binding = ContinueItemBinding.inflate(LayoutInflater.from(activity), parent, false)
        return LessonViewHolder(binding)
    }

    /**
     * Appends to the same list the adapter was built with and notifies only the new range.
     */
    fun submitList(newGraphyList: List<BookEntity>) {
        val positionStart = items.size
        items.addAll(newGraphyList)
        notifyItemRangeInserted(positionStart, newGraphyList.size)
    }

    /**
     * Opens the course table of contents. IS_SAMPLE is always false here, and the only caller in
     * this file passes false for isDownloaded.
     */
    private fun openCourseToc(entity: BookEntity, isDownloaded: Boolean) {
        val intent = Intent(activity, CourseTocActivity2::class.java)
        intent.putExtra("IS_DOWNLOADED", isDownloaded)
        intent.putExtra("IS_ITEM_DOWNLOADABLE", entity.isAllowOffLine)
        intent.putExtra("TITLE", entity.title)
        intent.putExtra("COURSE_ID", entity.bookId)
        intent.putExtra("COURSE_TYPE", entity.courseType)
        intent.putExtra("IS_SAMPLE", false)
        intent.putExtra("VALIDITY_TYPE", entity.validityType)
        activity.startActivity(intent)
    }

    companion object {
        /**
         * The checks run in a fixed order, so a package opens its course list even if it is
         * expired or not on Android. The toast and dialog paths dereference level with !!, so they
         * require a non-null level.
         */
        private fun onItemClick(item: BookEntity, adapter: TorvoBexLessonAdapter, level: ApplicationLevel?, view: View) {
            // Matched case-insensitively, so "Package" and "PACKAGE" also go to the package
            // screen.
            if (item.courseType.equals("package", ignoreCase = true)) {
                val intent = Intent(adapter.activity, MyPackageCoursesActivity::class.java)
                intent.putExtra("PACKAGE_ID", item.bookId)
                intent.putExtra("PACKAGE_TITLE", item.title)
                adapter.activity.startActivity(intent)
            }else if (!item.isAvailableOnAndroid) {
                Toast.makeText(adapter.activity, level!!.getLocalizedString(R.string.course_not_available_on_device_alert,"course_not_available_on_device_alert"), Toast.LENGTH_SHORT).show()
            } else {
                // Expired courses that cannot be bought show only a toast. Ones still on the
                // market get a dialog whose positive button leads to onGoToStore.
                if (item.isExpired) {
                    if (!item.isAvailableForMarket) {
                        Toast.makeText(adapter.activity, level!!.getLocalizedString(R.string.course_expired_msg,"course_expired_msg"), Toast.LENGTH_SHORT).show()
                    } else {
                        AlertDialog.Builder(adapter.activity).setTitle(item.title)
                            .setMessage(level!!.getLocalizedString(R.string.course_validity_expired_msg,"course_validity_expired_msg"))
                            .setCancelable(true)
                            .setNegativeButton(level.getLocalizedString(us.zoom.core.R.string.cancel,"cancel"), ::dismissDialog)
                            .setPositiveButton(level.getLocalizedString(R.string.gotostore,"gotostore")) { dialog: DialogInterface, i: Int -> onGoToStore(item, adapter, level, dialog, i) }.show()
                    }
                } else {
                    adapter.openCourseToc(item, false)
                }
            }
        }

        /**
         * The dialog is dismissed before anything else, so it closes on both branches. A non-empty
         * web URL id opens the course landing screen with that id; an empty one shows a generic
         * error toast.
         */
        private fun onGoToStore(item: BookEntity, adapter: TorvoBexLessonAdapter, level: ApplicationLevel?, dialog: DialogInterface, i: Int) {
            dialog.dismiss()
            if (item.webUrlId.isNotEmpty()) {
                val intent = AppUtils.getCourseLandingIntent(adapter.activity)
                intent.putExtra("COURSE_WEB_URL", item.webUrlId)
                adapter.activity.startActivity(intent)
            } else {
                Toast.makeText(adapter.activity, level!!.getLocalizedString(R.string.somethingwentwrong,"somethingwentwrong"), Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Takes the (dialog, which) pair a button click listener receives, so it can be passed as
         * a function reference to setNegativeButton.
         */
        private fun dismissDialog(dialog: DialogInterface, i: Int) {
            dialog.dismiss()
        }
    }
}
