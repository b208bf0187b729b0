/*
 * A Gson-mapped tag entry: id, name, media count, picture URL, subtitle and whether a default
 * avatar is used.
 */
package com.selnevia.post.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TagModel implements Serializable {

    public String id;
    public String name;
    @SerializedName("media_count")
    public int mediaCount;

    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    @SerializedName("search_result_subtitle")
    public String searchResultSubtitle;

    @SerializedName("use_default_avatar")
    public boolean useDefaultAvatar;
}
