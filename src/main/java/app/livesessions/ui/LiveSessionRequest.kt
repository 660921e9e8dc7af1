package app.livesessions.ui

/** A live-session list request: filters, page index, page size and sort (the body LiveSessionApiModel). */
fun LiveSessionRequest(filters: Any? = null, page: Int = 0, size: Int = 10, sort: Sort? = Sort()) =
    LiveSessionApiModel(filters = filters, p = page, s = size, sort = sort)
