/*
 * Hands back one fixed fragment every time it is invoked, for use as an owner producer.
 */
package com.community.activities

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
