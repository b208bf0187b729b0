/*
 * Pairs a value read from the clipboard with whether it refers to a post or a story.
 */
package com.selnevia.post.datamodel;

import java.io.Serializable;

public class ClipboardModel implements Serializable {

    public ClipboardType type;
    public String value;

    public ClipboardModel(ClipboardType type, String value) {
        this.type = type;
        this.value = value;
    }
}
