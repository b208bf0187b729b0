/*
 * Pages through one user's posts through the GraphQL query endpoint, 24 per request, using the
 * given UserModel's id and an optional cursor. On success it parses edge_owner_to_timeline_media
 * into pageInfo and postModels. Each parsed post has its owner's profile picture URL overwritten
 * with the value held by the UserModel, so the caller-supplied model decides the picture shown.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.google.gson.Gson;
import com.selnevia.post.datamodel.PageInfo;
import com.selnevia.post.datamodel.PostModel;
import com.selnevia.post.datamodel.UserModel;
import com.selnevia.tools.network.CKHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedApi extends DataApi {
    private UserModel userModel;
    private String profilePicUrl;
    private String cursor;
    public PageInfo pageInfo;
    public List<PostModel> postModels = new ArrayList<>();

    public UserFeedApi(Context context, UserModel userModel, String cursor, CKHttpListener listener) {
        super(context, listener);

        this.userModel = userModel;
        this.cursor = cursor;
    }

    @Override
    public JSONObject requestParameters() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("query_hash", "e769aa130647d2354c40ea6a439bfc08");
        if (cursor == null) {
            // userModel must be non-null with its id set; for example, id "99" gives
            // {"id":"99","first":24}, and a cursor adds "after".
            jsonObject.put("variables", String.format("{\"id\":\"%s\",\"first\":24}", userModel.id));
        } else {
            jsonObject.put("variables", String.format("{\"id\":\"%s\",\"first\":24,\"after\":\"%s\"}",
                    userModel.id, cursor));
        }
        return jsonObject;
    }

    @Override
    public String apiUrl() {
        return "graphql/query/";
    }

    @Override
    public void onSucceed() throws Exception {
        super.onSucceed();
        // Every level of data.user.edge_owner_to_timeline_media must be present, or JSONException
        // is thrown out of onSucceed.
        JSONObject jsonObject = responsJson.getJSONObject("data").getJSONObject("user").getJSONObject("edge_owner_to_timeline_media");
        Gson gson = new Gson();
        this.pageInfo = gson.fromJson(jsonObject.getString("page_info"), PageInfo.class);
        JSONArray jsonArray = jsonObject.getJSONArray("edges");
        for (int i = 0; i < jsonArray.length(); i++) {
            PostModel postModel = gson.fromJson(jsonArray.getJSONObject(i).getString("node"), PostModel.class);
            // The UserModel's picture URL replaces whatever the response held, so each node must
            // carry an owner object for this assignment to work.
            postModel.owner.profilePicUrl = userModel.profilePicUrl;
            postModels.add(postModel);
        }
    }
}
