/*
 * Pages through posts under a hashtag through the GraphQL query endpoint, 24 per request. Each
 * response fills pageInfo and thumbnailMediaModels from edge_hashtag_to_media. Only the first
 * page, sent without a cursor, also fills topMediaModels from edge_hashtag_to_top_posts. The same
 * cursor field drives both the request variables and that parsing choice.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.google.gson.Gson;
import com.selnevia.post.datamodel.PageInfo;
import com.selnevia.post.datamodel.ThumbnailMediaModel;
import com.selnevia.tools.network.CKHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagApi extends DataApi {

    private String name;
    private String cursor;

    public PageInfo pageInfo;
    /**
     * Filled only on the first page; on later pages it stays empty.
     */
    public List<ThumbnailMediaModel> topMediaModels = new ArrayList<>();
    public List<ThumbnailMediaModel> thumbnailMediaModels = new ArrayList<>();

    public TagApi(Context context, String name, String cursor, CKHttpListener listener) {
        super(context, listener);
        this.name = name;
        this.cursor = cursor;
    }

    @Override
    public JSONObject requestParameters() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("query_hash", "174a5243287c5f3a7de741089750ab3b");

        if (cursor == null) {
            // For example, name "cats" with no cursor gives {"tag_name":"cats","first":24}; a
            // cursor "X" adds "after":"X".
            jsonObject.put("variables", String.format("{\"tag_name\":\"%s\",\"first\":24}", name));
        } else {
            jsonObject.put("variables", String.format("{\"tag_name\":\"%s\",\"first\":24,\"after\":\"%s\"}",
                    name, cursor));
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
        JSONObject tagObject = responsJson.getJSONObject("data").getJSONObject("hashtag");
        Gson gson = new Gson();
        JSONObject mediaObj = tagObject.getJSONObject("edge_hashtag_to_media");
        // The page_info block is kept so the caller can request the next page.
        this.pageInfo = gson.fromJson(mediaObj.getString("page_info"), PageInfo.class);
        JSONArray jsonArray = mediaObj.getJSONArray("edges");
        for (int i = 0; i < jsonArray.length(); i++) {
            thumbnailMediaModels.add(gson.fromJson(jsonArray.getJSONObject(i).getString("node"), ThumbnailMediaModel.class));
        }

        // Top posts are parsed only when the request had a null cursor, matching the first-page
        // variables built in requestParameters.
        if (cursor == null) {
            JSONArray topjsonArray = tagObject.getJSONObject("edge_hashtag_to_top_posts").getJSONArray("edges");
            for (int i = 0; i < topjsonArray.length(); i++) {
                topMediaModels.add(gson.fromJson(topjsonArray.getJSONObject(i).getString("node"), ThumbnailMediaModel.class));
            }
        }
    }
}
