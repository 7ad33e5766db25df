package com.dorsatia.bloggerapp.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.dorsatia.bloggerapp.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to do some date formatting
 *
 */
public class DateUtil {

    private final static String ISO_8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private final static Pattern ISO_8601_DURATION_FORMAT = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");
    private final static String COMPACT_DATE_FORMAT = "MM/dd/yy";
    private final static String TWITTER_FORMAT = "EEE MMM dd HH:mm:ss Z yyyy";
    private final static String RFC_2822_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";

    /**
     * Returns a nice formatted date for youtube activities
     *
     * @param isoDate the iso date provided by youtube
     * @return a nice formatted date for youtube activities
     */
    public static String niceTimeYoutube(String isoDate) {
        // Input that can't be parsed falls back to the current time, so it shows as just now
        // instead of failing. Resolution is one minute.
        Date date = getDate(isoDate, ISO_8601_FORMAT);
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Parses a date, falling back to the current date when it can't be parsed
     */
    private static Date getDate(String isoDate, String dateFormat) {
        // the parsed dates use English day and month names and a literal 'Z' for UTC
        DateFormat df = new SimpleDateFormat(dateFormat, Locale.US);
        // UTC is needed because the ISO pattern treats 'Z' as a literal and would otherwise read
        // the time as local. Patterns with an unquoted Z take the offset from the string itself.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = df.parse(isoDate);
        } catch (ParseException e) {
            SystemUtil.handleException(e);
        }
        // A parse failure is reported and replaced by the current time, so callers never receive
        // null.
        if (date == null) {
            date = new Date();
        }
        return date;
    }

    /**
     * Returns a nicely formatted duration
     *
     * @param context     the context to be used to get the string resource used as format
     * @param isoDuration the original youtube duration in ISO 8601 format
     * @return a nicely formatted duration
     */
    public static String formatDuration(Context context, String isoDuration) {
        // The regex reads the optional hours, minutes and seconds. For example, "PT4M13S" gives "4"
        // and "13", "PT45S" leaves minutes at "0", "PT4M" leaves seconds at "0", and the hours of
        // "PT1H2M3S" are counted in the minutes, "62".
        Matcher temp = ISO_8601_DURATION_FORMAT.matcher(isoDuration);
        String minutes = "0";
        String seconds = "0";
        if (temp.matches()) {
            if (temp.group(2) != null) {
                minutes = temp.group(2);
            }
            if (temp.group(1) != null) {
                minutes = String.valueOf(Integer.parseInt(temp.group(1)) * 60 + Integer.parseInt(minutes));
            }
            if (temp.group(3) != null) {
                seconds = temp.group(3);
            }
        }
        return String.format(context.getString(R.string.format_duration), minutes, seconds);
    }

    /**
     * Return a compact nice date.
     *
     * @param isoDate the iso date provided by youtube
     * @return a compact nice date
     */
    public static String compactTime(String isoDate) {
        Date date = getDate(isoDate, ISO_8601_FORMAT);
        // Formats with the device locale and time zone, while parsing uses UTC. A parsed instant
        // prints like "03/07/15".
        SimpleDateFormat sdf = new SimpleDateFormat(COMPACT_DATE_FORMAT, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Returns a nice formatted date for instagram activities
     *
     * @param timestamp the instagram timestamp provided by instagram, in seconds
     * @return a nice formatted date for instagram activities
     */
    public static String niceTimeInstagram(String timestamp) {
        // Instagram sends seconds, so "1400000000" becomes 1400000000000 ms. Non-numeric input
        // throws NumberFormatException.
        Long time = Long.valueOf(timestamp) * 1000L;
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString();
    }

    /**
     * Returns a nice formatted date for an activity coming from Youtube or Twitter
     *
     * @param isoDate the iso date returned by youtube or the twitter date
     * @param isTweet whether the original source is a tweet or a youtube video
     * @return a nice formatted date for an activity coming from Youtube or Twitter
     */
    public static String niceTimeComment(String isoDate, boolean isTweet) {
        // Tweets use the Twitter pattern with a numeric offset. Anything else is parsed as an ISO
        // date.
        Date date = getDate(isoDate, isTweet ? TWITTER_FORMAT : ISO_8601_FORMAT);
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString();
    }

    /**
     * Returns a nice formatted date for a website item
     *
     * @param isoDate the rfc822 date
     * @return a nice formatted date for a website item
     */
    public static String niceTimeWebsite(String isoDate) {
        Date date = getDate(isoDate, RFC_2822_FORMAT);
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
