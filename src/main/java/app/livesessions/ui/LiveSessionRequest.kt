package app.livesessions.ui

/** The other names the live-session screens use for the request models. */
typealias SessionFilter = PastSession
typealias HappeningNowFilter = HappeningNow
typealias SortOption = Sort
typealias PastSessionFilters = Filters
typealias HappeningNowFilters = Filters2
typealias LiveSessionRequest = LiveSessionApiModel

/** A live-session list request: filters, page index, page size and sort (the body LiveSessionApiModel). */
fun LiveSessionRequest(filters: Any? = null, page: Int = 0, size: Int = 10, sort: Sort? = Sort()) =
    LiveSessionApiModel(filters = filters, p = page, s = size, sort = sort)
