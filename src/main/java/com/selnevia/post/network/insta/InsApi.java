/*
 * Declares a request type that always uses GET against the base web profile host stored in
 * InstagramApi. Other request details, such as the path, parameters and response handling, go
 * through the CKRequest hooks.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.selnevia.post.networkapi.InstagramApi;
import com.selnevia.tools.network.CKHTTPMethod;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;

public class InsApi extends CKRequest {
    /**
     * These two key names are instance fields rather than static constants, so each request object
     * carries its own copy.
     */
    public  final String KEY_QUERY_HASH = "query_hash";
    public  final String KEY_VARIABLES = "variables";

    public InsApi(Context context, CKHttpListener ckHttpListener) {
        super(context, ckHttpListener);
    }

    @Override
    public String baseUrl() {
        return InstagramApi.USER_DETAILS_INSTA_PROFILE;
    }

    @Override
    public CKHTTPMethod requestMethod() {
        return CKHTTPMethod.GET;
    }

}
