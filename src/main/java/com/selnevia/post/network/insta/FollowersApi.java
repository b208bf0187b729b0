/*
 * Pages through either a user's followers or the accounts that user follows, COUNT entries at a
 * time, through the GraphQL query endpoint. The isFollower flag picks both the query hash sent and
 * the edge read back, so requestParameters and onSucceed must agree on it. A null cursor starts at
 * the first page; a non-null one continues after that cursor. Parsed users and the page_info block
 * are stored in public fields.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.google.gson.Gson;
import com.selnevia.post.datamodel.PageInfo;
import com.selnevia.post.datamodel.UserModel;
import com.selnevia.tools.network.CKHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowersApi extends DataApi{

    /**
     * Page size written into the "first" variable: 24 users per request.
     */
    public static final int COUNT = 24;
    public PageInfo pageInfo;
    public List<UserModel> userModels = new ArrayList<>();
    private boolean isFollower;
    private String cursor;
    private String userId;

    public FollowersApi(Context context, boolean follower, String userId, String cursor, CKHttpListener listener) {
        super(context, listener);

        isFollower = follower;
        this.userId = userId;
        this.cursor = cursor;
    }

    @Override
    public JSONObject requestParameters() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Each branch sends its own fixed query hash; onSucceed reads edge_followed_by when the
        // flag is true and edge_follow when it is false.
        if (isFollower) {
            jsonObject.put("query_hash", "c76146de99bb02f6415203be841dd25a");
        } else {
            jsonObject.put("query_hash", "d04b0a864b4b54837c0d870b0e77e076");
        }

        // Only a non-null cursor adds "after". For example, userId "123" with cursor "abc" gives
        // {"id":"123","include_reel":false,"fetch_mutual":false,"first":24,"after":"abc"}.
        if (cursor == null) {
            jsonObject.put("variables", String.format("{\"id\":\"%s\",\"include_reel\":false,\"fetch_mutual\":false,\"first\":%d}", userId, COUNT));
        } else {
            jsonObject.put("variables", String.format("{\"id\":\"%s\",\"include_reel\":false,\"fetch_mutual\":false,\"first\":%d,\"after\":\"%s\"}", userId, COUNT, cursor));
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
        JSONObject userObject = responsJson.getJSONObject("data").getJSONObject("user");
        JSONObject edgeObject;
        if (isFollower) {
            edgeObject = userObject.getJSONObject("edge_followed_by");
        } else {
            edgeObject = userObject.getJSONObject("edge_follow");
        }
        Gson gson = new Gson();
        // The page_info block is kept so the caller can decide on and build the next page request.
        pageInfo = gson.fromJson(edgeObject.getString("page_info"), PageInfo.class);
        JSONArray jsonArray = edgeObject.getJSONArray("edges");
        for (int i = 0; i < jsonArray.length(); i++) {
            userModels.add(gson.fromJson(jsonArray.getJSONObject(i).getString("node"), UserModel.class));
        }
    }
}
