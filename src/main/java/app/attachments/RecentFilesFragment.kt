/*
 * Shows the recent files of one channel. onViewCreated sends a FetchRecentFiles action carrying
 * the channel uuid from the arguments to the view model, which is shared with the activity.
 * renderState reacts only to a Success result: it dismisses the progress dialog, fills the list
 * through FilesAdapter, and toggles the placeholder layout. Empty, Error and null results leave
 * the screen unchanged.
 */
package app.attachments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import app.adapters2.FilesAdapter
import app.community.Asset
import app.community.ChannelModel
import app.community3.ProgressDialogHelper
import app.databinding.RecyclerListBaseBinding
import app.mvi.ChannelsViewModel
import app.mvi.CommunityAction
import app.mvi.CommunityViewState
import app.mvi.MviFragment
import app.mvi.RecentFilesResult
import app.resources.LayoutIds

class RecentFilesFragment : MviFragment<CommunityViewState, CommunityAction, ChannelsViewModel>() {
    override val viewModel: ChannelsViewModel by activityViewModels()

    companion object {

        fun newInstance(channelModel: ChannelModel): RecentFilesFragment {
            val fragment = RecentFilesFragment()
            val args = Bundle()
            args.putParcelable("CHANNEL", channelModel)

            fragment.arguments = args
            return fragment
        }
    }

    lateinit var binding: RecyclerListBaseBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.fragment_recent_files, container, false)

        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val channelModel = arguments?.getParcelable<ChannelModel?>("CHANNEL")
        // If the channel argument is absent, the uuid sent is null.
        viewModel.handleViewEvent(CommunityAction.FetchRecentFiles(channelUUID = channelModel?.uuid))
    }

    override fun renderState(viewState: CommunityViewState) {
        when (val result = viewState.recentFilesResult) {
            is RecentFilesResult.Success -> {
                // The progress dialog is dismissed only on success, because the Empty and Error
                // branches do nothing.
                ProgressDialogHelper.dismissProgress()

                // When the response or its results are null, the adapter is left as it was, which
                // may be none at all.
                result.recentFilesMainResponsee?.results?.let {
                    binding.rvList.adapter =
                        FilesAdapter(requireActivity() as AppCompatActivity, it as ArrayList<Asset>)
                }
                // llRoot is hidden only when the adapter holds at least one file. Three files give
                // GONE, while an empty list or no adapter gives VISIBLE.
                val allChannelsVisibility =
                    if (binding.rvList.adapter != null && !(binding.rvList.adapter as FilesAdapter).getFilesList().isNullOrEmpty()) View.GONE else View.VISIBLE

                binding.llRoot.visibility = allChannelsVisibility

            }

            is RecentFilesResult.Empty -> {
            }

            is RecentFilesResult.Error -> {
            }
            // A null result means no fetch has completed yet, so nothing is drawn.
            null -> {}
        }
    }
}
