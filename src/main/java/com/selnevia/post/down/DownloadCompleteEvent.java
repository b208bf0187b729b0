/*
 * Empty event posted on the EventBus when a queued media item finishes downloading.
 */
package com.selnevia.post.down;

public class DownloadCompleteEvent {
}
