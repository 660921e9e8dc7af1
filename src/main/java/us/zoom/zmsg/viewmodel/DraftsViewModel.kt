/*
 * An open base class whose only content is two nested enums shared by the drafts screens.
 */
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.ViewModel

/** Base of the drafts screens' view models: their error kinds and sort orders. */
open class DraftsViewModel : ViewModel() {
    enum class DraftsErrorType { NoSession, NoThread, NoSessionToEdit, NoThreadToEdit }

    enum class DraftSoftType(val value: Int) { MostRecent(0), Oldest(1), AtoZ(2), ZtoA(3) }
}
