/*
 * Holds fixed endpoint addresses for the login flows and for the mobile and web Instagram APIs,
 * plus two result codes and a subscription limit. All fields are static and non-final, so any code
 * can reassign them while the app runs. The two helper methods build paginated follower and
 * following addresses from a user id and an optional cursor.
 */
package com.selnevia.post.networkapi;

public class InstagramApi {

    public static String INSTAGRAM_SITE_LOGIN = "https://www.instagram.com/accounts/login/";
    public static String FACEBOOK_SITE_LOGIN = "http://m.facebook.com/v2.8/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&e2e=%7B%22init%22%3A1531449214135%7D&sdk=android-4.18.0&scope=public_profile%2Cemail&state=%7B%220_auth_logger_id%22%3A%224dcfddb3-f9e6-4022-982a-6f5b9c2a8430%22%2C%223_method%22%3A%22web_view%22%7D&default_audience=friends&redirect_uri=fbconnect%3A%2F%2Fsuccess&auth_type=rerequest&display=touch&response_type=token%2Csigned_request&return_scopes=true";
    public static String LOGIN_FB_URL = "https://i.instagram.com/api/v1/fb/facebook_signup/";
    public static String LOGIN_URL = "https://i.instagram.com/api/v1/accounts/login/";
    public static String TWO_FAC_LOGIN_URL = "https://i.instagram.com/api/v1/accounts/two_factor_login/";
    public static String STORIES = "https://i.instagram.com/api/v1/feed/reels_tray/";
    /**
     * This path has an empty segment where a user id would sit; getFOLLOWING builds the per-user
     * form instead.
     */
    public static String FOLLOWING = "https://i.instagram.com/api/v1/friendships//following/";
    public static String FRIENDSHIP_STATUS = "https://i.instagram.com/api/v1/friendships/show/";
    public static String STORIES_BY_USER = "https://i.instagram.com/api/v1/feed/reels_media/";
    public static String USER_DETAILS = "https://i.instagram.com/api/v1/users/";
    public static String USER_DETAILS_INSTA_PROFILE = "https://www.instagram.com/";
    public static String STORY_DETAILS = "https://i.instagram.com/api/v1/feed/reels_media/";
    public static String PRIVATE_PICS = "https://i.instagram.com/api/v1/feed/user/";
    public static String FRIENDSHIP_SHOW = "https://i.instagram.com/api/v1/friendships/show/";
    public static String SEARCH = "https://i.instagram.com/api/v1/users/search?query=";
    public static int MAX_SUBS = 2;

    /**
     * Result codes: 0 means success and 1 means an unknown outcome.
     */
    public static int SUCCESS = 0;
    public static int UNKNOWN = 1;

    /**
     * A null maxId leaves max_id empty. For example, user "42" with null gives a path ending
     * friendships/42/followers?max_id=, while maxId "abc" ends in max_id=abc. Neither argument is
     * URL-encoded.
     */
    public static String getFOLLOWERS(String userId, String maxId) {
        return "https://i.instagram.com/api/v1/friendships/" + userId + "/followers?max_id=" + ((maxId == null) ? "" : maxId);
    }

    public static String getFOLLOWING(String userId, String maxId) {
        return "https://i.instagram.com/api/v1/friendships/" + userId + "/following?max_id=" + ((maxId == null) ? "" : maxId);
    }
}
