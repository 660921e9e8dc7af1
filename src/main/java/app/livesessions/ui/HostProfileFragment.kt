/*
 * Shows one host's bio, name, designation and profile picture. newInstance stores the host in the
 * arguments bundle under the StoreKeys host key. onCreate reads it back, and onCreateView then
 * inflates the layout and fills the views, so the host is already set when bindViews runs.
 */
package app.livesessions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding2.HostItemBinding
import app.util.ImagePicker
import app.util.StoreKeys
import com.civilstaphimachal.courses.R
import com.galridex.reader.models.Host
import org.json.JSONObject

class HostProfileFragment : Fragment() {
    private var host: Host? = null
    lateinit var binding: HostItemBinding
    private var emptyJson = JSONObject()

    companion object {
        // Passing the host through arguments lets the framework recreate the fragment with its
        // no-argument constructor and hand back the same host.
        fun newInstance(host: Host?): HostProfileFragment {
            val fragment = HostProfileFragment()
            val data = Bundle()
            data.putParcelable(StoreKeys.instance.getHostItem(), host)
            fragment.arguments = data
            return fragment
        }
    }

    private fun bindViews() {
        // A null host or null field shows empty text; the picture URL is built from
        // profilePicPath.
        binding.txtDescription.text = host?.bio ?: ""
        binding.name.text = host?.name ?: ""
        binding.designation.text = host?.designation ?: ""
        ImagePicker.loadImage(
            binding.profilePic,
            ImagePicker.buildApiUrl(host?.profilePicPath),
            R.drawable.avatar
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            host = it.getParcelable(StoreKeys.instance.getHostItem()) ?: null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HostItemBinding.inflate(inflater, container, false)
        bindViews()
        return binding.root
    }
}
