/*
 * Fetches a user's profile from the <username>/?__a=1 path and maps graphql.user onto userModel.
 * Because it extends InsApi directly, it skips DataApi's status check.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.google.gson.Gson;
import com.selnevia.post.datamodel.UserModel;
import com.selnevia.tools.network.CKHttpListener;

public class UserInfoApi extends InsApi {
    public UserModel userModel;
    private String username;

    public UserInfoApi(Context context, String userName, CKHttpListener listener) {
        super(context, listener);
        this.username = userName;
    }

    @Override
    public String apiUrl() {
        // For example, username "someuser" gives "someuser/?__a=1".
        return String.format("%s/?__a=1", username);
    }

    @Override
    public void onSucceed() throws Exception {
        super.onSucceed();
        // userModel stays null when the response body is null.
        if (responsJson != null) {
            this.userModel = new Gson().fromJson(responsJson.getJSONObject("graphql").getString("user"), UserModel.class);
        }
    }
}
