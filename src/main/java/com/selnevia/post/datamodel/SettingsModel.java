/*
 * One settings entry holding its title, message, image resource id and a SettingsClickListener.
 * All of these are set once through the constructor.
 */
package com.selnevia.post.datamodel;

import com.selnevia.post.section.Settings.SettingsClickListener;

import java.io.Serializable;

public class SettingsModel implements Serializable {
    public String title;
    public String message;
    public int imageResId;
    public SettingsClickListener listener;

    public SettingsModel(String title, String message, int imageResId, SettingsClickListener listener) {
        this.title = title;
        this.message = message;
        this.imageResId = imageResId;
        this.listener = listener;
    }
}
