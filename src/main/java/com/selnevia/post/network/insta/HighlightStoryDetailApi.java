/*
 * Loads the contents of one or more highlight reels by id through the GraphQL query endpoint and
 * parses data.reels_media into highlightStoryModels. The ids are put into a JSON array inside the
 * variables object, which is then sent as a string. The single-id constructor wraps its id in a
 * one-element list and delegates to the list constructor.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnevia.post.datamodel.HighlightStoryModel;
import com.selnevia.tools.network.CKHttpListener;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighlightStoryDetailApi extends DataApi {
    private List<String> ids;
    public List<HighlightStoryModel> highlightStoryModels;

    public HighlightStoryDetailApi(Context context, String hid, CKHttpListener listener) {
        // Arrays.asList gives a fixed-size list holding only hid; requestParameters only iterates
        // over it.
        this(context, Arrays.asList(hid), listener);
    }

    public HighlightStoryDetailApi(Context context, List<String> ids, CKHttpListener listener) {
        super(context, listener);
        this.ids = ids;
    }

    @Override
    public JSONObject requestParameters() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("query_hash", "ba71ba2fcb5655e7e2f37b05aec0ff98");
            JSONObject variableObj = new JSONObject();
            JSONArray reelIds = new JSONArray();
            for (String i : ids) {
                reelIds.put(i);
            }
            variableObj.put("highlight_reel_ids", reelIds);
            variableObj.put("precomposed_overlay", false);
            variableObj.put("show_story_viewer_list", false);
            variableObj.put("story_viewer_fetch_count", 50);
            variableObj.put("stories_video_dash_manifest", false);
            // variables holds variableObj's JSON text rather than a nested object; the viewer list
            // is turned off and the viewer fetch count is set to 50.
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
        // Gson reads the whole reels_media array in one step through a TypeToken, so the field is
        // replaced rather than appended to, and it stays null until a successful response.
        this.highlightStoryModels = gson.fromJson(responsJson.getJSONObject("data").getString("reels_media"),
                new TypeToken<List<HighlightStoryModel>>() {}.getType());
    }
}
