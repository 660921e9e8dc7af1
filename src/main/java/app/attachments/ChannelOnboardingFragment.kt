/*
 * Shows a channel's onboarding screen: a "Welcome to" title and a list of sections built from the
 * ChannelModel passed in the arguments. newInstance stores the model under "CHANNEL", and
 * onViewCreated reads it back under the same key. onViewCreated writes into the binding, so it
 * relies on onCreateView having inflated it first. The view model is shared with the host
 * activity, but renderState does nothing, so the screen never changes after it is first drawn.
 */
package app.attachments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import app.adapters2.DrawableTextAdapter
import app.community.ChannelModel
import app.community3.ChannelSectionsBuilder
import app.databinding.ChannelOnboardingBinding
import app.mvi.ChannelsViewModel
import app.mvi.CommunityAction
import app.mvi.CommunityViewState
import app.mvi.MviFragment
import app.resources.LayoutIds

class ChannelOnboardingFragment : MviFragment<CommunityViewState, CommunityAction, ChannelsViewModel>() {

    /**
     * activityViewModels scopes this instance to the host activity, so other fragments of that
     * activity see the same view model and state.
     */
    override val viewModel: ChannelsViewModel by activityViewModels()

    companion object {
        fun newInstance(channelModel: ChannelModel): ChannelOnboardingFragment {
            val fragment = ChannelOnboardingFragment()
            val args = Bundle()
            args.putParcelable("CHANNEL", channelModel)

            fragment.arguments = args
            return fragment
        }
    }

    lateinit var binding: ChannelOnboardingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before anything else runs, because onViewCreated dereferences
        // the lateinit field.
        binding = DataBindingUtil.inflate(inflater, LayoutIds.fragment_channels_onboarding, container, false)

        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val channelModel = arguments?.getParcelable<ChannelModel?>("CHANNEL")

        binding.txtChannelTitle.text = "Welcome to " + channelModel?.title
        // The model may be null here when the argument is absent, and it is passed to the builder
        // unchanged.
        val map = ChannelSectionsBuilder.buildSections(channelModel)
        binding.rvOnboarding.adapter =
            DrawableTextAdapter(requireActivity() as AppCompatActivity, map)

    }

    /**
     * This is left empty, so view-state updates leave the onboarding screen as first drawn.
     */
    override fun renderState(viewState: CommunityViewState) {
    }
}
