/*
 * Extracts session values from a raw cookie string, stores them through SharedPref, and later
 * rebuilds a Cookie request header from what was stored. addSessionCookie writes nothing unless
 * user id, session id and CSRF token are all non-empty in storage. In practice that means
 * checkSessionCookie has to succeed once before headers get anything. One shared instance lives in
 * a static field, and the constructor overwrites that field too.
 */
package com.selnevia.post.networkapi;

import android.content.Context;

import com.selnevia.post.utils.SharedPref;

import java.util.Map;

public class InstantCookies {


    private static InstantCookies _instance;
    Context context;


    private static final String SESSIONID_KEY          = "sessionid=";
    private static final String CSRFTOKEN_KEY          = "csrftoken=";
    private static final String USER_ID_KEY            = "ds_user_id=";
    private static final String USER_KEY               = "ds_user=";
    private static final String COOKIE_KEY             = "Cookie";
    private static final String SET_COOKIE_KEY         = "Set-Cookie";

    public InstantCookies(Context context) {

        // A direct new replaces the instance that getInstance returns.
        _instance = this;
        this.context = context;

        SharedPref.init(context);

    }

    public static InstantCookies getInstance(Context context) {

        synchronized (InstantCookies.class) {

            // Once an instance exists, the context passed on later calls is ignored.
            if (_instance == null) {

                _instance = new InstantCookies(context);
            }
        }

        return _instance;
    }

    public final boolean checkSessionCookie(String cookie) {

        try {

            // Each value is the text after its key, up to the next "; ". If a key is missing,
            // split returns one element, so index 1 throws and the method returns false without
            // writing anything. For example, "ds_user_id=7; sessionid=ab; csrftoken=cd" yields 7,
            // ab and cd.
            String ds_user_id = cookie.split(USER_ID_KEY)[1].split("; ")[0];
            String sessionid = cookie.split(SESSIONID_KEY)[1].split("; ")[0];
            String csrftoken = cookie.split(CSRFTOKEN_KEY)[1].split("; ")[0];

            String ds_user = null;
            // ds_user is optional. When it is absent, an empty string is written, which overwrites
            // any value stored from an earlier session.
            try {

                ds_user = cookie.split(USER_KEY)[1].split("; ")[0];

                SharedPref.write("DS_USER", ds_user);

            } catch (Exception e) {

                SharedPref.write("DS_USER", "");
            }

            SharedPref.write("DS_USER_ID", ds_user_id);
            SharedPref.write("SESSION_ID", sessionid);
            SharedPref.write("CSRFTOKEN", csrftoken);

            return true;

        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }

    public final void addSessionCookie(Map<String, String> headers) {

        String ds_user_id = SharedPref.read("DS_USER_ID", "");
        String ds_user = SharedPref.read("DS_USER", "");
        String sessionid = SharedPref.read("SESSION_ID", "");
        String csrftoken = SharedPref.read("CSRFTOKEN", "");

        // Nothing is added unless all three required values are stored. ds_user is included only
        // when it is non-empty.
        if (ds_user_id.length() > 0 && sessionid.length() > 0 && csrftoken.length() > 0) {

            StringBuilder cookie = new StringBuilder();

            cookie.append(USER_ID_KEY).append(ds_user_id).append("; ");

            if (!ds_user.equals("")) {

                cookie.append(USER_KEY).append(ds_user).append("; ");
            }

            cookie.append(SESSIONID_KEY).append(sessionid).append("; ");
            cookie.append(CSRFTOKEN_KEY).append(csrftoken).append("; ");

            // An existing Cookie value is kept by appending it after the stored pairs. For
            // example, stored 7, ab and cd plus an existing "x=1" give "ds_user_id=7;
            // sessionid=ab; csrftoken=cd; ; x=1".
            if (headers.containsKey(COOKIE_KEY)) {

                cookie.append("; ");
                cookie.append(headers.get(COOKIE_KEY));
            }

            headers.put(COOKIE_KEY, cookie.toString());
        }
    }
}
