/*
 * Lists the endpoint addresses of the app's own backend. These cover profile, post and carousel
 * lookups; sign-up, sign-in, password and token updates; purchase syncing; and subscription
 * management. Each address is one host string followed by a path, concatenated once when the class
 * initialises.
 */
package com.selnevia.post.networkapi;

public class InstantDPApi {

    /**
     * This field is private and non-final. The public fields copied its value at class
     * initialisation, so changing it later would not update them.
     */
    private static String HOST = "https://app.service.example/api/v1/";

    public static String hdProfilePic = HOST + "core/user/";
    public static String hdProfile =HOST+"core/pro/user/";
    public static String posts = HOST+ "core/pro/posts";
    public static String carousels = HOST + "core/carousel/";

    public static String resetPassword = HOST + "accounts/reset_password";

    //accounts
    public static String signup = HOST + "accounts/signup";
    public static String signin = HOST + "accounts/signin";
    public static String changePassword = HOST + "accounts/change_password";
    public static String changeResetPassword = HOST + "accounts/change_reset_password";
    public static String updateFirebaseToken = HOST + "accounts/update_firebase_token";
    public static String syncPurchase = HOST + "accounts/sync_subscription";
    public static String syncExistingPurchase = HOST + "accounts/sync_existing_purchase";
    public static String accountDetails = HOST + "accounts/details";


    public static String subscribe = HOST + "subscriptions/subscribe";
    public static String unsubscribe = HOST + "subscriptions/unsubscribe/";
    public static String enableSubscription = HOST + "subscriptions/enable/";
    public static String allSubscriptions = HOST + "subscriptions/all";
    public static String subscriptionStatus = HOST + "subscriptions/status";
    public static String plan = HOST + "accounts/plans/";

}
