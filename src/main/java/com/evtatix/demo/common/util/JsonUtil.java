/*
 * Converts between JSON text and objects with a new Gson per call, except mapToJson, which goes
 * through org.json's JSONObject.
 */
package com.evtatix.demo.common.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：JSON转换工具类
 */
public class JsonUtil {
    /**
     * Json转对象
     */
    public static <T> T fromJson(String json, Class<T> tClass) {
        Gson gson = new Gson();
        return gson.fromJson(json, tClass);
    }

    /**
     * 对象转json
     */
    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }


    public static String mapToJson(Map map) {
        return (new JSONObject(map)).toString();
    }

    /**
     * Json转Map
     */
    public static Map<String, String> jsonToMap(String json){
        Gson gson = new Gson();
        // Gson fills the raw HashMap with its default types, so a JSON number arrives as a Double
        // rather than a String.
        return gson.fromJson(json, HashMap.class);
    }
}
