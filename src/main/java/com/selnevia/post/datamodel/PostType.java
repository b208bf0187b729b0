/*
 * Media kinds; Sidecar marks a post or story that holds several items.
 */
package com.selnevia.post.datamodel;

public enum PostType {
    Image,
    Video,
    Sidecar
}
