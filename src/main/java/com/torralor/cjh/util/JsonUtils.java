/*
 * Wrappers over one shared Gson instance that turn JSON text or Gson trees into objects and back.
 * Most methods catch parse errors and return null, so callers must check for null. parseJsonArray
 * lets errors propagate, and toMap uses a new Gson instance of its own.
 */
package com.torralor.cjh.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据解析工具
 * 
 */
public class JsonUtils {

    private static Gson gson = new Gson();

    public static <T> T parseJson(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Use this overload with a TypeToken type for generic targets such as List<Foo>, which a Class
     * cannot describe.
     */
    public static <T> T parseJson(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> String toJson(T entity) {
        try {
            return gson.toJson(entity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A parse failure gives null with no stack trace printed, unlike parseJson.
     */
    public static <T> List<T> parseList(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Every element is converted with classOfT. An empty array gives an empty list, and an element
     * that fails to convert throws out of the method.
     */
    public static <T> List<T> parseJsonArray(JsonArray jsonArray, Class<T> classOfT) {
        List<T> list = new ArrayList<T>();
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            list.add(gson.fromJson(jsonArray.get(i), classOfT));
        }
        return list;
    }

    public static <T> T parseJsonObject(JsonObject jsonObject, Class<T> classOfT) {
        try {
            return gson.fromJson(jsonObject, classOfT);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * The argument must be non-null because toString is called on it, and empty text gives an
     * empty HashMap. With a raw Map type, Gson builds its default map and numbers come back as
     * Double.
     */
    public static Map toMap(Object jsonObject) {
        if (TextUtils.isEmpty(jsonObject.toString())) {
            return new HashMap();
        }
        String json = jsonObject.toString();
        Type type = new TypeToken<Map>() {
        }.getType();
        Map map = new Gson().fromJson(json, type);
        return map;
    }
}
