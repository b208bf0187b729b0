/*
 * A Gson-mapped user profile whose id also accepts a pk key. It exposes follower and following
 * counts and decides whether the profile's content may be viewed.
 */
package com.selnevia.post.datamodel;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.selnevia.post.utility.Utility;

import java.io.Serializable;

public class UserModel implements Serializable {


    private static final long serialVersionUID = -4275702948411813987L;

    @SerializedName(value = "id", alternate = "pk")
    public String id;

    public String username;

    @SerializedName("full_name")
    public String fullName;

    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    @SerializedName("profile_pic_url_hd")
    public String profilePicUrlHd;

    @SerializedName("is_private")
    public boolean isPrivate;

    @SerializedName("edge_followed_by")
    public CountModel followedByCountModel;

    @SerializedName("edge_follow")
    public CountModel followCountModel;

    @SerializedName("followed_by_viewer")
    public boolean followed;

    @SerializedName("requested_by_viewer")
    public boolean requested;

    /**
     * Wraps the objects the JSON uses to hold counts, each with a single count field.
     */
    private class CountModel implements Serializable {
        @SerializedName("count")
        int count;
    }

    /**
     * Throws when edge_followed_by was missing from the JSON, because the wrapper is then null;
     * getFollowCount behaves the same for edge_follow.
     */
    public int getFollowedByCount() {
        return followedByCountModel.count;
    }

    public int getFollowCount() {
        return followCountModel.count;
    }


    /**
     * Viewable when the account is not private, is followed, or has the id Utility returns for
     * this context (compared case-insensitively). Throws if id is null and the first two checks
     * fail.
     */
    public boolean canVisit(Context context) {
        if (!isPrivate || followed || id.equalsIgnoreCase(Utility.getInstance().getUserId(context))) {
            return true;
        } else {
            return false;
        }
    }

    public String getfullname() {
        return fullName;
    }
}
