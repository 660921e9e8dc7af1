/*
 * Shows a bottom sheet card for one member and logs an event when the card opens. newInstance
 * packs the member, the optional channel and the optional message id into the arguments Bundle.
 * onCreateView inflates the card layout into binding. onViewCreated then reads the arguments back,
 * fills the card and calls EventTracker.sendPlaceholderSix. binding is assigned in onCreateView,
 * so nothing may read it before that runs.
 */
package app.attachments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.community.ChannelModel
import app.community.CourseDetail
import app.community.Member
import app.community3.CommunityUtils
import app.community3.EventTracker
import app.community3.ImageLoader
import app.databinding.UserCardBinding
import app.resources.LayoutIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MemberDetailsDialog : BottomSheetDialogFragment() {
    lateinit var binding: UserCardBinding

    companion object {
        /**
         * messageUuid defaults to null, and a null id is stored under its key, so getString later
         * returns null exactly as when no id was given.
         */
        fun newInstance(
            member: Member,
            channelModel: ChannelModel?,
            messageUuid: String? = null,
        ) = MemberDetailsDialog().apply {
            arguments = Bundle().apply {
                putParcelable("USER", member)
                putString("messageUuid", messageUuid)
                putParcelable("CHANNEL", channelModel)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.dialog_channel_member, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each key read here must match one written into the Bundle; a key that was never written
        // yields null.
        val data = arguments?.getParcelable<Member>("USER")
        val courseDetail = arguments?.getParcelable<CourseDetail>("COURSE_DETAIL")
        val channelModel = arguments?.getParcelable<ChannelModel>("CHANNEL")
        val messageUuid = arguments?.getString("messageUuid")
        // Configure UI with data
        data?.let {
            // Configure UI
            ImageLoader.loadImage(binding.ivUser, it.avatar)
            // A null or empty last name shows only the first name, so "Ana" with last name ""
            // shows "Ana", while "Ana" and "Lee" show "Ana Lee".
            binding.txtName.text = if (it.lastName.isNullOrEmpty()) it.firstName else "${it.firstName} ${it.lastName}"
            // Views that have no data are set to GONE rather than left blank, so the card
            // collapses the empty row.
            if (it.email != null) {
                binding.emailText.visibility = View.VISIBLE
                binding.emailText.text = it.email
            } else {
                binding.emailText.visibility = View.GONE
            }

            binding.ivClose.setOnClickListener { dismiss() }

            // The !! below relies on this null check of the same property.
            if (it.createdAt != null) {
                binding.joinDateText.visibility = View.VISIBLE
                binding.joinDateText.text = "joined ${CommunityUtils.formatMonthDay(it.createdAt!!)}"
            } else {
                binding.joinDateText.visibility = View.GONE
            }
        }
        val courseTitle = courseDetail?.title
        val courseId = courseDetail?.uuid
        var src : String? = null
        // src stays null when the hosting activity matches no branch, and that null is passed to
        // the tracker as it is.
        when(activity){
            is AppCompatActivity -> {
                src = "message"
            }
            is AppCompatActivity -> {
                src = "channel_details"
            }
        }

        // The event is sent on every view creation, whether or not a member was found in the
        // arguments.
        EventTracker.sendPlaceholderSix(
            channelModel,
            courseId,
            courseTitle,
            src,
            messageUuid
        )
    }
}
