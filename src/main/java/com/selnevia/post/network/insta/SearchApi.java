/*
 * Runs a blended top search for a text query and splits the results into user models and hashtag
 * models. Unlike the other requests here, it calls web/search/topsearch/ with plain parameters
 * rather than a query hash. Users are parsed before hashtags, so a failure while reading hashtags
 * leaves userModels already filled.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.google.gson.Gson;
import com.selnevia.post.datamodel.TagModel;
import com.selnevia.post.datamodel.UserModel;
import com.selnevia.tools.network.CKHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchApi extends DataApi{

    public String query;
    public List<TagModel> tagModels = new ArrayList<>();
    public List<UserModel> userModels = new ArrayList<>();

    public SearchApi(Context context, String query, CKHttpListener listener) {
        super(context, listener);
        this.query = query;
    }

    @Override
    public JSONObject requestParameters() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("context", "blended");
        jsonObject.put("query", query);
        jsonObject.put("include_reel", false);
        return jsonObject;
    }

    @Override
    public String apiUrl() {
        return "web/search/topsearch/";
    }

    @Override
    public void onSucceed() throws Exception {
        super.onSucceed();
        Gson gson = new Gson();
        JSONArray userArray = responsJson.getJSONArray("users");
        for (int i = 0; i < userArray.length(); i++) {
            // Each users entry wraps its data under a "user" key, and each hashtags entry under
            // "hashtag", so only the inner object is given to Gson.
            userModels.add(gson.fromJson(userArray.getJSONObject(i).getString("user"), UserModel.class));
        }

        // The response must contain a hashtags array as well as a users array, or getJSONArray
        // throws.
        JSONArray tagArray = responsJson.getJSONArray("hashtags");
        for (int i = 0; i < tagArray.length(); i++) {
            tagModels.add(gson.fromJson(tagArray.getJSONObject(i).getString("hashtag"), TagModel.class));
        }
    }
}
