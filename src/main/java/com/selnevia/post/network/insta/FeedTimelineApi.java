/*
 * Sends the feed query but keeps only the story tray from the response, turning each reel edge
 * into a StoryModel. It extends InsApi directly, so DataApi's status check is not applied. The
 * parsed models are collected in the public storyModels list.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.google.gson.Gson;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.tools.network.CKHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the same query hash and variables as FeedApi. It reads only the stories tray from the
 * response, not the feed posts.
 */
public class FeedTimelineApi extends InsApi{

    /**
     * Filled by onSucceed with one entry per tray edge, in response order; it stays empty if the
     * call fails.
     */
    public List<StoryModel> storyModels = new ArrayList<>();

    public FeedTimelineApi(Context context, CKHttpListener listener) {
        super(context, listener);
    }

    @Override
    public JSONObject requestParameters() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("query_hash", "d32bf1dc8ee7982215259d8846a6fb73");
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
            // The tray sits at data.user.feed_reels_tray.edge_reels_tray_to_reel.edges; a missing
            // key at any level throws JSONException out of onSucceed.
            JSONArray jsonArray = jsonObject.getJSONObject("feed_reels_tray").getJSONObject("edge_reels_tray_to_reel")
                    .getJSONArray("edges");
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                storyModels.add(gson.fromJson(jsonArray.getJSONObject(i).getString("node"), StoryModel.class));
            }
        }
    }
}
