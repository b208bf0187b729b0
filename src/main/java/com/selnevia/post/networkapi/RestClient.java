/*
 * Keeps one process-wide Volley request queue, created lazily on first use from the application
 * context, and adds requests to it. The instance is created under a class lock the first time
 * getInstance is called.
 */
package com.selnevia.post.networkapi;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selnevia.post.application.InsApplication;

public class RestClient {

    private static Context mContext;

    private static RestClient mInstance;
    private RequestQueue mRequestQueue;

    private RestClient(Context context) {

        // The context argument is ignored in favour of InsApplication.context, which is also the
        // context the queue is built from.
        mContext = InsApplication.context;
    }

    public static RestClient getInstance(Context context) {

        synchronized (RestClient.class) {

            synchronized (RestClient.class) {

                synchronized (RestClient.class) {

                    if (mInstance == null) {

                        mInstance = new RestClient(context);
                    }

                }
            }
        }

        return mInstance;
    }

    public RequestQueue getRequestQueue() {

        if (mRequestQueue == null) {

            mRequestQueue = Volley.newRequestQueue(InsApplication.context);

            // The field is already set at this point, so this recursive call returns at once and
            // leaves the same queue in place.
            mRequestQueue = getRequestQueue();
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {

        getRequestQueue().add(req);
    }
}
