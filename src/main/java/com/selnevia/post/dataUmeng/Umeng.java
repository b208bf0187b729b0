/*
 * An eagerly created singleton over Umeng analytics. start initializes the SDK for a phone device
 * on the Google Play channel. Each other method records one named custom event through
 * MobclickAgent.
 */
package com.selnevia.post.dataUmeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class Umeng {
    private static final Umeng ourInstance = new Umeng();

    public static Umeng getInstance() {
        return ourInstance;
    }

    private Umeng() {
    }

    /**
     * Must run before the event methods take effect; InsApplication calls it from onCreate.
     */
    public void start(Context context){
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Google Play", UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public void homeDownload(Context context) {
        MobclickAgent.onEvent(context, "home_download");
    }

    public void storyDownload(Context context) {
        MobclickAgent.onEvent(context, "story_download");
    }

    public void highlightStoryDownload(Context context) {
        MobclickAgent.onEvent(context, "story_hightlight_download");
    }

    public void postDownload(Context context) {
        MobclickAgent.onEvent(context, "post_download");
    }

    public void profileDownloads(Context context) {
        MobclickAgent.onEvent(context, "profile_downloads");
    }

    public void savedDownloads(Context context) {
        MobclickAgent.onEvent(context, "saved_downloads");
    }
}
