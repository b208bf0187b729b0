/*
 * Holds only an int display type, which is 0 until set.
 */
package com.selnevia.post.userpojo;

public class BannerIntegrable {
    int display_type=0;

    public int getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }
}
