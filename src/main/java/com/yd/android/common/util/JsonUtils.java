/*
 * Wraps one shared, replaceable Gson instance for converting objects and generic types to and from
 * JSON, and builds org.json values from streams and lists. The Gson methods catch one specific
 * exception and return null for parsing or an empty string for serialising. Callers must therefore
 * check the result rather than catch errors.
 */
package com.yd.android.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON工具类
 */
public class JsonUtils {

    private static final String TAG = "JSONUtils";

    /**
     * This default instance has no custom settings. setGson replaces it for every later call,
     * because all Gson-based methods read it through getGson.
     */
    private static Gson gson = new GsonBuilder().create();

    public static Gson getGson() {
        return gson;
    }

    public static void setGson(Gson gson) {
        JsonUtils.gson = gson;
    }

    /**
     * Returns null when the text is not valid JSON for clazz and logs the message through
     * Logger.error; any other exception from Gson still propagates.
     */
    public static <T> T fromJson3(String jsonString, Class<T> clazz) {
        T v = null;
        try {
            v = getGson().fromJson(jsonString, clazz);
        } catch (JsonSyntaxException e) {
            Logger.error(TAG, "fromJsonString exception=%s", e.getMessage());
        }
        return v;
    }

    /**
     * 借助于TypeToken实现泛型的反序列化
     * 示例：
     * Type type = new TypeToken<List<MoneyStatsEntity>>() {
     * }.getType();
     *
     * @param jsonString 待反序列化的数据
     * @param type       typeToken的结果
     * @param <T>        需要返回的类型对象
     * @return 发序列化后的实例对象
     */
    public static <T> T fromJson2(String jsonString, Type type) {
        T t = null;
        try {
            // Only JsonSyntaxException is caught here, so malformed input gives null. The target
            // type comes entirely from the caller's Type, such as a TypeToken result.
            t = getGson().fromJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 对象转JSON字符串，失败时返回空字符串
     */
    public static String toJson2(Object t) {
        String jsonString = "";
        try {
            jsonString = getGson().toJson(t);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * InputStream转JsonObject
     */
    public static JSONObject parseJsonObject(InputStream is) {
        JSONObject jsonObject = null;
        try {
            // The whole stream is read into a string before parsing. Any read or parse exception
            // is printed, and null is returned.
            jsonObject = new JSONObject(StringUtils.readStream(is));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 将list或者array用逗号连起来，放在中括号里
     */
    public static String joinAsJsonArray(Object array) {
        StringBuilder r = new StringBuilder();
        String strArray = StringUtils.joinArray(",", array);
        // This step adds only the brackets around the joined text; nothing is escaped or quoted
        // here.
        r.append('[').append(strArray).append(']');
        return r.toString();
    }

    /**
     * List转JsonArray
     */
    public static String toJsonArray(List list) {
        // A null or empty list gives the literal empty-array text without building a JSONArray.
        if (ListUtils.isEmpty(list)) {
            return "[]";
        }

        JSONArray jsonArray = new JSONArray();
        for (Object object : list) {
            jsonArray.put(object);
        }
        return jsonArray.toString();
    }

    public static <T> T fromJson(String jsonString, Class<T> clazz) {
        return fromJson3(jsonString, clazz);
    }

    public static String toJson(Object t) {
        return toJson2(t);
    }
}
