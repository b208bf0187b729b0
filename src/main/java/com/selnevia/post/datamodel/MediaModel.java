/*
 * A display summary built from either a post or a story. Both are reduced to a type, dimensions,
 * preview image, owner and a list of child items.
 */
package com.selnevia.post.datamodel;

import java.io.Serializable;
import java.util.List;

public class MediaModel implements Serializable {

    private static final long serialVersionUID = -7664951846279485743L;

    public PostType type;

    public DimensionsModel dimensions;

    public String imageUrl;

    public List<ChildModel> childModels;

    public UserModel user;

    public boolean isStory;

    public String captionText;

    public String shortcode;
    public boolean isDownload;

    /**
     * The preview image comes from the first child, and getChildModels creates the child list if
     * it does not exist yet.
     */
    public MediaModel(PostModel postModel) {
        type = postModel.type;
        dimensions = postModel.dimensions;
        imageUrl = postModel.getImageUrl();
        user = postModel.owner;
        childModels = postModel.getChildModels();
        captionText = postModel.getCaptionText();
        shortcode = postModel.shortcode;
    }

    /**
     * Dimensions and preview come from the first story item, so items must be non-empty. One item
     * keeps that item's type; two or more become Sidecar.
     */
    public MediaModel(StoryModel storyModel) {
        dimensions = storyModel.items.get(0).dimensions;
        imageUrl = storyModel.items.get(0).getImageUrl();
        user = storyModel.user;
        childModels = storyModel.items;
        isStory = true;
        if (childModels.size() == 1) {
            type = childModels.get(0).type;
        } else {
            type = PostType.Sidecar;
        }
    }

}
