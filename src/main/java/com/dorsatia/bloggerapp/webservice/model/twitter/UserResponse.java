package com.dorsatia.bloggerapp.webservice.model.twitter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserResponse {

    /**
     * Twitter serves each size of the banner under the banner url, this one for phones.
     */
    private static final String BANNER_MOBILE_SIZE = "/mobile";

    @Expose
    private String description;
    @SerializedName("statuses_count")
    @Expose
    private Integer statusesCount;
    @SerializedName("followers_count")
    @Expose
    private Integer followersCount;
    @SerializedName("profile_image_url")
    @Expose
    private String profileImageUrl;
    @SerializedName("profile_banner_url")
    @Expose
    private String profileBannerUrl;
    @Expose
    private Entities entities;

    /**
     * 
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @return
     *     The statusesCount
     */
    public Integer getStatusesCount() {
        return statusesCount;
    }

    /**
     * 
     * @return
     *     The followersCount
     */
    public Integer getFollowersCount() {
        return followersCount;
    }

    /**
     * 
     * @return
     *     The profileImageUrl
     */
    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    /**
     * 
     * @return
     *     The profileBannerUrl in the mobile size
     */
    public String getProfileBannerUrlForMobile() {
        return profileBannerUrl + BANNER_MOBILE_SIZE;
    }

    /**
     * 
     * @return
     *     The entities
     */
    public Entities getEntities() {
        return entities;
    }

}
