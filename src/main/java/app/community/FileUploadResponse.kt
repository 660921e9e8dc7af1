package app.community

import com.google.gson.annotations.SerializedName

/** Answer of the community file upload: the stored assets, in upload order. */
data class FileUploadResponse(
    @SerializedName("assets") val assets: ArrayList<Asset>? = null
)
