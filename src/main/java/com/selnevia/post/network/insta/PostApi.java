/*
 * Fetches a single post by its code from the p/<code>/?__a=1 path and maps graphql.shortcode_media
 * onto postModel. It extends InsApi directly, so no status check runs before onSucceed.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnevia.post.datamodel.PostModel;
import com.selnevia.tools.network.CKHttpListener;

public class PostApi extends InsApi {

    public PostModel postModel;
    private String code;

    public PostApi(Context context, String code, CKHttpListener listener) {
        super(context, listener);
        this.code = code;
    }

    @Override
    public String apiUrl() {
        return String.format("p/%s/?__a=1", code);
    }

    @Override
    public void onSucceed() throws Exception {
        super.onSucceed();
        // postModel stays null when the response body is null.
        if (responsJson != null) {
            postModel = new Gson().fromJson(responsJson.getJSONObject("graphql").getString("shortcode_media"), new TypeToken<PostModel>() {
            }.getType());
        }
    }
}
