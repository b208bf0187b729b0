/*
 * Callback that receives the settings model of the entry that was clicked.
 */
package com.selnevia.post.section.Settings;

import com.selnevia.post.datamodel.SettingsModel;

public interface SettingsClickListener {
    void onClick(SettingsModel model);
}
