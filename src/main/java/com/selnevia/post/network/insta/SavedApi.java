/*
 * Pages through saved media for the user id that Utility returns for this context, 24 items per
 * request, through the GraphQL query endpoint. A null cursor fetches the first page; otherwise the
 * cursor is sent as "after". On success, the page_info block and one ThumbnailMediaModel per edge
 * are stored in the public fields.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.google.gson.Gson;
import com.selnevia.post.datamodel.PageInfo;
import com.selnevia.post.datamodel.ThumbnailMediaModel;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.network.CKHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedApi extends DataApi {

    public PageInfo pageInfo;
    public List<ThumbnailMediaModel> thumbnailMediaModels = new ArrayList<>();

    private String cursor;

    public SavedApi(Context context, String cursor, CKHttpListener listener) {
        super(context, listener);
        this.cursor = cursor;
    }

    @Override
    public String apiUrl() {
        return "graphql/query/";
    }

    @Override
    public JSONObject requestParameters() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("query_hash", "8c86fed24fa03a8a2eea2a70a80c7b6b");

        if (cursor == null) {
            // The id is read from Utility when requestParameters runs, not passed in; for example,
            // an id of "42" gives {"id":"42","first":24}.
            jsonObject.put("variables", String.format("{\"id\":\"%s\",\"first\":24}", Utility.getInstance().getUserId(context)));
        } else {
            jsonObject.put("variables", String.format("{\"id\":\"%s\",\"first\":24,\"after\":\"%s\"}",
                    Utility.getInstance().getUserId(context), cursor));
        }
        return jsonObject;
    }

    @Override
    public void onSucceed() throws Exception {
        super.onSucceed();
        // A missing level in data.user.edge_saved_media throws JSONException out of onSucceed, and
        // thumbnailMediaModels is then left unfilled.
        JSONObject jsonObject = responsJson.getJSONObject("data").getJSONObject("user").getJSONObject("edge_saved_media");
        Gson gson = new Gson();
        this.pageInfo = gson.fromJson(jsonObject.getString("page_info"), PageInfo.class);
        JSONArray jsonArray = jsonObject.getJSONArray("edges");
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each edge's node is passed to Gson as JSON text and appended in response order.
            this.thumbnailMediaModels.add(gson.fromJson(jsonArray.getJSONObject(i).getString("node"), ThumbnailMediaModel.class));
        }
    }
}
