package com.example.brainfit.api.response_model.room.upload_file;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The stored file of a chat upload.
 */
public class ResponseFileUploadServer {
    @SerializedName("file_name")
    @Expose
    private String fileName;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("link")
    @Expose
    private String link;

    public String getFileName() {
        return fileName;
    }

    /**
     * "image", "video" or "file", from the file's extension.
     */
    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }
}
