/*
 * Builds a request-parameter map from an object's non-null instance fields by reflection.
 */
package com.garritia.baseframe.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class ParamUtil {

    /**
     * 把对象的字段转成请求参数，值为 null 的字段不带
     */
    public static Map<String, String> toParams(Object object) {
        Map<String, String> params = new HashMap<>();
        // Walks from the runtime class up through its superclasses, stopping before Object.
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields and compiler-generated ones, such as an inner class's outer
                // reference, are not parameters.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(object);
                    // Subclass fields are visited first, so on a name clash the subclass value
                    // wins.
                    if (value != null && !params.containsKey(field.getName())) {
                        params.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    // A field that can't be read is logged and left out of the map.
                    e.printStackTrace();
                }
            }
        }
        return params;
    }
}
