/*
 * Shared base for the app's fragments, giving subclasses the application-level singleton and a
 * preferences handle.
 */
package app.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.util.AppPreferences
import com.galridex.applicationlevel.ApplicationLevel

open class BaseFragment : Fragment() {
    val applicationLevel: ApplicationLevel = ApplicationLevel.getInstance()
    lateinit var sessionUtility: AppPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // sessionUtility is lateinit, so reading it or calling getPreferences before onCreate
        // throws; requireActivity here also needs the fragment to be attached.
        sessionUtility = AppPreferences.getInstance(requireActivity())
    }

    fun getAppLevel(): ApplicationLevel = applicationLevel

    fun getPreferences(): AppPreferences = sessionUtility
}
