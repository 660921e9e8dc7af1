/*
 * Wraps a View as a ViewContainer and adds no members of its own.
 */
package app.ui

import android.view.View

class ViewHolder(private val view: View) : ViewContainer
