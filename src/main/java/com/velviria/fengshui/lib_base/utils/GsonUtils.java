/*
 * Holds one shared Gson instance, built once when the class loads, that tolerates bad numbers and
 * writes null fields. Its deserializers for boxed Integer, Long, Float and Double turn any value
 * that can't be read as that number into -1. fromJson and fromJsonType print the error and return
 * null when parsing fails, so callers must handle null. FengShuiOrderSync uses the shared instance
 * to turn records into JSON.
 */
package com.velviria.fengshui.lib_base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * gson 工具类型
 */
public class GsonUtils {


    /**
     * Kept only to build gson in the static block; nothing in this class reads it afterwards.
     */
    private static final GsonBuilder gsonBuilder;
    private static final Gson gson;

    static {
        gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Integer.class, new JsonDeserializer<Integer>() {
            @Override
            public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                int code;
                try {
                    // A numeric string parses as well: "12" gives 12, while "abc" or a JSON object
                    // throws and gives -1. The Long, Float and Double adapters below behave the
                    // same way.
                    code = json.getAsInt();
                } catch (Exception e) {
                    code = -1;
                }
                return code;
            }
        });
        gsonBuilder.registerTypeAdapter(Long.class, new JsonDeserializer<Long>() {
            @Override
            public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                long code;
                try {
                    code = json.getAsLong();
                } catch (Exception e) {
                    code = -1;
                }
                return code;
            }
        });

        gsonBuilder.registerTypeAdapter(Float.class, new JsonDeserializer<Float>() {
            @Override
            public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                float code;
                try {
                    code = json.getAsFloat();
                } catch (Exception e) {
                    code = -1;
                }
                return code;
            }
        });
        gsonBuilder.registerTypeAdapter(Double.class, new JsonDeserializer<Double>() {
            @Override
            public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                double code;
                try {
                    code = json.getAsDouble();
                } catch (Exception e) {
                    code = -1;
                }
                return code;
            }
        });
        // A null field then appears in the output with a null value rather than being left out.
        gsonBuilder.serializeNulls();
        gson = gsonBuilder.create();
    }

    /**
     * @param json  json字符串
     * @param clazz 要转换的对象
     * @return 对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // On malformed JSON or a type mismatch the error is printed and null is returned, never
        // thrown; fromJsonType below does the same.
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param json 转json
     * @return json
     */
    public static String toJson(Object json) {
        return gson.toJson(json);
    }

    /**
     * @param json json字符串
     * @param type 类型
     * @return 对象
     */
    public static <T> T fromJsonType(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Gson getGson() {
        return gson;
    }
}
