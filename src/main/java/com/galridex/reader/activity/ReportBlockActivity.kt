/*
 * Shows a screen where the user picks a reason from a list and reports a post, a comment or a
 * member. onCreate reads three boolean intent extras, and the first true one sets the texts and
 * which submit handler the report button calls. Each submit handler checks that a reason is
 * chosen, reads the target id from the intent, and starts a background task with that id and the
 * reason. setSubmitEnabled switches the button on or off and changes its tint to match.
 */
package com.galridex.reader.activity

import app.adapters.ReportBlockAdapter
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.civilstaphimachal.courses.R
import com.galridex.reader.home.activities.BaseActivity
import app.databinding2.ActivityReportBlockBinding
import app.util.ReportCommentTask
import app.util.ReportPostTask
import app.util.ReportUserTask

class ReportBlockActivity : BaseActivity() {

    lateinit var binding: ActivityReportBlockBinding
    private var reasonAdapter: ReportBlockAdapter? = null
    /**
     * Several flags may be true at once, but the when block below acts only on the first true one,
     * in post, comment, user order.
     */
    private var isReportPost = false
    private var isReportComment = false
    private var isReportUser = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportBlockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isReportPost = intent.getBooleanExtra("IS_REPORT_POST", false)
        isReportComment = intent.getBooleanExtra("IS_REPORT_COMMENT", false)
        isReportUser = intent.getBooleanExtra("IS_REPORT_USER", false)
        binding.closeButton.setOnClickListener { onCloseClicked(it) }

        when {
            // If no flag is true, the texts stay as the layout sets them and the report button
            // gets no click listener, so tapping it does nothing.
            isReportPost -> {
                binding.descriptionText.text = applicationLevel.getLocalizedString(R.string.report_post, "report_post")
                binding.titleText.text = applicationLevel.getLocalizedString(R.string.report_post_description, "report_post_description")
                binding.reportButton.text = applicationLevel.getLocalizedString(R.string.report_post, "report_post")
                binding.reportButton.setOnClickListener { submitPostReport(it) }
            }
            isReportComment -> {
                binding.descriptionText.text = getString(R.string.report_comment)
                binding.titleText.text = getString(R.string.report_comment_description)
                binding.reportButton.text = applicationLevel.getLocalizedString(R.string.report_comment, "report_comment")
                binding.reportButton.setOnClickListener { submitCommentReport(it) }
            }
            isReportUser -> {
                binding.descriptionText.text = applicationLevel.getLocalizedString(R.string.report_an_issue, "report_an_issue")
                binding.titleText.text = applicationLevel.getLocalizedString(R.string.report_member_reason, "report_member_reason")
                binding.reportButton.text = applicationLevel.getLocalizedString(R.string.report_member, "report_member")
                binding.reportButton.setOnClickListener { submitUserReport(it) }
            }
        }

        // Every mode uses the same report_reasons array, and the submit handlers read the
        // adapter's selectedValue to get the chosen reason.
        reasonAdapter = ReportBlockAdapter(this, resources.getStringArray(R.array.report_reasons))
        binding.reasonList.adapter = reasonAdapter

    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun submitPostReport(view: View) {
        // A null adapter and an unselected reason both count as empty here, so the toast shows and
        // no task starts.
        if (reasonAdapter?.selectedValue.isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.please_select_reason), Toast.LENGTH_LONG).show()
        } else {
            val feedId = intent.getStringExtra("FEED_ID")
            // A missing or empty feed id makes the tap do nothing, with no message; COURSE_ID may
            // be null and is passed on as it is.
            if (!feedId.isNullOrEmpty()) {
                val courseId = intent.getStringExtra("COURSE_ID")
                // The !! cannot throw, because the check above already ruled out a null or empty
                // value.
                reportPost(feedId, courseId, reasonAdapter?.selectedValue!!)
            }
        }
    }

    private fun submitCommentReport(view: View) {
        if (reasonAdapter?.selectedValue.isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.please_select_reason), Toast.LENGTH_LONG).show()
        } else {
            val commentId = intent.getStringExtra("COMMENT_ID")
            if (!commentId.isNullOrEmpty()) {
                val feedId = intent.getStringExtra("FEED_ID")
                // Unlike the post report, this passes the feed id, which may be null, instead of a
                // course id.
                reportComment(feedId, commentId, reasonAdapter?.selectedValue!!)
            }
        }
    }

    private fun submitUserReport(view: View) {
        if (reasonAdapter?.selectedValue.isNullOrEmpty()) {
            Toast.makeText(this, applicationLevel.getLocalizedString(R.string.please_select_reason, "please_select_reason"), Toast.LENGTH_LONG).show()
        } else {
            // The member id uses the key "userID", not the upper-case style of the other extras,
            // so the sender must use this exact key.
            val userID = intent.getStringExtra("userID")
            if (!userID.isNullOrEmpty()) {
                val courseId = intent.getStringExtra("COURSE_ID")
                reportUser(userID, courseId, reasonAdapter!!.selectedValue!!)
            }
        }
    }

    private fun reportComment(feedId: String?, commentId: String, reason: String) {
        // Arguments go in the order comment id, feed id, reason; THREAD_POOL_EXECUTOR lets the
        // task run alongside other AsyncTasks instead of waiting on the default serial executor.
        ReportCommentTask(this).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            commentId,
            feedId,
            reason
        )
    }

    private fun reportPost(feedId: String, courseId: String?, reason: String) {
        // Arguments go in the order feed id, course id, reason, and the course id may be null.
        ReportPostTask(this).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            feedId,
            courseId,
            reason
        )

    }

    private fun reportUser(userId: String, courseId: String?, reason: String) {
        ReportUserTask(this).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            userId,
            courseId,
            reason
        )
    }

    /**
     * Public, so code outside this class can block or allow submission; the tint switches between
     * the primary colour and colorDisabled.
     */
    fun setSubmitEnabled(enabled: Boolean) {
        binding.reportButton.isEnabled = enabled
        binding.reportButton.backgroundTintList = ContextCompat.getColorStateList(
            this,
            if (enabled)
                us.zoom.videomeetings.R.color.colorPrimary
            else
                R.color.colorDisabled
        )
    }

}
