/*
 * Shows audio room participants with a name, an avatar and, when show_status is true, a mic or
 * video status badge. The adapter keeps its own copy of the participants, and addParticipant,
 * removeParticipant and replaceParticipant edit that copy and send matching notify calls. Each
 * bind reads the participant's rawJson, turns its "userInfo" object into a Member with Gson, and
 * fills the name and avatar from it. Each bind also registers a callback in the hosting
 * AudioRoomsActivity's speakerCallbacks under the row position, so the activity can redraw that
 * row's status icons later.
 */
package app.adapters2

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.community.Member
import app.community3.CommunityUtils
import app.community3.ImageLoader
import app.databinding.AudioRoomUserItemBinding
import com.community.activities.AudioRoomsActivity
import com.google.gson.Gson
import org.json.JSONObject
import participants.Participant

class ParticipantsAdapter(
    private val activity: AppCompatActivity,
    private val items: List<Participant>,
    private val show_status: Boolean
) :
    RecyclerView.Adapter<ParticipantsAdapter.ParticipantViewHolder>() {

    /**
     * This copy is what the add, remove and replace methods change and what getItemCount counts,
     * so the constructor list itself is left unchanged.
     */
    private val participants = ArrayList<Participant>()

    init {

        participants.addAll(items.toMutableList());


    }

    fun getParticipants(): ArrayList<Participant> {
        return participants
    }

    class ParticipantViewHolder(private val binding: AudioRoomUserItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        public fun getBinding(): AudioRoomUserItemBinding {
            return binding

        }


    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {

        try {
            val participant = participants[position]
            var member: Member?
            holder.getBinding().nameText.text = ""
            holder.getBinding().userImage.setImageDrawable(null)
            holder.getBinding().initialsText.visibility = View.GONE
            // Invalid JSON throws here, and the catch below skips the rest of the bind, including
            // the status icons and the callback.
            if (JSONObject(participant.rawJson).has("userInfo")) {
                val userInfo = JSONObject(participant.rawJson).get("userInfo")
                Log.d("onBindViewHolder", "onBindViewHolder: $userInfo")
                val gson = Gson()
                member = gson.fromJson(userInfo.toString(), Member::class.java)
                holder.getBinding().userImage.visibility = View.VISIBLE
                holder.getBinding().initialsText.visibility = View.GONE
                // Checked because Gson can give no object, for example when userInfo is a JSON
                // null. In that case the name stays empty.
                if (member != null) {
                    holder.getBinding().nameText.text = CommunityUtils.getDisplayName(
                        member
                    )
                    ImageLoader.loadAvatar(
                        holder.getBinding().userImage,
                        member.avatar,
                        holder.getBinding().initialsText,
                        CommunityUtils.getDisplayName(
                            member
                        ),
                        member.uuid
                    );

                }
            }
            updateStatusIcons(this, holder, participant)

            // The callback ignores its argument and redraws from the participant captured at this
            // bind. Because it is stored by position, a later bind at the same position replaces
            // it.
            val callback = fun(it: Participant) {
                updateStatusIcons(this, holder, participant)
            }
            (activity as AudioRoomsActivity).speakerCallbacks.put(position, callback)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        val binding = AudioRoomUserItemBinding.inflate(
            LayoutInflater.from(activity),
            parent,
            false
        )

        return ParticipantViewHolder(binding)
    }


    override fun getItemCount(): Int {
        return participants.size
    }

    fun removeParticipant(participant: Participant) {
        // indexOfFirst gives -1 when no participant has this id, and then nothing is removed or
        // notified.
        val indexOf = participants.indexOfFirst { it.id == participant.id }
        if ((indexOf ?: -1) >= 0) {
            participants.removeAt(indexOf)
            notifyItemRemoved(indexOf)

        }
    }

    /**
     * Swapping in place keeps the row at the same position, so only a change notification is
     * needed. An unknown id is ignored.
     */
    fun replaceParticipant(participant: Participant) {
        val indexOf = participants.indexOfFirst { it.id.equals(participant.id) }
        if ((indexOf ?: -1) >= 0) {
            participants.removeAt(indexOf)
            participants.add(indexOf, participant);
            notifyItemChanged(indexOf)

        }
    }

    fun addParticipant(participant: Participant) {
        val indexOf = participants.indexOfFirst { it.id.equals(participant.id) }
        // A participant whose id is already listed is not added again. A new one is appended, so
        // with three rows the insert is notified at index 3.
        if ((indexOf ?: -1) < 0) {
            participants.add(participant);
            if (participant.isMuted) {
            }
            notifyItemInserted(participants.size - 1)
        }
    }

    companion object {
        private fun updateStatusIcons(
            adapter: ParticipantsAdapter,
            holder: ParticipantViewHolder,
            participant: Participant
        ) {
            // With video on, the badge shows the animation. When video is off, a muted participant
            // has no badge and an unmuted one shows the static mic image. With show_status false,
            // only the badge card is hidden.
            if (adapter.show_status) {

                if (participant.isVideoOn) {
                    holder.getBinding().cardMic.visibility = View.VISIBLE
                    holder.getBinding().micImage.visibility = View.GONE
                    holder.getBinding().micAnimation.visibility = View.VISIBLE
                } else {
                    if (participant.isMuted) {
                        holder.getBinding().cardMic.visibility = View.GONE
                        holder.getBinding().micImage.visibility = View.GONE
                        holder.getBinding().micAnimation.visibility = View.GONE
                    } else {
                        holder.getBinding().cardMic.visibility = View.VISIBLE
                        holder.getBinding().micAnimation.visibility = View.GONE
                        holder.getBinding().micImage.visibility = View.VISIBLE
                    }
                }
            } else {
                holder.getBinding().cardMic.visibility = View.GONE
            }
        }
    }


}
