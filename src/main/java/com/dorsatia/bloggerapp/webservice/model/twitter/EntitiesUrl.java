package com.dorsatia.bloggerapp.webservice.model.twitter;

/**
 * Entities of a user's url. Nothing reads their members.
 */
public class EntitiesUrl {
}
