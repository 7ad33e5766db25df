package com.dorsatia.bloggerapp.util;

import com.google.api.services.youtube.model.Activity;

public class ThumbnailUtil {

    private final static String
            //Vidéo youtube resolution max
            MAX_RES_URL="http://img.youtube.com/vi/%s/maxresdefault.jpg"
            //Vidéo youtube resolution HQ
            ,HQ_RES_URL="http://img.youtube.com/vi/%s/sddefault.jpg";


    /**
     * Générer le lien url vers l'image thumbnail de la vidéo youtube
     * à partir de l'objet activité
     * @param activity
     * @return url
     */
    public static String getBestRes(Activity activity){

        // Expects an upload activity, since the id is read from its upload details.
        return String.format(MAX_RES_URL,activity.getContentDetails().getUpload().getVideoId());
    }


    /**
     * Générer le lien url vers l'image thumbnail de la vidéo youtube
     * à partir de l'objet activité
     * @param activity
     * @return url
     */
    public static String getHQRes(Activity activity){

        return String.format(HQ_RES_URL,activity.getContentDetails().getUpload().getVideoId());
    }


}
