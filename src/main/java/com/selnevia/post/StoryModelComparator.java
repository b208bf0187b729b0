/*
 * Orders stories by their latest reel media value in ascending order, so the smallest value sorts
 * first.
 */
package com.selnevia.post;

import com.selnevia.post.datamodel.StoryModel;

import java.util.Comparator;

public class StoryModelComparator implements Comparator<StoryModel> {
    @Override
    public int compare(StoryModel s1, StoryModel s2) {
        return Long.compare(s1.getLatestReelMedia(), s2.getLatestReelMedia());
    }
}
