/*
 * When user info arrives for a member, opens AudioRoomsActivity with the fragment's channel under
 * "CHANNEL" and the member under "USER".
 */
package app.attachments

import android.content.Intent
import app.community.Member
import app.community2.ApiCallManager
import com.community.activities.AudioRoomsActivity

class MemberSelectListener(private val fragment: MessageFragment) :
    ApiCallManager.UserInfoListener {

    override fun onUserInfo(member: Member) {
        fragment.startActivity(
            Intent(
                fragment.requireActivity(),
                AudioRoomsActivity::class.java,
            ).putExtra(
                "CHANNEL",
                fragment.channel,
            ).putExtra(
                "USER",
                member,
            ),
        )
    }
}
