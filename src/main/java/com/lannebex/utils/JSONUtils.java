package com.lannebex.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    /**
     * True when the text parses as a JSON object or a JSON array.
     */
    public static boolean isJSONValid(String text) {
        try {
            // Object first, then array. A bare number or string gives false.
            new JSONObject(text);
        } catch (JSONException objectError) {
            try {
                new JSONArray(text);
            } catch (JSONException arrayError) {
                return false;
            }
        }
        return true;
    }
}
