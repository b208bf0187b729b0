/*
 * Sends JSON requests through Volley and attaches the stored user token as the Authorization
 * header on each request. The retry policy sets a 20-second timeout with zero retries and a
 * backoff multiplier of 1.
 */
package com.selnevia.post.networkapi;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selnevia.post.utils.SharedPref;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InstantDPRequest extends JsonObjectRequest {

    Context context;

    public InstantDPRequest(Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
        SharedPref.init(context);
        setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        if (jsonRequest != null)
            System.out.println("InstantDP params-->" + jsonRequest);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read each time headers are built, so a token saved after construction is
        // still sent. With no token stored, the header value is an empty string.
        headers.put("Authorization", SharedPref.read("DP_USER_TOKEN", ""));
        return headers;
    }

}
