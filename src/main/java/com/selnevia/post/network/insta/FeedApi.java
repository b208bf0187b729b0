/*
 * Requests the feed timeline through the GraphQL query endpoint and, on success, parses it into a
 * page-info object and a list of post models. The request sends a fixed query hash and no cursor,
 * so each call fetches only the first batch. It extends InsApi directly, so DataApi's status check
 * is not applied. Results are stored in the public fields pageInfo and postModels, which onSucceed
 * fills.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.google.gson.Gson;
import com.selnevia.post.datamodel.PageInfo;
import com.selnevia.post.datamodel.PostModel;
import com.selnevia.tools.network.CKHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedApi extends InsApi {
    public PageInfo pageInfo;
    public List<PostModel> postModels = new ArrayList<>();

    public FeedApi(Context context, CKHttpListener listener) {
        super(context, listener);
    }

    @Override
    public JSONObject requestParameters() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("query_hash", "d32bf1dc8ee7982215259d8846a6fb73");
        // The variables are sent as JSON text, not a nested object: 12 media items, 4 comments and
        // 3 likes per item, with stories included.
        jsonObject.put("variables", "{\"cached_feed_item_ids\":[],\"fetch_media_item_count\":12,\"fetch_comment_count\":4,\"fetch_like\":3,\"has_stories\":true,\"has_threaded_comments\":true}");
        return jsonObject;
    }

    @Override
    public String apiUrl() {
        return "graphql/query/";
    }

    @Override
    public void onSucceed() throws Exception {
        super.onSucceed();
        JSONObject jsonObject = responsJson.getJSONObject("data").getJSONObject("user");
        if (jsonObject != null) {
            Gson gson = new Gson();
            JSONObject pageObj = jsonObject.getJSONObject("edge_web_feed_timeline");
            this.pageInfo = gson.fromJson(pageObj.getString("page_info"), PageInfo.class);
            JSONArray jsonArray = jsonObject.getJSONObject("edge_web_feed_timeline").getJSONArray("edges");

            for (int i = 0; i < jsonArray.length(); i++) {
                // getString turns each edge's node object into its JSON text, which Gson then maps
                // onto PostModel; posts are appended in response order.
                postModels.add(gson.fromJson(jsonArray.getJSONObject(i).getString("node"), PostModel.class));
            }
        }
    }
}
