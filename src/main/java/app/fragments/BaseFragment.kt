package app.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.util.PreferenceHelper
import com.galridex.applicationlevel.ApplicationLevel

open class BaseFragment : Fragment() {
    val applicationLevel: ApplicationLevel = ApplicationLevel.getInstance()
    lateinit var sessionUtility: PreferenceHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // sessionUtility is only assigned here, so reading it before onCreate throws
        // UninitializedPropertyAccessException; requireActivity also throws if the fragment is not
        // attached.
        sessionUtility = PreferenceHelper.getInstance(requireActivity())
    }
}
