package app.community

/** Other names the community screens use for these models. */
typealias RecentFilesResponse = RecentFilesMainResponse
typealias UgcResponseModel = UGCResponseModel
typealias BlockUnblockUser = BlockUnBlockUser
typealias Assets = Asset
