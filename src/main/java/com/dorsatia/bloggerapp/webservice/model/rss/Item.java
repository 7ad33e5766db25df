/*
 * Simple XML model of one RSS entry; every field is kept as the raw string.
 */
package com.dorsatia.bloggerapp.webservice.model.rss;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false skips unmapped elements of an item.
 */
@Root(name = "item", strict = false)
public class Item {

    /**
     * required = false on each field lets an item lack it; the field is then null.
     */
    @Element(required = false)
    private String title;
    @Element(required = false)
    private String link;
    @Element(required = false)
    private String pubDate;
    @Element(required = false)
    private String description;

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @return
     *     The link
     */
    public String getLink() {
        return link;
    }

    /**
     * 
     * @return
     *     The pubDate, in RFC 822
     */
    public String getPubDate() {
        return pubDate;
    }

    /**
     * 
     * @return
     *     The description, in HTML
     */
    public String getDescription() {
        return description;
    }

}
