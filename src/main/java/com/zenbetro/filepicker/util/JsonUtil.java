package com.zenbetro.filepicker.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON格式数据整理
 */
public class JsonUtil {

    /**
     * Returns null when the text does not parse.
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        T t = null;
        try {
            t = new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Parses a list of the given type, e.g. new TypeToken<List<String>>(){}.getType().
     */
    public static <T> T parseJsonToList(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
