/*
 * Plain data holder for one media item: ids, media type, image and video links, counts, caption,
 * creation value, owner username, short code and carousel. Each field is read and written only
 * through getters and setters, which do no checks.
 */
package com.selnevia.post.userpojo;

import org.json.JSONArray;

public class Picture {
    private String   id;
    private  String media_type;
    private String image;
    /**
     * Package-private, unlike the other fields, and reached through getVideo_url and setVideo_url.
     */
    String video;
    private String get_link;
    private int like_count;
    private int comments_count;
    private String caption;
    private int created_at;
    /**
     * Starts as an empty string, so getUsername returns "" rather than null until it is set; the
     * other strings start as null.
     */
    private String username = "";
    private  String short_code;
    /**
     * Kept as the raw org.json array, not parsed into objects.
     */
    private JSONArray carousel;
    /**
     * 0 until set.
     */
    private int display_type=0;
    public Picture() {
    }

    /**
     * The accessor names differ from the field: getVideo_url and setVideo_url read and write
     * video.
     */
    public String getVideo_url() {
        return video;
    }

    public void setVideo_url(String video_url) {
        this.video = video_url;
    }

    public JSONArray getCarousel() {
        return carousel;
    }

    public void setCarousel(JSONArray carousel) {
        this.carousel = carousel;
    }
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    public int getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGet_link() {
        return get_link;
    }

    public void setGet_link(String get_link) {
        this.get_link = get_link;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public String getShort_code() {
        return short_code;
    }

    public void setShort_code(String short_code) {
        this.short_code = short_code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
