package app.community

import com.google.gson.annotations.SerializedName as c_2

/** Answer of the community file upload: the stored assets, in upload order. */
data class FileUploadResponse(
    @c_2("assets") val assets: ArrayList<Asset>? = null
)
