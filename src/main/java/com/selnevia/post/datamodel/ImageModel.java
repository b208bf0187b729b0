/*
 * A Gson model for one image entry, with the JSON keys src and config_height filling url and
 * height.
 */
package com.selnevia.post.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of display_resources or thumbnail_resources.
 */
public class ImageModel implements Serializable {

    @SerializedName("src")
    public String url;

    @SerializedName("config_height")
    public int height;
}
