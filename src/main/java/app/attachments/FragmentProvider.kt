/*
 * Function object that returns the same Fragment it was constructed with on every call.
 */
package app.attachments

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) :
    () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
