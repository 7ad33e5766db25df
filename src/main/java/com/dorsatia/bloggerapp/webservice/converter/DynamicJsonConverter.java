/*
 * Parses Retrofit response bodies into YouTube API model objects with the Google API client's
 * Jackson parser. The requested return type is turned into a string and looked up in a static
 * table to choose the class to parse into. The parser is closed after every attempt, and any
 * failure goes to SystemUtil.handleException and is rethrown as a ConversionException.
 */
package com.dorsatia.bloggerapp.webservice.converter;

import com.google.api.client.json.JsonParser;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.model.ActivityListResponse;
import com.google.api.services.youtube.model.CommentThreadListResponse;
import com.google.api.services.youtube.model.VideoListResponse;
import com.dorsatia.bloggerapp.util.SystemUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class DynamicJsonConverter implements Converter {

    private final JacksonFactory mJFactory = new JacksonFactory();
    /**
     * The keys are the text Class.toString() gives, so VideoListResponse.class produces its key
     * exactly; a parameterized type lacks the "class " prefix and never matches.
     */
    private static HashMap<String, Class<?>> mapper = new HashMap<>();

    static {
        mapper.put("class com.google.api.services.youtube.model.ActivityListResponse", ActivityListResponse.class);
        mapper.put("class com.google.api.services.youtube.model.VideoListResponse", VideoListResponse.class);
        mapper.put("class com.google.api.services.youtube.model.CommentThreadListResponse", CommentThreadListResponse.class);
    }

    @Override
    public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {
        JsonParser parser = null;
        try {
            parser = mJFactory.createJsonParser(typedInput.in());
            String clazz = type.toString();
            return parser.parse(mapper.get(clazz));
        } catch (Exception e) {
            SystemUtil.handleException(e);
            throw new ConversionException(e);
        } finally {
            if (parser != null) {
                try {
                    // A failure to close is only handled, not rethrown, so it cannot replace the
                    // parsed result or the original ConversionException.
                    parser.close();
                } catch (IOException e) {
                    SystemUtil.handleException(e);
                }
            }
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        return null;
    }
}
