/*
 * A user's story reel mapped by Gson, together with its media items. latestReelMedia is the key
 * StoryModelComparator sorts by, and sort overwrites it.
 */
package com.selnevia.post.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoryModel implements Serializable {

    private static final long serialVersionUID = 6811663370995601602L;

    public String id;

    public UserModel user;

    @SerializedName("latest_reel_media")
    public int latestReelMedia;

    @SerializedName("expiring_at")
    public int expiringAt;

    public List<ChildModel> items;

    public StoryModel(UserModel userModel, List<ChildModel> childModels) {
        user = userModel;
        items = childModels;
    }

    /**
     * Only assigns latestReelMedia, which StoryModelComparator compares, so the caller chooses the
     * story's position in a sort.
     */
    public void sort(int num) {
        latestReelMedia = num;
    }


    public int getLatestReelMedia() {
        return latestReelMedia;
    }
}
