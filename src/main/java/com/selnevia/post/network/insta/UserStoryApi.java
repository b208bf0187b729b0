/*
 * Fetches a user's highlight reels through a GraphQL query and turns each returned node into a
 * HighlightStoryModel. requestParameters sends a fixed query hash together with a JSON variables
 * string built around the user id given at construction. When a reply arrives, onSucceed first
 * runs the DataApi success handling. It then walks data.user.edge_highlight_reels.edges and
 * appends one parsed model per edge to a public list, which callers read once the listener fires.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.google.gson.Gson;
import com.selnevia.post.datamodel.HighlightStoryModel;
import com.selnevia.tools.network.CKHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserStoryApi extends DataApi {

    private String userId;
    /**
     * Starts empty and grows only in onSucceed, with one entry per edge in response order.
     */
    public List<HighlightStoryModel> highlightStoryModels = new ArrayList<>();

    public UserStoryApi(Context context, String userId, CKHttpListener ckHttpListener) {
        super(context, ckHttpListener);
        this.userId = userId;
    }

    @Override
    public JSONObject requestParameters() throws JSONException {

        JSONObject obj = new JSONObject();

        String hash = "e74d51c10ecc0fe6250a295b9bb9db74";
        obj.put("query_hash", hash);
        // The variables value is JSON text built by string formatting, with userId placed between
        // quotes exactly as given. Highlight reels, reel and chaining are switched on; suggested
        // users, logged-out extras and related profiles are off.
        obj.put("variables", String.format("{\"user_id\":\"%s\",\"include_chaining\":true,\"include_reel\":true,\"include_suggested_users\":false,\"include_logged_out_extras\":false,\"include_highlight_reels\":true,\"include_related_profiles\":false}", userId));

        return obj;
    }

    @Override
    public void onSucceed() throws Exception {
        // The parent handling runs before any parsing; responsJson belongs to the DataApi base.
        super.onSucceed();

        JSONObject data = responsJson.getJSONObject("data");
        JSONObject user = data.getJSONObject("user");


        Gson gson = new Gson();
        JSONObject userReels = user.getJSONObject("edge_highlight_reels");
        JSONArray data_array = userReels.getJSONArray("edges");

        for (int i = 0; i < data_array.length(); i++) {
            // getString on the node returns its JSON text, which Gson then maps onto
            // HighlightStoryModel. A missing data, user, edges or node key throws a JSONException
            // out of onSucceed.
            String model = data_array.getJSONObject(i).getString("node");
            HighlightStoryModel highlightStoryModel = gson.fromJson(model, HighlightStoryModel.class);
            highlightStoryModels.add(highlightStoryModel);
        }
    }

    @Override
    public String apiUrl() {
        return "graphql/query/";
    }


}
