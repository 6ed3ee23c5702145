/*
 * Reads values from org.json objects and arrays without throwing. The getters return the caller's
 * default when the container is null, the key is absent, the value has the wrong type or the text
 * does not parse. Primitive-returning methods wrap the boxed ones, and fixed-default methods (NaN,
 * zero, null, empty, false) wrap those in turn. The static debugEnabled flag only decides whether
 * a swallowed JSONException is printed.
 */
package com.youth.weibang.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Shared by every caller; while false, parse and type errors disappear without any output.
     */
    public static boolean debugEnabled = false;

    public static Double optDoubleObj(JSONObject obj, String key, Double defaultValue) {
        // This is the only getter that also rejects a blank key; the others pass any key straight
        // to has.
        if (obj == null || StringUtil.isBlank(key) || !obj.has(key))
                return defaultValue;

        try {
            // getDouble also accepts numeric strings, so "2.5" yields 2.5; a non-numeric string
            // falls back to defaultValue.
            return obj.getDouble(key);
        } catch (JSONException e) {
            if (debugEnabled) {
                e.printStackTrace();
            }

            return defaultValue;
        }
    }

    public static Integer optIntObj(JSONObject obj, String key, Integer defaultValue) {
        if (obj == null || !obj.has(key))
            return defaultValue;

        try {
            // Numbers and numeric strings are both converted and any fraction is dropped, so 3.9
            // gives 3.
            return obj.getInt(key);
        } catch (JSONException e) {
            if (debugEnabled) {
                e.printStackTrace();
            }

            return defaultValue;
        }
    }

    public static Long optLongObj(JSONObject obj, String key, Long defaultValue) {
        if (obj == null || !obj.has(key))
            return defaultValue;

        try {
            return obj.getLong(key);
        } catch (JSONException e) {
            if (debugEnabled) {
                e.printStackTrace();
            }

            return defaultValue;
        }
    }

    public static double optDouble(JSONObject obj, String key, double defaultValue) {
        // The primitive default is boxed and the result unboxed; optDoubleObj never returns null
        // here, because the default passed in is non-null.
        return optDoubleObj(obj, key, defaultValue);
    }

    public static int optInt(JSONObject obj, String key, int defaultValue) {
        return optIntObj(obj, key, defaultValue);
    }

    public static long optLong(JSONObject obj, String key, long defaultValue) {
        return optLongObj(obj, key, defaultValue);
    }

    public static JSONObject parseJsonObject(String jsonData){
        // Empty text and invalid JSON both return null, so callers must null-check the result.
        if(TextUtils.isEmpty(jsonData)) {
            return null;
        }

        try {
            return new JSONObject(jsonData);
        } catch (JSONException e) {
            if (debugEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static String optStringFromJson(String jsonData, String keyOfValue, String defValue) {
        if (StringUtil.isBlank(jsonData))
            return defValue;

        try {
            // The whole string must parse as an object, so a JSON array or malformed text returns
            // defValue.
            JSONObject infoJson = new JSONObject(jsonData);
            return optString(infoJson, keyOfValue, defValue);
        } catch (JSONException e) {
            if (debugEnabled) {
                e.printStackTrace();
            }

            return defValue;
        }
    }

    public static String optString(JSONObject obj, String keyOfValue, String defValue) {
        if (obj == null || !obj.has(keyOfValue))
            return defValue;

        try {
            // getString converts other value types to text, so a stored number 12 comes back as
            // "12".
            return obj.getString(keyOfValue);
        } catch (JSONException e) {
        	if (debugEnabled) {
                e.printStackTrace();
            }

            return defValue;
        }
    }

    public static JSONArray optJsonArray(JSONObject obj, String key, JSONArray defaultValue) {
        if (obj == null || !obj.has(key))
        	return defaultValue;

        try {
        	return obj.getJSONArray(key);
        } catch (JSONException e) {
        	if (debugEnabled) {
                e.printStackTrace();
            }

            return defaultValue;
        }
    }

    public static JSONArray optJsonArrayFromJson(String jsonData, String keyOfValue) {
    	// Passes a null default, so a missing key or bad JSON yields null.
    	return optJsonArrayFromJsonWithDefault(jsonData, keyOfValue, null);
    }

    public static JSONArray optJsonArrayFromJsonWithDefault(String jsonData, String keyOfValue,
                                                            JSONArray defaultValue) {
        if (StringUtil.isBlank(jsonData))
            return defaultValue;

        try {
            JSONObject infoJson = new JSONObject(jsonData);
            return optJsonArray(infoJson, keyOfValue, defaultValue);
        } catch (JSONException e) {
            if (debugEnabled) {
                e.printStackTrace();
            }

            return defaultValue;
        }
    }

    public static JSONObject optJsonObject(JSONObject obj, String key, JSONObject defaultValue) {
        if (obj == null || !obj.has(key))
        	return defaultValue;

        try {
        	return obj.getJSONObject(key);
        } catch (JSONException e) {
        	if (debugEnabled) {
                e.printStackTrace();
            }

            return defaultValue;
        }
    }

    public static JSONObject optJsonObjectAt(JSONArray array, int index) {
        return optJsonObjectAtWithDefault(array, index, null);
    }

    public static JSONObject optJsonObjectAtWithDefault(JSONArray array, int index,
                                                        JSONObject defaultValue) {
        // An empty array returns the default at once. An out-of-range index or a non-object
        // element throws JSONException inside, which also yields defaultValue.
        if (array == null || array.length() <= 0)
            return defaultValue;

        try {
            return array.getJSONObject(index);
        } catch (JSONException e) {
            if (debugEnabled) {
                e.printStackTrace();
            }

            return defaultValue;
        }
    }

    public static boolean optBoolean(JSONObject obj, String key) {
        return optBooleanObj(obj, key, false);
    }

    public static boolean optBooleanObj(JSONObject obj, String key, Boolean defaultValue) {
        if (obj == null || !obj.has(key))
            return defaultValue;

        try {
            return obj.getBoolean(key);
        } catch (JSONException e) {
        	if (debugEnabled) {
                e.printStackTrace();
            }

            return defaultValue;
        }
    }

    public static String[] parseStringArray(String jsonData, String[] defaultValue) {
        try {
            // There is no partial result: invalid text or one unreadable element discards the
            // whole array and returns defaultValue.
            JSONArray array = new JSONArray(jsonData);
            
            String[] strs = new String[array.length()];
            
            for (int i = 0; i < array.length(); i++) {
            	strs[i] = array.getString(i);
            }
            
            return strs;
        } catch (JSONException e) {
        	if (debugEnabled) {
                e.printStackTrace();
            }

            return defaultValue;
        }
    }

    public static String[] optStringArray(JSONObject obj, String key, String[] defaultValue) {
        if (obj == null || !obj.has(key))
            return defaultValue;

        try {
            JSONArray array = obj.getJSONArray(key);
            if (array != null) {
                String[] strs = new String[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    // Elements are read with getString, so numeric or boolean elements become
                    // their text form.
                    strs[i] = array.getString(i);
                }

                return strs;
            }

            return defaultValue;
        } catch (JSONException e) {
            if (debugEnabled) {
                e.printStackTrace();
            }

            return defaultValue;
        }
    }

    public static double optDoubleNaN(JSONObject obj, String key) {
        // NaN as the default lets callers tell a missing or non-numeric value apart from a real 0
        // by using Double.isNaN.
        return optDouble(obj, key, Double.NaN);
    }

    public static int optIntZero(JSONObject obj, String key) {
        return optInt(obj, key, 0);
    }

    public static JSONArray optJsonArrayNull(JSONObject obj, String key) {
        return optJsonArray(obj, key, null);
    }

    public static JSONObject optJsonObjectNull(JSONObject obj, String key) {
        return optJsonObject(obj, key, null);
    }

    public static long optLongZero(JSONObject obj, String key) {
        return optLong(obj, key, 0L);
    }

    public static String optStringEmpty(JSONObject obj, String keyOfValue) {
        return optString(obj, keyOfValue, "");
    }

    public static String[] optStringArrayNull(JSONObject obj, String key) {
        return optStringArray(obj, key, null);
    }

    public static String optStringOrEmpty(String jsonData, String keyOfValue) {
        return optStringFromJson(jsonData, keyOfValue, "");
    }

    public static boolean optBooleanFlag(JSONObject obj, String keyOfValue) {
        if (obj == null || !obj.has(keyOfValue))
            return false;

        try {
            String value = obj.getString(keyOfValue);
            // Only the text forms "true" and "1" count after getString conversion. Boolean true
            // and the number 1 pass, but 1.0 becomes "1.0" and yields false.
            return TextUtils.equals("true", value) || TextUtils.equals("1", value);
        } catch (JSONException e) {
            if (debugEnabled) {
                e.printStackTrace();
            }

            return false;
        }
    }
}
