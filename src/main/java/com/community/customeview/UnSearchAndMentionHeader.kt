/*
 * A header view that inflates its own layout and exposes a search field, back and close buttons, a
 * title, a subtext line and a loader. The title, subtext, close-icon and loader properties each
 * push their value straight into view visibility or text when assigned. setData instead writes to
 * the views directly for each SearchTab, so the title and subtext properties keep whatever was
 * last assigned through them. Clicks are forwarded to the optional listener lambdas, and the close
 * click clears the search text first.
 */
package com.community.customeview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.community3.SearchTab
import app.databinding.SearchMentionHeaderBinding

class UnSearchAndMentionHeader : LinearLayout {

    /**
     * Runs as a property initializer after the super constructor call and before the constructor
     * body, so the listeners set in the constructor can already reach the bound views.
     */
    private val binding = SearchMentionHeaderBinding.inflate(LayoutInflater.from(context), this)
    val cancelBtn get() = binding.icCloseBtn
    val searchEditText: EditText get() = binding.etSearch
    var onBackClickListener: (() -> Unit)? = null
    var onCancelClickListener: (() -> Unit)? = null

    /**
     * An empty value hides the title view and any other value shows it with that text. The initial
     * "" does not run the setter, so visibility starts as the layout defines it.
     */
    var title: String = ""
        set(value) {
            field = value
            if (value.isEmpty())
                binding.txtTitle.visibility = View.GONE
            else {
                binding.txtTitle.visibility = View.VISIBLE
                binding.txtTitle.text = value
            }
        }

    var subtext: String = ""
        set(value) {
            field = value
            if (value.isEmpty())
                binding.txtSubtext.visibility = View.GONE
            else {
                binding.txtSubtext.visibility = View.VISIBLE
                binding.txtSubtext.text = value
            }
        }

    /**
     * The initial false does not run the setter, so the close button keeps its layout visibility
     * until the first assignment.
     */
    var showCancelIcon: Boolean = false
        set(value) {
            field = value
            binding.icCloseBtn.visibility = if (value) View.VISIBLE else View.GONE
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): super(context, attrs, defStyle) {
        binding.ibBack.setOnClickListener{handleBackClick()}
        binding.icCloseBtn.setOnClickListener { handleCancelClick() }
    }

    var showSearchLoader : Boolean = false
        set(value) {
            field = value
            binding.searchProgress.apply {
                visibility = if(field) View.VISIBLE else View.GONE
            }
        }

    /**
     * The field is cleared before the listener runs, so the callback already sees an empty search
     * field.
     */
    private fun handleCancelClick() {
        binding.etSearch.setText("")
        onCancelClickListener?.invoke()
    }

    private fun handleBackClick() {
        onBackClickListener?.invoke()
    }

    /**
     * GONE rather than INVISIBLE, so the hidden search layout also gives up its space.
     */
    fun setContainerVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.searchLayout.visibility = View.VISIBLE
        } else {
            binding.searchLayout.visibility = View.GONE
        }
    }


    data class SearchAndMentionHeaderData(
        val title: String,
        val subText: String = "",
        val fragmentType: SearchTab
    )

    /**
     * MENTIONS hides the subtext and the search container. SEARCH shows both, even when subText is
     * the default "". Neither branch touches title visibility, and any other tab changes nothing.
     */
    fun setData(headerType: SearchAndMentionHeaderData) {
            when(headerType.fragmentType) {
                SearchTab.MENTIONS -> {
                    binding.txtTitle.text = headerType.title
                    binding.txtSubtext.visibility = View.GONE
                    setContainerVisible(false)
                }
                SearchTab.SEARCH-> {
                    binding.txtTitle.text = headerType.title
                    binding.txtSubtext.visibility = View.VISIBLE
                    binding.txtSubtext.text = headerType.subText
                    setContainerVisible(true)
                }
                else-> {

                }

            }
    }

}
