/*
 * A grid thumbnail entry from JSON. type keeps __typename as a raw string rather than a PostType,
 * and postModel can carry the full post.
 */
package com.selnevia.post.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThumbnailMediaModel implements Serializable {

    @SerializedName("__typename")
    public String type;
    @SerializedName("shortcode")
    public String shortcode;

    @SerializedName("is_video")
    public boolean isVideo;

    @SerializedName("thumbnail_src")
    public String src;

    public PostModel postModel;

}
