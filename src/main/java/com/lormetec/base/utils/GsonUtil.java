/*
 * JSON helpers that build a new Gson for each call; only the Map overload turns off HTML escaping.
 */
package com.lormetec.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

public class GsonUtil {
    public static <T> T json2Bean(String json, Class<T> clzz){
        Gson gson = new Gson();
        return gson.fromJson(json,clzz);
    }

    /**
     * Overloads are chosen at compile time, so a Map held in an Object variable goes to
     * toJson(Object) and is escaped.
     */
    public static String toJson(Map object){
        //不转换为html 格式
        return new GsonBuilder().disableHtmlEscaping().create().toJson(object);
    }

    public static String toJson(Object object){
        Gson gson = new Gson();
        return gson.toJson(object);
    }
}
