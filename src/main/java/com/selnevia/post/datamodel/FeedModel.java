/*
 * A Gson-mapped feed entry with the same JSON fields as PostModel, including owner, display
 * resources, video URL, caption and sidecar children. The nested private classes mirror the JSON's
 * edges and node nesting so that getCaptionText can reach the caption text. Nothing here fills
 * childModels from children.
 */
package com.selnevia.post.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedModel implements Serializable {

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
     * Returns null when the caption or its edge list is absent or empty. Otherwise it returns only
     * the first edge's node text.
     */
    public String getCaptionText() {
        if (caption == null || caption.edges == null || caption.edges.size() <= 0) {
            return null;
        }
        return caption.edges.get(0).node.text;
    }


    /**
     * Matches JSON shaped as edges, then a list of objects, each with a node holding text.
     */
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
     * Each edge's node is deserialized directly into a ChildModel.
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
