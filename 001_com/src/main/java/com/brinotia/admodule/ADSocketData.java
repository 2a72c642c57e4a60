/*
 * Holds the settings of one ad request, filled from a loosely typed map whose keys are the key_
 * constants. Construction and setData both pass the map to initData, which copies each recognised
 * entry into a public field and leaves every other field untouched.
 */
package com.brinotia.admodule;

import java.io.Serializable;
import java.util.Map;

public class ADSocketData implements Serializable {

    public String adContent = "";
    public String adPosition = "";
    public String adPlatform = "";
    /**
     * adHeight, adWidth, startTime, endTime, image, skipTime and userID stay null unless supplied,
     * whereas the string fields above start as empty strings.
     */
    public Integer adHeight;
    public Integer adWidth;
    public Double startTime;
    public Double endTime;
    public String image;
    public Integer skipTime;
    public String userID;
    public long timeout = 0;
    public String transactionID = "";
    public String subTitle = "";
    public static final String key_content = "content";
    public static final String key_height = "height";
    public static final String key_width = "width";
    public static final String key_position = "position";
    public static final String key_platform = "platform";
    public static final String key_timeout = "timeout";
    public static final String key_transaction_id = "transactionID";
    public static final String key_image = "image";
    public static final String key_start_time = "startTime";
    public static final String key_end_time = "endTime";
    public static final String key_skip_time = "skipAdTime";
    public static final String key_user_id = "userID";
    public static final String key_subtitle = "subtitle";

    public ADSocketData() {
    }

    public ADSocketData(Map<String, Object> data) {
        initData(data);
    }

    /**
     * Height, width and timeout are assigned before initData, so matching entries in the map
     * override these arguments; for example, a timeout argument of 5000 with a map timeout of
     * 3000.0 leaves 3000.
     */
    public ADSocketData(Map<String, Object> data, int height, int width, long timeout) {
        this.adHeight = height;
        this.adWidth = width;
        this.timeout = timeout;
        initData(data);
    }

    /**
     * A null map returns before the log call. Each key is applied only when it is present with the
     * expected type, and numbers are expected as Double. An Integer value or a missing key
     * therefore keeps the field's current value.
     */
    public void initData(Map<String, Object> data) {
        if (data == null) {
            return;
        }
        if (data.containsKey(key_content) && data.get(key_content) instanceof String) {
            adContent = (String) data.get(key_content);
        }
        if (data.containsKey(key_position) && data.get(key_position) instanceof String) {
            adPosition = (String) data.get(key_position);
        }
        // Platform becomes the integer written as a string, so 1.0 gives "1", the same form as the
        // AD_PLATFORM_ constants in ADUtils.
        if (data.containsKey(key_platform) && data.get(key_platform) instanceof Double) {
            adPlatform = ((Double) data.get(key_platform)).intValue() + "";
        }
        if (data.containsKey(key_timeout) && data.get(key_timeout) instanceof Double) {
            // longValue truncates toward zero, so 3000.9 becomes 3000.
            timeout = ((Double) data.get(key_timeout)).longValue();
        }
        if (data.containsKey(key_transaction_id) && data.get(key_transaction_id) instanceof String) {
            transactionID = (String) data.get(key_transaction_id);
        }
        if (data.containsKey(key_height) && data.get(key_height) instanceof Double) {
            adHeight = ((Double) data.get(key_height)).intValue();
        }
        if (data.containsKey(key_width) && data.get(key_width) instanceof Double) {
            adWidth = ((Double) data.get(key_width)).intValue();
        }
        if (data.containsKey(key_image) && data.get(key_image) instanceof String) {
            image = (String) data.get(key_image);
        }
        if (data.containsKey(key_start_time) && data.get(key_start_time) instanceof Double) {
            startTime = (Double) data.get(key_start_time);
        }
        if (data.containsKey(key_end_time) && data.get(key_end_time) instanceof Double) {
            endTime = (Double) data.get(key_end_time);
        }
        // Read from the skipAdTime key; intValue drops any fraction, so 4.5 becomes 4.
        if (data.containsKey(key_skip_time) && data.get(key_skip_time) instanceof Double) {
            skipTime = ((Double) data.get(key_skip_time)).intValue();
        }
        if (data.containsKey(key_user_id) && data.get(key_user_id) instanceof String) {
            userID = (String) data.get(key_user_id);
        }
        if (data.containsKey(key_subtitle) && data.get(key_subtitle) instanceof String) {
            subTitle = (String) data.get(key_subtitle);
        }
        ADUtils.showLog("ad_data: " + toString());
    }

    /**
     * Calling this again merges: fields absent from the new map keep the values from earlier calls
     * rather than resetting to their defaults.
     */
    public void setData(Map<String, Object> data) {
        initData(data);
    }

    @Override
    public String toString() {
        return "ADSocketData{" +
                "adContent='" + adContent + '\'' +
                ", adPosition='" + adPosition + '\'' +
                ", adPlatform='" + adPlatform + '\'' +
                ", adHeight=" + adHeight +
                ", adWidth=" + adWidth +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", image='" + image + '\'' +
                ", skipTime=" + skipTime +
                ", userID='" + userID + '\'' +
                ", timeout=" + timeout +
                ", transactionID='" + transactionID + '\'' +
                '}';
    }
}
