/*
 * The two kinds a ClipboardModel value can be: post or story.
 */
package com.selnevia.post.datamodel;

public enum ClipboardType {
    Post,
    Story
}
