/*
 * Callback from a grid cell to its adapter, carrying the tapped adapter position.
 */
package com.selnevia.post.section.Saved;

public interface ThumbnailSelectListener {
    public void select(int position);
}
