package app.community;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Answer of the community file upload: the stored assets, in upload order. */
public class FileUploadResponse {
    @SerializedName("assets") private ArrayList<Asset> assets;

    public ArrayList<Asset> getAssets() { return assets; }
}
