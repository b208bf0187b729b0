/*
 * Pagination state from JSON: the cursor for the next request and whether more pages exist.
 */
package com.selnevia.post.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageInfo implements Serializable {
    @SerializedName("end_cursor")
    public String endCursor;

    @SerializedName("has_next_page")
    public boolean hasNextPage;
}
