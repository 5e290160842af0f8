/*
 * Static wrappers around Gson: json2Bean parses a string into the given class, and the two toJson
 * overloads serialize an object or a map, each call building a new Gson.
 */
package com.cylerel.wallet.utils;

import com.google.gson.Gson;

import java.util.Map;

public class GsonUtil {
	
    public static <T> T json2Bean(String gsonString, Class<T> cls) {        
        T t = new Gson().fromJson(gsonString, cls);
        return t;
    }
    /**
     * 将基本类型、bean、list等转换成Json串
     */
    public static String toJson(Object object){
    	String json = new Gson().toJson(object);  //obj转json串
    	return json;
    }

    public static String toJson(Map map){
    	String json = new Gson().toJson(map);  //map转json串
    	return json;
    }
    
}
