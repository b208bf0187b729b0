/*
 * Adds a status check ahead of the inherited response handling: a null body fails with a localized
 * server-error message, a status other than "ok" fails with the server's own message, and only an
 * "ok" body reaches the superclass handler.
 */
package com.selnevia.post.network.insta;

import android.content.Context;

import com.selnevia.post.download.R;
import com.selnevia.tools.network.CKHttpListener;

import org.json.JSONException;

public class DataApi extends InsApi{
    public DataApi(Context context, CKHttpListener listener) {
        super(context, listener);
    }

    @Override
    public void handResponse() {
        try{
            if (responsJson == null) {
                handleFailed(new Exception(context.getString(R.string.server_exception)));
            }  else {
                // The comparison ignores case, so "OK" also passes; a missing status or message
                // key throws JSONException, which is routed to handleFailed as well.
                if (responsJson.getString("status").equalsIgnoreCase("ok")) {
                    super.handResponse();
                } else {
                    handleFailed(new Exception(responsJson.getString("message")));
                }
            }
        }catch (JSONException e) {
            handleFailed(e);
        }
    }
}
