/*
 * Holds the snippet, statistics and content details of one YouTube Video as the data for the stats
 * header row, with setters to replace each part.
 */
package com.dorsatia.bloggerapp.adapter.model;

import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;

public class YoutubeStatsHeader {

    private VideoSnippet snippet;
    private VideoStatistics stats;
    private VideoContentDetails contentDetails;

    /**
     * The video must be non-null; each part is kept as the Video returned it, including null.
     */
    public YoutubeStatsHeader(Video video){
        this.contentDetails = video.getContentDetails();
        this.snippet = video.getSnippet();
        this.stats = video.getStatistics();
    }

    public VideoSnippet getSnippet() {
        return snippet;
    }

    public void setSnippet(VideoSnippet snippet) {
        this.snippet = snippet;
    }

    public VideoStatistics getStats() {
        return stats;
    }

    public void setStats(VideoStatistics stats) {
        this.stats = stats;
    }

    public VideoContentDetails getContentDetails() {
        return contentDetails;
    }

    public void setContentDetails(VideoContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }
}
