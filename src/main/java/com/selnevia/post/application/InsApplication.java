/*
 * At process start, this stores the application context in a static field for app-wide use. It
 * then initializes the Facebook Audience Network SDK and Umeng analytics.
 */
package com.selnevia.post.application;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.selnevia.post.dataUmeng.Umeng;
import com.selnevia.post.datamodel.ClipboardModel;

public class InsApplication extends Application {

    public static Context context;
    public static ClipboardModel clipboardModel;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AudienceNetworkAds.initialize(this);
        Umeng.getInstance().start(this);
    }

}
