/*
 * Shows a bottom sheet fragment that hosts the Compose ActionMenu for a Zm3DAvaterActionState.
 * show stores the state in the companion's pendingState and then adds the sheet under one fixed
 * tag with showNow. onGetContentView inflates the Compose layout only while that state is set, and
 * onViewCreated reads the state again to set the content. dismissSheet and onDestroy both clear
 * the state, which is shared by every instance.
 */
package us.zoom.feature.videoeffects.ui.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import us.zoom.proguard.BaseBottomSheetFragment
import us.zoom.proguard.ExceptionReporter
import us.zoom.videomeetings.R

class Zm3DAvatarBottomSheet : BaseBottomSheetFragment() {
    companion object {
        private const val TAG = "Zm3DAvatarBottomSheet"
        // State shown by the sheet; without it no content view is created.
        private  var pendingState:Zm3DAvaterActionState?=null
        fun dismissSheet(fragmentManager: FragmentManager) {
            try {
                pendingState=null
                val fragment: Fragment? = fragmentManager.findFragmentByTag(TAG)
                if(fragment!=null && fragment is Zm3DAvatarBottomSheet)
                    fragment.dismiss()

            }catch (ex:Exception){
                ExceptionReporter.report(ex)
            }
        }
        fun show(fragmentManager: FragmentManager, state: Zm3DAvaterActionState) {
            // This must be set before showNow, which runs the transaction at once, so view
            // creation already sees the state.
            pendingState=state
            var sheet=Zm3DAvatarBottomSheet()
            sheet.setTopbar(false)
            sheet.setCancelable(true)
            sheet.showNow(fragmentManager,TAG)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingState=null
    }

    override fun onGetContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        // When no state is pending, no layout is returned, so onViewCreated finds no composeSlot
        // and sets no content.
        return if(pendingState==null)null else {
            val view = inflater.inflate(R.layout.zm_view_compose, container, false)
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewById:ComposeView? =  view.findViewById(R.id.composeSlot)
        viewById?.let {
            // The state is captured here, so the composition keeps it even after pendingState is
            // cleared.
            val currentState=pendingState
            if (currentState!=null){
                // The composition is disposed when the lifecycle owner of the view tree is
                // destroyed.
                viewById.setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                viewById.setContent {
                    ActionMenu(currentState)

                }
            }
        }
        this.setDraggable(false)
    }
}
