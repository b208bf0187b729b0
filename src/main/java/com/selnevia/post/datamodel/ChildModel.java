/*
 * One media item of a post or story, filled by Gson from JSON or copied from a PostModel. It
 * resolves the best download URL and the local path the file is saved under, which is the save
 * directory plus the URL's last path segment.
 */
package com.selnevia.post.datamodel;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.selnevia.post.utility.Utility;

import java.io.Serializable;
import java.util.List;

public class ChildModel implements Serializable {


    private static final long serialVersionUID = -2991881870023425735L;

    @SerializedName("__typename")
    public PostType type;


    public DimensionsModel dimensions;


    @SerializedName("display_resources")
    public List<ImageModel> imageModels;


    @SerializedName("is_video")
    public boolean isVideo;


    @SerializedName("video_url")
    public String videoUrl;


    @SerializedName("video_resources")
    public List<VideoModel> videoModels;


    @SerializedName("taken_at_timestamp")
    public long takenAtTimestamp;


    public long requestId;

    public boolean isDownload;

    /**
     * Copies a single-item post's fields so that the post can act as its own child. videoModels
     * and takenAtTimestamp stay unset, so getVideoUrl depends on videoUrl in this case.
     */
    public ChildModel(PostModel postModel) {
        type = postModel.type;
        dimensions = postModel.dimensions;
        imageModels = postModel.displayResources;
        isVideo = postModel.isVideo;
        videoUrl = postModel.videoUrl;
    }

    /**
     * Returns null for images. Otherwise it prefers videoUrl and falls back to the tallest entry
     * in videoModels; for example, heights 640 and 1080 select the 1080 one. Ties keep the earlier
     * entry because the comparison is strict.
     */
    public String getVideoUrl() {
        if (!isVideo) {
            return null;
        }
        if (videoUrl != null) {
            return videoUrl;
        } else {
            VideoModel maxVideoModel = videoModels.get(0);
            for (VideoModel videoModel : videoModels) {
                if (videoModel.height > maxVideoModel.height) {
                    maxVideoModel = videoModel;
                }
            }
            return maxVideoModel.url;
        }
    }

    /**
     * Picks the tallest display resource. imageModels must be non-empty, because get(0) throws on
     * an empty list.
     */
    public String getImageUrl() {

        ImageModel maxImageModel = imageModels.get(0);
        for (ImageModel imageModel : imageModels) {
            if (imageModel.height > maxImageModel.height) {
                maxImageModel = imageModel;
            }
        }
        return maxImageModel.url;
    }

    public String getDownloadUrl() {

        if (!isVideo) {

            return getImageUrl();

        } else {
            return getVideoUrl();
        }
    }
    public String getFilePath() {
        String filePath  = Utility.getInstance().getSaveDir() + "/" + getFileName();
        return filePath;
    }

    /**
     * Uses only the last path segment, so query strings are dropped: a URL ending in /abc.jpg?x=1
     * yields abc.jpg.
     */
    public String getFileName() {
        String downloadUrl = getDownloadUrl();
        return Uri.parse(downloadUrl).getLastPathSegment();
    }
}
