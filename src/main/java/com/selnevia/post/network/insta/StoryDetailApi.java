/*
 * Loads the current stories for one or more users through the GraphQL query endpoint, sending
 * their ids as reel_ids, and parses data.reels_media into storyModels. Several users can be
 * fetched in one call by passing several ids. The variables object is built in full and then sent
 * as its JSON text.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.tools.network.CKHttpListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryDetailApi extends DataApi {

    private List<String> userIds;
    public List<StoryModel> storyModels;

    public StoryDetailApi(Context context, List<String> userIds, CKHttpListener listener) {
        super(context, listener);

        this.userIds = userIds;
    }

    @Override
    public JSONObject requestParameters() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("query_hash", "30a89afdd826d78a5376008a7b81c205");
            JSONObject variableObj = new JSONObject();
            JSONArray reelIds = new JSONArray();
            for (String i : userIds) {
                reelIds.put(i);
            }
            variableObj.put("reel_ids", reelIds);
            variableObj.put("precomposed_overlay", false);
            // The story viewer list is requested here, up to 50 viewers; the highlight request
            // turns it off.
            variableObj.put("show_story_viewer_list", true);
            variableObj.put("story_viewer_fetch_count", 50);
            variableObj.put("stories_video_dash_manifest", false);
            jsonObject.put("variables", variableObj.toString());
        } catch (JSONException exception) {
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
        Gson gson = new Gson();
        // storyModels is replaced with the parsed list and stays null until a successful response.
        this.storyModels = gson.fromJson(responsJson.getJSONObject("data").getString("reels_media"), new TypeToken<List<StoryModel>>() {
        }.getType());
    }
}
