/*
 * A Gson-mapped story highlight holding its id, title, owner, cover thumbnail and media items.
 */
package com.selnevia.post.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HighlightStoryModel implements Serializable {

    public String id;
    public String title;

    @SerializedName("cover_media_cropped_thumbnail")
    public CroppedThumbnail croppedThumbnail;


    public UserModel owner;

    public List<ChildModel> items;

    /**
     * Throws when the JSON had no cover_media_cropped_thumbnail, because croppedThumbnail is then
     * null.
     */
    public String getCroppedThumbnailUrl() {
        return croppedThumbnail.url;
    }

    private static class CroppedThumbnail implements Serializable {
        public String url;
    }
}
