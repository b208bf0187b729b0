/*
 * Carries the media model being deleted to whoever posts or receives it.
 */
package com.selnevia.post.section.Media;

import com.selnevia.post.datamodel.MediaModel;

public class MediaDeleteEvent {

    public MediaModel mediaModel;

    public MediaDeleteEvent(MediaModel mediaModel) {
        this.mediaModel = mediaModel;
    }

}
