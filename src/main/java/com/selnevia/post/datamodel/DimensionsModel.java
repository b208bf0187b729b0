package com.selnevia.post.datamodel;

import java.io.Serializable;

/**
 * Pixel size of a post or story item.
 */
public class DimensionsModel implements Serializable {
    public int height;
    public int width;
}
