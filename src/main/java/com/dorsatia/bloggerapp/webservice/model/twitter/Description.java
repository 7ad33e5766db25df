package com.dorsatia.bloggerapp.webservice.model.twitter;

/**
 * Entities of a user's description. Nothing reads their members.
 */
public class Description {
}
