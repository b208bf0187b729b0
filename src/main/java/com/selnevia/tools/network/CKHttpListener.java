/*
 * Callback that CKRequest posts to the main thread when a request ends; the request itself carries
 * the response or the error.
 */
package com.selnevia.tools.network;

public interface CKHttpListener {
    public void run(CKRequest cKRequest);
}
