/*
 * Simple XML model of an RSS channel, holding its description and its list of items.
 */
package com.dorsatia.bloggerapp.webservice.model.rss;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * strict = false makes the parser skip elements this class does not map.
 */
@Root(name = "channel", strict = false)
public class Channel {

    @Element(required = false)
    private String description;
    /**
     * inline reads each item element straight under channel; with required = false a feed without
     * items leaves the list null, not empty.
     */
    @ElementList(entry = "item", inline = true, required = false)
    private List<Item> items;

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
     *     The items
     */
    public List<Item> getItems() {
        return items;
    }

}
