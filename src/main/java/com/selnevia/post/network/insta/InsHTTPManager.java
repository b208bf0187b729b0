/*
 * Offers one entry point per remote request. Each method builds the matching request object from
 * the caller's context and listener and calls start on it right away. The manager holds no state
 * beyond its single, eagerly created instance. It returns nothing and keeps no reference to the
 * request objects, so the listener is the only link back to them.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.selnevia.post.datamodel.UserModel;
import com.selnevia.tools.network.CKHttpListener;

import java.util.ArrayList;
import java.util.List;

public class InsHTTPManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final InsHTTPManager ourInstance = new InsHTTPManager();

    public static InsHTTPManager getInstance() {
        return ourInstance;
    }

    private InsHTTPManager() {
    }

    /**
     * code becomes the path segment that PostApi formats into p/%s/?__a=1.
     */
    public void getPost(Context context, String code, CKHttpListener listener) {
        PostApi postApi = new PostApi(context, code, listener);
        postApi.start();
    }

    public void getUserInfo(Context context, String userName, CKHttpListener listener) {
        UserInfoApi userInfoApi = new UserInfoApi(context, userName, listener);
        userInfoApi.start();
    }

    public void getStoryDetail(Context context, List<String> userId, CKHttpListener listener) {
        StoryDetailApi storyDetailApi = new StoryDetailApi(context, userId, listener);
        storyDetailApi.start();
    }

    /**
     * Wraps the single id in a one-item list and forwards it to the list overload, so both
     * overloads send the same reel_ids request.
     */
    public void getStoryDetail(Context context, String userId, CKHttpListener listener) {
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        getStoryDetail(context, ids, listener);
    }

    public void getFeedTimeline(Context context, CKHttpListener listener) {
        FeedTimelineApi feedTimelineApi = new FeedTimelineApi(context, listener);
        feedTimelineApi.start();
    }

    public void getfeed(Context context, CKHttpListener listener) {
        FeedApi feedApi = new FeedApi(context, listener);
        feedApi.start();
    }

    /**
     * userModel supplies the id for the query and the profile picture copied onto each parsed
     * post; a null cursor asks for the first page.
     */
    public void getUserFeed(Context context, UserModel userModel, String cursor, CKHttpListener listener) {
        UserFeedApi userFeedApi = new UserFeedApi(context, userModel, cursor, listener);
        userFeedApi.start();
    }

    public void getUserStory(Context context, String userId, CKHttpListener listener) {
        UserStoryApi userStoryApi = new UserStoryApi(context, userId, listener);
        userStoryApi.start();
    }

    public void getHighlightStoryDetail(Context context, String hId, CKHttpListener listener) {
        HighlightStoryDetailApi highlightStoryDetailApi = new HighlightStoryDetailApi(context, hId, listener);
        highlightStoryDetailApi.start();
    }

    /**
     * The saved-media query always uses the user id held by Utility, so only the cursor varies
     * between calls.
     */
    public void getSaved(Context context, String cursor, CKHttpListener listener) {
        SavedApi savedApi = new SavedApi(context, cursor, listener);
        savedApi.start();
    }

    /**
     * follower true reads edge_followed_by and false reads edge_follow; a null cursor starts at
     * the first page.
     */
    public void getFollowers(Context context, boolean follower, String userId, String cursor, CKHttpListener listener) {
        FollowersApi followersApi = new FollowersApi(context, follower, userId, cursor, listener);
        followersApi.start();
    }

    public void search(Context context, String query, CKHttpListener listener) {
        SearchApi searchApi = new SearchApi(context, query, listener);
        searchApi.start();
    }

    /**
     * tagName goes into the query variables; only the first page (null cursor) also parses top
     * posts.
     */
    public void getTagMedias(Context context, String tagName, String cursor, CKHttpListener listener) {
        TagApi tagApi = new TagApi(context, tagName, cursor, listener);
        tagApi.start();
    }
}
