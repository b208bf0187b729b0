package com.selnevia.post.userpojo.logged;

import com.selnevia.post.userpojo.BannerIntegrable;

/**
 * A search hit or profile user as MainTabActivity parses it with Gson. pk is 0 when the JSON has
 * none.
 */
public class InstaUser extends BannerIntegrable {
    private long pk;
    private String username;
    public String profile_pic_url;

    public String getUsername() {
        return username;
    }

    public long getPk() {
        return pk;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }
}
