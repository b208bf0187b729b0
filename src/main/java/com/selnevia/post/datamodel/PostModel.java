/*
 * A Gson-mapped post whose getChildModels turns single posts and sidecars into one list of
 * ChildModel items. The URL getters read from that list. The list is cached in childModels on the
 * first call, so later changes to children are not reflected. Nested private classes mirror the
 * JSON's edges and node nesting for captions and sidecar children.
 */
package com.selnevia.post.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostModel implements Serializable {

    private static final long serialVersionUID = 752202276882657531L;

    public String id;
    public String shortcode;
    @SerializedName("__typename")
    public PostType type;
    public UserModel owner;

    public DimensionsModel dimensions;


    @SerializedName("display_resources")
    public List<ImageModel> displayResources;



    @SerializedName("is_video")
    public boolean isVideo;

    @SerializedName("video_url")
    public String videoUrl;

    @SerializedName("thumbnail_resources")
    public List<ImageModel> thumbnailResources;


    @SerializedName("edge_media_to_caption")
    private Caption caption;

    @SerializedName("taken_at_timestamp")
    public long takenAtTimestamp;

    @SerializedName("is_ad")
    public boolean isAd;

    @SerializedName("viewer_has_liked")
    public boolean hasLiked;
    @SerializedName("viewer_has_saved")
    public boolean hasSaved;


    @SerializedName("edge_sidecar_to_children")
    public Children children;

    public List<ChildModel> childModels;

    /**
     * Uses the first child's tallest image, so for a sidecar the preview is the first slide.
     */
    public String getImageUrl() {
        return getChildModels().get(0).getImageUrl();
    }

    /**
     * Takes the first thumbnail entry as listed, not the largest. It throws when the list is null
     * or empty.
     */
    public String getThumbnailUrl() {
        return thumbnailResources.get(0).url;
    }

    /**
     * Returns null unless at least one caption edge exists; only the first edge's text is
     * returned.
     */
    public String getCaptionText() {
        if (caption == null || caption.edges == null || caption.edges.size() <= 0) {
            return null;
        }
        return caption.edges.get(0).node.text;
    }

    /**
     * Builds the list lazily and caches it. With no sidecar children, the post wraps itself in a
     * single ChildModel, so an Image post gives a one-item list. Otherwise each edge's node is
     * added in JSON order.
     */
    public List<ChildModel> getChildModels() {
        if (childModels == null) {
            childModels = new ArrayList<ChildModel>();
            if (children == null) {
                childModels.add(new ChildModel(this));
            } else {
                for (Children.Edge edge : children.edges) {
                    childModels.add(edge.childModel);
                }
            }
        }
        return childModels;
    }

    private static class Caption implements Serializable {

        private static final long serialVersionUID = 3863454296605834249L;

        public List<Edge> edges;

        private static class Edge implements Serializable {

            private static final long serialVersionUID = -8284807935165708299L;

            public Node node;

            private static class Node implements Serializable {

                private static final long serialVersionUID = 4349296308216071595L;

                public String text;

            }
        }
    }

    /**
     * When children is present, edges must be non-null, because getChildModels loops over it
     * directly.
     */
    private static class Children implements Serializable {
        private static final long serialVersionUID = 6012514256962498543L;

        private static class Edge implements Serializable {
            private static final long serialVersionUID = 4810631172845443060L;

            @SerializedName("node")
            public ChildModel childModel;
        }

        public List<Edge> edges;
    }
}
