/*
 * Shows a course's contents in one RecyclerView, with the list type chosen from intent extras.
 * Package courses list BookEntity items through TorvoBexCourseItemAdapter, while other courses
 * list TOC sections through CourseTocAdapter. init reads all extras before building the list, then
 * wires the back and share buttons. Sharing uses the deep link if there is one; otherwise it
 * builds a store URL from the org domain and COURSE_WEB_URL.
 */
package com.galridex.reader.activity

import app.adapters.CourseTocAdapter
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import torvobex.TorvoBexCourseItemAdapter
import com.paytm.pgsdk.R
import com.galridex.reader.customviews.WrapContentLinearLayoutManager
import com.galridex.reader.entities.BookEntity
import com.galridex.reader.entities.CourseTocParent
import com.galridex.reader.home.activities.BaseActivity
import app.databinding2.CourseModulesDetailBinding
import app.util.Analytics2
import app.util.ShareHelper

class CourseModulesDetailActivity : BaseActivity() {
    lateinit var binding: CourseModulesDetailBinding
    private var tocItems: ArrayList<CourseTocParent>? = null
    private var isPackageCourse: Boolean = false
    private var isSample: Boolean = false
    private var courseId: String? = null
    private var deepLink: String = ""
    private var courseWebUrl: String = ""
    private var openCourseItem: Boolean = false
    private var packageItems: ArrayList<BookEntity> = ArrayList()
    private var sampleSections: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applySecureFlag()
        window.statusBarColor = ContextCompat.getColor(this, R.color.black)
        binding = CourseModulesDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun setupTocList() {
        binding.courseTocList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.courseTocList.isNestedScrollingEnabled = false
        // tocItems must be set from COURSE_TOC_ITEMS before this call; the !! throws if that extra
        // was absent.
        val adapter = CourseTocAdapter(this, courseId, tocItems!!, false, isSample, sampleSections)
        binding.courseTocList.adapter = adapter
    }

    private fun setupPackageList() {
        val linearLayoutManager = WrapContentLinearLayoutManager(this)
        // Labels analytics events from the package list with the screen name course_landing_page
        // and a vertical view type.
        val analyticsData = Analytics2.buildEventData(screenName = "course_landing_page", text = "", enabled = false, viewType = "vertical")
        val adapter = TorvoBexCourseItemAdapter(this, packageItems, true, true, analyticsData)
        // OPEN_COURSE_ITEM decides whether items in the package list open in preview mode.
        adapter.enablePreview(openCourseItem)
        binding.courseTocList.layoutManager = linearLayoutManager
        binding.courseTocList.adapter = adapter
        binding.courseTocList.isNestedScrollingEnabled = false
    }

    private fun init() {
        // DEEP_LINK and COURSE_WEB_URL must be present, or !! throws. Empty values are allowed and
        // are handled by the share button.
        deepLink = intent.getStringExtra("DEEP_LINK")!!
        courseWebUrl = intent.getStringExtra("COURSE_WEB_URL")!!
        isPackageCourse = intent.getBooleanExtra("IS_PACKAGE_COURSE", false)

        if (isPackageCourse) {
            openCourseItem = intent.getBooleanExtra("OPEN_COURSE_ITEM", false)
            // A missing PACKAGE_ITEMS extra makes this cast to a non-null list throw.
            packageItems = intent.getSerializableExtra("PACKAGE_ITEMS") as ArrayList<BookEntity>
            setupPackageList()
        } else {
            tocItems = intent.getSerializableExtra("COURSE_TOC_ITEMS") as ArrayList<CourseTocParent>?
            isSample = intent.getBooleanExtra("IS_SAMPLE", false)
            // For non-sample courses, sampleSections keeps its empty-string default.
            if (isSample) sampleSections = intent.getStringExtra("SAMPLE_SECTIONS")
            courseId = intent.getStringExtra("COURSE_ID")!!
            setupTocList()
        }

        binding.backButton.setOnClickListener { onBackPressed() }

        binding.shareIcon.setOnClickListener {
            // The deep link is preferred. If both values are empty, tapping share does nothing.
            when {
                deepLink.isNotEmpty() -> ShareHelper().share(this, deepLink)
                courseWebUrl.isNotEmpty() -> {
                    // Builds the URL from the org domain plus the path
                    // /s/store/courses/description/ followed by courseWebUrl.
                    val url = "https://${sessionUtility.getOrgDomain()}/s/store/courses/description/$courseWebUrl"
                    ShareHelper().share(this, url)
                }
            }
        }
    }
}
