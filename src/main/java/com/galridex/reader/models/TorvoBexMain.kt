/*
 * Holds one home-feed section in a single mutable object: its section type, its book list, related
 * store, category, membership and continue-watching data, and its paging counters. Every property
 * has a default, so callers can build it with named arguments and set the rest later. Only
 * sectionPosition, cardPosition and storeHomeEntity are read-only.
 */
package com.galridex.reader.models

import com.galridex.reader.entities.BookEntity
import com.galridex.reader.entities.MembershipModel
import com.galridex.reader.entities.StoreHomeEntity

/**
 * Paging starts with SKIP at 0 and LIMIT at 10. TOTAL_ITEMS and lastSkip start at -1, while
 * TOTAL_ITEMS_PACKAGE starts at 0.
 */
data class TorvoBexMain(
    var dataType: String? = null,
    var isDataListFetched: Boolean = false,
    var isAllCoursesSection: Boolean = false,
    var isAllLessCoursesSection: Boolean = false,
    var isLiveSessionsSection: Boolean = false,
    var hasMore: Boolean = false,
    var shouldShowViewMore: Boolean? = null,
    var items: ArrayList<BookEntity>? = null,
    val sectionPosition: Int? = null,
    val cardPosition: Int? = null,
    var cloudFrontDomain: String? = null,
    val storeHomeEntity: StoreHomeEntity? = null,
    var continueWatchingResponse: ContinueWatchingResponse? = null,
    var categories: List<HomeFeedCategories>? = null,
    var LIMIT: Int = 10,
    var SKIP: Int = 0,
    var TOTAL_ITEMS: Int = -1,
    var TOTAL_ITEMS_PACKAGE: Int = 0,
    var lastSkip: Int = -1,
    var memberShipModel: MembershipModel? = null
)
