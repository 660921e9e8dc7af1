/*
 * Hosts a draggable bottom panel that pages between video effect features, one fragment and one
 * tab per entry in the current ZmVideoEffectsState feature list. Callers push state through
 * setState, which rebuilds the pager adapter and reattaches the tab mediator only when the feature
 * list changes. Paging updates selectedFeature, the settings button and the top bar. Edit mode is
 * a local flag that is reported to a listener and passed on to the visible fragment through
 * refreshItems.
 */
package us.zoom.feature.videoeffects.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belrozo.videobox.view.ZmBaseBottomDraggableView
import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarFragment
import us.zoom.feature.videoeffects.ui.videofilters.ZmVideoFilterFragment
import us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundFragment
import us.zoom.proguard.ZmContextUtils
import us.zoom.proguard.ZmStudioEffectsFragment
import us.zoom.proguard.ZmVideoEffectsBottomViewBinding
import us.zoom.proguard.ZmVideoEffectsPlaceholderFragment
import us.zoom.proguard.ZmVideoEffectsState
import us.zoom.videomeetings.R

class ZmVideoEffectsBottomView : ZmBaseBottomDraggableView {
    companion object {
        private const val TAG = "ZmVideoEffectsBottomView"
    }

    private lateinit var binding: ZmVideoEffectsBottomViewBinding
    private var settingClickListener: OnSettingClickListener? = null
    private var editModeChangeListener: OnEditModeChangeListener? = null
    private lateinit var tabMediator: TabLayoutMediator
    private var adapter: FeatureAdapter? = null
    /**
     * Starts with a default state so that the first setState call can compare its feature list
     * against this one.
     */
    private var state = ZmVideoEffectsState()
    /**
     * Set only by onPageSelected, so it stays null until the pager has reported a page.
     */
    private var selectedFeature: ZmVideoEffectsFeature? = null
    private var editMode: Boolean = false

    interface OnSettingClickListener {
        fun onSettingClick()
        fun onFeatureSelected(feature: ZmVideoEffectsFeature)
    }

    interface OnEditModeChangeListener {
        fun onEditModeChanged(editMode: Boolean)
    }

    /**
     * Reads the outer state on every call rather than keeping a copy, so setState must assign the
     * new state before it builds a new adapter.
     */
    inner class FeatureAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun createFragment(position: Int): Fragment {
            // An index outside the feature list, or an unlisted feature, gets a placeholder
            // fragment instead of failing.
            return when (state.features.getOrNull(position)) {
                ZmVideoEffectsFeature.VIRTUAL_BACKGROUNDS -> ZmVirtualBackgroundFragment()
                ZmVideoEffectsFeature.VIDEO_FILTERS -> ZmVideoFilterFragment()
                ZmVideoEffectsFeature.STUDIO_EFFECTS -> ZmStudioEffectsFragment()
                ZmVideoEffectsFeature.AVATARS -> Zm3DAvatarFragment()
                else -> ZmVideoEffectsPlaceholderFragment()
            }
        }

        override fun getItemCount(): Int {
            return state.features.size
        }
    }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // The layout is inflated without attaching it to this view, and setContentView adds it at
        // the end of initViews.
        binding = ZmVideoEffectsBottomViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            false
        )

        // Add a listener to {@code ViewPager}.
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectedFeature = state.features.getOrNull(position)
                refreshTab(position)
                updateTopbar()
            }
        })

        // Does nothing until a page has been selected. onFeatureSelected is called before
        // onSettingClick, so the listener knows the feature before it handles the click.
        binding.settingsButton.setOnClickListener { view: View? ->
            selectedFeature?.let { selectedFeature ->
                settingClickListener?.onFeatureSelected(selectedFeature); settingClickListener?.onSettingClick()
            }
        }
        binding.editButton.setOnClickListener {
            toggleEditMode()
        }

        // Initialize tab mediator.
        tabMediator = TabLayoutMediator(
            binding.tabLayout, binding.viewPager,
            true, false
        ) { tab: TabLayout.Tab, position: Int ->
            val feature = state.features.getOrNull(position)
            // Positions outside the feature list fall back to resource id 0.
            tab.setText(feature?.resId ?: 0)
        }

        setFullScreenListener { fullScreen: Boolean ->
            updateBottomBar()
            updateTopbar()
        }
        setContentView(binding.root)
        updateBottomBar()
    }

    /**
     * Let the current visible {@code Fragment} know that view was updated.
     */
    private fun notifyCurrentFragment() {
        // FragmentStateAdapter tags its fragments "f" plus the item id, and the default item id is
        // the position, so page 2 is found under "f2".
        val tag = "f" + binding.viewPager.currentItem
        val activity = ZmContextUtils.getFragmentActivity(this)
        (activity?.supportFragmentManager?.findFragmentByTag(tag) as?
                ZmAbsVideoEffectsFragment)?.refreshItems()
    }

    private fun updateBottomBar() {
        binding.fullScreenPanel.visibility = if (isFullScreen()) VISIBLE else GONE
    }

    /**
     * Refresh the state of the settings button in the tab.
     */
    private fun refreshTab(position: Int) {
        // For example, with features [VIRTUAL_BACKGROUNDS, VIDEO_FILTERS], position 1 and
        // isVideoFilterOn true, the button is shown and the indicator is checked. A feature that
        // has no on/off flag gives null, which hides the button.
        val status = when (state.features.getOrNull(position)) {
            ZmVideoEffectsFeature.VIRTUAL_BACKGROUNDS ->
                state.isVirtualBackgroundOn
            ZmVideoEffectsFeature.VIDEO_FILTERS ->
                state.isVideoFilterOn
            ZmVideoEffectsFeature.STUDIO_EFFECTS ->
                state.isStudioEffectOn
            ZmVideoEffectsFeature.AVATARS ->
                state.isAvatarOn
            else -> null
        }

        if (status == null) {
            binding.settingsButton.visibility = GONE
            binding.settingsIndicator.isChecked = false
        } else {
            binding.settingsButton.visibility = VISIBLE
            binding.settingsIndicator.isChecked = status
        }
    }

    fun setState(activity: FragmentActivity, state: ZmVideoEffectsState) {
        // If the list is unchanged, the adapter is kept, so the current page and its fragments
        // survive updates that only change flags.
        val shouldRebuildAdapter = this.state.features != state.features
        this.state = state
        if (shouldRebuildAdapter) {
            adapter = FeatureAdapter(activity)
            binding.viewPager.adapter = adapter

            // Attach tabs to {@code ViewPager}.
            if (tabMediator.isAttached) {
                tabMediator.detach()
            }
            tabMediator.attach()
        }
        // The pager keeps its current index after an adapter swap, so the settings button is
        // refreshed for whatever page that index now shows.
        refreshTab(binding.viewPager.currentItem)
        binding.toggleButton.isEnabled = !state.isOptionDisabled
        binding.toggleButton.isChecked = state.isOptionChecked
    }

    /**
     * Always clears the flag and notifies the listener, even when edit mode was already off.
     */
    override fun exitEditMode() {
        editMode = false
        editModeChangeListener?.onEditModeChanged(editMode)
        updateTopbar()
        notifyCurrentFragment()
    }

    override fun toggleEditMode() {
        // The flag is changed before the listener, the top bar and the visible fragment are
        // updated, so each of them reads the new value.
        editMode = !editMode
        editModeChangeListener?.onEditModeChanged(editMode)
        updateTopbar()
        notifyCurrentFragment()
    }

    override fun getLogTag(): String {
        return TAG
    }

    override fun getTopbarRightBtnText(): String {
        if (selectedFeature != ZmVideoEffectsFeature.VIRTUAL_BACKGROUNDS
            && selectedFeature != ZmVideoEffectsFeature.AVATARS) {
            // Only show edit button for the virtual background tab and the 3D avatar tab.
            return ""
        }
        // The button shows cancel while editing and edit otherwise, so the same button both enters
        // and leaves edit mode.
        return context.getString(if (editMode) {
            R.string.zm_btn_cancel
        } else R.string.zm_btn_edit)
    }

    fun setOnSettingClickListener(settingClickListener: OnSettingClickListener?) {
        this.settingClickListener = settingClickListener
    }

    fun setOnEditModeChangeListener(editModeChangeListener: OnEditModeChangeListener?) {
        this.editModeChangeListener = editModeChangeListener
    }
}
