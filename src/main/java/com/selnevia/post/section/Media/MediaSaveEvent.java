/*
 * An empty marker type; it carries no data, so only its type identifies the event.
 */
package com.selnevia.post.section.Media;

public class MediaSaveEvent {
}
