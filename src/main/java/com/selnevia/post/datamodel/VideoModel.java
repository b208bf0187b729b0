/*
 * One video rendition from JSON. ChildModel picks the entry with the greatest height, so height
 * must be filled for that choice to work.
 */
package com.selnevia.post.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoModel implements Serializable {

    private static final long serialVersionUID = -8134772581602337105L;

    @SerializedName("src")
    public String url;

    @SerializedName("mime_type")
    public String mimeType;

    @SerializedName("config_width")
    public int width;

    @SerializedName("config_height")
    public int height;
}
