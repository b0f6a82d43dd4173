/*
 * Converts between JSON text and Java objects with a fresh Gson instance per call.
 */
package com.obvevel.makexaudio.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * JSON格式数据整理
 */

public class JsonUtil {

    /**
     * 解析Map转换为json
     */
    public static String parseMapToJson(Map<?, ?> map) {
        // Any serialization error is swallowed and null is returned.
        try {
            Gson gson = new Gson();
            return gson.toJson(map);
        } catch (Exception e) {
        }
        return null;
    }

    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        T t = null;
        Gson gson = new Gson();
        // Malformed json leaves t null, so callers get null rather than an exception.
        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 解析Json
     */
    public static List<?> parseJsonToList(String json, Type type) {
        // No catch here: parse errors propagate to the caller.
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * 将实体类转成json
     */
    public static <T> String beanToJson(T t) {
        Gson gson = new Gson();
        return gson.toJson(t);
    }

}
