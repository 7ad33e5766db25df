package com.dorsatia.bloggerapp.webservice.model.rss;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Root of an RSS 2.0 feed. Elements the app does not read are ignored.
 */
@Root(name = "rss", strict = false)
public class Rss {

    @Element
    private Channel channel;

    /**
     * 
     * @return
     *     The channel
     */
    public Channel getChannel() {
        return channel;
    }

}
